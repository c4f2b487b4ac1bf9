/*
 * Builds the single navigation action from the requirements screen to the next-steps screen. It
 * carries a NextStage under the key "nextStage", which is START unless the caller passes another
 * value.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.nearform.ptsb.business24.R

import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationNextStepsFragment.NextStage

import java.io.Serializable

class ApplicationWhatsNewFragmentDirections private constructor() {
  private data class ActionApplicationWhatsNewFragmentToApplicationNextStepsFragment(
    public val nextStage: NextStage = NextStage.START
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationWhatsNewFragment_to_applicationNextStepsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The NextStage type is checked at runtime. If it is neither Parcelable nor Serializable,
        // "nextStage" is left out of the Bundle.
        if (Parcelable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putParcelable("nextStage", this.nextStage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putSerializable("nextStage", this.nextStage as Serializable)
        }
        return result
      }
  }

  public companion object {
    public
            /**
             * Because of the START default, the no-argument call in ApplicationWhatsNewFragment
             * opens next-steps at its starting stage.
             */
            fun actionApplicationWhatsNewFragmentToApplicationNextStepsFragment(nextStage: NextStage = NextStage.START):
            NavDirections = ActionApplicationWhatsNewFragmentToApplicationNextStepsFragment(nextStage)
  }
}
