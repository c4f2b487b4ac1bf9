/*
 * Connects the international payment form fragment to its inflated layout. Each required view is
 * looked up by id and stored in a fragment field. The review, from-account, to-account, note-info
 * and terms-warning buttons get debounced listeners that call the fragment's handlers. Five
 * strings are read from resources into fragment fields: two amount error messages and three
 * labels. The note-info and warning buttons are bound to a method only and are not kept in any
 * field.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;

public class InternationalPaymentFragment_ViewBinding implements Unbinder {
    /**
     * unbind is empty. The fields and listeners set by the constructor remain after it runs, and
     * repeated calls do nothing.
     */
    @Override
    public void unbind() {
    }
    public InternationalPaymentFragment_ViewBinding(final InternationalPaymentFragment target, View source) {
        // Each lookup throws if the id is not found in source or the view has another type. The
        // quoted string names the field or method in that error.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEtAmount'", EditText.class);
        target.mEtNote = Utils.findRequiredViewAsType(source, R.id.editTextNote, "field 'mEtNote'", EditText.class);
        target.mWarningContainer = Utils.findRequiredViewAsType(source, R.id.international_payment_warning_container, "field 'mWarningContainer'", LinearLayout.class);
        target.mProgressSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
        View view;
        // The review button is both a field and a click target. castView checks that it is a
        // RelativeLayout, and the listener calls reviewButtonClicked.
        view = Utils.findRequiredView(source, R.id.buttonRounded, "field 'mBtnRounded' and method 'reviewButtonClicked'");
        target.mBtnRounded = Utils.castView(view, R.id.buttonRounded, "field 'mBtnRounded'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reviewButtonClicked();
            }
        });
        target.mTilAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTilAmount'", TextInputLayout.class);
        target.mTilNote = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNote, "field 'mTilNote'", TextInputLayout.class);
        target.mTvBtnRounded = Utils.findRequiredViewAsType(source, R.id.textViewButtonRounded, "field 'mTvBtnRounded'", TextView.class);
        target.mTvDailyLimit = Utils.findRequiredViewAsType(source, R.id.textViewDailyLimit, "field 'mTvDailyLimit'", TextView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'mTvError'", TextView.class);
        // Both account selectors are TwoLabelButton views. Each one gets its own handler,
        // fromAccountClicked or toAccountClicked.
        view = Utils.findRequiredView(source, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount' and method 'fromAccountClicked'");
        target.mBtnFromAccount = Utils.castView(view, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount'", TwoLabelButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fromAccountClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonSelectToAccount, "field 'mBtnToAccount' and method 'toAccountClicked'");
        target.mBtnToAccount = Utils.castView(view, R.id.buttonSelectToAccount, "field 'mBtnToAccount'", TwoLabelButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAccountClicked();
            }
        });
        // Without a type argument, the two dividers are stored as plain View.
        target.mVDividerBottom = Utils.findRequiredView(source, R.id.international_payment_divider_terms_bottom, "field 'mVDividerBottom'");
        target.mVDividerTop = Utils.findRequiredView(source, R.id.international_payment_divider_terms_top, "field 'mVDividerTop'");
        target.mContainerContent = Utils.findRequiredViewAsType(source, R.id.containerContent, "field 'mContainerContent'", ViewGroup.class);
        target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.containerFooter, "field 'mContainerFooter'", ViewGroup.class);
        // This button and the warning button below are bound to a method only. No field keeps
        // their views.
        view = Utils.findRequiredView(source, R.id.international_payment_note_info_button, "method 'onNoteInfoButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoteInfoButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.international_payment_warning_button, "method 'swiftTermsClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.swiftTermsClicked();
            }
        });
        // The strings come from the context of the bound view, so they follow that context's
        // configuration, such as its locale.
        Context context = source.getContext();
        Resources resources = context.getResources();
        // These are read once, at bind time, and stored as plain strings in the fragment.
        target.mErrAmountGreaterThanZero = resources.getString(R.string.error_amount_greater_than_zero);
        target.mErrInvalidAmount = resources.getString(R.string.error_invalid_amount);
        target.mLblDailyLimit = resources.getString(R.string.international_transfer_amount_field_info);
        target.mLblFromAccount = resources.getString(R.string.international_payment_from_account);
        target.mLblToAccount = resources.getString(R.string.international_payment_to_account);
    }
}
