/*
 * Receives session state that the JavaScript bridge parses from the page.
 */
package com.evvovel.appb2b.android.js;

import com.evvovel.appb2b.android.model.SessionStatus;

public interface SessionHandler {
    void newSession(final SessionStatus sessionStatus);
}
