/*
 * Gives typed access to the continue and no-thanks buttons of the contact permission layout.
 * inflate builds R.layout.fragment_application_contact_permission and passes its root to bind.
 * bind checks that both buttons and both header text views exist, and throws with the first
 * missing ID otherwise. The root view doubles as the root layout, so it must be a
 * ConstraintLayout.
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

import ie.calronia.ptsbandroid.base.view.PtsbButton;

public final class ContactPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton continueButton;

  @NonNull
  public final PtsbButton noThanksButton;

  /**
   * Accepts six views in bind's order; rootView and rootLayout are the same object.
   */
  private ContactPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton continueButton, @NonNull PtsbButton noThanksButton,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView contactPermissionHeader,
      @NonNull TextView contactPermissionSubheader) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.noThanksButton = noThanksButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_application_contact_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactPermissionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.buttonContinue;
      PtsbButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.button_no_thanks;
      PtsbButton noThanksButton = rootView.findViewById(id);
      if (noThanksButton == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, so this step cannot fail the ID check; a
      // root of another type throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_contact_permission_header;
      TextView contactPermissionHeader = rootView.findViewById(id);
      if (contactPermissionHeader == null) {
        break missingId;
      }

      id = R.id.tv_contact_permission_subheader;
      TextView contactPermissionSubheader = rootView.findViewById(id);
      if (contactPermissionSubheader == null) {
        break missingId;
      }

      return new ContactPermissionBinding((ConstraintLayout) rootView, continueButton,
          noThanksButton, rootLayout, contactPermissionHeader, contactPermissionSubheader);
    }
    // The id left by the last break names the missing view; for example, a layout without
    // button_no_thanks breaks at the second check and reports that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
