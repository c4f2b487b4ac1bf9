/*
 * Builds the navigation action from the device-registered screen to the next-steps screen. The
 * Companion factory wraps a NextStage in a private NavDirections whose action id is fixed and
 * whose arguments Bundle holds the stage under "nextStage". If the stage is not given, START is
 * used.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationDeviceRegisteredFragmentDirections {
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  public static final class Companion {
    /**
     * Callers get the action only through this factory, since the implementing class is private.
     */
    public final NavDirections actionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment(ApplicationNextStepsFragment.NextStage nextStage) {
      return new ApplicationDeviceRegisteredFragmentDirections.ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment(nextStage);
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  private static final class ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment implements NavDirections {
    private final ApplicationNextStepsFragment.NextStage nextStage;

    @Override
    public int getActionId() {
      // Always the same action id, whatever stage is carried.
      return R.id.action_applicationDeviceRegisteredFragment_to_applicationNextStepsFragment;
    }

    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();

      // Parcelable is checked before Serializable; if NextStage implements neither, the returned
      // bundle is empty and the target gets no stage.
      if (Parcelable.class.isAssignableFrom(ApplicationNextStepsFragment.NextStage.class)) {
        result.putParcelable("nextStage", (Parcelable)(Object)this.nextStage);
      } else if (Serializable.class.isAssignableFrom(ApplicationNextStepsFragment.NextStage.class)) {
        result.putSerializable("nextStage", (Serializable)this.nextStage);
      }

      return result;
    }

    public ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment(ApplicationNextStepsFragment.NextStage nextStage) {
      this.nextStage = nextStage;
    }

    // Uses START as the stage when bit 0 of the mask is set.
    public ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment(ApplicationNextStepsFragment.NextStage nextStage, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? ApplicationNextStepsFragment.NextStage.START : nextStage);
    }

    public ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment() {
      // Mask 1 replaces the null placeholder with START, so this action carries START.
      this((ApplicationNextStepsFragment.NextStage)null, 1, (DefaultConstructorMarker)null);
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment)) {
        return false;
      } else {
        ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment that = (ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment)other;
        // Stages are compared by reference with ==, so two actions are equal only when they carry
        // the identical stage object.
        return this.nextStage == that.nextStage;
      }
    }

    @Override
    public int hashCode() {
      // The hash is taken from the stage alone, which matches equals.
      return this.nextStage.hashCode();
    }

    @Override
    public String toString() {
      StringBuilder builder = (new StringBuilder()).append("ActionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment(nextStage=").append(this.nextStage).append(')');
      return builder.toString();
    }
  }
}
