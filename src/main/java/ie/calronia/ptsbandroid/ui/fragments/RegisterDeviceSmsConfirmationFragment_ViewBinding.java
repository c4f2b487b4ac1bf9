/*
 * Connects the fragment's @BindView fields and its click handler to the inflated layout, so those
 * fields stay null until this constructor runs. The constructor looks up each required view in
 * source, assigns it to the fragment, and attaches a debounced click listener to the continue
 * button. unbind reverses this by clearing every field and detaching the listener, after which the
 * fragment must not touch those views.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;

public class RegisterDeviceSmsConfirmationFragment_ViewBinding implements Unbinder {
  private RegisterDeviceSmsConfirmationFragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View viewContinueSmsConfirmationButton;

  public RegisterDeviceSmsConfirmationFragment_ViewBinding(final RegisterDeviceSmsConfirmationFragment target,
      View source) {
    this.target = target;

    // Each required lookup fails with the quoted description when the id is missing from the
    // layout or has the wrong type, rather than leaving the field null.
    target.mMainView = Utils.findRequiredViewAsType(source, R.id.SmsMainLayout, "field 'mMainView'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ContinueSmsConfirmationButton, "field 'mContinueSmsConfirmationButton' and method 'onContinueSmsConfirmationClicked'");
    target.mContinueSmsConfirmationButton = Utils.castView(view, R.id.ContinueSmsConfirmationButton, "field 'mContinueSmsConfirmationButton'", ConstraintLayout.class);
    viewContinueSmsConfirmationButton = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap reaches
    // onContinueSmsConfirmationClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinueSmsConfirmationClicked();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
    target.mSmsConfirmationField = Utils.findRequiredViewAsType(source, R.id.SmsConfirmationField, "field 'mSmsConfirmationField'", EditText.class);
    target.mContinueSmsConfirmationButtonText = Utils.findRequiredViewAsType(source, R.id.ContinueSmsConfirmationButtonText, "field 'mContinueSmsConfirmationButtonText'", TextView.class);
    target.mSmsDescription = Utils.findRequiredViewAsType(source, R.id.SmsDescription, "field 'mSmsDescription'", TextView.class);
    target.mSmsDescriptionContactUs = Utils.findRequiredViewAsType(source, R.id.SmsDescriptionContactUs, "field 'mSmsDescriptionContactUs'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterDeviceSmsConfirmationFragment target = this.target;
    // A second call finds target already null and returns, so unbinding twice is harmless.
    if (target == null) return;
    this.target = null;

    target.mMainView = null;
    target.mContinueSmsConfirmationButton = null;
    target.mProgressBar = null;
    target.mSmsConfirmationField = null;
    target.mContinueSmsConfirmationButtonText = null;
    target.mSmsDescription = null;
    target.mSmsDescriptionContactUs = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous click
    // handler.
    viewContinueSmsConfirmationButton.setOnClickListener(null);
    viewContinueSmsConfirmationButton = null;
  }
}
