/*
 * Binds fragment_potential_fraud, whose root is a LinearLayout, exposing an exit-application
 * button and a subtitle text view. bind additionally requires an image and a title view to be
 * present before it builds the binding. inflate builds the tree and delegates to bind. bind checks
 * the four ids in order and throws with the resource name of the first missing one.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class FragmentPotentialFraudBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PtsbButton btnExitApplication;

  @NonNull
  public final PtsbTextView tvPotentialFraudSubtitle;

  /**
   * Parameter order mirrors the call in bind; the image and title arguments are not assigned to
   * fields.
   */
  private FragmentPotentialFraudBinding(@NonNull LinearLayout rootView,
      @NonNull PtsbButton btnExitApplication, @NonNull ImageView ivPotentialFraud,
      @NonNull PtsbTextView tvPotentialFraudSubtitle, @NonNull PtsbTextView tvPotentialFraudTitle) {
    this.rootView = rootView;
    this.btnExitApplication = btnExitApplication;
    this.tvPotentialFraudSubtitle = tvPotentialFraudSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPotentialFraudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout params without attaching the
    // view.
    View root = inflater.inflate(R.layout.fragment_potential_fraud, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPotentialFraudBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups stop at the first null and fall through to the throw with id naming that view.
    missingId: {
      id = R.id.btn_exit_application;
      PtsbButton btnExitApplication = rootView.findViewById(id);
      if (btnExitApplication == null) {
        break missingId;
      }

      id = R.id.iv_potential_fraud;
      ImageView ivPotentialFraud = rootView.findViewById(id);
      if (ivPotentialFraud == null) {
        break missingId;
      }

      id = R.id.tv_potential_fraud_subtitle;
      PtsbTextView tvPotentialFraudSubtitle = rootView.findViewById(id);
      if (tvPotentialFraudSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_potential_fraud_title;
      PtsbTextView tvPotentialFraudTitle = rootView.findViewById(id);
      if (tvPotentialFraudTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once all four views are found.
      return new FragmentPotentialFraudBinding((LinearLayout) rootView, btnExitApplication,
          ivPotentialFraud, tvPotentialFraudSubtitle, tvPotentialFraudTitle);
    }
    // Example: with the button and image found but tv_potential_fraud_subtitle absent, the message
    // ends in "id/tv_potential_fraud_subtitle" and the title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
