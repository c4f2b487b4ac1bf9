/*
 * Binds the PAN entry login layout to references for a continue button, six single-digit edit
 * texts, an error text, a forgotten-PAN link and a label. inflate creates the layout and hands its
 * root to bind, which checks each required id in a fixed order and throws NullPointerException
 * naming the first absent view. The digit container, the bottom info text and the title are
 * checked but not exposed, so they are required only for bind to succeed.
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

public final class ApplicationLoginPanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnContinue;

  @NonNull
  public final EditText etPanDigit1;

  @NonNull
  public final EditText etPanDigit2;

  @NonNull
  public final EditText etPanDigit3;

  @NonNull
  public final EditText etPanDigit4;

  @NonNull
  public final EditText etPanDigit5;

  @NonNull
  public final EditText etPanDigit6;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final PtsbTextView tvForgottenPan;

  @NonNull
  public final TextView tvLabel;

  /**
   * Parameters spell PAN in capitals after the layout ids et_PAN_Digit_1 to et_PAN_Digit_6, while
   * the public fields spell it etPanDigit1 to etPanDigit6; code using the binding reads the field
   * names.
   */
  private ApplicationLoginPanBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton btnContinue, @NonNull ConstraintLayout containerDigits,
      @NonNull EditText etPANDigit1, @NonNull EditText etPANDigit2, @NonNull EditText etPANDigit3,
      @NonNull EditText etPANDigit4, @NonNull EditText etPANDigit5, @NonNull EditText etPANDigit6,
      @NonNull ConstraintLayout rootLayout,
      @NonNull PtsbTextView tvApplicationNewResumeBottomInfo, @NonNull TextView tvError,
      @NonNull PtsbTextView tvForgottenPan, @NonNull TextView tvLabel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.etPanDigit1 = etPANDigit1;
    this.etPanDigit2 = etPANDigit2;
    this.etPanDigit3 = etPANDigit3;
    this.etPanDigit4 = etPANDigit4;
    this.etPanDigit5 = etPANDigit5;
    this.etPanDigit6 = etPANDigit6;
    this.tvError = tvError;
    this.tvForgottenPan = tvForgottenPan;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationLoginPanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand so bind always gets the new root; with a null parent,
    // attachToParent must be false or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_application_login_pan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationLoginPanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_continue;
      PtsbButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.container_digits;
      ConstraintLayout containerDigits = rootView.findViewById(id);
      if (containerDigits == null) {
        break missingId;
      }

      // The six digit boxes are searched from 1 to 6, so when several are missing the
      // lowest-numbered one is reported.
      id = R.id.et_PAN_Digit_1;
      EditText etPANDigit1 = rootView.findViewById(id);
      if (etPANDigit1 == null) {
        break missingId;
      }

      id = R.id.et_PAN_Digit_2;
      EditText etPANDigit2 = rootView.findViewById(id);
      if (etPANDigit2 == null) {
        break missingId;
      }

      id = R.id.et_PAN_Digit_3;
      EditText etPANDigit3 = rootView.findViewById(id);
      if (etPANDigit3 == null) {
        break missingId;
      }

      id = R.id.et_PAN_Digit_4;
      EditText etPANDigit4 = rootView.findViewById(id);
      if (etPANDigit4 == null) {
        break missingId;
      }

      id = R.id.et_PAN_Digit_5;
      EditText etPANDigit5 = rootView.findViewById(id);
      if (etPANDigit5 == null) {
        break missingId;
      }

      id = R.id.et_PAN_Digit_6;
      EditText etPANDigit6 = rootView.findViewById(id);
      if (etPANDigit6 == null) {
        break missingId;
      }

      // The root is taken by cast rather than by id lookup, so it needs no id and cannot trigger
      // the missing-view error; a root that is not a ConstraintLayout throws ClassCastException
      // here instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_application_new_resume_bottom_info;
      PtsbTextView tvApplicationNewResumeBottomInfo = rootView.findViewById(id);
      if (tvApplicationNewResumeBottomInfo == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_forgotten_pan;
      PtsbTextView tvForgottenPan = rootView.findViewById(id);
      if (tvForgottenPan == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as rootLayout, both from the same cast of the
      // bound view.
      return new ApplicationLoginPanBinding((ConstraintLayout) rootView, btnContinue,
          containerDigits, etPANDigit1, etPANDigit2, etPANDigit3, etPANDigit4, etPANDigit5,
          etPANDigit6, rootLayout, tvApplicationNewResumeBottomInfo, tvError, tvForgottenPan,
          tvLabel, tvTitle);
    }
    // id holds the last value assigned, which is the failing lookup; for a missing tv_error the
    // message ends in id/tv_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
