/*
 * Builds the navigation requests for each move out of the SMS confirmation screen. Each private
 * data class pairs a fixed action resource id with a Bundle that it builds from its constructor
 * values whenever `arguments` is read. The companion functions are the only way to create these
 * objects from outside, and they return them typed as NavDirections. A caller hands the result to
 * a NavController, which reads `actionId` and `arguments`. The string keys put into each Bundle
 * have to match the names the destination screen reads, so renaming a key on one side alone breaks
 * the handoff.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationNextStepsFragment.NextStage
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationPANFragment.PANStage
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationResultFragment.Result
import java.io.Serializable

/**
 * Only the companion factories are reachable from outside, because every direction class is
 * private.
 */
class ApplicationSMSConfirmationFragmentDirections {
  /**
   * Because this is a data class, two instances with the same panStage and isPanReset are equal
   * and share a hash code.
   */
  private data class ActionApplicationSMSConfirmationFragmentToApplicationCreatePANFragment(
    public val panStage: PANStage = ApplicationPANFragment.PANStage.CREATE,
    public val isPanReset: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationSMSConfirmationFragment_to_applicationCreatePANFragment

    public override val arguments: Bundle
      get() {
        // Each read of the getter builds a fresh Bundle, so changing a returned Bundle does not
        // affect this object or later reads.
        val result = Bundle()
        // The type is checked at runtime, and Parcelable is tried first, so a type that implements
        // both interfaces is stored as a Parcelable. If PANStage implements neither, no "panStage"
        // key is written at all.
        if (Parcelable::class.java.isAssignableFrom(PANStage::class.java)) {
          result.putParcelable("panStage", this.panStage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PANStage::class.java)) {
          result.putSerializable("panStage", this.panStage as Serializable)
        }
        // This is written on every call, so the destination gets an explicit false when the
        // default is used.
        result.putBoolean("isPanReset", this.isPanReset)
        return result
      }
  }

  private data class ActionApplicationSMSConfirmationFragmentToApplicationResultReferredFragment(
    public val result: Result = ApplicationResultFragment.Result.REFERRED,
    public val errorText: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationSMSConfirmationFragment_to_applicationResultReferredFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same Parcelable-then-Serializable choice applies here, this time for the Result type
        // under the key "result".
        if (Parcelable::class.java.isAssignableFrom(Result::class.java)) {
          result.putParcelable("result", this.result as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Result::class.java)) {
          result.putSerializable("result", this.result as Serializable)
        }
        // The key is written even when the value is the default empty string, so the destination
        // receives "" rather than finding no entry.
        result.putString("errorText", this.errorText)
        return result
      }
  }

  private data class ActionApplicationSMSConfirmationFragmentToApplicationCanNotProgressFragment(
    public val mainText: String = "",
    public val headerText: String? = null,
    public val mainTextLinks: Boolean = true,
    public val buttonText: Int = R.string.account_application_exit_application_button
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationSMSConfirmationFragment_to_applicationCanNotProgressFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("mainText", this.mainText)
        // When headerText is null, the key is still stored, but it holds a null value.
        result.putString("headerText", this.headerText)
        result.putBoolean("mainTextLinks", this.mainTextLinks)
        // buttonText holds a string resource id, so it travels as an Int and the destination has
        // to resolve the text itself.
        result.putInt("buttonText", this.buttonText)
        return result
      }
  }

  /**
   * The three NextSteps classes differ only in their action id and their default nextStage. A
   * caller can still pass any NextStage, and that value is sent regardless of which action is
   * used.
   */
  private data class ActionApplicationSMSConfirmationFragmentToApplicationNextStepsAddressFragment(
    public val nextStage: NextStage = ApplicationNextStepsFragment.NextStage.ADDRESS
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationSMSConfirmationFragment_to_applicationNextStepsAddressFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // If NextStage implements neither interface, the Bundle is returned empty.
        if (Parcelable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putParcelable("nextStage", this.nextStage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putSerializable("nextStage", this.nextStage as Serializable)
        }
        return result
      }
  }

  private data class ActionApplicationSMSConfirmationFragmentToApplicationNextStepsIdentityFragment(
    public val nextStage: NextStage = ApplicationNextStepsFragment.NextStage.IDENTITY
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationSMSConfirmationFragment_to_applicationNextStepsIdentityFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putParcelable("nextStage", this.nextStage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putSerializable("nextStage", this.nextStage as Serializable)
        }
        return result
      }
  }

  private data class ActionApplicationSMSConfirmationFragmentToApplicationNextStepsAdditionalFragment(
    public val nextStage: NextStage = ApplicationNextStepsFragment.NextStage.ADDITIONAL
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationSMSConfirmationFragment_to_applicationNextStepsAdditionalFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putParcelable("nextStage", this.nextStage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NextStage::class.java)) {
          result.putSerializable("nextStage", this.nextStage as Serializable)
        }
        return result
      }
  }

  /**
   * Each factory takes the same defaults as the constructor it calls. For example, calling the
   * create-PAN factory with no arguments yields panStage CREATE and isPanReset false.
   */
  public companion object {
    public fun actionApplicationSMSConfirmationFragmentToApplicationCreatePANFragment(panStage:
        PANStage = ApplicationPANFragment.PANStage.CREATE, isPanReset: Boolean = false): NavDirections =
        ActionApplicationSMSConfirmationFragmentToApplicationCreatePANFragment(panStage, isPanReset)

    /**
     * The success route carries no arguments, so a plain ActionOnlyNavDirections holding just the
     * action id is enough here.
     */
    public fun actionApplicationSMSConfirmationFragmentToApplicationSuccessFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationSMSConfirmationFragment_to_applicationSuccessFragment)

    public fun actionApplicationSMSConfirmationFragmentToApplicationResultReferredFragment(result:
        Result = ApplicationResultFragment.Result.REFERRED, errorText: String = ""): NavDirections =
        ActionApplicationSMSConfirmationFragmentToApplicationResultReferredFragment(result,
        errorText)

    /**
     * If this is called with no arguments, the Bundle holds an empty mainText, a null headerText,
     * mainTextLinks set to true and the exit-application button string id.
     */
    public fun actionApplicationSMSConfirmationFragmentToApplicationCanNotProgressFragment(mainText:
        String = "", headerText: String? = null, mainTextLinks: Boolean = true, buttonText: Int =
        R.string.account_application_exit_application_button): NavDirections =
        ActionApplicationSMSConfirmationFragmentToApplicationCanNotProgressFragment(mainText,
        headerText, mainTextLinks, buttonText)

    public fun actionApplicationSMSConfirmationFragmentToApplicationNextStepsAddressFragment(nextStage:
        NextStage = ApplicationNextStepsFragment.NextStage.ADDRESS): NavDirections =
        ActionApplicationSMSConfirmationFragmentToApplicationNextStepsAddressFragment(nextStage)

    public fun actionApplicationSMSConfirmationFragmentToApplicationNextStepsIdentityFragment(nextStage:
        NextStage = ApplicationNextStepsFragment.NextStage.IDENTITY): NavDirections =
        ActionApplicationSMSConfirmationFragmentToApplicationNextStepsIdentityFragment(nextStage)

    public fun actionApplicationSMSConfirmationFragmentToApplicationNextStepsAdditionalFragment(nextStage:
        NextStage = ApplicationNextStepsFragment.NextStage.ADDITIONAL): NavDirections =
        ActionApplicationSMSConfirmationFragmentToApplicationNextStepsAdditionalFragment(nextStage)
  }
}
