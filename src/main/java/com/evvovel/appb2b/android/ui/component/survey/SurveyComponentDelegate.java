/*
 * Receives survey results: end after step two's yes, close for every other exit.
 */
package com.evvovel.appb2b.android.ui.component.survey;

import com.evvovel.appb2b.android.model.Feedback;

public interface SurveyComponentDelegate {
    void end(Feedback feedback);

    void close(Feedback feedback);
}
