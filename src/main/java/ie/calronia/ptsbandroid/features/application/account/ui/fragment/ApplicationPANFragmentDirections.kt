/*
 * Builds the navigation requests for the PAN create and confirm screens: create goes to confirm,
 * and confirm goes to either mobile login or SMS confirmation. The companion functions are the
 * only way to build them. The two actions that carry arguments use private data classes, which
 * write their fields into a new Bundle each time arguments is read. The argument-free action uses
 * ActionOnlyNavDirections with just its action id.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationPANFragment.PANStage.CONFIRM
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationSMSConfirmationFragment.Behaviour.NEW_CUSTOMER_OTP
import java.io.Serializable

class ApplicationPANFragmentDirections private constructor() {
  private data class ActionApplicationCreatePANFragmentToApplicationConfirmPANFragment(
    val panStage: ApplicationPANFragment.PANStage = CONFIRM,
    val isPanReset: Boolean = false
  ) : NavDirections {
    /**
     * Unlike the getter in the login directions, this id is stored once per instance; it is the
     * same resource for every instance.
     */
    override val actionId: Int = R.id.action_applicationCreatePANFragment_to_applicationConfirmPANFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // PANStage is written as Parcelable if the type implements it, otherwise as Serializable
        // if it does. The test is on the type, so it gives the same result for every value.
        if (Parcelable::class.java.isAssignableFrom(ApplicationPANFragment.PANStage::class.java)) {
            result.putParcelable("panStage", this.panStage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ApplicationPANFragment.PANStage::class.java)) {
            result.putSerializable("panStage", this.panStage as Serializable)
        }
        // isPanReset is written whichever branch ran, so the destination always finds it; it is
        // false when the caller gave no value.
        result.putBoolean("isPanReset", this.isPanReset)
        return result
    }
  }

  private data class ActionApplicationConfirmPANFragmentToApplicationSMSConfirmationFragment(
    val behaviour: ApplicationSMSConfirmationFragment.Behaviour = NEW_CUSTOMER_OTP
  ) : NavDirections {
    override val actionId: Int = R.id.action_applicationConfirmPANFragment_to_applicationSMSConfirmationFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ApplicationSMSConfirmationFragment.Behaviour::class.java)) {
            result.putParcelable("behaviour", this.behaviour as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ApplicationSMSConfirmationFragment.Behaviour::class.java)) {
            result.putSerializable("behaviour", this.behaviour as Serializable)
        }
        return result
    }
  }

  companion object {
    /**
     * Carries no arguments, so the destination receives an empty argument Bundle.
     */
    fun actionApplicationConfirmPANFragmentToApplicationLoginMobileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationConfirmPANFragment_to_applicationLoginMobileFragment)

    fun actionApplicationConfirmPANFragmentToApplicationSMSConfirmationFragment(behaviour:
        ApplicationSMSConfirmationFragment.Behaviour = NEW_CUSTOMER_OTP): NavDirections =
        ActionApplicationConfirmPANFragmentToApplicationSMSConfirmationFragment(behaviour)

    /**
     * Calling this with no arguments yields panStage CONFIRM and isPanReset false.
     */
    fun actionApplicationCreatePANFragmentToApplicationConfirmPANFragment(panStage:
        ApplicationPANFragment.PANStage = CONFIRM, isPanReset: Boolean = false): NavDirections =
        ActionApplicationCreatePANFragmentToApplicationConfirmPANFragment(panStage, isPanReset)
  }
}
