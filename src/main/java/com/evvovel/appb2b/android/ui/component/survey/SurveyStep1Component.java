/*
 * Shows step one's three buttons and forwards each press to a SurveyStepComponentDelegate as
 * yesAction, noAction or laterAction. Every constructor inflates the step's layout into this view,
 * then looks up the buttons and attaches the listeners, so the component works the same whether
 * built in code or from XML.
 */
package com.evvovel.appb2b.android.ui.component.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evvovel.appb2b.android.R;

public class SurveyStep1Component  extends LinearLayout {
    private View yesButton;
    private View noButton;
    private View laterButton;

    /**
     * Read at click time, so it may be set after construction; presses made while it is null are
     * ignored.
     */
    private SurveyStepComponentDelegate delegate;

    public SurveyStep1Component(Context context) {
        super(context);
        initControl(context);
    }

    public SurveyStep1Component(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public SurveyStep1Component(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    public SurveyStep1Component(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initControl(context);
    }

    /**
     * The inflated layout must contain yesButton, noButton and laterButton, or setOnClickListener
     * throws on a null view.
     */
    private void initControl(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_survey_step1, this);

        yesButton = findViewById(R.id.yesButton);
        noButton = findViewById(R.id.noButton);
        laterButton = findViewById(R.id.laterButton);

        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.yesAction();
                }
            }
        });
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.noAction();
                }
            }
        });
        laterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.laterAction();
                }
            }
        });
    }

    /**
     * Replacing the delegate redirects later presses; passing null makes all three buttons do
     * nothing.
     */
    public void setDelegate(SurveyStepComponentDelegate delegate){
        this.delegate = delegate;
    }

}
