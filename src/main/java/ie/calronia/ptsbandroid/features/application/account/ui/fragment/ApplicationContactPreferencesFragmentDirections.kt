/*
 * Builds the navigation directions for the two actions leaving the contact-preferences screen, to
 * next steps and to the PAN screen. Each action is a private data class that keeps its arguments
 * and turns them into a Bundle when `arguments` is read. The preferences fragment calls both
 * factories with no arguments, so the default values are what get sent. It also reads the PAN
 * action's `actionId` to check the action is still available before navigating.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import java.io.Serializable

class ApplicationContactPreferencesFragmentDirections {
  private data class ActionApplicationContactPreferencesFragmentToApplicationNextStepsFragment(
    public val nextStage: ApplicationNextStepsFragment.NextStage =
        ApplicationNextStepsFragment.NextStage.ADDITIONAL
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationContactPreferencesFragment_to_applicationNextStepsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested before Serializable; if NextStage is neither, the Bundle stays
        // empty.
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

  private data class ActionApplicationContactPreferencesFragmentToApplicationCreatePANFragment(
    public val panStage: ApplicationPANFragment.PANStage = ApplicationPANFragment.PANStage.CREATE,
    public val isPanReset: Boolean = false
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationContactPreferencesFragment_to_applicationCreatePANFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Same type-based choice for "panStage"; nothing is written for it when the class is
        // neither Parcelable nor Serializable.
        if (Parcelable::class.java.isAssignableFrom(ApplicationPANFragment.PANStage::class.java)) {
          result.putParcelable("panStage", this.panStage as Parcelable)
        } else if
            (Serializable::class.java.isAssignableFrom(ApplicationPANFragment.PANStage::class.java))
            {
          result.putSerializable("panStage", this.panStage as Serializable)
        }
        // Always present, false by default.
        result.putBoolean("isPanReset", this.isPanReset)
        return result
      }
  }

  public companion object {
    public fun
        /**
         * With no argument the destination receives ADDITIONAL.
         */
        actionApplicationContactPreferencesFragmentToApplicationNextStepsFragment(nextStage:
        ApplicationNextStepsFragment.NextStage = ApplicationNextStepsFragment.NextStage.ADDITIONAL):
        NavDirections =
        ActionApplicationContactPreferencesFragmentToApplicationNextStepsFragment(nextStage)

    /**
     * With no arguments this yields panStage CREATE and isPanReset false.
     */
    public fun
        actionApplicationContactPreferencesFragmentToApplicationCreatePANFragment(panStage:
        ApplicationPANFragment.PANStage = ApplicationPANFragment.PANStage.CREATE, isPanReset: Boolean
        = false): NavDirections =
        ActionApplicationContactPreferencesFragmentToApplicationCreatePANFragment(panStage, isPanReset)
  }
}
