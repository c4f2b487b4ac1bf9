/*
 * Connects ManageBillFragment's view fields and its two click handlers to the inflated layout, and
 * disconnects them again on unbind. The constructor looks up each view by id, failing at once if a
 * required view is missing or of the wrong type. It keeps the two button views so unbind can
 * remove their listeners after clearing the fragment's fields, so unbind relies on the constructor
 * having run.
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

public class ManageBillFragment_ViewBinding implements Unbinder {
    private ManageBillFragment target;

    /**
     * Button views are held here as well as on the fragment, so unbind can still detach their
     * listeners after the fragment fields are nulled.
     */
    private View viewButtonDelete;

    private View viewButtonPay;

    public ManageBillFragment_ViewBinding(final ManageBillFragment target, View source) {
        this.target = target;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.root_scroll_view, "field 'mSvRoot'", ScrollView.class);
        target.mTvBillName = Utils.findRequiredViewAsType(source, R.id.manage_bill_bill_name, "field 'mTvBillName'",
                TextView.class);
        target.mTvLastPayment = Utils.findRequiredViewAsType(source, R.id.manage_bill_last_payment,
                "field 'mTvLastPayment'", TextView.class);
        target.mTvPayingFromAccount = Utils.findRequiredViewAsType(source, R.id.manage_bill_paying_from_account,
                "field 'mTvPayingFromAccount'", TextView.class);
        target.mTvReference = Utils.findRequiredViewAsType(source, R.id.manage_bill_reference,
                "field 'mTvReference'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler, and the error text names both in
        // case the view is missing.
        view = Utils.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete' and method 'deleteButtonClick'");
        target.mButtonDelete = Utils.castView(view, R.id.button_delete, "field 'mButtonDelete'", ViewGroup.class);
        viewButtonDelete = view;
        // The debouncing listener ignores a click that arrives right after one it has just passed
        // on, so a double tap does not open two confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_pay, "field 'mButtonPay' and method 'payButtonClick'");
        target.mButtonPay = Utils.castView(view, R.id.button_pay, "field 'mButtonPay'", ViewGroup.class);
        viewButtonPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.payButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        ManageBillFragment target = this.target;
        // A second unbind returns here because target is already null, so the listeners are not
        // cleared twice.
        if (target == null) return;
        this.target = null;

        target.mProgressBar = null;
        target.mSvRoot = null;
        target.mTvBillName = null;
        target.mTvLastPayment = null;
        target.mTvPayingFromAccount = null;
        target.mTvReference = null;
        target.mButtonDelete = null;
        target.mButtonPay = null;

        viewButtonDelete.setOnClickListener(null);
        viewButtonDelete = null;
        viewButtonPay.setOnClickListener(null);
        viewButtonPay = null;
    }
}
