/*
 * Gives typed access to the document picker menu layout: its root LinearLayout and the browse,
 * cancel and take-photo views. inflate creates the view tree and passes it to bind, which checks
 * five child ids in order and throws with the name of the first one that is absent.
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

public final class DocumentPickerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView browse;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatTextView takePhoto;

  /**
   * Body and title are required by bind but are not exposed as fields, so callers can reach only
   * browse, cancel and take photo.
   */
  private DocumentPickerMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView body, @NonNull AppCompatTextView browse,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatTextView takePhoto,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.browse = browse;
    this.cancel = cancel;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentPickerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so parent is used here only to derive the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_document_picker_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentPickerMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break leaves id set to the failed lookup. For example, a layout that lacks
    // R.id.ppsn_document_picker_browse but has the body view stops there with that id and skips
    // the later checks.
    missingId: {
      id = R.id.ppsn_document_picker_body;
      AppCompatTextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.ppsn_document_picker_browse;
      AppCompatTextView browse = rootView.findViewById(id);
      if (browse == null) {
        break missingId;
      }

      id = R.id.ppsn_document_picker_cancel;
      AppCompatTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ppsn_document_picker_take_photo;
      AppCompatTextView takePhoto = rootView.findViewById(id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.ppsn_document_picker_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new DocumentPickerMenuBinding((LinearLayout) rootView, body, browse, cancel, takePhoto,
          title);
    }
    // Converts the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
