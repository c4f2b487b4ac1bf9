/*
 * Connects MobileTopupFragment to its inflated layout. It looks up each annotated view by id,
 * casts it to the field's type and assigns it, and loads the bound strings from resources. It
 * wires the contacts, top-up and select-account views to the fragment's click handlers. The
 * constructor must run before the fragment touches any view field. unbind clears those fields and
 * removes the three click listeners, and a second call does nothing.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

public class MobileTopupFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind, which makes repeat unbind calls return
   * early.
   */
  private MobileTopupFragment target;

  /**
   * The three click views are kept apart from the typed fields so unbind can remove their
   * listeners after the fragment's fields are nulled.
   */
  private View viewContactsButton;

  private View viewButtonTopUp;

  private View viewButtonSelectFromAccount;

  /**
   * Clears the bound view fields and removes the click listeners.
   */
  @Override
  public void unbind() {
    MobileTopupFragment target = this.target;
    if (target == null) return;
    this.target = null;

    // After this, any fragment method that touches these fields would throw, so unbind must come
    // after the last view access.
    target.mClickToSelectTopupNetwork = null;
    target.mClickToSelectEditTextAmount = null;
    target.mEditTextMobileNumber = null;
    target.mContainerFooter = null;
    target.mContactsButton = null;
    target.mProgressBar = null;
    target.mButtonTopUp = null;
    target.mTextViewErrorAmount = null;
    target.mTextViewErrorMobileNumber = null;
    target.mTvButtonTopUp = null;
    target.mButtonSelectFromAccount = null;
    target.mContainerRoot = null;

    viewContactsButton.setOnClickListener(null);
    viewContactsButton = null;
    viewButtonTopUp.setOnClickListener(null);
    viewButtonTopUp = null;
    viewButtonSelectFromAccount.setOnClickListener(null);
    viewButtonSelectFromAccount = null;
  }

  /**
   * Each findRequired lookup fails when its id is missing from the layout, so a layout change that
   * drops an id breaks binding at this point rather than later.
   */
  public MobileTopupFragment_ViewBinding(final MobileTopupFragment target, View source) {
    this.target = target;
    target.mClickToSelectTopupNetwork = Utils.findRequiredViewAsType(
        source, R.id.clickToSelectEditTextTopupNetwork, "field 'mClickToSelectTopupNetwork'", ClickToSelectEditText.class
    );
    target.mClickToSelectEditTextAmount = Utils.findRequiredViewAsType(
        source, R.id.clickToSelectEditTextAmount, "field 'mClickToSelectEditTextAmount'", ClickToSelectEditText.class
    );
    target.mEditTextMobileNumber = Utils.findRequiredViewAsType(
        source, R.id.editTextMobileNumber, "field 'mEditTextMobileNumber'", EditText.class
    );
    target.mContainerFooter = Utils.findRequiredViewAsType(
        source, R.id.containerFooter, "field 'mContainerFooter'", FrameLayout.class
    );
    // For views with click handlers, one lookup serves both the typed field and the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.contactsButton, "field 'mContactsButton' and method 'onContactsButtonClicked'");
    target.mContactsButton = Utils.castView(view, R.id.contactsButton, "field 'mContactsButton'", ImageView.class);
    viewContactsButton = view;
    // DebouncingOnClickListener drops quickly repeated clicks, so a double tap on top-up opens the
    // review screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactsButtonClicked();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(
        source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class
    );
    view = Utils.findRequiredView(source, R.id.buttonTopUp, "field 'mButtonTopUp' and method 'onButtonTopUpClicked'");
    target.mButtonTopUp = Utils.castView(view, R.id.buttonTopUp, "field 'mButtonTopUp'", RelativeLayout.class);
    viewButtonTopUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonTopUpClicked();
      }
    });
    target.mTextViewErrorAmount = Utils.findRequiredViewAsType(
        source, R.id.textViewErrorAmount, "field 'mTextViewErrorAmount'", TextView.class
    );
    target.mTextViewErrorMobileNumber = Utils.findRequiredViewAsType(
        source, R.id.textViewErrorMobileNumber, "field 'mTextViewErrorMobileNumber'", TextView.class
    );
    target.mTvButtonTopUp = Utils.findRequiredViewAsType(
        source, R.id.textViewButtonRounded, "field 'mTvButtonTopUp'", TextView.class
    );
    view = Utils.findRequiredView(source, R.id.buttonSelectFromAccount, "field 'mButtonSelectFromAccount' and method 'onSelectFromAccountClicked'");
    target.mButtonSelectFromAccount = Utils.castView(view, R.id.buttonSelectFromAccount, "field 'mButtonSelectFromAccount'", TwoLabelButton.class);
    viewButtonSelectFromAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFromAccountClicked();
      }
    });
    target.mContainerRoot = Utils.findRequiredViewAsType(
        source, R.id.root_scroll_view, "field 'mContainerRoot'", ViewGroup.class
    );
    // The strings are read once, from the layout's context, so they follow that context's
    // configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mAmountErrorMessage = res.getString(R.string.mobile_topup_amount_error_message);
    target.mAmountErrorTitle = res.getString(R.string.mobile_topup_amount_error_title);
    target.mLblFromAccount = res.getString(R.string.add_third_party_payee_from_account_button);
    target.mNumberFormatErrorMessage = res.getString(R.string.mobile_topup_number_format_error);
    target.mNumberInvalidErrorMessage = res.getString(R.string.invalid_mobile_number_entered_error_label);
  }
}
