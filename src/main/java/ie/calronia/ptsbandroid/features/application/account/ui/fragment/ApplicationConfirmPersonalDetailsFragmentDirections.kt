/*
 * Navigation directions for the confirm-details screen: companion functions build NavDirections
 * objects that pair an action id with the argument Bundle the NavController passes on. The edit
 * and next-steps actions carry one argument each through private data classes. The carousel action
 * carries none and uses ActionOnlyNavDirections. The private constructor leaves the companion as
 * the only way in.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import java.io.Serializable

class ApplicationConfirmPersonalDetailsFragmentDirections private constructor() {
  /**
   * Sends the editMode flag under the key "editMode"; it defaults to true when the caller passes
   * nothing.
   */
  private data class ActionApplicationConfirmPersonalDetailsFragmentToApplicationEditPersonalDetailsFragment(
    public val editMode: Boolean = true
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationConfirmPersonalDetailsFragment_to_applicationEditPersonalDetailsFragment

    public override val arguments: Bundle
      /**
       * Each read of arguments builds a new Bundle from the current property value.
       */
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putBoolean("editMode", this.editMode)
        return result
      }
  }

  private data class ActionApplicationConfirmPersonalDetailsFragmentToApplicationNextStepsAdditionalFragment(
    public val nextStage: ApplicationNextStepsFragment.NextStage =
        ApplicationNextStepsFragment.NextStage.ADDITIONAL
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationConfirmPersonalDetailsFragment_to_applicationNextStepsAdditionalFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The nextStage value is written as a Parcelable if NextStage implements Parcelable,
        // otherwise as a Serializable; if it is neither, the bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(ApplicationNextStepsFragment.NextStage::class.java)) {
          result.putParcelable("nextStage", this.nextStage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ApplicationNextStepsFragment.NextStage::class.java)) {
          result.putSerializable("nextStage", this.nextStage as Serializable)
        }
        return result
      }
  }

  public companion object {
    /**
     * Returns the private data class as plain NavDirections, so callers see only the action id and
     * arguments.
     */
    public fun actionApplicationConfirmPersonalDetailsFragmentToApplicationEditPersonalDetailsFragment(editMode: Boolean = true): NavDirections =
        ActionApplicationConfirmPersonalDetailsFragmentToApplicationEditPersonalDetailsFragment(editMode)

    public fun actionApplicationConfirmPersonalDetailsFragmentToApplicationNextStepsAdditionalFragment(nextStage: ApplicationNextStepsFragment.NextStage =
        ApplicationNextStepsFragment.NextStage.ADDITIONAL): NavDirections =
        ActionApplicationConfirmPersonalDetailsFragmentToApplicationNextStepsAdditionalFragment(nextStage)

    /**
     * This action has no arguments, so its bundle is empty.
     */
    public fun actionApplicationConfirmPersonalDetailsFragmentToApplicationCaptureInfoCarouselFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationConfirmPersonalDetailsFragment_to_applicationCaptureInfoCarouselFragment)
  }
}
