/*
 * Binds the quick-login layout to references for six PAN digit inputs with their labels, a
 * progress spinner, a login button container and several text views. inflate builds the layout and
 * passes its root to bind, which checks twenty-five required ids in a fixed order and throws
 * NullPointerException naming the first one absent. The PAN error text is looked up without a
 * check and may be null. Two constraint layouts, a scroll view, a second progress bar, a linear
 * layout and three texts are passed only to the constructor, so they must exist for binding to
 * succeed but are not exposed as fields.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.views.PanEditText;

public final class QuickLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields hold only views that bind found to be non-null, so callers can use them without
   * null checks while the inflated tree is in use.
   */
  @NonNull
  public final ProgressBar pbProgressSpinner;

  @NonNull
  public final PanEditText petPanDigitFive;

  @NonNull
  public final PanEditText petPanDigitFour;

  @NonNull
  public final PanEditText petPanDigitOne;

  @NonNull
  public final PanEditText petPanDigitSix;

  @NonNull
  public final PanEditText petPanDigitThree;

  @NonNull
  public final PanEditText petPanDigitTwo;

  @NonNull
  public final RelativeLayout rlLoginButton;

  @NonNull
  public final TextView tvDisclaimerText;

  @NonNull
  public final TextView tvForgotPan;

  @NonNull
  public final TextView tvLoginLabel;

  @NonNull
  public final TextView tvOpen24Number;

  @NonNull
  public final TextView tvPanDigit1Label;

  @NonNull
  public final TextView tvPanDigit2Label;

  @NonNull
  public final TextView tvPanDigit3Label;

  @NonNull
  public final TextView tvPanDigit4Label;

  @NonNull
  public final TextView tvPanDigit5Label;

  @NonNull
  public final TextView tvPanDigit6Label;

  private QuickLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPanDigitContainer, @NonNull ScrollView panScreenContainer,
      @NonNull ProgressBar pbProgressSpinner, @NonNull PanEditText petPanDigitFive,
      @NonNull PanEditText petPanDigitFour, @NonNull PanEditText petPanDigitOne,
      @NonNull PanEditText petPanDigitSix, @NonNull PanEditText petPanDigitThree,
      @NonNull PanEditText petPanDigitTwo, @NonNull ConstraintLayout quickLoginMainLayout,
      @NonNull ProgressBar quickLoginProgress,
      @NonNull LinearLayout quickLoginProgressLayout, @NonNull RelativeLayout rlLoginButton,
      @NonNull TextView tvDisclaimerText, @NonNull TextView tvForgotPan,
      @NonNull TextView tvLoginLabel, @NonNull TextView tvOpen24Number,
      @NonNull TextView tvPanDigit1Label, @NonNull TextView tvPanDigit2Label,
      @NonNull TextView tvPanDigit3Label, @NonNull TextView tvPanDigit4Label,
      @NonNull TextView tvPanDigit5Label, @NonNull TextView tvPanDigit6Label,
      @Nullable TextView tvPanError, @NonNull TextView tvPanSecurityInfo,
      @NonNull TextView tvQuickloginHeading) {
    this.rootView = rootView;
    this.pbProgressSpinner = pbProgressSpinner;
    this.petPanDigitFive = petPanDigitFive;
    this.petPanDigitFour = petPanDigitFour;
    this.petPanDigitOne = petPanDigitOne;
    this.petPanDigitSix = petPanDigitSix;
    this.petPanDigitThree = petPanDigitThree;
    this.petPanDigitTwo = petPanDigitTwo;
    this.rlLoginButton = rlLoginButton;
    this.tvDisclaimerText = tvDisclaimerText;
    this.tvForgotPan = tvForgotPan;
    this.tvLoginLabel = tvLoginLabel;
    this.tvOpen24Number = tvOpen24Number;
    this.tvPanDigit1Label = tvPanDigit1Label;
    this.tvPanDigit2Label = tvPanDigit2Label;
    this.tvPanDigit3Label = tvPanDigit3Label;
    this.tvPanDigit4Label = tvPanDigit4Label;
    this.tvPanDigit5Label = tvPanDigit5Label;
    this.tvPanDigit6Label = tvPanDigit6Label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast from its argument; for a binding made by inflate this is the
    // view inflated from the quick-login layout, which was also added to the parent when
    // attachToParent was true.
    return rootView;
  }

  @NonNull
  public static QuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout parameters and the new root, not the
    // parent, reaches bind; a null parent with attachToParent true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_quick_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each required lookup assigns id before searching, so a break carries the failing id to the
    // error path. The digit inputs are searched in the order five, four, one, six, three, two, so
    // if digits one and five are both missing, five is reported.
    missingId: {
      id = R.id.cl_pan_digit_container;
      ConstraintLayout clPanDigitContainer = rootView.findViewById(id);
      if (clPanDigitContainer == null) {
        break missingId;
      }

      id = R.id.pan_screen_container;
      ScrollView panScreenContainer = rootView.findViewById(id);
      if (panScreenContainer == null) {
        break missingId;
      }

      id = R.id.pb_progress_spinner;
      ProgressBar pbProgressSpinner = rootView.findViewById(id);
      if (pbProgressSpinner == null) {
        break missingId;
      }

      id = R.id.pet_pan_digit_five;
      PanEditText petPanDigitFive = rootView.findViewById(id);
      if (petPanDigitFive == null) {
        break missingId;
      }

      id = R.id.pet_pan_digit_four;
      PanEditText petPanDigitFour = rootView.findViewById(id);
      if (petPanDigitFour == null) {
        break missingId;
      }

      id = R.id.pet_pan_digit_one;
      PanEditText petPanDigitOne = rootView.findViewById(id);
      if (petPanDigitOne == null) {
        break missingId;
      }

      id = R.id.pet_pan_digit_six;
      PanEditText petPanDigitSix = rootView.findViewById(id);
      if (petPanDigitSix == null) {
        break missingId;
      }

      id = R.id.pet_pan_digit_three;
      PanEditText petPanDigitThree = rootView.findViewById(id);
      if (petPanDigitThree == null) {
        break missingId;
      }

      id = R.id.pet_pan_digit_two;
      PanEditText petPanDigitTwo = rootView.findViewById(id);
      if (petPanDigitTwo == null) {
        break missingId;
      }

      // findViewById also matches the view it is called on, so if the root carries this id,
      // quickLoginMainLayout is the root itself.
      id = R.id.quick_login_main_layout;
      ConstraintLayout quickLoginMainLayout = rootView.findViewById(id);
      if (quickLoginMainLayout == null) {
        break missingId;
      }

      id = R.id.quick_login_progress;
      ProgressBar quickLoginProgress = rootView.findViewById(id);
      if (quickLoginProgress == null) {
        break missingId;
      }

      id = R.id.quick_login_progress_layout;
      LinearLayout quickLoginProgressLayout = rootView.findViewById(id);
      if (quickLoginProgressLayout == null) {
        break missingId;
      }

      id = R.id.rl_login_button;
      RelativeLayout rlLoginButton = rootView.findViewById(id);
      if (rlLoginButton == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer_text;
      TextView tvDisclaimerText = rootView.findViewById(id);
      if (tvDisclaimerText == null) {
        break missingId;
      }

      id = R.id.tv_forgot_pan;
      TextView tvForgotPan = rootView.findViewById(id);
      if (tvForgotPan == null) {
        break missingId;
      }

      id = R.id.tv_login_label;
      TextView tvLoginLabel = rootView.findViewById(id);
      if (tvLoginLabel == null) {
        break missingId;
      }

      id = R.id.tv_open24_number;
      TextView tvOpen24Number = rootView.findViewById(id);
      if (tvOpen24Number == null) {
        break missingId;
      }

      // The six digit labels are searched in numeric order, unlike the inputs above.
      id = R.id.tv_pan_digit_1_label;
      TextView tvPanDigit1Label = rootView.findViewById(id);
      if (tvPanDigit1Label == null) {
        break missingId;
      }

      id = R.id.tv_pan_digit_2_label;
      TextView tvPanDigit2Label = rootView.findViewById(id);
      if (tvPanDigit2Label == null) {
        break missingId;
      }

      id = R.id.tv_pan_digit_3_label;
      TextView tvPanDigit3Label = rootView.findViewById(id);
      if (tvPanDigit3Label == null) {
        break missingId;
      }

      id = R.id.tv_pan_digit_4_label;
      TextView tvPanDigit4Label = rootView.findViewById(id);
      if (tvPanDigit4Label == null) {
        break missingId;
      }

      id = R.id.tv_pan_digit_5_label;
      TextView tvPanDigit5Label = rootView.findViewById(id);
      if (tvPanDigit5Label == null) {
        break missingId;
      }

      id = R.id.tv_pan_digit_6_label;
      TextView tvPanDigit6Label = rootView.findViewById(id);
      if (tvPanDigit6Label == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      TextView tvPanError = rootView.findViewById(R.id.tv_pan_error);

      // The optional lookup above leaves id unchanged, so id is reassigned here before the check:
      // a missing tv_pan_security_info is reported under its own name, and a missing tv_pan_error
      // never reaches the error path.
      id = R.id.tv_pan_security_info;
      TextView tvPanSecurityInfo = rootView.findViewById(id);
      if (tvPanSecurityInfo == null) {
        break missingId;
      }

      id = R.id.tv_quicklogin_heading;
      TextView tvQuickloginHeading = rootView.findViewById(id);
      if (tvQuickloginHeading == null) {
        break missingId;
      }

      // Reached when all twenty-five required views exist, whatever tvPanError holds; the cast
      // requires a ConstraintLayout root or throws ClassCastException.
      return new QuickLoginBinding((ConstraintLayout) rootView, clPanDigitContainer,
          panScreenContainer, pbProgressSpinner, petPanDigitFive, petPanDigitFour, petPanDigitOne,
          petPanDigitSix, petPanDigitThree, petPanDigitTwo, quickLoginMainLayout, quickLoginProgress,
          quickLoginProgressLayout, rlLoginButton, tvDisclaimerText, tvForgotPan, tvLoginLabel,
          tvOpen24Number, tvPanDigit1Label, tvPanDigit2Label, tvPanDigit3Label, tvPanDigit4Label,
          tvPanDigit5Label, tvPanDigit6Label, tvPanError, tvPanSecurityInfo, tvQuickloginHeading);
    }
    // Builds the message from the resource name of the last id assigned; for example, a missing
    // tv_open24_number yields a message ending in id/tv_open24_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
