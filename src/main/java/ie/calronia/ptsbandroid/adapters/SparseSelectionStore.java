/*
 * Implements the selection controller with a SparseBooleanArray keyed by position.
 */
package ie.calronia.ptsbandroid.adapters;

import ie.calronia.ptsbandroid.adapters.callbacks.SelectionController;
import android.util.SparseBooleanArray;

public class SparseSelectionStore implements SelectionController {
    private SparseBooleanArray selections;

    public SparseSelectionStore() {
        selections = new SparseBooleanArray();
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
        // Deselecting deletes the key instead of storing false, so the array holds only selected
        // positions and isSelected falls back to false for all others.
        if (selected) {
            selections.put(position, true);
        } else {
            selections.delete(position);
        }
    }
}
