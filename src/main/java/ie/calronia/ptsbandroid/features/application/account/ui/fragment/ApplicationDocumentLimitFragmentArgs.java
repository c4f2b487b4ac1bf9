/*
 * Carries one navigation argument, a string resource id for the message shown on the
 * document-limit screen, and rebuilds it from a Bundle. When the "mainText" key is absent,
 * fromBundle and the no-argument constructor both use the out-of-retries message resource.
 * Equality and hash depend only on that id.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationDocumentLimitFragmentArgs implements NavArgs {
  /**
   * Holds a string resource id, not the text itself.
   */
  private final int mainText;
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  public final int getMainText() {
    return this.mainText;
  }

  public ApplicationDocumentLimitFragmentArgs(int mainText) {
    this.mainText = mainText;
  }

  // Uses the default message when bit 0 of the mask is set.
  public ApplicationDocumentLimitFragmentArgs(int mainText, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? R.string.application_verified_address_out_of_retries_message : mainText);
  }

  public ApplicationDocumentLimitFragmentArgs() {
    // Mask 1 replaces the 0 placeholder with the out-of-retries message id.
    this(0, 1, (DefaultConstructorMarker)null);
  }

  public static final ApplicationDocumentLimitFragmentArgs fromBundle(Bundle bundle) {
    return Companion.fromBundle(bundle);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ApplicationDocumentLimitFragmentArgs)) {
      return false;
    } else {
      ApplicationDocumentLimitFragmentArgs that = (ApplicationDocumentLimitFragmentArgs)other;
      // Two instances are equal when they hold the same resource id.
      return this.mainText == that.mainText;
    }
  }

  @Override
  public int hashCode() {
    // The id itself is the hash, so equal ids give equal hashes.
    return this.mainText;
  }

  @Override
  public String toString() {
    StringBuilder builder = (new StringBuilder()).append("ApplicationDocumentLimitFragmentArgs(mainText=").append(this.mainText).append(')');
    return builder.toString();
  }

  public static final class Companion {
    public final ApplicationDocumentLimitFragmentArgs fromBundle(Bundle bundle) {
      // The class loader is set before the bundle is read.
      bundle.setClassLoader(ApplicationDocumentLimitFragmentArgs.class.getClassLoader());
      int mainText;
      // Any int stored under the key is kept as is; only a missing key falls back to the
      // out-of-retries message.
      if (bundle.containsKey("mainText")) {
        mainText = bundle.getInt("mainText");
      } else {
        mainText = R.string.application_verified_address_out_of_retries_message;
      }

      return new ApplicationDocumentLimitFragmentArgs(mainText);
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
