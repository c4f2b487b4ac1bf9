/*
 * Binds the fragment_can_not_progress layout, whose top view is a ConstraintLayout, and exposes
 * the exit button and the header and description texts. bind checks the button, the icon and two
 * texts by id and throws for the first one missing. The root itself is taken from the passed view
 * rather than looked up.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

public final class CannotProgressBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final PtsbButton btnExitApplication;

  public final TextView tvDescription;

  public final TextView tvHeader;

  private CannotProgressBinding(ConstraintLayout rootView,
      PtsbButton btnExitApplication, ImageView ivIcon,
      ConstraintLayout root, TextView tvDescription, TextView tvHeader) {
    this.rootView = rootView;
    this.btnExitApplication = btnExitApplication;
    this.tvDescription = tvDescription;
    this.tvHeader = tvHeader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CannotProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the view that bind casts; attachToParent then
    // adds it to parent.
    View root = inflater.inflate(R.layout.fragment_can_not_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CannotProgressBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_exit_application;
      PtsbButton btnExitApplication = rootView.findViewById(id);
      if (btnExitApplication == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // This is the passed view itself, so it cannot be missing; the cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      // rootView and root are the same object here.
      return new CannotProgressBinding((ConstraintLayout) rootView, btnExitApplication, ivIcon,
          root, tvDescription, tvHeader);
    }
    // If, say, tv_header is the only absent view, the three earlier checks pass and id still holds
    // R.id.tv_header, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
