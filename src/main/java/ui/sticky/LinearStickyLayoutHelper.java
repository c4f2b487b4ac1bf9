/*
 * Answers both queries from a RecyclerView's LinearLayoutManager. Any other manager, or none,
 * throws IllegalStateException.
 */
package ui.sticky;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearStickyLayoutHelper implements StickyLayoutHelper {

    @Override
    public int getFirstVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check too.
        checkLayoutManager(layoutManager);
        // Returns RecyclerView.NO_POSITION (-1) when no item is visible.
        return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    }   @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    private void checkLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // A null layout manager also fails instanceof, so an unattached list throws here rather
        // than with NullPointerException.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a " +
                    "LinearLayoutManager.");
        }
    }

}
