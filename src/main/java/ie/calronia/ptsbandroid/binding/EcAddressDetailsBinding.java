/*
 * Binds the EC address-details layout and exposes its continue button, three text views and a
 * yes/no field to the caller. inflate builds the tree from fragment_application_ec_address_details
 * and calls bind. bind checks eight child ids and casts the root in between, then builds the
 * binding. The first child it cannot find raises an exception naming that child's id.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView;

public final class EcAddressDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnContinue;

  @NonNull
  public final PtsbTextView tvEcAddress;

  @NonNull
  public final PtsbTextView tvEcAddressDetailsPleaseReview;

  @NonNull
  public final PtsbTextView tvEcAddressSince;

  @NonNull
  public final PtsbFieldYesNoView vLivingInIreland;

  /**
   * Eleven views are passed in, but only six are stored: root, btnContinue, tvEcAddress,
   * tvEcAddressDetailsPleaseReview, tvEcAddressSince and vLivingInIreland. The address container,
   * the root container, the footer, the subtitle and the title are only checked for presence.
   */
  private EcAddressDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton btnContinue, @NonNull LinearLayout llEcAddressContainer,
      @NonNull ConstraintLayout llRootContainer, @NonNull PtsbTextView tvEcAddress,
      @NonNull PtsbTextView tvEcAddressDetailsFooter,
      @NonNull PtsbTextView tvEcAddressDetailsPleaseReview,
      @NonNull PtsbTextView tvEcAddressDetailsSubtitle,
      @NonNull PtsbTextView tvEcAddressDetailsTitle, @NonNull PtsbTextView tvEcAddressSince,
      @NonNull PtsbFieldYesNoView vLivingInIreland) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.tvEcAddress = tvEcAddress;
    this.tvEcAddressDetailsPleaseReview = tvEcAddressDetailsPleaseReview;
    this.tvEcAddressSince = tvEcAddressSince;
    this.vLivingInIreland = vLivingInIreland;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcAddressDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only below. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_application_ec_address_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcAddressDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_continue;
      PtsbButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ll_ec_address_container;
      LinearLayout llEcAddressContainer = rootView.findViewById(id);
      if (llEcAddressContainer == null) {
        break missingId;
      }

      // The root is cast between lookups, after btn_continue and ll_ec_address_container are
      // found. A non-ConstraintLayout root therefore throws ClassCastException only when those two
      // exist, before the text views are checked.
      ConstraintLayout llRootContainer = (ConstraintLayout) rootView;

      id = R.id.tv_ec_address;
      PtsbTextView tvEcAddress = rootView.findViewById(id);
      if (tvEcAddress == null) {
        break missingId;
      }

      id = R.id.tv_ec_address_details_footer;
      PtsbTextView tvEcAddressDetailsFooter = rootView.findViewById(id);
      if (tvEcAddressDetailsFooter == null) {
        break missingId;
      }

      id = R.id.tv_ec_address_details_please_review;
      PtsbTextView tvEcAddressDetailsPleaseReview = rootView.findViewById(id);
      if (tvEcAddressDetailsPleaseReview == null) {
        break missingId;
      }

      id = R.id.tv_ec_address_details_subtitle;
      PtsbTextView tvEcAddressDetailsSubtitle = rootView.findViewById(id);
      if (tvEcAddressDetailsSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_ec_address_details_title;
      PtsbTextView tvEcAddressDetailsTitle = rootView.findViewById(id);
      if (tvEcAddressDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_ec_address_since;
      PtsbTextView tvEcAddressSince = rootView.findViewById(id);
      if (tvEcAddressSince == null) {
        break missingId;
      }

      id = R.id.v_living_in_ireland;
      // vLivingInIreland is typed as PtsbFieldYesNoView, so the lookup result is assigned to that
      // type.
      PtsbFieldYesNoView vLivingInIreland = rootView.findViewById(id);
      if (vLivingInIreland == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object as llRootContainer, which fills
      // the rootView parameter too.
      return new EcAddressDetailsBinding((ConstraintLayout) rootView, btnContinue,
          llEcAddressContainer, llRootContainer, tvEcAddress, tvEcAddressDetailsFooter,
          tvEcAddressDetailsPleaseReview, tvEcAddressDetailsSubtitle, tvEcAddressDetailsTitle,
          tvEcAddressSince, vLivingInIreland);
    }
    // For example, if the first seven lookups pass but v_living_in_ireland is absent, id is
    // R.id.v_living_in_ireland and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
