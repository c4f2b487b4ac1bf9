/*
 * Builds the navigation requests that leave the documents-accepted screen. The processing route
 * carries a text resource id in a bundle, and the camera-denied route carries only an action id.
 * Callers use the companion functions because the outer class cannot be instantiated.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R

class ApplicationDocumentsAcceptedFragmentDirections private constructor() {
  /**
   * Holds the text resource the processing screen will show; the default lets callers navigate
   * without picking one.
   */
  private data class ActionApplicationDocumentsAcceptedFragmentToApplicationDocumentProcessingFragment(
    public val mainText: Int = R.string.application_document_processing_text
  ) : NavDirections {
    override public val actionId: Int =
        R.id.action_applicationDocumentsAcceptedFragment_to_applicationDocumentProcessingFragment

    /**
     * A new Bundle is built on every read. The receiving screen must read the value back under the
     * same "mainText" key.
     */
    override public val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("mainText", this.mainText)
        return result
      }
  }

  public companion object {
    public
        fun actionApplicationDocumentsAcceptedFragmentToApplicationDocumentProcessingFragment(mainText:
        Int = R.string.application_document_processing_text): NavDirections =
        ActionApplicationDocumentsAcceptedFragmentToApplicationDocumentProcessingFragment(mainText)

    public
        fun actionApplicationDocumentsAcceptedFragmentToApplicationCameraDeniedFragment():
        NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationDocumentsAcceptedFragment_to_applicationCameraDeniedFragment)
  }
}
