/*
 * Binds a button row by setting the click listener and title from the ButtonValue. When a focus
 * trigger is present, it observes the trigger with the holder's own lifecycle, so a true value
 * moves focus to the button. After focus is gained the trigger is set back to false, so each true
 * value leads to one focus request.
 */
package com.evvovel.appb2b.android.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evvovel.appb2b.android.R;
import com.evvovel.appb2b.android.adapter.data.ButtonValue;
import com.evvovel.appb2b.android.adapter.model.AdapterDataButton;

import it.pelvevo.tsupportlibrary.adapter.HomeAdapter;
import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolderWithLifecycle;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElement;

public class ViewHolderButton extends ViewHolderWithLifecycle {

    private final RelativeLayout button;
    private final TextView title;

    public ViewHolderButton(View itemView) {
        super(itemView);
        button = itemView.findViewById(R.id.button);
        title = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(AdapterDataGenericElement data, HomeAdapter adapter) {
        super.bind(data, adapter);
        // Elements of any other type are ignored, and the views keep whatever they showed before.
        if (data instanceof AdapterDataButton) {
            button.setOnClickListener(((AdapterDataButton) data).getValue().getOnClickListener());
            title.setText(((AdapterDataButton) data).getValue().getTitle());

            // Without a trigger no observer is registered, and the button never requests focus
            // through this path.
            if (((AdapterDataButton) data).getValue().getFocusTrigger() != null) {
                ((AdapterDataButton) data).getValue().getFocusTrigger().observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean focus) {
                        // Null and false are ignored, including the false written back after focus
                        // succeeds.
                        if (focus != null && focus) {
                            requestFocus(((AdapterDataButton) data).getValue().getFocusTrigger());
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs through button.post, so the request happens on the UI thread after work already queued
     * there. The button is first made focusable, also in touch mode, because requestFocus returns
     * false for a view that cannot take focus. If the request fails the trigger stays true, and
     * nothing tries again until its value changes.
     */
    private void requestFocus(MutableLiveData<Boolean> focusTrigger) {
        button.post(new Runnable() {
            @Override
            public void run() {
                button.setFocusable(true);
                button.setFocusableInTouchMode(true);
                if (button.requestFocus()) {
                    if (focusTrigger != null) {
                        focusTrigger.setValue(false);
                    }
                }
            }
        });
    }
}
