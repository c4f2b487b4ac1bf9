/*
 * Tracks an index plus a selected flag that starts false and can only be turned on through select,
 * never back off.
 */
package ie.calronia.ptsbandroid.events;

public class SelectableIndex {
    private boolean selected;
    private final int index;

    public SelectableIndex(int index) {
        this.selected = false;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean getSelected() {
        return selected;
    }

    public void select() {
        selected = true;
    }
}
