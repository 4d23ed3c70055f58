package com.evvovel.appb2b.android.net.net;

/**
 * Answers of the feedback API, delivered on the main thread.
 */
public interface ResultsListener<T> {
    void onSuccess(T results);

    void onFailure(Throwable e);
}
