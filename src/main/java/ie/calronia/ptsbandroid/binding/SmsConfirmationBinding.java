/*
 * Wraps the SMS confirmation layout: the continue and resend buttons, the code entry field, and
 * the header, label, info and validation error text views. inflate builds
 * R.layout.fragment_application_sms_confirmation and delegates to bind. bind finds each required
 * child by ID, stops at the first one absent, and throws with its resource name. Once built the
 * binding does not change, and getRoot returns the same ConstraintLayout that is also exposed as
 * rootLayout.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class SmsConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton continueButton;

  @NonNull
  public final PtsbButton resendButton;

  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView enterSecurityCodeLabel;

  @NonNull
  public final PtsbTextView noCodeInfoText;

  @NonNull
  public final TextView smsHeaderText;

  @NonNull
  public final TextView validationErrorText;

  /**
   * Parameter order must match the call in bind exactly, because smsHeader, smsHeaderText and the
   * other TextView parameters share a type, so a swap would still compile.
   */
  private SmsConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton continueButton, @NonNull PtsbButton resendButton,
      @NonNull EditText codeEditText, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView enterSecurityCodeLabel, @NonNull PtsbTextView noCodeInfoText,
      @NonNull TextView smsHeader, @NonNull TextView smsHeaderText, @NonNull TextView validationErrorText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.resendButton = resendButton;
    this.codeEditText = codeEditText;
    this.rootLayout = rootLayout;
    this.enterSecurityCodeLabel = enterSecurityCodeLabel;
    this.noCodeInfoText = noCodeInfoText;
    this.smsHeaderText = smsHeaderText;
    this.validationErrorText = validationErrorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters until the optional explicit
    // attach below.
    View root = inflater.inflate(R.layout.fragment_application_sms_confirmation, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsConfirmationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Each break leaves id set to the view that was missing, and the code after this block reports
    // it.
    missingId: {
      id = R.id.buttonContinue;
      PtsbButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.button_resend;
      PtsbButton resendButton = rootView.findViewById(id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.editTextCode;
      EditText codeEditText = rootView.findViewById(id);
      if (codeEditText == null) {
        break missingId;
      }

      // Taken from the root itself, so it needs no ID check; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_label_enter_security_code;
      TextView enterSecurityCodeLabel = rootView.findViewById(id);
      if (enterSecurityCodeLabel == null) {
        break missingId;
      }

      id = R.id.tv_no_code_info;
      PtsbTextView noCodeInfoText = rootView.findViewById(id);
      if (noCodeInfoText == null) {
        break missingId;
      }

      id = R.id.tv_sms_header;
      TextView smsHeader = rootView.findViewById(id);
      if (smsHeader == null) {
        break missingId;
      }

      // smsHeaderText takes tv_sms_text, the text under the header.
      id = R.id.tv_sms_text;
      TextView smsHeaderText = rootView.findViewById(id);
      if (smsHeaderText == null) {
        break missingId;
      }

      id = R.id.tv_validation_error;
      TextView validationErrorText = rootView.findViewById(id);
      if (validationErrorText == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as rootLayout, since rootLayout was cast from it
      // above.
      return new SmsConfirmationBinding((ConstraintLayout) rootView, continueButton, resendButton,
          codeEditText, rootLayout, enterSecurityCodeLabel, noCodeInfoText, smsHeader,
          smsHeaderText, validationErrorText);
    }
    // For a layout missing tv_validation_error, every earlier lookup succeeds, id holds
    // R.id.tv_validation_error at the break, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
