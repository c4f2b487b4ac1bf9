/*
 * Gives typed access to the continue button and the text views of
 * fragment_application_ec_personal_details. bind makes nine id lookups in a fixed order and casts
 * the root to ConstraintLayout partway through. Several exposed fields are named differently from
 * the ids they hold. tvNationality holds the view with id tv_ec_personal_gender, and
 * tvPreferredLanguage holds the one with id tv_ec_personal_title. inflate builds the tree and
 * delegates to bind, which throws naming the first missing id.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

public final class FragmentApplicationEcPersonalDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnContinue;

  @NonNull
  public final TextView tvEcPersonalDetailsSubheader;

  /**
   * Holds the view found under id tv_ec_personal_dob.
   */
  @NonNull
  public final TextView tvDateOfBirth;

  @NonNull
  public final TextView tvFirstName;

  /**
   * Holds the view found under id tv_ec_personal_gender, not an id named for nationality; code
   * that fills this field writes into that view.
   */
  @NonNull
  public final TextView tvNationality;

  @NonNull
  public final TextView tvLastName;

  @NonNull
  public final TextView tvMiddleName;

  /**
   * Holds the view found under id tv_ec_personal_title; callers setting a preferred language write
   * into that view.
   */
  @NonNull
  public final TextView tvPreferredLanguage;

  private FragmentApplicationEcPersonalDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton buttonContinue, @NonNull ConstraintLayout container,
      @NonNull TextView tvEcPersonalDetailsHeader, @NonNull TextView tvEcPersonalDetailsSubheader,
      @NonNull TextView tvEcPersonalDob, @NonNull TextView tvEcPersonalFirstname,
      @NonNull TextView tvEcPersonalGender, @NonNull TextView tvEcPersonalLastname,
      @NonNull TextView tvEcPersonalMiddlename, @NonNull TextView tvEcPersonalTitle) {
    this.rootView = rootView;
    // The button comes from id buttonContinue, written in camelCase, rather than the btn_continue
    // id the other layouts use.
    this.btnContinue = buttonContinue;
    this.tvEcPersonalDetailsSubheader = tvEcPersonalDetailsSubheader;
    this.tvDateOfBirth = tvEcPersonalDob;
    this.tvFirstName = tvEcPersonalFirstname;
    this.tvNationality = tvEcPersonalGender;
    this.tvLastName = tvEcPersonalLastname;
    this.tvMiddleName = tvEcPersonalMiddlename;
    this.tvPreferredLanguage = tvEcPersonalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplicationEcPersonalDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation while attaching is left to
    // attachToParent.
    View root = inflater.inflate(R.layout.fragment_application_ec_personal_details, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplicationEcPersonalDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonContinue;
      PtsbButton buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      // The root is cast before the remaining lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, even if later views are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The header must be present for bind to return, since a null here breaks out to the throw
      // like every other lookup.
      id = R.id.tv_ec_personal_details_header;
      TextView tvEcPersonalDetailsHeader = rootView.findViewById(id);
      if (tvEcPersonalDetailsHeader == null) {
        break missingId;
      }

      id = R.id.tv_ec_personal_details_subheader;
      TextView tvEcPersonalDetailsSubheader = rootView.findViewById(id);
      if (tvEcPersonalDetailsSubheader == null) {
        break missingId;
      }

      id = R.id.tv_ec_personal_dob;
      TextView tvEcPersonalDob = rootView.findViewById(id);
      if (tvEcPersonalDob == null) {
        break missingId;
      }

      id = R.id.tv_ec_personal_firstname;
      TextView tvEcPersonalFirstname = rootView.findViewById(id);
      if (tvEcPersonalFirstname == null) {
        break missingId;
      }

      id = R.id.tv_ec_personal_gender;
      TextView tvEcPersonalGender = rootView.findViewById(id);
      if (tvEcPersonalGender == null) {
        break missingId;
      }

      id = R.id.tv_ec_personal_lastname;
      TextView tvEcPersonalLastname = rootView.findViewById(id);
      if (tvEcPersonalLastname == null) {
        break missingId;
      }

      id = R.id.tv_ec_personal_middlename;
      TextView tvEcPersonalMiddlename = rootView.findViewById(id);
      if (tvEcPersonalMiddlename == null) {
        break missingId;
      }

      id = R.id.tv_ec_personal_title;
      TextView tvEcPersonalTitle = rootView.findViewById(id);
      if (tvEcPersonalTitle == null) {
        break missingId;
      }

      // Arguments are positional and most share the TextView type, so a swapped pair would compile
      // and silently cross two fields; this order must match the constructor's parameter list.
      return new FragmentApplicationEcPersonalDetailsBinding((ConstraintLayout) rootView,
          buttonContinue, container, tvEcPersonalDetailsHeader, tvEcPersonalDetailsSubheader,
          tvEcPersonalDob, tvEcPersonalFirstname, tvEcPersonalGender, tvEcPersonalLastname,
          tvEcPersonalMiddlename, tvEcPersonalTitle);
    }
    // Example: if the first name view is found but tv_ec_personal_gender is missing, the message
    // ends in "id/tv_ec_personal_gender" and the last three lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
