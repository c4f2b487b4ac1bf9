/*
 * Binds the fragment_application_in_progress layout, exposing its exit button and header text.
 * inflate produces the view tree and passes it to bind. bind requires four child ids plus a
 * ConstraintLayout root, and throws an exception that names the first id it did not find.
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

public final class ApplicationInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnExitApplication;

  @NonNull
  public final TextView tvHeader;

  private ApplicationInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton btnExitApplication, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout root, @NonNull TextView tvDescription,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnExitApplication = btnExitApplication;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment is done separately below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_application_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationInProgressBinding bind(@NonNull View rootView) {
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

      // The root itself is cast here rather than looked up. A root of another type therefore
      // throws ClassCastException at this point, before tv_description and tv_header are checked,
      // while a missing btn_exit_application or iv_icon is reported first.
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

      return new ApplicationInProgressBinding((ConstraintLayout) rootView, btnExitApplication,
          ivIcon, root, tvDescription, tvHeader);
    }
    // getResourceName turns the numeric id left by the break into its full resource name, for
    // example one ending in id/tv_description when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
