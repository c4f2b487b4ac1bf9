/*
 * Builds the navigation directions for the three actions that leave the contact-permission screen.
 * The action to contact preferences carries no arguments. The actions to the PAN screen and the
 * next-steps screen hold their arguments in private data classes. Callers reach all three only
 * through the companion factory functions. The navigation library reads `actionId` to pick the
 * route and `arguments` to get a fresh Bundle built from the stored values.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import java.io.Serializable

class ApplicationContactPermissionFragmentDirections {
  /**
   * Being a data class, two instances with the same stage and reset flag compare equal; both
   * values default so a no-argument call sends CREATE and false.
   */
  private data class ActionApplicationContactPermissionFragmentToApplicationCreatePANFragment(
    public val panStage: ApplicationPANFragment.PANStage = ApplicationPANFragment.PANStage.CREATE,
    public val isPanReset: Boolean = false
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationContactPermissionFragment_to_applicationCreatePANFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Bundle write is chosen by the runtime type of PANStage: Parcelable is tested first
        // and wins if both apply, and if the class is neither, no "panStage" entry is written at
        // all.
        if (Parcelable::class.java.isAssignableFrom(ApplicationPANFragment.PANStage::class.java)) {
          result.putParcelable("panStage", this.panStage as Parcelable)
        } else if
            (Serializable::class.java.isAssignableFrom(ApplicationPANFragment.PANStage::class.java))
            {
          result.putSerializable("panStage", this.panStage as Serializable)
        }
        // Written unconditionally, so the Bundle always has "isPanReset", false unless the caller
        // passed true.
        result.putBoolean("isPanReset", this.isPanReset)
        return result
      }
  }

  private data class ActionApplicationContactPermissionFragmentToApplicationNextStepsFragment(
    public val nextStage: ApplicationNextStepsFragment.NextStage =
        ApplicationNextStepsFragment.NextStage.ADDITIONAL
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationContactPermissionFragment_to_applicationNextStepsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same Parcelable-then-Serializable choice as above; this is the only entry, so the
        // Bundle holds at most one key.
        if (Parcelable::class.java.isAssignableFrom(ApplicationNextStepsFragment.NextStage::class.java))
            {
          result.putParcelable("nextStage", this.nextStage as Parcelable)
        } else if
            (Serializable::class.java.isAssignableFrom(ApplicationNextStepsFragment.NextStage::class.java))
            {
          result.putSerializable("nextStage", this.nextStage as Serializable)
        }
        return result
      }
  }

  public companion object {
    /**
     * ActionOnlyNavDirections sends just the action id with an empty argument Bundle.
     */
    public fun actionApplicationContactPermissionFragmentToApplicationContactPreferencesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationContactPermissionFragment_to_applicationContactPreferencesFragment)

    public fun
        /**
         * Omitting both arguments gives panStage CREATE and isPanReset false.
         */
        actionApplicationContactPermissionFragmentToApplicationCreatePANFragment(panStage:
        ApplicationPANFragment.PANStage = ApplicationPANFragment.PANStage.CREATE, isPanReset: Boolean
        = false): NavDirections =
        ActionApplicationContactPermissionFragmentToApplicationCreatePANFragment(panStage, isPanReset)

    /**
     * Omitting nextStage sends ADDITIONAL.
     */
    public fun
        actionApplicationContactPermissionFragmentToApplicationNextStepsFragment(nextStage:
        ApplicationNextStepsFragment.NextStage = ApplicationNextStepsFragment.NextStage.ADDITIONAL):
        NavDirections =
        ActionApplicationContactPermissionFragmentToApplicationNextStepsFragment(nextStage)
  }
}
