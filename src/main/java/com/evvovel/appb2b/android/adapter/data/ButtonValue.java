/*
 * Immutable holder for a button row's title, click listener and optional LiveData focus flag.
 * ViewHolderButton reads these to set up the row and to move focus to the button when the flag
 * becomes true.
 */
package com.evvovel.appb2b.android.adapter.data;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

public class ButtonValue {

    private final String title;
    private final View.OnClickListener onClickListener;
    private final MutableLiveData<Boolean> focusTrigger;

    public ButtonValue(String title, View.OnClickListener onClickListener, MutableLiveData<Boolean> focusTrigger) {
        this.title = title;
        this.onClickListener = onClickListener;
        this.focusTrigger = focusTrigger;
    }

    /**
     * Leaves the focus trigger null, so the holder registers no focus observer for this button.
     */
    public ButtonValue(String title, View.OnClickListener onClickListener) {
        this(title, onClickListener, null);
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public MutableLiveData<Boolean> getFocusTrigger() {
        return focusTrigger;
    }
}
