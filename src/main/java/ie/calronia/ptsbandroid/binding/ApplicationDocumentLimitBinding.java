/*
 * Wraps the view tree of the document-limit layout so callers can reach its exit button and text
 * view through fields instead of repeated lookups. Callers either call inflate, which builds the
 * tree and passes it to bind, or call bind on a tree they already have. bind looks up each
 * required child in a fixed order and either returns a binding or throws, naming the first id it
 * could not find.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

public final class ApplicationDocumentLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton exitButton;

  @NonNull
  public final TextView text;

  /**
   * The icon, the header and llImages are checked by bind but not stored, so the only fields are
   * the root, exitButton and text.
   */
  private ApplicationDocumentLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton exitButton, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout llImages, @NonNull TextView textHeader, @NonNull TextView text) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationDocumentLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent so the root gets layout params from it, but with
    // attach set to false so that attaching happens only in the next step. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_application_document_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationDocumentLimitBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_exit_application;
      PtsbButton exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The root itself is cast here rather than looked up. A root that is not a ConstraintLayout
      // throws ClassCastException, not the missing-view error, once the exit button and icon are
      // found. The same object then serves as both root and llImages.
      ConstraintLayout llImages = (ConstraintLayout) rootView;

      id = R.id.tv_header;
      TextView textHeader = rootView.findViewById(id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ApplicationDocumentLimitBinding(llImages, exitButton, iconImage,
          llImages, textHeader, text);
    }
    // id still holds the lookup that failed. For example, with the exit button and icon present
    // but tv_header absent, the message names the tv_header resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
