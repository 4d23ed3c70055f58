/*
 * Inflates the row_button layout and wraps it in a ViewHolderButton; ADET.BUTTON returns this
 * factory for button rows.
 */
package com.evvovel.appb2b.android.adapter.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvovel.appb2b.android.R;
import com.evvovel.appb2b.android.adapter.holder.ViewHolderButton;

import it.pelvevo.tsupportlibrary.adapter.AdapterDataViewHolderAbstractFactory;
import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolder;

public class ButtonFactory extends AdapterDataViewHolderAbstractFactory {
    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // With attachToRoot false the row is returned unattached and the parent only supplies its
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_button, parent, false);
        return new ViewHolderButton(view);
    }
}
