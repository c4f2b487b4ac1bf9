/*
 * Binds the not-resident layout and exposes its exit button and description text next to its
 * LinearLayout root. inflate creates the tree and passes it to bind. bind checks the button, a
 * title and the description in order, and throws naming the first missing id.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class NotIeResidentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PtsbButton btExitApplication;

  @NonNull
  public final PtsbTextView tvDescription;

  /**
   * tvCannotProceedTitle is checked but not stored, leaving only the button and the description
   * for callers.
   */
  private NotIeResidentBinding(@NonNull LinearLayout rootView,
      @NonNull PtsbButton btExitApplication, @NonNull PtsbTextView tvCannotProceedTitle,
      @NonNull PtsbTextView tvDescription) {
    this.rootView = rootView;
    this.btExitApplication = btExitApplication;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotIeResidentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.frag_not_ie_resident, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotIeResidentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // This uses the same btn_exit_application id that the document-limit binding uses.
      // findViewById searches only this root's subtree, so the two do not interfere.
      id = R.id.btn_exit_application;
      PtsbButton btExitApplication = rootView.findViewById(id);
      if (btExitApplication == null) {
        break missingId;
      }

      id = R.id.tv_cannot_proceed_title;
      PtsbTextView tvCannotProceedTitle = rootView.findViewById(id);
      if (tvCannotProceedTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      PtsbTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so a root that is not a LinearLayout throws
      // ClassCastException only when every child is present.
      return new NotIeResidentBinding((LinearLayout) rootView, btExitApplication,
          tvCannotProceedTitle, tvDescription);
    }
    // For example, if the button and title are found but tv_description is absent, id is
    // R.id.tv_description and the message carries its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
