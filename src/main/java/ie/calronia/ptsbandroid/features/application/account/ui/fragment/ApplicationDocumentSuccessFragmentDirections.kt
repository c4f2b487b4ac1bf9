/*
 * Builds NavDirections for the actions that leave the document success screen, reached only
 * through the companion factories. Only the next-steps action carries an argument: a NextStage
 * value that defaults to ADDITIONAL. Its Bundle is built on each read of arguments, with a storage
 * method picked at runtime from the interfaces NextStage implements. The push notification and
 * biometric consent actions carry no arguments.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationNextStepsFragment.NextStage
import java.io.Serializable

class ApplicationDocumentSuccessFragmentDirections private constructor() {
  private data class ActionApplicationDocumentSuccessFragmentToApplicationNextStepsFragment(
    public val nextStage: NextStage = NextStage.ADDITIONAL
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationDocumentSuccessFragment_to_applicationNextStepsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored with
        // putParcelable. If NextStage implements neither, the "nextStage" key is never written and
        // an empty Bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putParcelable("nextStage", this.nextStage as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putSerializable("nextStage", this.nextStage as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionApplicationDocumentSuccessFragmentToApplicationNextStepsFragment(nextStage: NextStage = NextStage.ADDITIONAL): NavDirections = ActionApplicationDocumentSuccessFragmentToApplicationNextStepsFragment(nextStage)

    /**
     * Both remaining actions only switch screens, so ActionOnlyNavDirections supplies just the
     * action id.
     */
    public fun actionApplicationDocumentSuccessFragmentToApplicationEnablePushNotificationFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_applicationDocumentSuccessFragment_to_applicationEnablePushNotificationFragment)

    public fun actionApplicationDocumentSuccessFragmentToApplicationBiometricConsentFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_applicationDocumentSuccessFragment_to_applicationBiometricConsentFragment)
  }
}
