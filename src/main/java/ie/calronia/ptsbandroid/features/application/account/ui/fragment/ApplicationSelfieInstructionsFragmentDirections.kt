/*
 * Navigation directions for the selfie instructions screen. Each one pairs an action id from R.id
 * with an argument Bundle. The two argument-carrying data classes are private, so callers get them
 * through the companion factory functions. Those functions return them as NavDirections, with
 * string resource ids as default arguments.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R

class ApplicationSelfieInstructionsFragmentDirections {
    private
    /**
     * This carries two string resource ids, not text, under the keys "mainText" and "title"; the
     * success screen's copy can be swapped by passing other ids.
     */
    data class ActionApplicationSelfieInstructionsFragmentToApplicationDocumentSuccessFragment(
        val mainText: Int = R.string.application_document_success_selfie_text,
        val title: Int = R.string.application_document_success_header
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_applicationSelfieInstructionsFragment_to_applicationDocumentSuccessFragment

        /**
         * A new Bundle is built on every read, so changing the returned Bundle does not affect
         * this object.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("mainText", this.mainText)
                result.putInt("title", this.title)
                return result
            }
    }

    private
    /**
     * The processing screen receives only a "mainText" resource id, which by default is the selfie
     * processing text.
     */
    data class ActionApplicationSelfieInstructionsFragmentToApplicationDocumentProcessingFragment(val
                                                                                                  mainText: Int = R.string.application_selfie_processing_text)
        : NavDirections {
        override val actionId: Int
            get() = R.id.action_applicationSelfieInstructionsFragment_to_applicationDocumentProcessingFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("mainText", this.mainText)
                return result
            }
    }

    companion object {
        /**
         * Passing no arguments gives the selfie success text and header.
         */
        fun actionApplicationSelfieInstructionsFragmentToApplicationDocumentSuccessFragment(
            mainText: Int = R.string.application_document_success_selfie_text,
            title: Int = R.string.application_document_success_header
        ): NavDirections =
            ActionApplicationSelfieInstructionsFragmentToApplicationDocumentSuccessFragment(
                mainText, title
            )

        fun actionApplicationSelfieInstructionsFragmentToApplicationDocumentProcessingFragment(
            mainText: Int = R.string.application_selfie_processing_text
        ): NavDirections =
            ActionApplicationSelfieInstructionsFragmentToApplicationDocumentProcessingFragment(mainText)

        /**
         * The camera-denied screen takes no arguments, so ActionOnlyNavDirections supplies just
         * the action id with an empty Bundle.
         */
        fun actionApplicationSelfieInstructionsFragmentToApplicationCameraDeniedFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_applicationSelfieInstructionsFragment_to_applicationCameraDeniedFragment
            )
    }
}
