/*
 * Binds a LoginStepTwoFragment to its layout in the same way. The constructor fetches the three
 * digit fields with their labels and error texts, plus the main layout, progress bar, scroll
 * container and legal text. It hooks debounced clicks on the login button and the forgotten-PAN
 * link to loginButtonClicked and forgotPasswordClicked, and reads two string resources into the
 * fragment. unbind nulls those view fields and detaches the two listeners, and unlike the step-one
 * binder it throws if called a second time.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class LoginStepTwoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind tests its null state.
   */
  private LoginStepTwoFragment target;

  /**
   * Held for unbind, which must remove the click listener after the fragment's own fields are
   * already nulled.
   */
  private View viewLoginButton;

  /**
   * The forgotten-PAN link has no field on the fragment, so this is the only reference unbind can
   * use to detach its listener.
   */
  private View viewForgottenPanLink;

  public LoginStepTwoFragment_ViewBinding(final LoginStepTwoFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing or the view is not the
    // stated type, so the layout must provide all of them.
    target.mDigitOneEditText = Utils.findRequiredViewAsType(source, R.id.PANDigitOneField, "field 'mDigitOneEditText'", EditText.class);
    target.mDigitTwoEditText = Utils.findRequiredViewAsType(source, R.id.PANDigitTwoField, "field 'mDigitTwoEditText'", EditText.class);
    target.mDigitThreeEditText = Utils.findRequiredViewAsType(source, R.id.PANDigitThreeField, "field 'mDigitThreeEditText'", EditText.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.login_step_two_main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // The login button is both stored as mLoginButtonWrapped and given the click handler, and the
    // description covers both uses.
    view = Utils.findRequiredView(source, R.id.LoginButton, "field 'mLoginButtonWrapped' and method 'loginButtonClicked'");
    target.mLoginButtonWrapped = Utils.castView(view, R.id.LoginButton, "field 'mLoginButtonWrapped'", RelativeLayout.class);
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginButtonClicked();
      }
    });
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollView.class);
    target.mDigitOneErrorTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitOneError, "field 'mDigitOneErrorTextView'", TextView.class);
    target.mDigitTwoErrorTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitTwoError, "field 'mDigitTwoErrorTextView'", TextView.class);
    target.mDigitThreeErrorTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitThreeError, "field 'mDigitThreeErrorTextView'", TextView.class);
    target.mDigitOneTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitOneText, "field 'mDigitOneTextView'", TextView.class);
    target.mDigitTwoTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitTwoText, "field 'mDigitTwoTextView'", TextView.class);
    target.mDigitThreeTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitThreeText, "field 'mDigitThreeTextView'", TextView.class);
    target.mTvLegal = Utils.findRequiredViewAsType(source, R.id.RegulatoryText, "field 'mTvLegal'", TextView.class);
    // Bound only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.ForgottenPanLink, "method 'forgotPasswordClicked'");
    viewForgottenPanLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPasswordClicked();
      }
    });
    // Both event-name strings are copied onto the fragment once and are not touched by unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mSwrveLoginEventStep2 = res.getString(R.string.swrve_event_ptsb_app_post_login);
    target.mSwrveLoginEventComplete = res.getString(R.string.swrve_event_ptsb_app_loggedin);
  }

  @Override
  public void unbind() {
    LoginStepTwoFragment target = this.target;
    // A second unbind fails with IllegalStateException instead of returning, so callers must
    // unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDigitOneEditText = null;
    target.mDigitTwoEditText = null;
    target.mDigitThreeEditText = null;
    target.mMainLayout = null;
    target.mProgressBar = null;
    target.mLoginButtonWrapped = null;
    target.scrollContainer = null;
    target.mDigitOneErrorTextView = null;
    target.mDigitTwoErrorTextView = null;
    target.mDigitThreeErrorTextView = null;
    target.mDigitOneTextView = null;
    target.mDigitTwoTextView = null;
    target.mDigitThreeTextView = null;
    target.mTvLegal = null;

    // Listeners are detached last, through the references kept here, so later clicks no longer
    // reach the fragment.
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewForgottenPanLink.setOnClickListener(null);
    viewForgottenPanLink = null;
  }
}
