package it.pelvevo.tsupportlibrarycommon.adapter.factory;

import android.view.ViewGroup;
import android.widget.Space;

import it.pelvevo.tsupportlibrary.adapter.AdapterDataViewHolderAbstractFactory;
import it.pelvevo.tsupportlibrary.adapter.HomeAdapter;
import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolder;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElement;

/**
 * Builds an empty row that only gives space.
 */
public class PaddingFactory extends AdapterDataViewHolderAbstractFactory
{
    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(new Space(parent.getContext())) {
            @Override
            public void bind(AdapterDataGenericElement data, HomeAdapter adapter) {
            }
        };
    }
}
