/*
 * Wires ManagePayeeFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type, and routes debounced taps on the delete and pay buttons to
 * deleteButtonClick and payButtonClick. unbind releases the views, and the details-line listener
 * is set by the fragment itself.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ManagePayeeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null afterwards marks the binding as released.
     */
    private ManagePayeeFragment target;

    public ManagePayeeFragment_ViewBinding(final ManagePayeeFragment target, View source) {
        this.target = target;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.root_scroll_view, "field 'mSvRoot'", ScrollView.class);
        target.mTvFromAccount = Utils.findRequiredViewAsType(source, R.id.manage_payee_from_account, "field 'mTvFromAccount'", TextView.class);
        target.mTvPayeeAccount = Utils.findRequiredViewAsType(source, R.id.manage_payee_payee_account, "field 'mTvPayeeAccount'", TextView.class);
        target.mTvPayeeDetails = Utils.findRequiredViewAsType(source, R.id.manage_payee_payee_details, "field 'mTvPayeeDetails'", TextView.class);
        target.mTvPayeeRef = Utils.findRequiredViewAsType(source, R.id.manage_payee_payee_ref, "field 'mTvPayeeRef'", TextView.class);
        // Each button is looked up once, and that single view both fills its field and receives
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete' and method 'deleteButtonClick'");
        target.mButtonDelete = Utils.castView(view, R.id.button_delete, "field 'mButtonDelete'", ViewGroup.class);
        // The debouncing listener drops rapid repeat taps, so one gesture can't open two delete
        // dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteButtonClick();
            }
        });
        // The view variable is reused for the pay button after the delete wiring is done.
        view = Utils.findRequiredView(source, R.id.button_pay, "field 'mButtonPay' and method 'payButtonClick'");
        target.mButtonPay = Utils.castView(view, R.id.button_pay, "field 'mButtonPay'", ViewGroup.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        ManagePayeeFragment target = this.target;
        // A second call returns at once, because the first call already set target to null.
        if (target == null) {
            return;
        }
        this.target = null;
        // Clearing every view field lets the fragment drop the layout after its view is destroyed.
        target.mProgressBar = null;
        target.mSvRoot = null;
        target.mTvFromAccount = null;
        target.mTvPayeeAccount = null;
        target.mTvPayeeDetails = null;
        target.mTvPayeeRef = null;
        target.mButtonDelete = null;
        target.mButtonPay = null;
    }
}
