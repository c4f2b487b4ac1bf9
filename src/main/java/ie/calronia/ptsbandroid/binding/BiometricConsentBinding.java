/*
 * Binds the biometric consent layout. inflate creates it from frag_biometric_consent, and bind
 * looks up six required views by id in a fixed order. bind returns a binding only when every
 * lookup succeeds; otherwise it throws and names the first id it could not find.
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
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView;

public final class BiometricConsentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the layout's own top view, not the parent passed to inflate.
   */
  private final LinearLayout rootView;

  public final PtsbButton btConfirmConsent;

  public final ImageView ivConsentInfo;

  public final PtsbFieldYesNoView tvConsentBiometricsAnswer;

  public final PtsbTextView tvHowToBiometric;

  private BiometricConsentBinding(LinearLayout rootView,
      PtsbButton btConfirmConsent, ImageView ivConsentInfo,
      PtsbTextView tvBiometricConsentDescription,
      PtsbTextView tvBiometricConsentTakeSelfieTitle,
      PtsbFieldYesNoView tvConsentBiometricsAnswer,
      PtsbTextView tvHowToBiometric) {
    this.rootView = rootView;
    this.btConfirmConsent = btConfirmConsent;
    this.ivConsentInfo = ivConsentInfo;
    this.tvConsentBiometricsAnswer = tvConsentBiometricsAnswer;
    this.tvHowToBiometric = tvHowToBiometric;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BiometricConsentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root that bind casts to
    // LinearLayout; attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.frag_biometric_consent, parent, false);
    if (attachToParent) {
      // Adding after inflation gives the same tree as attaching, but parent must be non-null when
      // attachToParent is true or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static BiometricConsentBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bt_confirm_consent;
      PtsbButton btConfirmConsent = rootView.findViewById(id);
      if (btConfirmConsent == null) {
        break missingId;
      }

      id = R.id.iv_consent_info;
      ImageView ivConsentInfo = rootView.findViewById(id);
      if (ivConsentInfo == null) {
        break missingId;
      }

      id = R.id.tv_biometric_consent_description;
      PtsbTextView tvBiometricConsentDescription = rootView.findViewById(id);
      if (tvBiometricConsentDescription == null) {
        break missingId;
      }

      id = R.id.tv_biometric_consent_take_selfie_title;
      PtsbTextView tvBiometricConsentTakeSelfieTitle = rootView.findViewById(id);
      if (tvBiometricConsentTakeSelfieTitle == null) {
        break missingId;
      }

      id = R.id.tv_consent_biometrics_answer;
      PtsbFieldYesNoView tvConsentBiometricsAnswer = rootView.findViewById(id);
      if (tvConsentBiometricsAnswer == null) {
        break missingId;
      }

      id = R.id.tv_how_to_biometric;
      PtsbTextView tvHowToBiometric = rootView.findViewById(id);
      if (tvHowToBiometric == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new BiometricConsentBinding((LinearLayout) rootView, btConfirmConsent, ivConsentInfo,
          tvBiometricConsentDescription, tvBiometricConsentTakeSelfieTitle,
          tvConsentBiometricsAnswer, tvHowToBiometric);
    }
    // id still holds the value assigned just before the break, so the message names the missing
    // view; getResourceName turns it into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
