/*
 * Binds the no-biometric-consent layout with a LinearLayout root and exposes its exit button and
 * description text. inflate builds the tree and delegates to bind. bind requires the exit button,
 * a title and the description, checks them in that order, and throws naming the first one absent.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class NoBioConsentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PtsbButton btNoConsentExit;

  @NonNull
  public final PtsbTextView tvNoConsentDesc;

  /**
   * The title view is checked but not kept, so callers can change only the description text and
   * the button.
   */
  private NoBioConsentBinding(@NonNull LinearLayout rootView, @NonNull PtsbButton btNoConsentExit,
      @NonNull PtsbTextView tvNoBiometricConsentTitle, @NonNull PtsbTextView tvNoConsentDesc) {
    this.rootView = rootView;
    this.btNoConsentExit = btNoConsentExit;
    this.tvNoConsentDesc = tvNoConsentDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoBioConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params, and attaching is left to the
    // next step. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.frag_no_bio_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoBioConsentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // bt_no_consent_exit is looked up first, so when several views are missing, it is the one
      // reported.
      id = R.id.bt_no_consent_exit;
      PtsbButton btNoConsentExit = rootView.findViewById(id);
      if (btNoConsentExit == null) {
        break missingId;
      }

      id = R.id.tv_no_biometric_consent_title;
      PtsbTextView tvNoBiometricConsentTitle = rootView.findViewById(id);
      if (tvNoBiometricConsentTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_consent_desc;
      PtsbTextView tvNoConsentDesc = rootView.findViewById(id);
      if (tvNoConsentDesc == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups pass, so a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new NoBioConsentBinding((LinearLayout) rootView, btNoConsentExit,
          tvNoBiometricConsentTitle, tvNoConsentDesc);
    }
    // For example, if the button is present but tv_no_biometric_consent_title is absent, the
    // message names the title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
