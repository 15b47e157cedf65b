/*
 * Binds a list of catalog items to one-line text rows. Subclasses say how an item is named and
 * what a tap does. The base class owns the list, inflates item_row, and wires each row's click to
 * onSelected with the item bound at that position.
 */
package com.quadavio.mastermod.mcpe.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadavio.mastermod.mcpe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows that both catalog lists share: each shows its item's name, and a tap selects the item.
 */
abstract class NamedItemAdapter<T> extends RecyclerView.Adapter<NamedItemAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is zero until setItems is called. setItems keeps the very list
     * it is given and does not copy it.
     */
    private List<T> items = new ArrayList<>();

    abstract String nameOf(T item);

    abstract void onSelected(T item);

    void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final T item = items.get(position);
        ((TextView) holder.itemView).setText(nameOf(item));
        // A new listener on each bind captures this position's item, so a recycled row reports the
        // item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
