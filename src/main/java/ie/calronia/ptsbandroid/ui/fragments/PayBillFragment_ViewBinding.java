/*
 * Binds the pay-bill screen's views into PayBillFragment's fields, routes five clickable views to
 * its handlers and copies its label and error strings from resources at bind time. The constructor
 * keeps the target and each clickable view so that unbind can later clear the fields and detach
 * the listeners. Required lookups throw when an id is absent from the inflated layout, so the
 * layout must contain every bound id.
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

public class PayBillFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment; unbind sets it to null.
   */
  private PayBillFragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those fields before detaching
   * listeners, so listeners are removed through these references.
   */
  private View viewRounded;

  private View viewFromAccount;

  private View viewToAccount;

  private View viewRadio1;

  private View viewRadio2;

  /**
   * Each lookup assigns the fragment field. For clickable views it also installs a
   * DebouncingOnClickListener that calls the named handler on the fragment captured by this
   * constructor.
   */
  public PayBillFragment_ViewBinding(final PayBillFragment target, View source) {
    this.target = target;
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEtAmount'", EditText.class);
    target.mEtFutureDate = Utils.findRequiredViewAsType(source, R.id.editTextFutureDate, "field 'mEtFutureDate'", EditText.class);
    // mProgressBar uses the project's ConstraintProgressBar type while mProgressSpinner is a
    // platform ProgressBar; each id must match its declared class.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
    target.mProgressSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
    View view;
    // The shared local first holds the raw found view, then castView checks it against the field's
    // type. The same object is stored in viewRounded for unbind.
    view = Utils.findRequiredView(source, R.id.buttonRounded, "field 'mBtnRounded' and method 'reviewButtonClicked'");
    target.mBtnRounded = Utils.castView(view, R.id.buttonRounded, "field 'mBtnRounded'", RelativeLayout.class);
    viewRounded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reviewButtonClicked();
      }
    });
    target.mTilAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTilAmount'", TextInputLayout.class);
    target.mTvBtnRounded = Utils.findRequiredViewAsType(source, R.id.textViewButtonRounded, "field 'mTvBtnRounded'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'mTvError'", TextView.class);
    target.mTvRadio1 = Utils.findRequiredViewAsType(source, R.id.textViewRadio1, "field 'mTvRadio1'", TextView.class);
    target.mTvRadio2 = Utils.findRequiredViewAsType(source, R.id.textViewRadio2, "field 'mTvRadio2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount' and method 'fromAccountClicked'");
    target.mBtnFromAccount = Utils.castView(view, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount'", TwoLabelButton.class);
    viewFromAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fromAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSelectToAccount, "field 'mBtnToAccount' and method 'toAccountClicked'");
    target.mBtnToAccount = Utils.castView(view, R.id.buttonSelectToAccount, "field 'mBtnToAccount'", TwoLabelButton.class);
    viewToAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAccountClicked();
      }
    });
    // The radio buttons and containers are bound as plain View with no type cast, so any view
    // class with these ids is accepted.
    target.mBtnRadioButton1 = Utils.findRequiredView(source, R.id.radioButton1, "field 'mBtnRadioButton1'");
    target.mBtnRadioButton2 = Utils.findRequiredView(source, R.id.radioButton2, "field 'mBtnRadioButton2'");
    // Clicks on the first container go to the pay-now handler; the second container goes to the
    // pay-future handler.
    view = Utils.findRequiredView(source, R.id.containerRadio1, "field 'mRadioContainer1' and method 'radioContainerPayNowClicked'");
    target.mRadioContainer1 = view;
    viewRadio1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radioContainerPayNowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.containerRadio2, "field 'mRadioContainer2' and method 'radioContainerPayFutureClicked'");
    target.mRadioContainer2 = view;
    viewRadio2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radioContainerPayFutureClicked();
      }
    });
    target.mContainerContent = Utils.findRequiredViewAsType(source, R.id.containerContent, "field 'mContainerContent'", ViewGroup.class);
    target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.containerFooter, "field 'mContainerFooter'", ViewGroup.class);
    target.mContainerRadio = Utils.findRequiredViewAsType(source, R.id.containerRadio, "field 'mContainerRadio'", ViewGroup.class);
    // Strings are resolved once through the source view's context, so they reflect that context's
    // resources at bind time and are not refreshed later.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mEmptyListFrom = res.getString(R.string.empty_account_list_generic);
    target.mErrAmountGreaterThanBalance = res.getString(R.string.error_amount_greater_than_balance);
    target.mErrAmountGreaterThanLimit = res.getString(R.string.pay_bill_max_25k);
    target.mErrAmountGreaterThanLimitFuture = res.getString(R.string.pay_bill_max_2k_future);
    target.mErrAmountGreaterThanZero = res.getString(R.string.error_amount_greater_than_zero);
    target.mErrInvalidAmount = res.getString(R.string.error_invalid_amount);
    target.mLblEnterAmount = res.getString(R.string.transfer_enter_amount);
    target.mLblFromAccount = res.getString(R.string.pay_bill_from);
    target.mLblToAccount = res.getString(R.string.pay_bill_to);
    target.mLabelPayingOn = res.getString(R.string.transfer_paying_on);
    target.mLabelPayOnFutureDate = res.getString(R.string.transfer_to_person_radio_option_future);
  }

  /**
   * Clears click listeners and bound views; strings stay set after unbind.
   */
  @Override
  public void unbind() {
    // The fragment is read into a local before the field is cleared, so the rest of the method
    // still has it.
    PayBillFragment target = this.target;
    this.target = null;

    target.mEtAmount = null;
    target.mEtFutureDate = null;
    target.mProgressBar = null;
    target.mProgressSpinner = null;
    target.mBtnRounded = null;
    target.mTilAmount = null;
    target.mTvBtnRounded = null;
    target.mTvError = null;
    target.mTvRadio1 = null;
    target.mTvRadio2 = null;
    target.mBtnFromAccount = null;
    target.mBtnToAccount = null;
    target.mBtnRadioButton1 = null;
    target.mBtnRadioButton2 = null;
    target.mRadioContainer1 = null;
    target.mRadioContainer2 = null;
    target.mContainerContent = null;
    target.mContainerFooter = null;
    target.mContainerRadio = null;

    // Detaching each listener stops the anonymous DebouncingOnClickListener, which holds the
    // fragment, from keeping it reachable through the view.
    viewRounded.setOnClickListener(null);
    viewRounded = null;
    viewFromAccount.setOnClickListener(null);
    viewFromAccount = null;
    viewToAccount.setOnClickListener(null);
    viewToAccount = null;
    viewRadio1.setOnClickListener(null);
    viewRadio1 = null;
    viewRadio2.setOnClickListener(null);
    viewRadio2 = null;
  }
}
