/*
 * Builds NavDirections objects for the navigation actions that leave the document processing
 * screen, each pairing an action id with an argument Bundle. Callers reach them only through the
 * companion factory functions, because the data classes behind them are private. Each data class
 * holds its argument values and copies them into a Bundle under fixed keys whenever arguments is
 * read. Being data classes, two directions with equal argument values compare equal. The manual
 * review action carries no arguments, so it uses ActionOnlyNavDirections.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R

class ApplicationDocumentProcessingFragmentDirections private constructor() {
  private data class ActionApplicationDocumentProcessingFragmentToApplicationFraudPotentialFragment(
    public val mainText: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationDocumentProcessingFragment_to_applicationFraudPotentialFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so changing one returned Bundle does
        // not change later ones.
        val result = Bundle()
        // The key "mainText" must match the argument name the destination reads. This route stores
        // a String under it, while the other routes store an Int resource id under the same key.
        result.putString("mainText", this.mainText)
        return result
      }
  }

  private data class ActionApplicationDocumentProcessingFragmentToApplicationDocumentLimitFragment(
    public val mainText: Int = R.string.application_verified_address_out_of_retries_message
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationDocumentProcessingFragment_to_applicationDocumentLimitFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // mainText here is a string resource id stored as an Int, not the text itself.
        result.putInt("mainText", this.mainText)
        return result
      }
  }

  private data class ActionApplicationDocumentProcessingFragmentToApplicationAddressVerifiedFragment(
    public val title: Int = R.string.application_verified_address_success_title,
    public val mainText: Int = R.string.application_verified_address_success_message
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_applicationDocumentProcessingFragment_to_applicationAddressVerifiedFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Both values are resource ids and are written under separate keys, "title" and
        // "mainText".
        result.putInt("title", this.title)
        result.putInt("mainText", this.mainText)
        return result
      }
  }

  private data class ActionApplicationDocumentProcessingFragmentToApplicationDocumentSuccessFragment(
    public val mainText: Int = R.string.application_document_success_text,
    public val title: Int = R.string.application_document_success_header
  ) : NavDirections {
    public override val actionId: Int = R.id.action_applicationDocumentProcessingFragment_to_applicationDocumentSuccessFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("mainText", this.mainText)
        result.putInt("title", this.title)
        return result
      }
  }

  public companion object {
    public fun actionApplicationDocumentProcessingFragmentToApplicationFraudPotentialFragment(mainText: String = ""): NavDirections = ActionApplicationDocumentProcessingFragmentToApplicationFraudPotentialFragment(mainText)

    /**
     * Unlike the other factories, this one has no default, so every caller must pass a resource
     * id.
     */
    public fun actionApplicationDocumentProcessingFragmentToApplicationDocumentLimitFragment(mainText: Int): NavDirections = ActionApplicationDocumentProcessingFragmentToApplicationDocumentLimitFragment(mainText)

    /**
     * Here title comes first, but the success factory below takes mainText first, so positional
     * calls to the two are not interchangeable.
     */
    public fun actionApplicationDocumentProcessingFragmentToApplicationAddressVerifiedFragment(title: Int = R.string.application_verified_address_success_title, mainText: Int = R.string.application_verified_address_success_message): NavDirections = ActionApplicationDocumentProcessingFragmentToApplicationAddressVerifiedFragment(title, mainText)

    /**
     * With positional arguments (a, b), a goes to mainText and b to title. Swapping them would
     * show the header text as the body and the body text as the header.
     */
    public fun actionApplicationDocumentProcessingFragmentToApplicationDocumentSuccessFragment(mainText: Int = R.string.application_document_success_text, title: Int = R.string.application_document_success_header): NavDirections = ActionApplicationDocumentProcessingFragmentToApplicationDocumentSuccessFragment(mainText, title)

    /**
     * No Bundle is attached; only the action id is used.
     */
    public fun actionApplicationDocumentProcessingFragmentToApplicationDocumentManualReviewFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_applicationDocumentProcessingFragment_to_applicationDocumentManualReviewFragment)
  }
}
