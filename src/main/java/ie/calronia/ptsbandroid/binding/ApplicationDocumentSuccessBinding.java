/*
 * Binds the document-success layout and exposes its header and the view with id tv_text, which is
 * kept as textSubTitle. inflate creates the tree and calls bind. bind throws with the name of the
 * first missing id and returns a binding only when both views exist.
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

public final class ApplicationDocumentSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textSubTitle;

  private ApplicationDocumentSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textHeader,
      @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.textHeader = textHeader;
    this.textSubTitle = textSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationDocumentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_application_document_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationDocumentSuccessBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The root is cast before the lookups, so a non-ConstraintLayout root throws
      // ClassCastException before either view is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_header;
      TextView textHeader = rootView.findViewById(id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.tv_text;
      // The tv_text view is kept under the field name textSubTitle, so any code that looks for the
      // layout id must use tv_text.
      TextView textSubTitle = rootView.findViewById(id);
      if (textSubTitle == null) {
        break missingId;
      }

      return new ApplicationDocumentSuccessBinding(rootLayout, rootLayout, textHeader,
          textSubTitle);
    }
    // For example, if tv_header exists but tv_text does not, id is R.id.tv_text and its resource
    // name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
