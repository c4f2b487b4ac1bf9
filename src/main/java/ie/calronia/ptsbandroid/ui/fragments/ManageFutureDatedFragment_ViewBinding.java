/*
 * Wires ManageFutureDatedFragment to its inflated layout. The constructor looks up each required
 * view by id and casts it to the field's type, attaches a debounced click listener that forwards
 * delete-button taps to deleteButtonClick, and loads the placeholder string from resources. unbind
 * drops the view references so the fragment no longer holds the layout.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ManageFutureDatedFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null afterwards marks the binding as released.
     */
    private ManageFutureDatedFragment target;

    public ManageFutureDatedFragment_ViewBinding(final ManageFutureDatedFragment target, View source) {
        this.target = target;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // One lookup serves two purposes: it fills the mButtonDelete field and receives the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete' and method 'deleteButtonClick'");
        target.mButtonDelete = Utils.castView(view, R.id.button_delete, "field 'mButtonDelete'", RelativeLayout.class);
        // The debouncing listener drops rapid repeat taps, so a double tap doesn't call
        // deleteButtonClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteButtonClick();
            }
        });
        target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.root_scroll_view, "field 'mSvRoot'", ScrollView.class);
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.manage_future_dated_amount, "field 'mTvAmount'", TextView.class);
        target.mTvDueDate = Utils.findRequiredViewAsType(source, R.id.manage_future_dated_due_date, "field 'mTvDueDate'", TextView.class);
        target.mTvFromAccount = Utils.findRequiredViewAsType(source, R.id.manage_future_dated_from_account, "field 'mTvFromAccount'", TextView.class);
        target.mTvRecipient = Utils.findRequiredViewAsType(source, R.id.manage_future_dated_recipient, "field 'mTvRecipient'", TextView.class);
        // The placeholder string is read through the view's context, so no fragment context is
        // needed while binding.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mEmptyField = res.getString(R.string.default_empty_field);
    }

    @Override
    public void unbind() {
        ManageFutureDatedFragment target = this.target;
        // A second call returns at once, because the first call already set target to null.
        if (target == null) {
            return;
        }
        this.target = null;
        // Only the view fields are cleared; mEmptyField keeps its string.
        target.mProgressBar = null;
        target.mButtonDelete = null;
        target.mSvRoot = null;
        target.mTvAmount = null;
        target.mTvDueDate = null;
        target.mTvFromAccount = null;
        target.mTvRecipient = null;
    }
}
