/*
 * Binds the document-list layout and gives callers direct access to its toolbar close icon, the
 * four LinearLayoutCompat containers and the progress spinner. inflate builds the tree and
 * delegates to bind. bind checks eight ids in a fixed order, returns a binding holding six of them
 * plus the root, and throws naming the first absent id.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class DocumentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  /**
   * llBanks, llRevenueDocuments and llUtilityBills are separate containers that callers reach by
   * field, while llContentContainer is a distinct container kept alongside them.
   */
  @NonNull
  public final LinearLayoutCompat llBanks;

  @NonNull
  public final LinearLayoutCompat llContentContainer;

  @NonNull
  public final LinearLayoutCompat llRevenueDocuments;

  @NonNull
  public final LinearLayoutCompat llUtilityBills;

  @NonNull
  public final ProgressBar progressSpinner;

  /**
   * title and viewDivider are passed in only because bind has checked them. No field holds them,
   * so callers cannot reach the toolbar title through this binding.
   */
  private DocumentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull LinearLayoutCompat llBanks,
      @NonNull LinearLayoutCompat llContentContainer,
      @NonNull LinearLayoutCompat llRevenueDocuments,
      @NonNull LinearLayoutCompat llUtilityBills, @NonNull ProgressBar progressSpinner,
      @NonNull PtsbTextView title, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.llBanks = llBanks;
    this.llContentContainer = llContentContainer;
    this.llRevenueDocuments = llRevenueDocuments;
    this.llUtilityBills = llUtilityBills;
    this.progressSpinner = progressSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false gives the root layout params without adding it
    // twice. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_document_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Toolbar and content lookups run in this order, so iv_toolbar_close is reported first if
      // several views are missing.
      id = R.id.iv_toolbar_close;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ll_banks;
      LinearLayoutCompat llBanks = rootView.findViewById(id);
      if (llBanks == null) {
        break missingId;
      }

      id = R.id.ll_content_container;
      LinearLayoutCompat llContentContainer = rootView.findViewById(id);
      if (llContentContainer == null) {
        break missingId;
      }

      id = R.id.ll_revenue_documents;
      LinearLayoutCompat llRevenueDocuments = rootView.findViewById(id);
      if (llRevenueDocuments == null) {
        break missingId;
      }

      id = R.id.ll_utility_bills;
      LinearLayoutCompat llUtilityBills = rootView.findViewById(id);
      if (llUtilityBills == null) {
        break missingId;
      }

      id = R.id.pb_progress_spinner;
      ProgressBar progressSpinner = rootView.findViewById(id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      PtsbTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_toolbar_divider;
      // The divider is looked up as a plain View, so any view type with this id passes the check.
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new DocumentListBinding((ConstraintLayout) rootView, closeIcon, llBanks,
          llContentContainer, llRevenueDocuments, llUtilityBills, progressSpinner, title,
          viewDivider);
    }
    // For example, if the first six views are present but tv_toolbar_title is absent, id is
    // R.id.tv_toolbar_title and the message names it. v_toolbar_divider is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
