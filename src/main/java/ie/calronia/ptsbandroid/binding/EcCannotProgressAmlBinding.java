/*
 * Binds the cannot-progress screen layout, giving callers its ConstraintLayout root, the exit
 * button and the text view. inflate builds the tree, optionally adds it to parent, and delegates
 * to bind. bind confirms four child ids in turn and throws with the name of the first missing one.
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

public final class EcCannotProgressAmlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton exitApplicationButton;

  @NonNull
  public final TextView text;

  /**
   * root is the same object as rootView, cast in bind. icon and header are confirmed present, but
   * only the button and the text become fields.
   */
  private EcCannotProgressAmlBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton exitApplicationButton, @NonNull ImageView icon, @NonNull ConstraintLayout root,
      @NonNull TextView header, @NonNull TextView text) {
    this.rootView = rootView;
    this.exitApplicationButton = exitApplicationButton;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcCannotProgressAmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here, in which case the inflater has no container to generate layout
    // parameters from.
    View root = inflater.inflate(R.layout.fragment_application_ec_cannot_progress_aml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcCannotProgressAmlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_exit_application;
      PtsbButton exitApplicationButton = rootView.findViewById(id);
      if (exitApplicationButton == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root needs no lookup because it is rootView itself, cast here, so it never triggers a
      // break. The cast throws if the layout's root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new EcCannotProgressAmlBinding((ConstraintLayout) rootView, exitApplicationButton, icon,
          root, header, text);
    }
    // id holds whichever of the four lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
