/*
 * Binds the accepted-documents layout, whose root is a FrameLayout, and exposes the add-document
 * button, the documents container and the no-documents text. inflate creates the tree and passes
 * it to bind. bind checks six ids in order and throws on the first missing one; it keeps only
 * three of them plus the root.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbHtmlTextView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class DocumentsAcceptedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PtsbButton addDocumentButton;

  /**
   * llDocumentsContainer is the LinearLayout exposed for adding document rows, while
   * llMainContainer is checked but not stored.
   */
  @NonNull
  public final LinearLayout llDocumentsContainer;

  @NonNull
  public final PtsbTextView noDocumentsText;

  /**
   * Seven views arrive here, but only rootView, addDocumentButton, llDocumentsContainer and
   * noDocumentsText are stored. The title and the description text are discarded after the
   * presence check.
   */
  private DocumentsAcceptedBinding(@NonNull FrameLayout rootView,
      @NonNull PtsbButton addDocumentButton, @NonNull LinearLayout llDocumentsContainer,
      @NonNull LinearLayout llMainContainer, @NonNull PtsbTextView addressDocumentTitle,
      @NonNull PtsbHtmlTextView description, @NonNull PtsbTextView noDocumentsText) {
    this.rootView = rootView;
    this.addDocumentButton = addDocumentButton;
    this.llDocumentsContainer = llDocumentsContainer;
    this.noDocumentsText = noDocumentsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsAcceptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.frag_documents_accepted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsAcceptedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bt_add_document;
      PtsbButton addDocumentButton = rootView.findViewById(id);
      if (addDocumentButton == null) {
        break missingId;
      }

      id = R.id.ll_documents_container;
      LinearLayout llDocumentsContainer = rootView.findViewById(id);
      if (llDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.ll_main_container;
      LinearLayout llMainContainer = rootView.findViewById(id);
      if (llMainContainer == null) {
        break missingId;
      }

      id = R.id.tv_address_document_title;
      PtsbTextView addressDocumentTitle = rootView.findViewById(id);
      if (addressDocumentTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      // The description must be a PtsbHtmlTextView because the result of findViewById is assigned
      // to that type, which makes the lookup's generic type PtsbHtmlTextView.
      PtsbHtmlTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // The field noDocumentsText is filled from tv_verify_identity_no_documents, so the id and
      // the field name do not match.
      id = R.id.tv_verify_identity_no_documents;
      PtsbTextView noDocumentsText = rootView.findViewById(id);
      if (noDocumentsText == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all six lookups, so a root of another type throws
      // ClassCastException only when every child is present.
      return new DocumentsAcceptedBinding((FrameLayout) rootView, addDocumentButton,
          llDocumentsContainer, llMainContainer, addressDocumentTitle, description,
          noDocumentsText);
    }
    // For example, if the first four ids are found but tv_description is missing, the message
    // names tv_description and tv_verify_identity_no_documents is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
