/*
 * Stand-in for the tsupportlibrary adapter library, which no registry serves (see README).
 */
package it.pelvevo.tsupportlibrary.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.pelvevo.tsupportlibrary.adapter.HomeAdapter;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElement;

public abstract class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(AdapterDataGenericElement data, HomeAdapter adapter);
}
