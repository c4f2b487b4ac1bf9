/*
 * Binds fragment_application_device_registered, whose top view is a ConstraintLayout. bind
 * requires six views by id and throws naming the first one it cannot find. On success callers
 * reach the root, the continue button and the no-consent container.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbHtmlTextView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class DeviceRegisteredBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final PtsbButton btnContinue;

  /**
   * Found through R.id.v_no_consent_container; the field name drops the v_ prefix.
   */
  public final FrameLayout noConsentContainer;

  private DeviceRegisteredBinding(ConstraintLayout rootView,
      PtsbButton btnContinue, ImageView ivDeviceRegistered,
      PtsbHtmlTextView tvNoPushNote, PtsbTextView tvPSDRegisteredHeader,
      PtsbTextView tvPSDRegisteredMessage, FrameLayout noConsentContainer) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.noConsentContainer = noConsentContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DeviceRegisteredBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; the optional addView afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_application_device_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceRegisteredBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_continue;
      PtsbButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.iv_device_registered;
      ImageView ivDeviceRegistered = rootView.findViewById(id);
      if (ivDeviceRegistered == null) {
        break missingId;
      }

      // The id is tv_note_no_push while the local variable is tvNoPushNote; search by the id when
      // editing the layout.
      id = R.id.tv_note_no_push;
      PtsbHtmlTextView tvNoPushNote = rootView.findViewById(id);
      if (tvNoPushNote == null) {
        break missingId;
      }

      // The header and message ids use a psd2 prefix while the variables use PSD; both name the
      // same views.
      id = R.id.tv_psd2_registered_header;
      PtsbTextView tvPSDRegisteredHeader = rootView.findViewById(id);
      if (tvPSDRegisteredHeader == null) {
        break missingId;
      }

      id = R.id.tv_psd2_registered_message;
      PtsbTextView tvPSDRegisteredMessage = rootView.findViewById(id);
      if (tvPSDRegisteredMessage == null) {
        break missingId;
      }

      id = R.id.v_no_consent_container;
      FrameLayout noConsentContainer = rootView.findViewById(id);
      if (noConsentContainer == null) {
        break missingId;
      }

      // Argument order must match the private constructor, where several arguments share a text
      // view type, so swapping two of them would still compile.
      return new DeviceRegisteredBinding((ConstraintLayout) rootView, btnContinue, ivDeviceRegistered,
          tvNoPushNote, tvPSDRegisteredHeader, tvPSDRegisteredMessage, noConsentContainer);
    }
    // For example, if the layout has no v_no_consent_container, all five earlier checks pass and
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
