/*
 * Binds the verify-identity layout, rooted in a FrameLayout, to references for a documents
 * container, a no-documents text and a top divider. inflate creates the layout and hands the root
 * to bind, which checks six ids in order and throws NullPointerException naming the first absent
 * one. The subheading, description and title texts are also checked but are only passed to the
 * constructor.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class VerifyIdentityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llDocumentsContainer;

  @NonNull
  public final PtsbTextView tvNoDocs;

  /**
   * Typed as plain View, so a widget of any type with id v_top_divider satisfies the lookup.
   */
  @NonNull
  public final View vTopDivider;

  private VerifyIdentityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llDocumentsContainer,
      @NonNull PtsbTextView tvDocumentsSubheading, @NonNull PtsbTextView tvNoDocs,
      @NonNull PtsbTextView tvVerifyIdentityDescription,
      @NonNull PtsbTextView tvVerifyIdentityTitle, @NonNull View vTopDivider) {
    this.rootView = rootView;
    this.llDocumentsContainer = llDocumentsContainer;
    this.tvNoDocs = tvNoDocs;
    this.vTopDivider = vTopDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent is declared non-null here, and when attachToParent is true the new root is added as
    // its last child.
    View root = inflater.inflate(R.layout.fragment_verify_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyIdentityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break carries the id of the failing lookup out of the block; with tv_no_docs and
    // v_top_divider both absent, only tv_no_docs is reported because it is searched first.
    missingId: {
      id = R.id.ll_documents_container;
      LinearLayout llDocumentsContainer = rootView.findViewById(id);
      if (llDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.tv_documents_subheading;
      PtsbTextView tvDocumentsSubheading = rootView.findViewById(id);
      if (tvDocumentsSubheading == null) {
        break missingId;
      }

      id = R.id.tv_no_docs;
      PtsbTextView tvNoDocs = rootView.findViewById(id);
      if (tvNoDocs == null) {
        break missingId;
      }

      id = R.id.tv_verify_identity_description;
      PtsbTextView tvVerifyIdentityDescription = rootView.findViewById(id);
      if (tvVerifyIdentityDescription == null) {
        break missingId;
      }

      id = R.id.tv_verify_identity_title;
      PtsbTextView tvVerifyIdentityTitle = rootView.findViewById(id);
      if (tvVerifyIdentityTitle == null) {
        break missingId;
      }

      id = R.id.v_top_divider;
      View vTopDivider = rootView.findViewById(id);
      if (vTopDivider == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new VerifyIdentityBinding((FrameLayout) rootView, llDocumentsContainer,
          tvDocumentsSubheading, tvNoDocs, tvVerifyIdentityDescription, tvVerifyIdentityTitle,
          vTopDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
