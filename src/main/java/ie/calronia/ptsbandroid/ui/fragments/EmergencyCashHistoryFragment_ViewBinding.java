/*
 * Fills the fragment's six view fields by id from the inflated layout, and on unbind sets them to
 * null together with its own target reference.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EmergencyCashHistoryFragment_ViewBinding implements Unbinder {
    private EmergencyCashHistoryFragment target;

    /**
     * Each id must resolve to a view of the given type; findRequiredViewAsType fails otherwise,
     * naming the field in its message.
     */
    public EmergencyCashHistoryFragment_ViewBinding(EmergencyCashHistoryFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_sticky_header_title, "field 'mTvHeaderTitle'", TextView.class);
        target.mLlStickyHeader = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_sticky_header, "field 'mLlStickyHeader'", LinearLayout.class);

        target.stickyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_sticky_header_container, "field 'stickyHeaderContainer'", FrameLayout.class);
        target.stickyHeaderContainerReplacement = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_sticky_header_container_replacement, "field 'stickyHeaderContainerReplacement'", FrameLayout.class);
    }

    /**
     * Clears the bound fields so they no longer keep their views after unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
        EmergencyCashHistoryFragment target = this.target;
        if (target == null) return;
        // Clearing target first makes a repeated unbind return at the null check.
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mTvHeaderTitle = null;
        target.mLlStickyHeader = null;
        target.stickyHeaderContainer = null;
        target.stickyHeaderContainerReplacement = null;
    }
}
