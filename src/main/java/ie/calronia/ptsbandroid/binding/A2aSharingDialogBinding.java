/*
 * Wraps the inflated sharing-dialog layout so callers get typed access to its root LinearLayout
 * and its cancel view. inflate builds the view tree from the layout resource, optionally adds it
 * to a parent, then hands it to bind. bind looks up each required child by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. An instance holds
 * only the two view references set once in the constructor.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.field.PtsbBulletTextView;

public final class A2aSharingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each argument is
   * non-null. Callers can reach only the root and cancel through this binding; the other arguments
   * are views that bind requires to exist.
   */
  private A2aSharingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatTextView accountDetailsHeader,
      @NonNull PtsbBulletTextView accountDetailsInfo1,
      @NonNull PtsbBulletTextView accountDetailsInfo2,
      @NonNull PtsbBulletTextView accountDetailsInfo3,
      @NonNull AppCompatTextView accountTransactionsHeader,
      @NonNull PtsbBulletTextView accountTransactionsInfo1,
      @NonNull PtsbBulletTextView accountTransactionsInfo2,
      @NonNull PtsbBulletTextView accountTransactionsInfo3,
      @NonNull AppCompatTextView regularPaymentsHeader,
      @NonNull PtsbBulletTextView regularPaymentsInfo1,
      @NonNull PtsbBulletTextView regularPaymentsInfo2, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static A2aSharingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout parameters generated
    // from parent's type, while attaching is left to the attachToParent check below.
    View root = inflater.inflate(R.layout.fragment_a2a_sharing_dialog, parent, false);
    // The view is added before bind runs, so if bind then throws for a missing id, the root is
    // still attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static A2aSharingDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in id, so a break leaves id holding the one that failed.
    // Lookups run in the order written, so when several views are missing only the first one is
    // reported; for example R.id.btn_cancel is reported ahead of R.id.tv_title.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_account_details_header;
      AppCompatTextView accountDetailsHeader = rootView.findViewById(id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.tv_account_details_info_1;
      PtsbBulletTextView accountDetailsInfo1 = rootView.findViewById(id);
      if (accountDetailsInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_account_details_info_2;
      PtsbBulletTextView accountDetailsInfo2 = rootView.findViewById(id);
      if (accountDetailsInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_account_details_info_3;
      PtsbBulletTextView accountDetailsInfo3 = rootView.findViewById(id);
      if (accountDetailsInfo3 == null) {
        break missingId;
      }

      id = R.id.tv_account_transactions_header;
      AppCompatTextView accountTransactionsHeader = rootView.findViewById(id);
      if (accountTransactionsHeader == null) {
        break missingId;
      }

      id = R.id.tv_account_transactions_info_1;
      PtsbBulletTextView accountTransactionsInfo1 = rootView.findViewById(id);
      if (accountTransactionsInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_account_transactions_info_2;
      PtsbBulletTextView accountTransactionsInfo2 = rootView.findViewById(id);
      if (accountTransactionsInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_account_transactions_info_3;
      PtsbBulletTextView accountTransactionsInfo3 = rootView.findViewById(id);
      if (accountTransactionsInfo3 == null) {
        break missingId;
      }

      id = R.id.tv_regular_payments_header;
      AppCompatTextView regularPaymentsHeader = rootView.findViewById(id);
      if (regularPaymentsHeader == null) {
        break missingId;
      }

      id = R.id.tv_regular_payments_info_1;
      PtsbBulletTextView regularPaymentsInfo1 = rootView.findViewById(id);
      if (regularPaymentsInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_regular_payments_info_2;
      PtsbBulletTextView regularPaymentsInfo2 = rootView.findViewById(id);
      if (regularPaymentsInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout's root to
      // be a LinearLayout; otherwise a ClassCastException is thrown here.
      return new A2aSharingDialogBinding((LinearLayout) rootView, cancel, accountDetailsHeader,
          accountDetailsInfo1, accountDetailsInfo2, accountDetailsInfo3, accountTransactionsHeader,
          accountTransactionsInfo1, accountTransactionsInfo2, accountTransactionsInfo3,
          regularPaymentsHeader, regularPaymentsInfo1, regularPaymentsInfo2, title);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view in package:id/entry form rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // get either a fully populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
