/*
 * Binds a printer row by showing its label and putting the click listener on the whole row. It
 * shows or hides the radio indicators depending on whether the shared selected id equals this
 * printer's id. The selected LiveData is observed with the holder's lifecycle, so the indicators
 * follow later selection changes.
 */
package com.evvovel.appb2b.android.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evvovel.appb2b.android.R;
import com.evvovel.appb2b.android.adapter.model.AdapterDataPrinter;

import it.pelvevo.tsupportlibrary.adapter.HomeAdapter;
import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolderWithLifecycle;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElement;

public class ViewHolderPrinter extends ViewHolderWithLifecycle {

    private final TextView text;
    private final View radio;
    private final View radioActive;

    public ViewHolderPrinter(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
        radio = itemView.findViewById(R.id.radio);
        radioActive = itemView.findViewById(R.id.radioActive);
    }

    @Override
    public void bind(AdapterDataGenericElement data, HomeAdapter adapter) {
        super.bind(data, adapter);

        if (data instanceof AdapterDataPrinter) {
            AdapterDataPrinter item = (AdapterDataPrinter) data;
            text.setText(item.getValue().getText());

            // Sets the indicators from the current value right away instead of waiting for the
            // observer to fire.
            setSelected(item.getValue().getId() == item.getValue().getSelected().getValue());

            item.getValue().getSelected().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer selectedId) {
                    // Integer compared with int unboxes selectedId, so the test is numeric; for
                    // example, id 3 with selectedId 3 shows both indicators.
                    setSelected(item.getValue().getId() == selectedId);
                }
            });
            itemView.setOnClickListener(item.getValue().getOnClickListener());
        }

    }

    /**
     * Both views get the same visibility. INVISIBLE keeps their space in the layout, so the row
     * does not shift when selection changes.
     */
    private void setSelected(boolean selected) {
        radio.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        radioActive.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
