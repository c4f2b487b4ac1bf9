/*
 * Binds the biometric how-to layout, frag_biometric_how_to, by finding three required views under
 * its LinearLayout root. inflate creates the view tree without attaching it, optionally adds it to
 * the parent, and passes it to bind. bind then either builds the binding or throws for the first
 * id it cannot find.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class BiometricHowToBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final PtsbButton btnBiometricHowToOk;

  public final ImageView ivBiometricHowToClose;

  public final PtsbTextView tvBiometricHowToMessage;

  private BiometricHowToBinding(LinearLayout rootView,
      PtsbButton btnBiometricHowToOk, ImageView ivBiometricHowToClose,
      PtsbTextView tvBiometricHowToMessage) {
    this.rootView = rootView;
    this.btnBiometricHowToOk = btnBiometricHowToOk;
    this.ivBiometricHowToClose = ivBiometricHowToClose;
    this.tvBiometricHowToMessage = tvBiometricHowToMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BiometricHowToBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout's own root view rather than
    // the parent.
    View root = inflater.inflate(R.layout.frag_biometric_how_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BiometricHowToBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order matters for the error message: if both the button and the close icon are
    // absent, the message names btn_biometric_how_to_ok.
    missingId: {
      id = R.id.btn_biometric_how_to_ok;
      PtsbButton btnBiometricHowToOk = rootView.findViewById(id);
      if (btnBiometricHowToOk == null) {
        break missingId;
      }

      id = R.id.iv_biometric_how_to_close;
      ImageView ivBiometricHowToClose = rootView.findViewById(id);
      if (ivBiometricHowToClose == null) {
        break missingId;
      }

      id = R.id.tv_biometric_how_to_message;
      PtsbTextView tvBiometricHowToMessage = rootView.findViewById(id);
      if (tvBiometricHowToMessage == null) {
        break missingId;
      }

      return new BiometricHowToBinding((LinearLayout) rootView, btnBiometricHowToOk,
          ivBiometricHowToClose, tvBiometricHowToMessage);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
