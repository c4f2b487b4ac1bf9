/*
 * Binds the fragment's fields to the views of its inflated layout by id, and sends taps on the
 * register button to onRegisterButtonClick. Every lookup is required, so a missing id or a view of
 * another type fails at bind time. unbind clears every bound field and the click listener, and
 * does nothing when called again.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsViewAccountsFragment_ViewBinding implements Unbinder {
    /**
     * Bound fragment; null after unbind, which is how a repeated unbind is detected.
     */
    private EStatementsViewAccountsFragment target;
    /**
     * Kept so that unbind can remove the listener set here.
     */
    private View viewButtonRegister;

    public EStatementsViewAccountsFragment_ViewBinding(final EStatementsViewAccountsFragment target, View source) {
        this.target = target;
        target.stickyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.sticky_header_container, "field 'stickyHeaderContainer'", FrameLayout.class);
        target.stickyHeaderContainerReplacement = Utils.findRequiredViewAsType(source, R.id.sticky_header_container_replacement, "field 'stickyHeaderContainerReplacement'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // One view backs both the field and the click method, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.button_register, "field 'mBtnRegisterMore' and method 'onRegisterButtonClick'");
        viewButtonRegister = view;
        target.mBtnRegisterMore = Utils.castView(view, R.id.button_register, "field 'mBtnRegisterMore'", RelativeLayout.class);
        // The debouncing listener drops repeat taps that arrive right after one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRegisterButtonClick();
            }
        });
        target.mContainerEmptyList = Utils.findRequiredViewAsType(source, R.id.empty_list_container, "field 'mContainerEmptyList'", RelativeLayout.class);
        target.mContainerMain = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mContainerMain'", RelativeLayout.class);
        target.mTvBtnRegisterMore = Utils.findRequiredViewAsType(source, R.id.textViewButtonRegister, "field 'mTvBtnRegisterMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local and then cleared, so a second unbind returns early.
        EStatementsViewAccountsFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.stickyHeaderContainer = null;
        target.stickyHeaderContainerReplacement = null;
        target.mProgressBar = null;
        target.mRecyclerView = null;
        target.mBtnRegisterMore = null;
        target.mContainerEmptyList = null;
        target.mContainerMain = null;
        target.mTvBtnRegisterMore = null;
        // Detach the listener so the view no longer refers to the fragment.
        viewButtonRegister.setOnClickListener(null);
        viewButtonRegister = null;
    }
}
