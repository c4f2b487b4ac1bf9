/*
 * Binds the select-account fragment to its layout. The constructor looks up five required views by
 * id and casts each into a field of the fragment. It also reads five label strings from the
 * resources of the view's context, and unbind later clears the view fields only.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class SelectAccountFragment_ViewBinding implements Unbinder {
    private final SelectAccountFragment target;

    /**
     * Each lookup fails with the quoted field description if the id is absent or the view has
     * another type, so the layout must contain all five ids before the fragment can show.
     */
    public SelectAccountFragment_ViewBinding(SelectAccountFragment selectAccountFragment, View view) {
        this.target = selectAccountFragment;
        selectAccountFragment.mContainerTitle = Utils.findRequiredViewAsType(view, R.id.containerTitle, "field 'mContainerTitle'", FrameLayout.class);
        selectAccountFragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.account_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        selectAccountFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerViewSelectAccount, "field 'mRecyclerView'", RecyclerView.class);
        selectAccountFragment.mTvEmpty = Utils.findRequiredViewAsType(view, R.id.textViewEmpty, "field 'mTvEmpty'", TextView.class);
        selectAccountFragment.mTvTitle = Utils.findRequiredViewAsType(view, R.id.textViewTitle, "field 'mTvTitle'", TextView.class);
        // The strings are read once, when the binding is made, so they follow the configuration
        // that was active when the view was created.
        Resources resources = view.getContext().getResources();
        selectAccountFragment.mAvailableFundsLabel = resources.getString(R.string.available_funds_label);
        selectAccountFragment.mBalanceLabel = resources.getString(R.string.balance_label);
        selectAccountFragment.mTitleTransferFrom = resources.getString(R.string.title_transfer_from);
        selectAccountFragment.mTitleTransferTo = resources.getString(R.string.title_transfer_to);
        selectAccountFragment.mEmptyListInternationalFrom = resources.getString(R.string.international_payment_empty_from_account_list);
    }

    @Override
    public void unbind() {
        target.mContainerTitle = null;
        target.mProgressBar = null;
        target.mRecyclerView = null;
        target.mTvEmpty = null;
        target.mTvTitle = null;
    }
}
