/*
 * Stand-in for the tsupportlibrary adapter library, which no registry serves (see README).
 */
package it.pelvevo.tsupportlibrary.adapter;

import android.view.ViewGroup;

import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolder;

/**
 * Builds the view holder of one element type.
 */
public abstract class AdapterDataViewHolderAbstractFactory {
    public abstract ViewHolder getViewHolder(ViewGroup parent);
}
