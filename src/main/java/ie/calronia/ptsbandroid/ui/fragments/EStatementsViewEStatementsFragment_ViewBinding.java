/*
 * Connects the fragment's view fields and its bottom-sheet button to the inflated layout, and
 * later undoes that link. The constructor looks up each required view by id, assigns it to the
 * fragment and wires the button's click to onBottomSheetButtonClicked. unbind clears those fields
 * and the listener.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsViewEStatementsFragment_ViewBinding implements Unbinder {
    private EStatementsViewEStatementsFragment target;

    /**
     * Kept so that unbind can detach the click listener from the button.
     */
    private View view2;

    public EStatementsViewEStatementsFragment_ViewBinding(final EStatementsViewEStatementsFragment target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomSheetContainer = Utils.findRequiredViewAsType(view, R.id.fragment_view_estatements_bottom_sheet_container, "field 'mBottomSheetContainer'", RelativeLayout.class);
        target.mContainerEmptyList = Utils.findRequiredViewAsType(view, R.id.empty_list_container, "field 'mContainerEmptyList'", RelativeLayout.class);
        target.mContainerMain = Utils.findRequiredViewAsType(view, R.id.main_container, "field 'mContainerMain'", RelativeLayout.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.header_title, "field 'mTvHeaderTitle'", TextView.class);

        View view2;
        view2 = Utils.findRequiredView(view, R.id.fragment_view_estatements_bottom_sheet_button, "method 'onBottomSheetButtonClicked'");
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap yields one call.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomSheetButtonClicked();
            }
        });
        this.view2 = view2;
    }

    @Override
    public void unbind() {
        EStatementsViewEStatementsFragment target = this.target;
        // A second unbind finds target null and returns, so the cleanup runs only once.
        if (target == null) return;
        this.target = null;

        target.mProgressBar = null;
        target.mRecyclerView = null;
        target.mBottomSheetContainer = null;
        target.mContainerEmptyList = null;
        target.mContainerMain = null;
        target.mTvHeaderTitle = null;

        // Removing the listener stops the button from holding on to the fragment.
        view2.setOnClickListener(null);
        view2 = null;
    }
}
