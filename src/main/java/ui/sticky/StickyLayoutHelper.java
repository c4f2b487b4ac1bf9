/*
 * Reports a RecyclerView's first visible item position and whether its layout is reversed.
 */
package ui.sticky;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyLayoutHelper {
    int getFirstVisibleItemPosition(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
