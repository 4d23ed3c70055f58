/*
 * Runs a three-step survey in one layout, showing one step at a time and turning the steps' button
 * presses into Feedback objects for an outer SurveyComponentDelegate. Every constructor calls
 * initControl, which inflates the layout, wires a callback into each step and then shows step one.
 * In step one, yes moves to step two, no moves to step three and later closes. In step two, yes
 * calls end while no and later close, and step three's send closes with the typed text.
 */
package com.evvovel.appb2b.android.ui.component.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evvovel.appb2b.android.R;
import com.evvovel.appb2b.android.model.Feedback;

public class SurveyComponent extends RelativeLayout {
    private SurveyStep1Component step1;
    private SurveyStep2Component step2;
    private SurveyStep3Component step3;

    /**
     * Each callback reads this field only when it fires, so setDelegate may come after
     * construction; while it is null, every exit is dropped and only the step switching still
     * works.
     */
    private SurveyComponentDelegate delegate;

    public SurveyComponent(Context context) {
        super(context);
        initControl(context);
    }

    public SurveyComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public SurveyComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    public SurveyComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initControl(context);
    }

    /**
     * The inflated layout must hold views with ids step1, step2 and step3 of the matching step
     * types, or the assignments or setDelegate calls throw.
     */
    private void initControl(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_survey, this);

        step1 = findViewById(R.id.step1);
        step2 = findViewById(R.id.step2);
        step3 = findViewById(R.id.step3);

        // Step one only routes: yes and no swap the visible step without telling the outer
        // delegate.
        step1.setDelegate(new SurveyStepComponentDelegate() {
            @Override
            public void yesAction() {
                step1.setVisibility(GONE);
                step2.setVisibility(VISIBLE);
                step3.setVisibility(GONE);
            }

            @Override
            public void noAction() {
                step1.setVisibility(GONE);
                step2.setVisibility(GONE);
                step3.setVisibility(VISIBLE);
            }

            @Override
            public void laterAction() {
                if(delegate != null){
                    delegate.close(new Feedback(true,null,"","Uala Business | Landing"));
                }
            }
        });

        // No and later build the same Feedback; yes differs only in its first flag (false) and in
        // calling end.
        step2.setDelegate(new SurveyStepComponentDelegate() {
            @Override
            public void yesAction() {
                if(delegate != null){
                    delegate.end(new Feedback(false,true,"","Uala Business | Store"));
                }
            }

            @Override
            public void noAction() {
                if(delegate != null){
                    delegate.close(new Feedback(true,true,"","Uala Business | Store"));
                }
            }

            @Override
            public void laterAction() {
                if(delegate != null){
                    delegate.close(new Feedback(true,true,"","Uala Business | Store"));
                }
            }
        });

        // The typed text becomes the Feedback text, the only case where it is not empty.
        step3.setDelegate(new SurveyStep3ComponentDelegate() {
            @Override
            public void sendAction(String feedback) {
                if(delegate != null){
                    delegate.close(new Feedback(false,false,feedback,"Uala Business | NegativeFeedbackForm"));
                }
            }
        });

        // Set all three explicitly, so step one is shown first whatever visibility the layout
        // declares.
        step1.setVisibility(VISIBLE);
        step2.setVisibility(GONE);
        step3.setVisibility(GONE);

    }

    public void setDelegate(SurveyComponentDelegate delegate){
        this.delegate = delegate;
    }
}
