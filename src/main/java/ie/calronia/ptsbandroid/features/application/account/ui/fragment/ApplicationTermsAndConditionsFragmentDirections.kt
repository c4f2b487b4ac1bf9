/*
 * Builds the navigation actions that leave the terms-and-conditions screen. Each companion factory
 * returns a NavDirections whose actionId selects the destination and whose arguments Bundle
 * carries the values that destination reads. Two routes carry no data and use
 * ActionOnlyNavDirections. The other four wrap their parameters in private data classes that build
 * a new Bundle each time arguments is read. The private constructor means callers go only through
 * the companion functions.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.nearform.ptsb.business24.R

import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationResultFragment.Result

import java.io.Serializable

class ApplicationTermsAndConditionsFragmentDirections private constructor() {
  /**
   * Carries the can-not-progress screen's texts under the keys "mainText", "headerText",
   * "mainTextLinks" and "buttonText". buttonText is a string resource id, not literal text, and it
   * defaults to R.string.close.
   */
  private data class ActionApplicationTermsAndConditionsFragmentToApplicationCanNotProgressFragment(
    public val mainText: String,
    public val headerText: String,
    public val mainTextLinks: Boolean = false,
    public val buttonText: Int = R.string.close
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationTermsAndConditionsFragment_to_applicationCanNotProgressFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so reading arguments twice gives two separate
        // bundles with equal contents.
        val result = Bundle()
        result.putString("mainText", this.mainText)
        result.putString("headerText", this.headerText)
        result.putBoolean("mainTextLinks", this.mainTextLinks)
        result.putInt("buttonText", this.buttonText)
        return result
      }
  }

  /**
   * The error route defaults result to ERROR, but a caller may pass any Result value, and that
   * value is stored as given.
   */
  private data class ActionApplicationTermsAndConditionsFragmentToApplicationResultErrorFragment(
    public val errorText: String = "",
    public val result: Result = Result.ERROR
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationTermsAndConditionsFragment_to_applicationResultErrorFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("errorText", this.errorText)
        // The Result type is checked at runtime. If it is Parcelable it goes in as a parcelable;
        // otherwise, if it is Serializable, it goes in as a serializable. If it is neither, the
        // "result" key is left out and the destination receives only "errorText".
        if (Parcelable::class.java.isAssignableFrom(Result::class.java)) {
          result.putParcelable("result", this.result as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Result::class.java)) {
          result.putSerializable("result", this.result as Serializable)
        }
        return result
      }
  }

  /**
   * Holds the same two keys as the error route, but the constructor takes result first, and it
   * defaults to REFERRED.
   */
  private data class ActionApplicationTermsAndConditionsFragmentToApplicationResultReferredFragment(
    public val result: Result = Result.REFERRED,
    public val errorText: String = ""
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationTermsAndConditionsFragment_to_applicationResultReferredFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Result::class.java)) {
          result.putParcelable("result", this.result as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Result::class.java)) {
          result.putSerializable("result", this.result as Serializable)
        }
        // errorText is added after result here, unlike the error route. The keys are distinct, so
        // the order of the puts does not change the Bundle.
        result.putString("errorText", this.errorText)
        return result
      }
  }

  private data class ActionApplicationTermsAndConditionsFragmentToApplicationResultUnsuccessfulFragment(
    public val result: Result = Result.UNSUCCESSFUL,
    public val errorText: String = ""
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_applicationTermsAndConditionsFragment_to_applicationResultUnsuccessfulFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Result::class.java)) {
          result.putParcelable("result", this.result as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Result::class.java)) {
          result.putSerializable("result", this.result as Serializable)
        }
        result.putString("errorText", this.errorText)
        return result
      }
  }

  public companion object {
    /**
     * No arguments are attached; only the action id decides the success destination.
     */
    public fun actionApplicationTermsAndConditionsFragmentToApplicationSuccessFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_applicationTermsAndConditionsFragment_to_applicationSuccessFragment)

    /**
     * Only mainText and headerText are required. For example, calling with ("A", "B") gives
     * mainTextLinks = false and buttonText = R.string.close.
     */
    public fun actionApplicationTermsAndConditionsFragmentToApplicationCanNotProgressFragment(
      mainText: String,
      headerText: String,
      mainTextLinks: Boolean = false,
      buttonText: Int = R.string.close
    ): NavDirections =
            ActionApplicationTermsAndConditionsFragmentToApplicationCanNotProgressFragment(mainText,
            headerText, mainTextLinks, buttonText)

    /**
     * Here errorText comes before result, while the referred and unsuccessful factories take
     * result first. Positional callers must match each factory's order.
     */
    public fun actionApplicationTermsAndConditionsFragmentToApplicationResultErrorFragment(
      errorText: String = "",
      result: Result = Result.ERROR
    ): NavDirections =
            ActionApplicationTermsAndConditionsFragmentToApplicationResultErrorFragment(errorText,
            result)

    public fun actionApplicationTermsAndConditionsFragmentToApplicationResultReferredFragment(
      result: Result = Result.REFERRED,
      errorText: String = ""
    ): NavDirections =
            ActionApplicationTermsAndConditionsFragmentToApplicationResultReferredFragment(result,
            errorText)

    /**
     * Called with no arguments, this sends result = UNSUCCESSFUL and errorText = "".
     */
    public fun actionApplicationTermsAndConditionsFragmentToApplicationResultUnsuccessfulFragment(
      result: Result = Result.UNSUCCESSFUL,
      errorText: String = ""
    ): NavDirections =
            ActionApplicationTermsAndConditionsFragmentToApplicationResultUnsuccessfulFragment(result,
            errorText)

    public fun actionApplicationTermsAndConditionsFragmentToApplicationEcCannotProgressAmlFragment():
            NavDirections =
            ActionOnlyNavDirections(R.id.action_applicationTermsAndConditionsFragment_to_applicationEcCannotProgressAmlFragment)
  }
}
