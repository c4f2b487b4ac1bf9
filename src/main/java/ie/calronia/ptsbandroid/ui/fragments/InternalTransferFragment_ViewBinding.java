/*
 * Connects an InternalTransferFragment to its layout. Eleven views are stored in the fragment's
 * fields. Three of them get debounced click handlers that call the review, from-account and
 * to-account methods. Ten label and error strings are read from resources. unbind removes those
 * three click listeners and then clears the view fields, leaving the strings set. This binding
 * keeps no separate view fields, so the listeners are reached through the fragment's own fields.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class InternalTransferFragment_ViewBinding implements Unbinder {
  private InternalTransferFragment target;

  public InternalTransferFragment_ViewBinding(final InternalTransferFragment target,
      View source) {
    this.target = target;
    View view;
    // mProgressBar is a ConstraintProgressBar under progress_bar, while mProgressSpinner below is
    // a plain ProgressBar under its own id.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEtAmount'", EditText.class);
    target.mProgressSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
    // The review button is a RelativeLayout rather than a Button. Any View accepts a click
    // listener, so the cast is to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.buttonReviewPayment, "field 'mBtnReviewPayment' and method 'reviewPaymentClicked'");
    target.mBtnReviewPayment = Utils.castView(view, R.id.buttonReviewPayment, "field 'mBtnReviewPayment'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reviewPaymentClicked();
      }
    });
    target.mTilAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTilAmount'", TextInputLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'mTvError'", TextView.class);
    target.mTvReviewPayment = Utils.findRequiredViewAsType(source, R.id.buttonReviewPaymentText, "field 'mTvReviewPayment'", TextView.class);
    // The two account pickers are separate TwoLabelButton views with separate handlers, so each
    // click reaches the method for its own side.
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
    // Typed as plain ViewGroup, so any layout class under these ids passes the type check.
    target.mContainerContent = Utils.findRequiredViewAsType(source, R.id.containerContent, "field 'mContainerContent'", ViewGroup.class);
    target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.containerFooter, "field 'mContainerFooter'", ViewGroup.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are read once, at bind time, from the source view's resources.
    target.mAvailableFundsLabel = res.getString(R.string.available_funds_label);
    target.mBalanceLabel = res.getString(R.string.balance_label);
    target.mErrAmountGreaterThanBalance = res.getString(R.string.error_amount_greater_than_balance);
    target.mErrAmountGreaterThanLimit = res.getString(R.string.error_amount_greater_than_daily_limit);
    target.mErrAmountGreaterThanZero = res.getString(R.string.error_amount_greater_than_zero);
    target.mErrInvalidAmount = res.getString(R.string.error_invalid_amount);
    target.mErrSameAccounts = res.getString(R.string.error_same_accounts);
    target.mLblEnterAmount = res.getString(R.string.transfer_enter_amount);
    target.mLblFromAccount = res.getString(R.string.transfer_select_payment_account);
    target.mLblToAccount = res.getString(R.string.transfer_select_payee_account);
  }

  @Override
  public void unbind() {
    InternalTransferFragment target = this.target;
    this.target = null;

    // Listeners are cleared before the fields are nulled because these fields are the only route
    // to the three views; nulling first would leave the listeners attached.
    target.mBtnReviewPayment.setOnClickListener(null);
    target.mBtnFromAccount.setOnClickListener(null);
    target.mBtnToAccount.setOnClickListener(null);

    // The string fields set in the constructor are not reset by unbind.
    target.mProgressBar = null;
    target.mEtAmount = null;
    target.mProgressSpinner = null;
    target.mBtnReviewPayment = null;
    target.mTilAmount = null;
    target.mTvError = null;
    target.mTvReviewPayment = null;
    target.mBtnFromAccount = null;
    target.mBtnToAccount = null;
    target.mContainerContent = null;
    target.mContainerFooter = null;
  }
}
