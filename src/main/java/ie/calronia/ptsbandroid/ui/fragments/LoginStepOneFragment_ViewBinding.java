/*
 * Wires a LoginStepOneFragment to its inflated layout. The constructor looks up each required view
 * in source by id, casts it to the field's type and stores it on the fragment. It attaches
 * debounced click listeners that call continueButtonClicked and forgotPasswordClicked, and copies
 * a string resource into mSwrveLoginEvent. unbind reverses the view part by nulling the fragment's
 * view fields and detaching both listeners, and leaves the string field set.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class LoginStepOneFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind call, which is what makes any later call return early.
   */
  private LoginStepOneFragment target;

  /**
   * The clickable views are kept here as well as on the fragment because unbind nulls the
   * fragment's fields before it detaches the listeners, and it still needs these references then.
   */
  private View viewContinueButton;

  private View viewForgottenPasswordLink;

  public LoginStepOneFragment_ViewBinding(final LoginStepOneFragment target, View source) {
    this.target = target;
    // Butter Knife's lookup fails with the quoted description if the id is absent or the view has
    // another type, so every id bound here must exist in the layout.
    target.mEnterNumberEditText = Utils.findRequiredViewAsType(source, R.id.AccountNumberField, "field 'mEnterNumberEditText'", EditText.class);
    target.mEnterPasswordEditText = Utils.findRequiredViewAsType(source, R.id.PasswordField, "field 'mEnterPasswordEditText'", EditText.class);
    target.mEnterCardNumberLayout = Utils.findRequiredViewAsType(source, R.id.login_step_one_enter_24_layout, "field 'mEnterCardNumberLayout'", LinearLayout.class);
    target.mEnterPasswordLayout = Utils.findRequiredViewAsType(source, R.id.login_step_one_enter_password_layout, "field 'mEnterPasswordLayout'", LinearLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.login_step_one_main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.login_step_one_progress_layout, "field 'mProgressLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ContinueButton, "field 'mContinueButton' and method 'continueButtonClicked'");
    viewContinueButton = view;
    target.mContinueButton = Utils.castView(view, R.id.ContinueButton, "field 'mContinueButton'", RelativeLayout.class);
    // The debouncing listener suppresses rapid repeat clicks before it forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueButtonClicked();
      }
    });
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollView.class);
    target.mFindCardNumberTextView = Utils.findRequiredViewAsType(source, R.id.AccountNumberError, "field 'mFindCardNumberTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ForgottenPasswordLink, "field 'mTvForgotPassword' and method 'forgotPasswordClicked'");
    viewForgottenPasswordLink = view;
    target.mTvForgotPassword = Utils.castView(view, R.id.ForgottenPasswordLink, "field 'mTvForgotPassword'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPasswordClicked();
      }
    });
    target.mTvLegal = Utils.findRequiredViewAsType(source, R.id.RegulatoryText, "field 'mTvLegal'", TextView.class);
    target.mTvPasswordError = Utils.findRequiredViewAsType(source, R.id.PasswordError, "field 'mTvPasswordError'", TextView.class);
    target.mTvAccountNumberSaved = Utils.findRequiredViewAsType(source, R.id.AccountNumberFieldSavedNumber, "field 'mTvAccountNumberSaved'", TextView.class);
    // The resource is resolved through the source view's context and copied onto the fragment
    // once.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mSwrveLoginEvent = res.getString(R.string.swrve_event_ptsb_app_login_step1);
  }

  @Override
  public void unbind() {
    LoginStepOneFragment target = this.target;
    // Returns quietly when already unbound, so a second call does nothing.
    if (target == null) return;
    this.target = null;

    target.mEnterNumberEditText = null;
    target.mEnterPasswordEditText = null;
    target.mEnterCardNumberLayout = null;
    target.mEnterPasswordLayout = null;
    target.mMainLayout = null;
    target.mProgressLayout = null;
    target.mContinueButton = null;
    target.scrollContainer = null;
    target.mFindCardNumberTextView = null;
    target.mTvForgotPassword = null;
    target.mTvLegal = null;
    target.mTvPasswordError = null;
    target.mTvAccountNumberSaved = null;

    // Detaching the listeners stops later clicks on these views from reaching the fragment.
    viewContinueButton.setOnClickListener(null);
    viewContinueButton = null;
    viewForgottenPasswordLink.setOnClickListener(null);
    viewForgottenPasswordLink = null;
  }
}
