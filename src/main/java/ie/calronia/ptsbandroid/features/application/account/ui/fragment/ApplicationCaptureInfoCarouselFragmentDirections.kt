/*
 * Builds the navigation actions out of the carousel screen. The processing action puts a string
 * resource id under "mainText" in its arguments bundle, defaulting to the processing text. The
 * camera-denied action carries no arguments.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R

class ApplicationCaptureInfoCarouselFragmentDirections private constructor() {
  private data class ActionApplicationCaptureInfoCarouselFragmentToApplicationDocumentProcessingFragment(
    @StringRes
    public val mainText: Int = R.string.application_document_processing_text
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_applicationCaptureInfoCarouselFragment_to_applicationDocumentProcessingFragment

    /**
     * A new Bundle is built on every read, holding the single mainText int.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("mainText", this.mainText)
        return result
      }
  }

  public companion object {
    public
        fun actionApplicationCaptureInfoCarouselFragmentToApplicationDocumentProcessingFragment(
        @StringRes mainText: Int = R.string.application_document_processing_text): NavDirections =
        ActionApplicationCaptureInfoCarouselFragmentToApplicationDocumentProcessingFragment(mainText)

    public
        /**
         * It needs no arguments, so ActionOnlyNavDirections wraps only the action id.
         */
        fun actionApplicationCaptureInfoCarouselFragmentToApplicationCameraDeniedFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_applicationCaptureInfoCarouselFragment_to_applicationCameraDeniedFragment)
  }
}
