/*
 * Binds the pay-someone bank-account screen's views into PaySomeoneBankAccountFragment's fields
 * and wires five clickable views to its handlers through debouncing listeners. It also fills the
 * fragment's labels and error messages from resources at construction. Unlike bindings that keep
 * their own view references, this one stores only the target, and unbind reaches each clicked view
 * through the fragment's own fields.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;

public class PaySomeoneBankAccountFragment_ViewBinding implements Unbinder {
  /**
   * The only state the binding keeps; unbind reaches every view through it, and clearing it marks
   * the binding as released.
   */
  private PaySomeoneBankAccountFragment target;

  /**
   * Each clicked view is stored straight into a fragment field rather than a field of this class,
   * which is what lets unbind find it again later.
   */
  public PaySomeoneBankAccountFragment_ViewBinding(final PaySomeoneBankAccountFragment target,
      View source) {
    this.target = target;
    // The progress bar and spinner have different types, ConstraintProgressBar and platform
    // ProgressBar, and each id must resolve to its declared class or the lookup throws.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEtAmount'", EditText.class);
    target.mEtFutureDate = Utils.findRequiredViewAsType(source, R.id.editTextFutureDate, "field 'mEtFutureDate'", EditText.class);
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.editTextNote, "field 'mEtNote'", EditText.class);
    target.mProgressSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
    target.mTilAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTilAmount'", TextInputLayout.class);
    target.mTilNote = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNote, "field 'mTilNote'", TextInputLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'mTvError'", TextView.class);
    target.mTvRadio1 = Utils.findRequiredViewAsType(source, R.id.textViewRadio1, "field 'mTvRadio1'", TextView.class);
    target.mTvRadio2 = Utils.findRequiredViewAsType(source, R.id.textViewRadio2, "field 'mTvRadio2'", TextView.class);
    View view;
    // The local view is reused for each clickable lookup; castView checks the type before the
    // field is set and the listener attached.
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
    // Radio buttons and their containers are bound as plain View with no cast; only the containers
    // receive click handlers in this binding.
    target.mBtnRadioButton1 = Utils.findRequiredView(source, R.id.radioButton1, "field 'mBtnRadioButton1'");
    target.mBtnRadioButton2 = Utils.findRequiredView(source, R.id.radioButton2, "field 'mBtnRadioButton2'");
    view = Utils.findRequiredView(source, R.id.containerRadio1, "field 'mRadioContainer1' and method 'radioContainerPayNowClicked'");
    target.mRadioContainer1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radioContainerPayNowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.containerRadio2, "field 'mRadioContainer2' and method 'radioContainerPayFutureClicked'");
    target.mRadioContainer2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radioContainerPayFutureClicked();
      }
    });
    // Bound as ViewGroup, so the review control may be any container class; its clicks are
    // debounced like the others.
    view = Utils.findRequiredView(source, R.id.buttonReview, "field 'mBtnReview' and method 'onReviewButtonClickedEvent'");
    target.mBtnReview = Utils.castView(view, R.id.buttonReview, "field 'mBtnReview'", ViewGroup.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReviewButtonClickedEvent();
      }
    });
    target.mContainerAllContent = Utils.findRequiredViewAsType(source, R.id.containerAllContent, "field 'mContainerAllContent'", ViewGroup.class);
    target.mContainerRadio = Utils.findRequiredViewAsType(source, R.id.containerRadio, "field 'mContainerRadio'", ViewGroup.class);
    // Strings come from the resources of the source view's context, so they are fixed at bind time
    // and only change with a new binding.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mLabelAmountOnly = res.getString(R.string.setupstandingorder_field_hint_amount);
    target.mLabelPayOnFutureDate = res.getString(R.string.transfer_to_person_radio_option_future);
    target.mLabelPayingOn = res.getString(R.string.transfer_paying_on);
    target.mLblEnterAmount = res.getString(R.string.transfer_enter_amount);
    target.mLblFromAccount = res.getString(R.string.transfer_to_person_from_account);
    target.mLblToAccount = res.getString(R.string.transfer_to_person_to_account);
    target.mErrAmountGreaterThanBalance = res.getString(R.string.error_amount_greater_than_balance);
    // Unlike the pay-bill binding, the limit message here comes from the daily-limit string, while
    // the future-date limit text reuses the pay-bill one.
    target.mErrAmountGreaterThanLimit = res.getString(R.string.error_amount_greater_than_daily_limit);
    target.mErrAmountGreaterThanLimitFuture = res.getString(R.string.pay_bill_max_2k_future);
    target.mErrAmountGreaterThanZero = res.getString(R.string.error_amount_greater_than_zero);
    target.mErrInvalidAmount = res.getString(R.string.error_invalid_amount);
  }

  /**
   * Clears bound view fields and click listeners. Throws if called more than once.
   */
  @Override
  public void unbind() {
    // Taken into a local because the field is cleared next and the remaining steps still need the
    // fragment.
    PaySomeoneBankAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners must be removed before the matching fields are nulled below, because those fields
    // are the only path back to the clicked views; reversing the order would throw a
    // NullPointerException.
    target.mBtnFromAccount.setOnClickListener(null);
    target.mBtnToAccount.setOnClickListener(null);
    target.mRadioContainer1.setOnClickListener(null);
    target.mRadioContainer2.setOnClickListener(null);
    target.mBtnReview.setOnClickListener(null);

    // Nulling the fields lets the views be collected while the fragment instance lives on; the
    // string fields are left untouched.
    target.mProgressBar = null;
    target.mEtAmount = null;
    target.mEtFutureDate = null;
    target.mEtNote = null;
    target.mProgressSpinner = null;
    target.mTilAmount = null;
    target.mTilNote = null;
    target.mTvError = null;
    target.mTvRadio1 = null;
    target.mTvRadio2 = null;
    target.mBtnFromAccount = null;
    target.mBtnToAccount = null;
    target.mBtnRadioButton1 = null;
    target.mBtnRadioButton2 = null;
    target.mRadioContainer1 = null;
    target.mRadioContainer2 = null;
    target.mBtnReview = null;
    target.mContainerAllContent = null;
    target.mContainerRadio = null;
  }
}
