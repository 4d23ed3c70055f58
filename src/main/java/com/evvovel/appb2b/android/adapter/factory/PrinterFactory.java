/*
 * Inflates the row_printer layout and wraps it in a ViewHolderPrinter; ADET.PRINTER returns this
 * factory for printer rows.
 */
package com.evvovel.appb2b.android.adapter.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvovel.appb2b.android.R;
import com.evvovel.appb2b.android.adapter.holder.ViewHolderPrinter;

import it.pelvevo.tsupportlibrary.adapter.AdapterDataViewHolderAbstractFactory;
import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolder;

public class PrinterFactory extends AdapterDataViewHolderAbstractFactory {
    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // With attachToRoot false the inflated row is returned unattached, and the parent only
        // supplies its layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_printer, parent, false);
        return new ViewHolderPrinter(view);
    }
}
