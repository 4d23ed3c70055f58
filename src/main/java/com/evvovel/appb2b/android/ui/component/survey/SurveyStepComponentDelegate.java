/*
 * Receives step one or step two's yes, no and later presses.
 */
package com.evvovel.appb2b.android.ui.component.survey;

public interface SurveyStepComponentDelegate {
    void yesAction();
    void noAction();
    void laterAction();
}
