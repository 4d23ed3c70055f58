/*
 * Stand-in for the tsupportlibrary adapter library, which no registry serves (see README).
 */
package it.pelvevo.tsupportlibrary.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import it.pelvevo.tsupportlibrary.adapter.HomeAdapter;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElement;

/**
 * A view holder that is a started LifecycleOwner while bound, so the LiveData it observes in bind
 * reaches it until it is bound again or recycled.
 */
public class ViewHolderWithLifecycle extends ViewHolder implements LifecycleOwner {
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public ViewHolderWithLifecycle(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AdapterDataGenericElement data, HomeAdapter adapter) {
        unbind();
        lifecycle = new LifecycleRegistry(this);
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
    }

    /**
     * Drops the observers of the last bind.
     */
    public void unbind() {
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
