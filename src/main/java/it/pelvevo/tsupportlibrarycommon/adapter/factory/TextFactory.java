package it.pelvevo.tsupportlibrarycommon.adapter.factory;

import android.view.ViewGroup;
import android.widget.TextView;

import it.pelvevo.tsupportlibrary.adapter.AdapterDataViewHolderAbstractFactory;
import it.pelvevo.tsupportlibrary.adapter.HomeAdapter;
import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolder;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElement;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElementWithValue;

/**
 * Builds a row that shows its element's value as text.
 */
public class TextFactory extends AdapterDataViewHolderAbstractFactory
{
    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        final TextView text = new TextView(parent.getContext());
        return new ViewHolder(text) {
            @Override
            public void bind(AdapterDataGenericElement data, HomeAdapter adapter) {
                if (data instanceof AdapterDataGenericElementWithValue) {
                    text.setText(String.valueOf(((AdapterDataGenericElementWithValue<?>) data).getValue()));
                }
            }
        };
    }
}
