package com.ixteza.library.adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter that remembers which rows are selected (the drawer's current entry, the
 * chosen address, payment option or filter name). Subclasses draw a row by isSelected(position).
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Selects the row if it was not selected, and clears it otherwise.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Marks the row selected, keeping the others (the first filter name when the filters show).
     */
    public void setSelection(int position) {
        selectedItems.put(position, true);
        notifyItemChanged(position);
    }

    /**
     * Makes position the only selected row and redraws the list.
     */
    public void singleSelection(int position) {
        selectedItems.clear();
        selectedItems.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * The selected positions in ascending order.
     */
    public SelectedItems getSelectedItems() {
        SelectedItems items = new SelectedItems();
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * A class of its own rather than List<Integer>: callers that hold a raw SelectableAdapter still
     * get Integer positions from it.
     */
    public static class SelectedItems extends ArrayList<Integer> {
    }
}
