/*
 * Binds the contact details screen layout so callers can reach its continue button, email field,
 * two subheaders, mobile value and body text through typed fields. inflate inflates the layout and
 * passes the tree to bind. bind confirms eight child ids in order, treats the root as the
 * ConstraintLayout itself, and either constructs the binding or throws naming the first absent id.
 * The fields are final and assigned once.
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
import ie.calronia.ptsbandroid.base.view.PtsbHtmlTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;

public final class EcContactDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton continueButton;

  @NonNull
  public final PtsbFieldEditView etEcContactEmail;

  @NonNull
  public final TextView tvEcContactDetailsSubheader;

  @NonNull
  public final PtsbHtmlTextView tvEcContactDetailsSubheaderNoPhone;

  @NonNull
  public final TextView ecContactMobileValue;

  @NonNull
  public final PtsbHtmlTextView ecContactText;

  /**
   * Some field names differ from their parameter names: ecContactEmail is stored as
   * etEcContactEmail, and both subheaders gain a tv prefix. The header, mobile title and root
   * arguments are checked by bind but are not stored.
   */
  private EcContactDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton continueButton, @NonNull PtsbFieldEditView ecContactEmail,
      @NonNull ConstraintLayout root, @NonNull TextView ecContactDetailsHeader,
      @NonNull TextView ecContactDetailsSubheader,
      @NonNull PtsbHtmlTextView ecContactDetailsSubheaderNoPhone,
      @NonNull TextView ecContactMobileTitle, @NonNull TextView ecContactMobileValue,
      @NonNull PtsbHtmlTextView ecContactText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.etEcContactEmail = ecContactEmail;
    this.tvEcContactDetailsSubheader = ecContactDetailsSubheader;
    this.tvEcContactDetailsSubheaderNoPhone = ecContactDetailsSubheaderNoPhone;
    this.ecContactMobileValue = ecContactMobileValue;
    this.ecContactText = ecContactText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that adding to parent is controlled only by the check below.
    // parent may be null, which leaves the root without generated layout parameters.
    View root = inflater.inflate(R.layout.fragment_application_ec_contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcContactDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order matters only for reporting. If both the email field and the mobile value are
    // missing, the break happens at R.id.et_ec_contact_email and only that id is named.
    missingId: {
      id = R.id.buttonContinue;
      PtsbButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.et_ec_contact_email;
      PtsbFieldEditView ecContactEmail = rootView.findViewById(id);
      if (ecContactEmail == null) {
        break missingId;
      }

      // This is not a lookup: the root is rootView cast, so no id is recorded for it.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_ec_contact_details_header;
      TextView ecContactDetailsHeader = rootView.findViewById(id);
      if (ecContactDetailsHeader == null) {
        break missingId;
      }

      id = R.id.tv_ec_contact_details_subheader;
      TextView ecContactDetailsSubheader = rootView.findViewById(id);
      if (ecContactDetailsSubheader == null) {
        break missingId;
      }

      // This subheader is a PtsbHtmlTextView, while the other subheader is a plain TextView. If
      // the view under this id has an incompatible class, the assignment throws ClassCastException
      // at runtime instead of breaking.
      id = R.id.tv_ec_contact_details_subheader_no_phone;
      PtsbHtmlTextView ecContactDetailsSubheaderNoPhone = rootView.findViewById(id);
      if (ecContactDetailsSubheaderNoPhone == null) {
        break missingId;
      }

      id = R.id.tv_ec_contact_mobile_title;
      TextView ecContactMobileTitle = rootView.findViewById(id);
      if (ecContactMobileTitle == null) {
        break missingId;
      }

      id = R.id.tv_ec_contact_mobile_value;
      TextView ecContactMobileValue = rootView.findViewById(id);
      if (ecContactMobileValue == null) {
        break missingId;
      }

      id = R.id.tv_ec_contact_text;
      PtsbHtmlTextView ecContactText = rootView.findViewById(id);
      if (ecContactText == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null views.
      return new EcContactDetailsBinding((ConstraintLayout) rootView, continueButton, ecContactEmail,
          root, ecContactDetailsHeader, ecContactDetailsSubheader, ecContactDetailsSubheaderNoPhone,
          ecContactMobileTitle, ecContactMobileValue, ecContactText);
    }
    // getResourceName gives the full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
