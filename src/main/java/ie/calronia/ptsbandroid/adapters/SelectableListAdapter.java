/*
 * Base for RecyclerView adapters whose rows can be selected: a SelectionController holds selection
 * by position while subclasses supply the rows. Because selection is keyed by index rather than by
 * item, the items list and the stored positions must stay aligned. getSelectedItems maps the
 * selected indices back to items.
 */
package ie.calronia.ptsbandroid.adapters;

import androidx.recyclerview.widget.RecyclerView;

import ie.calronia.ptsbandroid.adapters.callbacks.SelectionController;

import java.util.ArrayList;
import java.util.List;

abstract class SelectableListAdapter<T extends RecyclerView.ViewHolder, S> extends RecyclerView.Adapter<T> {
    private final SelectionController selectionStore;

    private List<S> items;

    SelectableListAdapter(SelectionController selectionStore, List<S> items) {
        this.selectionStore = selectionStore;
        this.items = items;
    }

    /**
     * Marks each index from 0 to size minus 1, then redraws all rows so their selected state
     * matches.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            selectionStore.setSelected(i, true);
        }

        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectionStore.clearSelection();

        notifyDataSetChanged();
    }

    /**
     * Walks the items in list order, so the result keeps that order, and any stored position past
     * the end of the list is ignored.
     */
    List<S> getSelectedItems() {
        List<S> selectedItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (selectionStore.isSelected(i)) {
                selectedItems.add(items.get(i));
            }
        }

        return selectedItems;
    }

    boolean isSelected(int position) {
        return selectionStore.isSelected(position);
    }

    void setSelected(int position, boolean isSelected) {
        selectionStore.setSelected(position, isSelected);
    }
}
