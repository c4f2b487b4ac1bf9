/*
 * Binds the ATM-payment screen's views into PaySomeoneAtmFragment's fields, wires three clickable
 * views to its handlers and copies its button, dialog and error strings from resources when the
 * binding is built. The constructor keeps the target and the three clicked views. Unbind clears
 * the bound fields and then removes the listeners through those kept views.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

public class PaySomeoneAtmFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private PaySomeoneAtmFragment target;

  private View viewButtonSelectFromAccount;

  private View viewButtonContinue;

  private View viewContactsButton;

  /**
   * Every required lookup throws if its id is absent or of another type, so construction fails on
   * any layout missing one of these views.
   */
  public PaySomeoneAtmFragment_ViewBinding(final PaySomeoneAtmFragment target, View source) {
    this.target = target;
    target.mClickToSelectTopupNetwork = Utils.findRequiredViewAsType(source, R.id.clickToSelectEditTextTopupNetwork, "field 'mClickToSelectTopupNetwork'", ClickToSelectEditText.class);
    target.mEditTextMobileNumber = Utils.findRequiredViewAsType(source, R.id.editTextMobileNumber, "field 'mEditTextMobileNumber'", EditText.class);
    target.mFlInformationBox = Utils.findRequiredViewAsType(source, R.id.information_box, "field 'mFlInformationBox'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The three preset amount buttons are bound as RelativeLayout, with their labels as separate
    // TextViews; no click handler is attached to them here.
    target.btnAmount20Euro = Utils.findRequiredViewAsType(source, R.id.emergency_cash_setup_20_euro, "field 'btnAmount20Euro'", RelativeLayout.class);
    target.btnAmount50Euro = Utils.findRequiredViewAsType(source, R.id.emergency_cash_setup_50_euro, "field 'btnAmount50Euro'", RelativeLayout.class);
    target.btnAmount100Euro = Utils.findRequiredViewAsType(source, R.id.emergency_cash_setup_100_euro, "field 'btnAmount100Euro'", RelativeLayout.class);
    target.mPageOneLayout = Utils.findRequiredViewAsType(source, R.id.pageOneLayout, "field 'mPageOneLayout'", RelativeLayout.class);
    target.mPageTwoLayout = Utils.findRequiredViewAsType(source, R.id.pageTwoLayout, "field 'mPageTwoLayout'", RelativeLayout.class);
    target.mTextViewErrorMobileNumber = Utils.findRequiredViewAsType(source, R.id.textViewErrorMobileNumber, "field 'mTextViewErrorMobileNumber'", TextView.class);
    // The footer button label is bound from textViewButtonRounded, separate from the
    // buttonContinue container bound below.
    target.mTvFooterButton = Utils.findRequiredViewAsType(source, R.id.textViewButtonRounded, "field 'mTvFooterButton'", TextView.class);
    target.mTvAmount20Euro = Utils.findRequiredViewAsType(source, R.id.emergency_cash_setup_20_euro_text_view, "field 'mTvAmount20Euro'", TextView.class);
    target.mTvAmount50Euro = Utils.findRequiredViewAsType(source, R.id.emergency_cash_setup_50_euro_text_view, "field 'mTvAmount50Euro'", TextView.class);
    target.mTvAmount100Euro = Utils.findRequiredViewAsType(source, R.id.emergency_cash_setup_100_euro_text_view, "field 'mTvAmount100Euro'", TextView.class);
    View view;
    // The raw view is kept in viewButtonSelectFromAccount, the reference unbind later uses to
    // remove the listener, while castView checks it is a TwoLabelButton for the field.
    view = Utils.findRequiredView(source, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount' and method 'fromAccountClicked'");
    viewButtonSelectFromAccount = view;
    target.mBtnFromAccount = Utils.castView(view, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount'", TwoLabelButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fromAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonContinue, "field 'mBtnContinue' and method 'onContinueButtonClicked'");
    viewButtonContinue = view;
    // mBtnContinue is typed as ViewGroup, so the continue button's layout may use any container
    // class.
    target.mBtnContinue = Utils.castView(view, R.id.buttonContinue, "field 'mBtnContinue'", ViewGroup.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueButtonClicked();
      }
    });
    target.mContainerRoot = Utils.findRequiredViewAsType(source, R.id.svRoot, "field 'mContainerRoot'", ViewGroup.class);
    // The contacts button has a click handler but no field on the fragment, so viewContactsButton
    // is the only reference that lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.contactsButton, "method 'onContactsButtonClicked'");
    viewContactsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactsButtonClicked();
      }
    });
    // Strings are read from the source view's context resources once; changing them later needs a
    // new binding.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mButtonTextContinue = res.getString(R.string.continue_only);
    target.mButtonTextReviewPayment = res.getString(R.string.review_payment);
    target.mCancel = res.getString(R.string.cancel);
    target.mDialogAlertMessage = res.getString(R.string.emergency_cash_important_info_alert_message);
    target.mDialogAlertTitle = res.getString(R.string.emergency_cash_important_info_alert_title);
    target.mNumberFormatErrorMessage = res.getString(R.string.mobile_topup_number_format_error);
    target.mNumberInvalidErrorMessage = res.getString(R.string.invalid_mobile_number_entered_error_label);
    target.mOk = res.getString(R.string.ok);
  }

  @Override
  public void unbind() {
    PaySomeoneAtmFragment target = this.target;
    // Returning early makes a second unbind a no-op instead of failing on the already-cleared
    // references below.
    if (target == null) return;
    // The field is cleared before anything else, so the early return above catches any later call.
    this.target = null;

    target.mClickToSelectTopupNetwork = null;
    target.mEditTextMobileNumber = null;
    target.mFlInformationBox = null;
    target.mProgressBar = null;
    target.btnAmount20Euro = null;
    target.btnAmount50Euro = null;
    target.btnAmount100Euro = null;
    target.mPageOneLayout = null;
    target.mPageTwoLayout = null;
    target.mTextViewErrorMobileNumber = null;
    target.mTvFooterButton = null;
    target.mTvAmount20Euro = null;
    target.mTvAmount50Euro = null;
    target.mTvAmount100Euro = null;
    target.mBtnFromAccount = null;
    target.mBtnContinue = null;
    target.mContainerRoot = null;

    // Detaching each listener drops the view's hold on the anonymous class, which references the
    // fragment. The view references are then nulled so this binding keeps no views.
    viewButtonSelectFromAccount.setOnClickListener(null);
    viewButtonSelectFromAccount = null;
    viewButtonContinue.setOnClickListener(null);
    viewButtonContinue = null;
    viewContactsButton.setOnClickListener(null);
    viewContactsButton = null;
  }
}
