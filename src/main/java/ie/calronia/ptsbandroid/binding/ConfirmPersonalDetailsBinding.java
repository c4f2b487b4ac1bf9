/*
 * Holds direct references to the buttons and text views of the confirm-personal-details layout, so
 * callers can reach them without repeated lookups. inflate builds
 * R.layout.fragment_application_confirm_personal_details and hands its root to bind. bind finds
 * every required child by ID and either builds the binding or throws, naming the first ID it could
 * not find. Callers then read the public fields and place getRoot on screen. Instances come only
 * from bind, since the constructor is private.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

/**
 * Implements ViewBinding, so getRoot exposes the LinearLayout that bind was given; every field is
 * final and set once in the constructor.
 */
public final class ConfirmPersonalDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAutomatedBypass;

  @NonNull
  public final PtsbButton continueButton;

  @NonNull
  public final PtsbButton btnEditDetails;

  @NonNull
  public final PtsbTextView confirmDateOfBirth;

  @NonNull
  public final PtsbTextView confirmFirstName;

  @NonNull
  public final PtsbTextView confirmGender;

  @NonNull
  public final PtsbTextView confirmLastName;

  @NonNull
  public final PtsbTextView confirmMiddleName;

  @NonNull
  public final PtsbTextView confirmTitle;

  /**
   * Receives eighteen views in the order bind finds them, and stores the root, the three buttons
   * and the six confirm text views as fields.
   */
  private ConfirmPersonalDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button automatedBypassButton, @NonNull PtsbButton continueButton,
      @NonNull PtsbButton editDetailsButton, @NonNull PtsbTextView confirmDateOfBirth,
      @NonNull PtsbTextView confirmFirstName, @NonNull PtsbTextView confirmGender,
      @NonNull PtsbTextView confirmLastName, @NonNull PtsbTextView confirmMiddleName,
      @NonNull PtsbTextView confirmPersonalDetailsDescription,
      @NonNull PtsbTextView confirmPersonalDetailsTitle, @NonNull PtsbTextView confirmTitle,
      @NonNull PtsbTextView labelDateOfBirth, @NonNull PtsbTextView labelFirstName,
      @NonNull PtsbTextView labelGender, @NonNull PtsbTextView labelMiddleName,
      @NonNull PtsbTextView labelSurname, @NonNull PtsbTextView labelTitle) {
    this.rootView = rootView;
    this.btnAutomatedBypass = automatedBypassButton;
    this.continueButton = continueButton;
    this.btnEditDetails = editDetailsButton;
    this.confirmDateOfBirth = confirmDateOfBirth;
    this.confirmFirstName = confirmFirstName;
    this.confirmGender = confirmGender;
    this.confirmLastName = confirmLastName;
    this.confirmMiddleName = confirmMiddleName;
    this.confirmTitle = confirmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached (false), so the parent, if given, only supplies layout parameters;
    // attaching happens explicitly below, before bind runs.
    View root = inflater.inflate(R.layout.fragment_application_confirm_personal_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root, so a layout that lacks any required ID fails here with the
    // exception from bind.
    return bind(root);
  }

  @NonNull
  public static ConfirmPersonalDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // The labelled block lets each failed check break out with id still holding the missing ID;
    // the block cannot fall through normally because it ends in a return.
    missingId: {
      id = R.id.btn_automated_bypass;
      Button automatedBypassButton = rootView.findViewById(id);
      if (automatedBypassButton == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      PtsbButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.btn_edit_details;
      PtsbButton editDetailsButton = rootView.findViewById(id);
      if (editDetailsButton == null) {
        break missingId;
      }

      id = R.id.tv_confirm_date_of_birth;
      PtsbTextView confirmDateOfBirth = rootView.findViewById(id);
      if (confirmDateOfBirth == null) {
        break missingId;
      }

      id = R.id.tv_confirm_first_name;
      PtsbTextView confirmFirstName = rootView.findViewById(id);
      if (confirmFirstName == null) {
        break missingId;
      }

      id = R.id.tv_confirm_gender;
      PtsbTextView confirmGender = rootView.findViewById(id);
      if (confirmGender == null) {
        break missingId;
      }

      id = R.id.tv_confirm_last_name;
      PtsbTextView confirmLastName = rootView.findViewById(id);
      if (confirmLastName == null) {
        break missingId;
      }

      id = R.id.tv_confirm_middle_name;
      PtsbTextView confirmMiddleName = rootView.findViewById(id);
      if (confirmMiddleName == null) {
        break missingId;
      }

      id = R.id.tv_confirm_personal_details_description;
      PtsbTextView confirmPersonalDetailsDescription = rootView.findViewById(id);
      if (confirmPersonalDetailsDescription == null) {
        break missingId;
      }

      id = R.id.tv_confirm_personal_details_title;
      PtsbTextView confirmPersonalDetailsTitle = rootView.findViewById(id);
      if (confirmPersonalDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm_title;
      PtsbTextView confirmTitle = rootView.findViewById(id);
      if (confirmTitle == null) {
        break missingId;
      }

      id = R.id.tv_label_date_of_birth;
      PtsbTextView labelDateOfBirth = rootView.findViewById(id);
      if (labelDateOfBirth == null) {
        break missingId;
      }

      id = R.id.tv_label_first_name;
      PtsbTextView labelFirstName = rootView.findViewById(id);
      if (labelFirstName == null) {
        break missingId;
      }

      id = R.id.tv_label_gender;
      PtsbTextView labelGender = rootView.findViewById(id);
      if (labelGender == null) {
        break missingId;
      }

      id = R.id.tv_label_middle_name;
      PtsbTextView labelMiddleName = rootView.findViewById(id);
      if (labelMiddleName == null) {
        break missingId;
      }

      id = R.id.tv_label_surname;
      PtsbTextView labelSurname = rootView.findViewById(id);
      if (labelSurname == null) {
        break missingId;
      }

      id = R.id.tv_label_title;
      PtsbTextView labelTitle = rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout; any other root type raises ClassCastException here
      // rather than the missing-view error.
      return new ConfirmPersonalDetailsBinding((LinearLayout) rootView, automatedBypassButton,
          continueButton, editDetailsButton, confirmDateOfBirth, confirmFirstName, confirmGender,
          confirmLastName, confirmMiddleName, confirmPersonalDetailsDescription,
          confirmPersonalDetailsTitle, confirmTitle, labelDateOfBirth, labelFirstName, labelGender,
          labelMiddleName, labelSurname, labelTitle);
    }
    // getResourceName turns the numeric ID into its resource name. For example, a layout without
    // btn_continue passes the first two checks, breaks with id equal to R.id.btn_continue, and the
    // message ends in that resource's full name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail when bind runs, not at the
    // first later use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
