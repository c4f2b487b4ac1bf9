package ie.calronia.ptsbandroid.base.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a vertical list so that an item's top lines up with the top of the list, the way the
 * question lists scroll one question at a time. When scrolling stops, the first visible item is
 * chosen if at least half of it is still shown, otherwise the item after it.
 */
public class RecyclerViewSnapHelper extends LinearSnapHelper {

    private OrientationHelper verticalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getVerticalHelper(layoutManager);
            out[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollVertically()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        View firstView = linearLayoutManager.findViewByPosition(first);
        if (firstView == null) {
            return null;
        }
        OrientationHelper helper = getVerticalHelper(layoutManager);
        int shown = helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding();
        if (shown * 2 >= helper.getDecoratedMeasurement(firstView) || first == linearLayoutManager.getItemCount() - 1) {
            return firstView;
        }
        return linearLayoutManager.findViewByPosition(first + 1);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }
}
