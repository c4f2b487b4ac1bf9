/*
 * Carries the single boolean navigation argument for the device-registered screen and rebuilds it
 * from a Bundle. When the "pushNotificationConsent" key is absent it defaults to true, both in
 * fromBundle and in the no-argument constructor. Equality, hash and text form depend only on that
 * flag.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationDeviceRegisteredFragmentArgs implements NavArgs {
  /**
   * True means consent was given or not supplied; the fragment shows its extra push-notification
   * group only when this is false.
   */
  private final boolean pushNotificationConsent;
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  public final boolean getPushNotificationConsent() {
    return this.pushNotificationConsent;
  }

  public ApplicationDeviceRegisteredFragmentArgs(boolean pushNotificationConsent) {
    this.pushNotificationConsent = pushNotificationConsent;
  }

  // Uses the default consent value when bit 0 of the mask is set.
  public ApplicationDeviceRegisteredFragmentArgs(boolean pushNotificationConsent, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? true : pushNotificationConsent);
  }

  public ApplicationDeviceRegisteredFragmentArgs() {
    // Passes mask 1, so the false placeholder is ignored and the result has consent true.
    this(false, 1, (DefaultConstructorMarker)null);
  }

  public static final ApplicationDeviceRegisteredFragmentArgs fromBundle(Bundle bundle) {
    return Companion.fromBundle(bundle);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ApplicationDeviceRegisteredFragmentArgs)) {
      return false;
    } else {
      ApplicationDeviceRegisteredFragmentArgs that = (ApplicationDeviceRegisteredFragmentArgs)other;
      // Two instances are equal exactly when their consent flags match.
      return this.pushNotificationConsent == that.pushNotificationConsent;
    }
  }

  @Override
  public int hashCode() {
    // Maps true to 1 and false to 0, which stays consistent with equals.
    return this.pushNotificationConsent ? 1 : 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = (new StringBuilder()).append("ApplicationDeviceRegisteredFragmentArgs(pushNotificationConsent=").append(this.pushNotificationConsent).append(')');
    return builder.toString();
  }

  public static final class Companion {
    public final ApplicationDeviceRegisteredFragmentArgs fromBundle(Bundle bundle) {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(ApplicationDeviceRegisteredFragmentArgs.class.getClassLoader());
      boolean pushNotificationConsent;
      // An explicit false in the bundle is kept; only a missing key yields true, e.g. an empty
      // bundle gives consent true.
      if (bundle.containsKey("pushNotificationConsent")) {
        pushNotificationConsent = bundle.getBoolean("pushNotificationConsent");
      } else {
        pushNotificationConsent = true;
      }

      return new ApplicationDeviceRegisteredFragmentArgs(pushNotificationConsent);
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
