/*
 * Binds the manual-review layout and exposes its continue button alongside the LinearLayout root.
 * inflate builds the tree and hands it to bind. bind requires the button, an image and two text
 * views, checks them in that order, and throws naming the first one not found.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class DocManualReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PtsbButton continueButton;

  /**
   * Only the root and the continue button are stored. The image and the two address text views are
   * dropped once bind has confirmed that they exist.
   */
  private DocManualReviewBinding(@NonNull LinearLayout rootView,
      @NonNull PtsbButton continueButton, @NonNull ImageView ivDocumentSentForReview,
      @NonNull PtsbTextView tvManualReviewAddressSubtitle,
      @NonNull PtsbTextView tvManualReviewAddressTitle) {
    this.rootView = rootView;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocManualReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params, but the root is attached only on the next line when
    // attachToParent is true. Passing a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.frag_doc_manual_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocManualReviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // btn_doc_manual_rev_continue is checked first, so when several views are missing, the error
      // always names this one.
      id = R.id.btn_doc_manual_rev_continue;
      PtsbButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.iv_document_sent_for_review;
      ImageView ivDocumentSentForReview = rootView.findViewById(id);
      if (ivDocumentSentForReview == null) {
        break missingId;
      }

      id = R.id.tv_manual_review_address_subtitle;
      PtsbTextView tvManualReviewAddressSubtitle = rootView.findViewById(id);
      if (tvManualReviewAddressSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_manual_review_address_title;
      PtsbTextView tvManualReviewAddressTitle = rootView.findViewById(id);
      if (tvManualReviewAddressTitle == null) {
        break missingId;
      }

      // The root cast happens after all four lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException only when every child is present.
      return new DocManualReviewBinding((LinearLayout) rootView, continueButton,
          ivDocumentSentForReview, tvManualReviewAddressSubtitle, tvManualReviewAddressTitle);
    }
    // For example, if the button and image are present but tv_manual_review_address_subtitle is
    // absent, the message names that subtitle entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
