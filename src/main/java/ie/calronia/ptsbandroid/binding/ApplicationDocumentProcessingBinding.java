/*
 * Binds the document-processing layout and keeps only its root and main text view for callers.
 * inflate builds the tree, and bind checks that the delay, header and text views exist before it
 * builds the binding. A missing child makes bind throw, naming that child's id.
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

public final class ApplicationDocumentProcessingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  private ApplicationDocumentProcessingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textDelay,
      @NonNull TextView textHeader, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationDocumentProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_application_document_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationDocumentProcessingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child is reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_delay;
      TextView textDelay = rootView.findViewById(id);
      if (textDelay == null) {
        break missingId;
      }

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

      // The same cast root fills both the rootView and rootLayout parameters. The delay and header
      // views only prove they are present and are then dropped.
      return new ApplicationDocumentProcessingBinding(rootLayout, rootLayout, textDelay,
          textHeader, text);
    }
    // If tv_delay and tv_header are found but tv_text is not, id is R.id.tv_text and
    // getResourceName turns it into the readable entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
