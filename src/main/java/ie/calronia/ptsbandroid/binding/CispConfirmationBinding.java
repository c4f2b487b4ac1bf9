/*
 * Binds the fragment_app_2_app_cisp_confirmation layout. It exposes the cancel and confirm
 * buttons, the account name, account number and expiration date texts, the subheader and two body
 * texts. inflate creates the view tree and hands it to bind, which looks up twelve child ids and
 * returns a binding only when all of them are found. Four of them, the tv_expiration label, the
 * header and both dividers, are required but not kept as fields.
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
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class CispConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnCancel;

  @NonNull
  public final PtsbButton btnConfirm;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvExpirationDate;

  @NonNull
  public final PtsbTextView tvSubheader;

  @NonNull
  public final PtsbTextView tvText1;

  @NonNull
  public final TextView tvText2;

  private CispConfirmationBinding(@NonNull ConstraintLayout rootView, @NonNull PtsbButton btnCancel,
      @NonNull PtsbButton btnConfirm, @NonNull TextView tvAccountName,
      @NonNull TextView tvAccountNumber, @NonNull TextView tvExpiration,
      @NonNull TextView tvExpirationDate, @NonNull TextView tvHeader,
      @NonNull PtsbTextView tvSubheader, @NonNull PtsbTextView tvText1,
      @NonNull TextView tvText2, @NonNull View vAccountDivider, @NonNull View vDateDivider) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvAccountName = tvAccountName;
    this.tvAccountNumber = tvAccountNumber;
    this.tvExpirationDate = tvExpirationDate;
    this.tvSubheader = tvSubheader;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CispConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for root; root is attached by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_app_2_app_cisp_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CispConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, when a lookup returns null and the break fires,
    // id still identifies that view. With btn_cancel present but btn_confirm missing, the
    // exception names btn_confirm and the remaining ten ids go unchecked.
    missingId: {
      id = R.id.btn_cancel;
      PtsbButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      PtsbButton btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_account_name;
      TextView tvAccountName = rootView.findViewById(id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tv_account_number;
      TextView tvAccountNumber = rootView.findViewById(id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      // tv_expiration and tv_expiration_date are distinct ids; both must exist, but only the date
      // view is exposed to callers.
      id = R.id.tv_expiration;
      TextView tvExpiration = rootView.findViewById(id);
      if (tvExpiration == null) {
        break missingId;
      }

      id = R.id.tv_expiration_date;
      TextView tvExpirationDate = rootView.findViewById(id);
      if (tvExpirationDate == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_subheader;
      PtsbTextView tvSubheader = rootView.findViewById(id);
      if (tvSubheader == null) {
        break missingId;
      }

      id = R.id.tv_text_1;
      PtsbTextView tvText1 = rootView.findViewById(id);
      if (tvText1 == null) {
        break missingId;
      }

      // findViewById is generic, so the declared type here decides the cast at the assignment. A
      // view of an incompatible class surfaces as a ClassCastException on this line rather than as
      // the missing-view exception.
      id = R.id.tv_text_2;
      TextView tvText2 = rootView.findViewById(id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.id.v_account_divider;
      View vAccountDivider = rootView.findViewById(id);
      if (vAccountDivider == null) {
        break missingId;
      }

      id = R.id.v_date_divider;
      View vDateDivider = rootView.findViewById(id);
      if (vDateDivider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here,
      // after all twelve lookups have passed.
      return new CispConfirmationBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          tvAccountName, tvAccountNumber, tvExpiration, tvExpirationDate, tvHeader, tvSubheader,
          tvText1, tvText2, vAccountDivider, vDateDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
