/*
 * Builds the navigation requests that leave the PAN login screen, either to the cannot-progress
 * screen or to SMS confirmation. Callers use only the companion functions. Each function returns a
 * private data class whose actionId names the navigation action and whose arguments getter packs
 * its fields into a fresh Bundle under fixed string keys. The destination must read the values
 * back with those same keys.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationSMSConfirmationFragment.Behaviour.RESUME_LOGIN_OTP
import java.io.Serializable

class ApplicationLoginPANFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same four values compare equal; buttonText holds a
   * string resource id, not the text itself.
   */
  private data class ActionApplicationLoginPANFragmentToApplicationCanNotProgressFragment(
    val mainText: String = "",
    val mainTextLinks: Boolean = true,
    val headerText: String? = null,
    val buttonText: Int = R.string.account_application_exit_application_button
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_applicationLoginPANFragment_to_applicationCanNotProgressFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("mainText", this.mainText)
        result.putBoolean("mainTextLinks", this.mainTextLinks)
        // A null headerText is still stored under its key, so the key is present with a null value
        // rather than missing.
        result.putString("headerText", this.headerText)
        result.putInt("buttonText", this.buttonText)
        return result
    }
  }

  private data class ActionApplicationLoginPANFragmentToApplicationSMSConfirmationFragment(
    val behaviour: ApplicationSMSConfirmationFragment.Behaviour = RESUME_LOGIN_OTP
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_applicationLoginPANFragment_to_applicationSMSConfirmationFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
        val result = Bundle()
        // The branch is chosen from the Behaviour class, not from the value, so every instance
        // takes the same path. Parcelable wins if both interfaces apply, and if neither does, no
        // behaviour key is written at all.
        if (Parcelable::class.java.isAssignableFrom(ApplicationSMSConfirmationFragment.Behaviour::class.java)) {
            result.putParcelable("behaviour", this.behaviour as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ApplicationSMSConfirmationFragment.Behaviour::class.java)) {
            result.putSerializable("behaviour", this.behaviour as Serializable)
        }
        return result
    }
  }

  companion object {
    fun actionApplicationLoginPANFragmentToApplicationCanNotProgressFragment(
      mainText: String = "",
      mainTextLinks: Boolean = true,
      headerText: String? = null,
      buttonText: Int = R.string.account_application_exit_application_button
    ): NavDirections =
        ActionApplicationLoginPANFragmentToApplicationCanNotProgressFragment(mainText, mainTextLinks,
        headerText, buttonText)

    /**
     * Omitting behaviour sends RESUME_LOGIN_OTP to the SMS confirmation screen.
     */
    fun actionApplicationLoginPANFragmentToApplicationSMSConfirmationFragment(behaviour:
        ApplicationSMSConfirmationFragment.Behaviour = RESUME_LOGIN_OTP): NavDirections =
        ActionApplicationLoginPANFragmentToApplicationSMSConfirmationFragment(behaviour)
  }
}
