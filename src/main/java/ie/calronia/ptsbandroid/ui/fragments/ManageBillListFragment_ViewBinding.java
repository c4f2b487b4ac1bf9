/*
 * Connects ManageBillListFragment's view fields and its add-bill click handler to the inflated
 * layout, and disconnects them on unbind. Each view is looked up by id, failing at once if it is
 * missing or of the wrong type. The add button is bound only for its click and kept here so unbind
 * can remove its listener after clearing the fragment's fields.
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

public class ManageBillListFragment_ViewBinding implements Unbinder {
    private ManageBillListFragment target;

    private View viewButtonAddBill;

    public ManageBillListFragment_ViewBinding(final ManageBillListFragment target, View source) {
        this.target = target;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.direct_debit_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.direct_debit_list_recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.containerFooter, "field 'mContainerFooter'",
                RelativeLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'mTvEmpty'", TextView.class);
        View view;
        // The add button has no field on the fragment, so its view is held only here; without it
        // unbind could not detach the listener.
        view = Utils.findRequiredView(source, R.id.buttonAddBill, "method 'addBillButtonClick'");
        viewButtonAddBill = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addBillButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        ManageBillListFragment target = this.target;
        // A second unbind returns here because target is already null, so the listener is not
        // cleared twice.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mProgressBar = null;
        target.mRecyclerView = null;
        target.mContainerFooter = null;
        target.mTvEmpty = null;

        viewButtonAddBill.setOnClickListener(null);
        viewButtonAddBill = null;
    }
}
