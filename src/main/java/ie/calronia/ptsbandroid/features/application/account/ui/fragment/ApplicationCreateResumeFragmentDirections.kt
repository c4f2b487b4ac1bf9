/*
 * Holds one factory per navigation action leaving the create-or-resume screen. Each returns an
 * ActionOnlyNavDirections that carries the action ID and no arguments.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R

/**
 * The constructor is private, so only the companion's factories are used.
 */
class ApplicationCreateResumeFragmentDirections private constructor() {
  companion object {
    fun actionApplicationCreateResumeFragmentToApplicationAccountListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationCreateResumeFragment_to_applicationAccountListFragment)

    fun actionApplicationCreateResumeFragmentToApplicationLoginMobileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationCreateResumeFragment_to_applicationLoginMobileFragment)
  }
}
