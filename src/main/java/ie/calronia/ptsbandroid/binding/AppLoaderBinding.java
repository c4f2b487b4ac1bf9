/*
 * Wraps the fragment_app_2_app_loader layout so that callers reach its spinner through a typed
 * field instead of repeated lookups. inflate builds the view tree and hands it to bind. bind
 * checks each required child and either returns the binding or throws an exception that names the
 * first id it could not find.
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

import ie.calronia.ptsbandroid.base.view.PtsbSpinner;

public final class AppLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbSpinner vSpinner;

  private AppLoaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvHeader,
      @NonNull PtsbSpinner vSpinner) {
    this.rootView = rootView;
    this.vSpinner = vSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give root the layout params that
    // parent expects, without attaching it; attaching is then done by hand, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_app_2_app_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLoaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_header;
      // tv_header must be found for binding to succeed, even though the binding exposes only the
      // spinner.
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.v_spinner;
      PtsbSpinner vSpinner = rootView.findViewById(id);
      if (vSpinner == null) {
        break missingId;
      }

      return new AppLoaderBinding((ConstraintLayout) rootView, tvHeader, vSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
