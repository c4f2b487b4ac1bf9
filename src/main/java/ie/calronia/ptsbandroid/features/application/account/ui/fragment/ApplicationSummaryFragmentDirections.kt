/*
 * Builds the navigation requests the application summary screen uses to move to its product,
 * additional, regulatory, contact and EC contact screens. Callers use only the companion factory
 * functions, since the four classes that carry an argument are private and reach callers typed as
 * NavDirections. Each request pairs a generated action id with a Bundle holding an "editMode"
 * flag, except the products-and-services route, which sends no arguments.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R

class ApplicationSummaryFragmentDirections {
  /**
   * Holds the editMode flag; being a data class, two requests with the same flag compare equal.
   */
  private data class ActionApplicationSummaryFragmentToApplicationAdditionalFragment(
    private val editMode: Boolean = true
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_applicationSummaryFragment_to_applicationAdditionalFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so changing one returned Bundle does
        // not affect later reads.
        val result = Bundle()
        // The receiving screen must read the flag under this exact "editMode" key, or it will not
        // find the value.
        result.putBoolean("editMode", this.editMode)
        return result
      }
  }

  private data class ActionApplicationSummaryFragmentToApplicationRegulatoryFragment(
    private val editMode: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_applicationSummaryFragment_to_applicationRegulatoryFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("editMode", this.editMode)
        return result
      }
  }

  private data class ActionApplicationSummaryFragmentToApplicationContactDetailsFragment(
    private val editMode: Boolean = true
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_applicationSummaryFragment_to_applicationContactDetailsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("editMode", this.editMode)
        return result
      }
  }

  private data class ActionApplicationSummaryFragmentToApplicationEcContactDetailsFragment(
    private val editMode: Boolean = true
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_applicationSummaryFragment_to_applicationEcContactDetailsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("editMode", this.editMode)
        return result
      }
  }

  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, so this route passes no editMode flag.
     */
    fun actionApplicationSummaryFragmentToApplicationProductsAndServicesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationSummaryFragment_to_applicationProductsAndServicesFragment)

    /**
     * Leaving editMode out gives true, so a plain call asks the target screen for edit mode.
     */
    fun actionApplicationSummaryFragmentToApplicationAdditionalFragment(editMode: Boolean = true):
        NavDirections =
        ActionApplicationSummaryFragmentToApplicationAdditionalFragment(editMode)

    fun actionApplicationSummaryFragmentToApplicationRegulatoryFragment(editMode: Boolean = true):
        NavDirections = ActionApplicationSummaryFragmentToApplicationRegulatoryFragment(editMode)

    fun actionApplicationSummaryFragmentToApplicationContactDetailsFragment(editMode: Boolean =
        true): NavDirections =
        ActionApplicationSummaryFragmentToApplicationContactDetailsFragment(editMode)

    /**
     * Like the routes above, this builds a fresh request each call with the given flag.
     */
    fun actionApplicationSummaryFragmentToApplicationEcContactDetailsFragment(editMode: Boolean =
        true): NavDirections =
        ActionApplicationSummaryFragmentToApplicationEcContactDetailsFragment(editMode)
  }
}
