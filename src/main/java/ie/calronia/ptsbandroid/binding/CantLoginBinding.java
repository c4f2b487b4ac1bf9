/*
 * Binds the fragment_cant_login_application layout under a LinearLayout root and exposes its
 * continue button and description text. inflate builds the tree and optionally adds it to the
 * parent before calling bind. bind requires the button, description and title views, and if any is
 * absent it throws and names the first missing id.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class CantLoginBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final PtsbButton btnCantLoginContinue;

  public final PtsbTextView tvCantLoginDescription;

  private CantLoginBinding(LinearLayout rootView,
      PtsbButton btnCantLoginContinue, PtsbTextView tvCantLoginDescription,
      PtsbTextView tvCantLoginTitle) {
    this.rootView = rootView;
    this.btnCantLoginContinue = btnCantLoginContinue;
    this.tvCantLoginDescription = tvCantLoginDescription;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CantLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs for its
    // LinearLayout cast.
    View root = inflater.inflate(R.layout.fragment_cant_login_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CantLoginBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run button, description, then title, and only the first missing view is reported
    // even if several are absent.
    missingId: {
      id = R.id.btn_cant_login_continue;
      PtsbButton btnCantLoginContinue = rootView.findViewById(id);
      if (btnCantLoginContinue == null) {
        break missingId;
      }

      id = R.id.tv_cant_login_description;
      PtsbTextView tvCantLoginDescription = rootView.findViewById(id);
      if (tvCantLoginDescription == null) {
        break missingId;
      }

      id = R.id.tv_cant_login_title;
      PtsbTextView tvCantLoginTitle = rootView.findViewById(id);
      if (tvCantLoginTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new CantLoginBinding((LinearLayout) rootView, btnCantLoginContinue,
          tvCantLoginDescription, tvCantLoginTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
