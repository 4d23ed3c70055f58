/*
 * Collects free text and hands it to a SurveyStep3ComponentDelegate when the send button is
 * pressed. Every constructor inflates the layout, finds the button and text field and wires the
 * listener. Pressing send with no delegate set does nothing, not even hiding the keyboard.
 */
package com.evvovel.appb2b.android.ui.component.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvovel.appb2b.android.R;

public class SurveyStep3Component   extends LinearLayout {
    private View sendButton;

    private SurveyStep3ComponentDelegate delegate;

    /**
     * Holds the user's text; it is read only when send is pressed, so text typed before the
     * delegate is set is not lost.
     */
    private EditText editText;

    public SurveyStep3Component(Context context) {
        super(context);
        initControl(context);
    }

    public SurveyStep3Component(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public SurveyStep3Component(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    public SurveyStep3Component(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initControl(context);
    }

    private void initControl(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_survey_step3, this);

        sendButton = findViewById(R.id.sendButton);
        // The layout must hold sendButton and editText; a missing sendButton makes the next call
        // throw.
        editText = findViewById(R.id.editText);

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){

                    // Any failure while hiding the keyboard is swallowed so the text is still
                    // sent.
                    try {

                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    }catch (Exception ex){}

                    // Sends the field's current contents, which may be an empty string.
                    delegate.sendAction(editText.getText().toString());
                }
            }
        });
    }

    public void setDelegate(SurveyStep3ComponentDelegate delegate){
        this.delegate = delegate;
    }
}
