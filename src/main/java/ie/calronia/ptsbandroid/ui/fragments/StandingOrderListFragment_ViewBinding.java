/*
 * Binds the standing order list fragment's progress bar, recycler, footer and empty-text views. It
 * wires the add button to the fragment's click handler and loads five strings from resources.
 * unbind reverses this: it nulls the view fields and detaches the button listener, once only.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class StandingOrderListFragment_ViewBinding implements Unbinder {
    private StandingOrderListFragment target;
    /**
     * Kept so unbind can remove the listener, because the fragment holds no field for this button.
     */
    private View addButton;
    public StandingOrderListFragment_ViewBinding(final StandingOrderListFragment fragment, View view) {
        this.target = fragment;
        fragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.standingorder_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.standingorder_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mContainerFooter = Utils.findRequiredViewAsType(view, R.id.containerFooter, "field 'mContainerFooter'", RelativeLayout.class);
        fragment.mTvEmpty = Utils.findRequiredViewAsType(view, R.id.textViewEmpty, "field 'mTvEmpty'", TextView.class);
        // This lookup only needs the view to exist; its type is not checked, because the view is
        // used only to receive the click listener.
        addButton = Utils.findRequiredView(view, R.id.buttonAddStandingOrder, "method 'addStandingOrderButtonClick'");
        addButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.addStandingOrderButtonClick();
            }
        });
        // The strings are read once at bind time from the view's context, so they follow that
        // context's locale.
        Resources resources = view.getContext().getResources();
        fragment.mEmptyField = resources.getString(R.string.default_empty_field);
        fragment.mFromString = resources.getString(R.string.list_standingorder_from);
        fragment.mNextPaymentDateString = resources.getString(R.string.list_standingorder_next_payment_date);
        fragment.mReferenceString = resources.getString(R.string.list_standingorder_reference);
        fragment.mTitleString = resources.getString(R.string.list_standingorder_title);
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be cleared first. A second unbind then returns at the null
        // check without touching addButton, which is already null.
        StandingOrderListFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mProgressBar = null;
        target.mRecyclerView = null;
        target.mContainerFooter = null;
        target.mTvEmpty = null;
        // Removing the listener drops the listener's reference to the fragment.
        addButton.setOnClickListener(null);
        addButton = null;
    }
}
