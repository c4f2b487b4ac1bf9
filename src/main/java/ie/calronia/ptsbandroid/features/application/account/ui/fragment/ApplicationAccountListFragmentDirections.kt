/*
 * Builds the navigation actions that lead from the account list screen to three destinations. The
 * companion functions are the only way to get an instance, because the outer constructor is
 * private. Two of the actions carry no arguments and are plain ActionOnlyNavDirections. The
 * next-steps action carries a NextStage value, which defaults to ADDITIONAL. That value is packed
 * into the Bundle under the key "nextStage".
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import java.io.Serializable

class ApplicationAccountListFragmentDirections private constructor() {
  companion object {
    fun actionApplicationAccountListFragmentToApplicationNextStepsFragment(nextStage:
        ApplicationNextStepsFragment.NextStage =
        ApplicationNextStepsFragment.NextStage.ADDITIONAL): NavDirections {
      return ActionApplicationAccountListFragmentToApplicationNextStepsFragment(nextStage)
    }

    fun actionApplicationAccountListFragmentToApplicationEcCannotProgressAmlFragment(): NavDirections =
        ActionOnlyNavDirections(
        R.id.action_applicationAccountListFragment_to_applicationEcCannotProgressAmlFragment)


    fun actionApplicationAccountListFragmentToApplicationExploreAccountsFragment(): NavDirections =
        ActionOnlyNavDirections(
        R.id.action_applicationAccountListFragment_to_applicationExploreAccountsFragment)


  }

  /**
   * Holds the chosen stage so that arguments can build a fresh Bundle each time it is read.
   */
  private class ActionApplicationAccountListFragmentToApplicationNextStepsFragment(val nextStage:
      ApplicationNextStepsFragment.NextStage =
      ApplicationNextStepsFragment.NextStage.ADDITIONAL) : NavDirections {
    override val actionId: Int get() = R.id.action_applicationAccountListFragment_to_applicationNextStepsFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is checked before Serializable, so a type that implements both is stored as a
      // Parcelable. A type that implements neither leaves the Bundle empty.
      if (Parcelable::class.java.isAssignableFrom(ApplicationNextStepsFragment.NextStage::class.java)) {
        result.putParcelable("nextStage", this.nextStage as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ApplicationNextStepsFragment.NextStage::class.java)) {
        result.putSerializable("nextStage", this.nextStage as Serializable)
      }
      return result
    }

    /**
     * Two actions are equal when their stages match, and hashCode uses the same single field to
     * stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionApplicationAccountListFragmentToApplicationNextStepsFragment) return false
      if (nextStage != other.nextStage) return false
      return true
    }

    override fun hashCode(): Int {
      return nextStage.hashCode()
    }

    override fun toString(): String =
          "ActionApplicationAccountListFragmentToApplicationNextStepsFragment(nextStage=$nextStage)"
  }
}
