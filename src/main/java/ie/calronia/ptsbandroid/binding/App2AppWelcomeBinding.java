/*
 * Binds the welcome screen layout to typed references for two authenticate buttons and a message
 * view. inflate creates the layout under the optional parent and passes its root to bind, which
 * checks six ids in a fixed order and throws NullPointerException on the first one absent. Two
 * images and a linear layout are also checked and handed to the constructor but are not kept as
 * fields, so they only need to exist for binding to succeed.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

public final class App2AppWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnB24Authenticate;

  @NonNull
  public final PtsbButton btnO24Authenticate;

  @NonNull
  public final TextView tvMessage;

  private App2AppWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton btnB24Authenticate, @NonNull PtsbButton btnO24Authenticate,
      @NonNull ImageView ivLogoTop, @NonNull ImageView ivMain, @NonNull LinearLayout lvBusiness,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnB24Authenticate = btnB24Authenticate;
    this.btnO24Authenticate = btnO24Authenticate;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static App2AppWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; a null parent with attachToParent true
    // makes the addView call below throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_app_2_app_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static App2AppWelcomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labelled block sends every failed lookup to the single error path with id still holding
    // the failing resource id; reaching the return means all six views were found.
    missingId: {
      id = R.id.btn_b24_authenticate;
      PtsbButton btnB24Authenticate = rootView.findViewById(id);
      if (btnB24Authenticate == null) {
        break missingId;
      }

      id = R.id.btn_o24_authenticate;
      PtsbButton btnO24Authenticate = rootView.findViewById(id);
      if (btnO24Authenticate == null) {
        break missingId;
      }

      id = R.id.iv_logo_top;
      ImageView ivLogoTop = rootView.findViewById(id);
      if (ivLogoTop == null) {
        break missingId;
      }

      id = R.id.iv_main;
      ImageView ivMain = rootView.findViewById(id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.lv_business;
      LinearLayout lvBusiness = rootView.findViewById(id);
      if (lvBusiness == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      return new App2AppWelcomeBinding((ConstraintLayout) rootView, btnB24Authenticate,
          btnO24Authenticate, ivLogoTop, ivMain, lvBusiness, tvMessage);
    }
    // getResourceName gives the id in package:type/entry form, so when tv_message is absent the
    // message ends in id/tv_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
