/*
 * Binds the fragment_app_2_app_pisp_transfer layout and exposes twelve of its views as fields: the
 * two buttons, the international transfer header container and its divider, the payment info
 * container, the footer and header texts, the account number and title texts for both accounts,
 * and the total-to-pay value. inflate creates the view tree and passes it to bind, which looks up
 * seventeen child ids in a fixed order and throws an exception naming the first one it did not
 * find. cl_accounts_holder, divider, both account labels and the total-to-pay label must exist but
 * are not kept as fields.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

public final class PispTransferBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnCancel;

  @NonNull
  public final PtsbButton btnConfirm;

  @NonNull
  public final View internationalTransferHeaderDivider;

  @NonNull
  public final LinearLayoutCompat llInternationalTransferHeaderContainer;

  @NonNull
  public final LinearLayoutCompat llPaymentInfo;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvFromAccountNumber;

  @NonNull
  public final TextView tvFromAccountTitle;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvToAccountNumber;

  @NonNull
  public final TextView tvToAccountTitle;

  @NonNull
  public final TextView tvTotalToPayValue;

  private PispTransferBinding(@NonNull ConstraintLayout rootView, @NonNull PtsbButton btnCancel,
      @NonNull PtsbButton btnConfirm, @NonNull ConstraintLayout clAccountsHolder,
      @NonNull View divider, @NonNull View internationalTransferHeaderDivider,
      @NonNull LinearLayoutCompat llInternationalTransferHeaderContainer,
      @NonNull LinearLayoutCompat llPaymentInfo, @NonNull TextView tvFooter,
      @NonNull TextView tvFromAccountLabel, @NonNull TextView tvFromAccountNumber,
      @NonNull TextView tvFromAccountTitle, @NonNull TextView tvHeader,
      @NonNull TextView tvToAccountLabel, @NonNull TextView tvToAccountNumber,
      @NonNull TextView tvToAccountTitle, @NonNull TextView tvTotalToPayLabel,
      @NonNull TextView tvTotalToPayValue) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.internationalTransferHeaderDivider = internationalTransferHeaderDivider;
    this.llInternationalTransferHeaderContainer = llInternationalTransferHeaderContainer;
    this.llPaymentInfo = llPaymentInfo;
    this.tvFooter = tvFooter;
    this.tvFromAccountNumber = tvFromAccountNumber;
    this.tvFromAccountTitle = tvFromAccountTitle;
    this.tvHeader = tvHeader;
    this.tvToAccountNumber = tvToAccountNumber;
    this.tvToAccountTitle = tvToAccountTitle;
    this.tvTotalToPayValue = tvTotalToPayValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PispTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to produce root's layout params; attachment happens in the
    // addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_app_2_app_pisp_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PispTransferBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a null result breaks out with id pointing at that view; if
    // only tv_footer were missing, the message would name tv_footer and the nine lookups after it
    // would not run.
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

      // findViewById searches rootView and all its descendants, so the account text views found
      // later are located from the root regardless of whether they sit inside this holder.
      id = R.id.cl_accounts_holder;
      ConstraintLayout clAccountsHolder = rootView.findViewById(id);
      if (clAccountsHolder == null) {
        break missingId;
      }

      // The id divider is separate from international_transfer_header_divider; both must be
      // present for bind to succeed.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.international_transfer_header_divider;
      View internationalTransferHeaderDivider = rootView.findViewById(id);
      if (internationalTransferHeaderDivider == null) {
        break missingId;
      }

      id = R.id.ll_international_transfer_header_container;
      LinearLayoutCompat llInternationalTransferHeaderContainer = rootView.findViewById(id);
      if (llInternationalTransferHeaderContainer == null) {
        break missingId;
      }

      id = R.id.ll_payment_info;
      LinearLayoutCompat llPaymentInfo = rootView.findViewById(id);
      if (llPaymentInfo == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = rootView.findViewById(id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tv_from_account_label;
      TextView tvFromAccountLabel = rootView.findViewById(id);
      if (tvFromAccountLabel == null) {
        break missingId;
      }

      id = R.id.tv_from_account_number;
      TextView tvFromAccountNumber = rootView.findViewById(id);
      if (tvFromAccountNumber == null) {
        break missingId;
      }

      id = R.id.tv_from_account_title;
      TextView tvFromAccountTitle = rootView.findViewById(id);
      if (tvFromAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_to_account_label;
      TextView tvToAccountLabel = rootView.findViewById(id);
      if (tvToAccountLabel == null) {
        break missingId;
      }

      id = R.id.tv_to_account_number;
      TextView tvToAccountNumber = rootView.findViewById(id);
      if (tvToAccountNumber == null) {
        break missingId;
      }

      id = R.id.tv_to_account_title;
      TextView tvToAccountTitle = rootView.findViewById(id);
      if (tvToAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_to_pay_label;
      TextView tvTotalToPayLabel = rootView.findViewById(id);
      if (tvTotalToPayLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_to_pay_value;
      TextView tvTotalToPayValue = rootView.findViewById(id);
      if (tvTotalToPayValue == null) {
        break missingId;
      }

      // All seventeen looked-up views follow the root in the constructor's parameter order. Many
      // neighbouring parameters share the TextView type, so swapping two of them would still
      // compile but would bind the wrong views to the fields.
      return new PispTransferBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          clAccountsHolder, divider, internationalTransferHeaderDivider,
          llInternationalTransferHeaderContainer, llPaymentInfo, tvFooter, tvFromAccountLabel,
          tvFromAccountNumber, tvFromAccountTitle, tvHeader, tvToAccountLabel, tvToAccountNumber,
          tvToAccountTitle, tvTotalToPayLabel, tvTotalToPayValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
