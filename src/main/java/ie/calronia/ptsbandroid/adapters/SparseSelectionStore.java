package ie.calronia.ptsbandroid.adapters;

import ie.calronia.ptsbandroid.adapters.selection.SelectionController;
import ie.calronia.ptsbandroid.base.utils.BooleanSparseArray;

/**
 * Only selected positions are stored. Deselecting removes the key, so a missing key reads as not
 * selected.
 */
public class SparseSelectionStore implements SelectionController {
    private BooleanSparseArray selections;

    public SparseSelectionStore() {
        selections = new BooleanSparseArray();
    }

    @Override
    public void clearSelection() {
        selections.clear();
    }

    @Override
    public boolean isSelected(int position) {
        return selections.get(position, false);
    }

    @Override
    public void setSelected(int position, boolean selected) {
        if (selected) {
            selections.put(position, true);
        } else {
            selections.delete(position);
        }
    }
}
