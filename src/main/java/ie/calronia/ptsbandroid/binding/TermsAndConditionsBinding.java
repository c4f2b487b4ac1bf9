/*
 * Binds fragment_application_terms_n_conditions under a ConstraintLayout root. bind checks
 * fourteen views by id in a fixed order, from the submit button and two checkboxes through the
 * text views, and throws naming the first absent id. On success the binding exposes the submit
 * button, both checkboxes and six text views for the caller to wire up.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class TermsAndConditionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final PtsbButton btnSubmit;

  public final CheckBox cbAcceptTerms;

  public final CheckBox cbConfirmRead;

  public final PtsbTextView tvAccOptions;

  public final PtsbTextView tvDataProtection;

  public final PtsbTextView tvDepositorInfo;

  public final PtsbTextView tvFeeInformation;

  public final PtsbTextView tvTermsNConditions;

  public final PtsbTextView tvTermsOfBusiness;

  /**
   * Parameters follow the layout id order, not the field order. The root comes first and
   * rootLayout receives the same view again, so mixing up two of the many text-view arguments
   * would still compile.
   */
  private TermsAndConditionsBinding(ConstraintLayout rootView,
      PtsbButton btTermsNCondSubmit, CheckBox cbTermsNCondAgreeCheck,
      CheckBox cbTermsNCondDepositorInformationCheck, ConstraintLayout rootLayout,
      PtsbTextView tvAccOptions, PtsbTextView tvDataProtection,
      PtsbTextView tvDepositorInfo, PtsbTextView tvFeeInformation,
      PtsbTextView tvTermsAndConditionsMessage1,
      PtsbTextView tvTermsAndConditionsMessage2,
      PtsbTextView tvTermsAndConditionsMessage3,
      PtsbTextView tvTermsAndConditionsMessage4,
      PtsbTextView tvTermsAndConditionsTitle, PtsbTextView tvTermsNConditions,
      PtsbTextView tvTermsOfBusiness) {
    this.rootView = rootView;
    // Field names differ from the parameter names: btTermsNCondSubmit becomes btnSubmit, the agree
    // checkbox becomes cbAcceptTerms and the depositor information checkbox becomes cbConfirmRead.
    this.btnSubmit = btTermsNCondSubmit;
    this.cbAcceptTerms = cbTermsNCondAgreeCheck;
    this.cbConfirmRead = cbTermsNCondDepositorInformationCheck;
    this.tvAccOptions = tvAccOptions;
    this.tvDataProtection = tvDataProtection;
    this.tvDepositorInfo = tvDepositorInfo;
    this.tvFeeInformation = tvFeeInformation;
    this.tvTermsNConditions = tvTermsNConditions;
    this.tvTermsOfBusiness = tvTermsOfBusiness;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TermsAndConditionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout's ConstraintLayout root as the view bind casts;
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_application_terms_n_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TermsAndConditionsBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With fourteen lookups only the first missing id is reported, so restoring it can expose the
    // next missing view on the following run.
    missingId: {
      id = R.id.bt_terms_n_cond_submit;
      PtsbButton btTermsNCondSubmit = rootView.findViewById(id);
      if (btTermsNCondSubmit == null) {
        break missingId;
      }

      id = R.id.cb_terms_n_cond_agree_check;
      CheckBox cbTermsNCondAgreeCheck = rootView.findViewById(id);
      if (cbTermsNCondAgreeCheck == null) {
        break missingId;
      }

      id = R.id.cb_terms_n_cond_depositor_information_check;
      CheckBox cbTermsNCondDepositorInformationCheck = rootView.findViewById(id);
      if (cbTermsNCondDepositorInformationCheck == null) {
        break missingId;
      }

      // The root is the passed view itself, so it needs no lookup and cannot be missing; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_acc_options;
      PtsbTextView tvAccOptions = rootView.findViewById(id);
      if (tvAccOptions == null) {
        break missingId;
      }

      id = R.id.tv_data_protection;
      PtsbTextView tvDataProtection = rootView.findViewById(id);
      if (tvDataProtection == null) {
        break missingId;
      }

      id = R.id.tv_depositor_info;
      PtsbTextView tvDepositorInfo = rootView.findViewById(id);
      if (tvDepositorInfo == null) {
        break missingId;
      }

      id = R.id.tv_fee_information;
      PtsbTextView tvFeeInformation = rootView.findViewById(id);
      if (tvFeeInformation == null) {
        break missingId;
      }

      // Message views 1 to 4 are checked in numeric order, so if 2 and 3 are both absent the error
      // names tv_terms_and_conditions_message_2.
      id = R.id.tv_terms_and_conditions_message_1;
      PtsbTextView tvTermsAndConditionsMessage1 = rootView.findViewById(id);
      if (tvTermsAndConditionsMessage1 == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_conditions_message_2;
      PtsbTextView tvTermsAndConditionsMessage2 = rootView.findViewById(id);
      if (tvTermsAndConditionsMessage2 == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_conditions_message_3;
      PtsbTextView tvTermsAndConditionsMessage3 = rootView.findViewById(id);
      if (tvTermsAndConditionsMessage3 == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_conditions_message_4;
      PtsbTextView tvTermsAndConditionsMessage4 = rootView.findViewById(id);
      if (tvTermsAndConditionsMessage4 == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_conditions_title;
      PtsbTextView tvTermsAndConditionsTitle = rootView.findViewById(id);
      if (tvTermsAndConditionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_terms_n_conditions;
      PtsbTextView tvTermsNConditions = rootView.findViewById(id);
      if (tvTermsNConditions == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_business;
      PtsbTextView tvTermsOfBusiness = rootView.findViewById(id);
      if (tvTermsOfBusiness == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding root and once as rootLayout.
      return new TermsAndConditionsBinding((ConstraintLayout) rootView, btTermsNCondSubmit,
          cbTermsNCondAgreeCheck, cbTermsNCondDepositorInformationCheck, rootLayout, tvAccOptions,
          tvDataProtection, tvDepositorInfo, tvFeeInformation, tvTermsAndConditionsMessage1,
          tvTermsAndConditionsMessage2, tvTermsAndConditionsMessage3,
          tvTermsAndConditionsMessage4, tvTermsAndConditionsTitle, tvTermsNConditions,
          tvTermsOfBusiness);
    }
    // If only tv_terms_of_business is absent, thirteen lookups pass, id ends as
    // R.id.tv_terms_of_business, and the NullPointerException message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
