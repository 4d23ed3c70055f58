/*
 * Receives the text entered in survey step three when sent.
 */
package com.evvovel.appb2b.android.ui.component.survey;

public interface SurveyStep3ComponentDelegate {
    void sendAction(String feedback);
}
