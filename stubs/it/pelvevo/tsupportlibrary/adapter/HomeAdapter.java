/*
 * Stand-in for the tsupportlibrary adapter library, which no registry serves (see README).
 */
package it.pelvevo.tsupportlibrary.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolder;
import it.pelvevo.tsupportlibrary.adapter.holder.ViewHolderWithLifecycle;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataElementClass;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElement;

import java.util.List;

/**
 * Shows a list of elements, each row built by the factory of its element type.
 */
public class HomeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final List<AdapterDataGenericElement> data;

    public HomeAdapter(List<AdapterDataGenericElement> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AdapterDataElementClass.getADET(viewType).getFactory().getViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(data.get(position), this);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        if (holder instanceof ViewHolderWithLifecycle) {
            ((ViewHolderWithLifecycle) holder).unbind();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
