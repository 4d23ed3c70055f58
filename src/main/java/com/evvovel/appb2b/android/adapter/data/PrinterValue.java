/*
 * Immutable data for one printer row: an id, its label, a click listener and a LiveData holding
 * the currently selected id. ViewHolderPrinter shows the row as selected whenever that LiveData's
 * value equals this id.
 */
package com.evvovel.appb2b.android.adapter.data;

import android.view.View;

import androidx.lifecycle.LiveData;

public class PrinterValue {
    private final String text;
    private final LiveData<Integer> selected;
    private final View.OnClickListener onClickListener;
    /**
     * Compared with the selected LiveData's value to decide whether the radio indicators are
     * shown.
     */
    private final int id;

    public PrinterValue(int id, String text, LiveData<Integer> selected, View.OnClickListener onClickListener) {
        this.id = id;
        this.text = text;
        this.selected = selected;
        this.onClickListener = onClickListener;
    }

    public String getText() {
        return text;
    }

    public LiveData<Integer> getSelected() {
        return selected;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getId() {
        return id;
    }
}
