/*
 * Builds the screen's arguments from a Bundle. Each of the four keys is read only when present,
 * and otherwise the constructor's default is used.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import com.nearform.ptsb.business24.R

/**
 * The arguments of the cannot-progress screen, read from the bundle the callers' directions write
 * (mainText, headerText, mainTextLinks, buttonText); a missing key takes the graph's default.
 */
data class ApplicationCanNotProgressFragmentArgs(
  val mainText: String = "",
  val headerText: String? = null,
  val mainTextLinks: Boolean = true,
  val buttonText: Int = R.string.account_application_exit_application_button
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ApplicationCanNotProgressFragmentArgs {
      // The class loader is set before any read, so values are unparcelled with this app's
      // classes.
      bundle.setClassLoader(ApplicationCanNotProgressFragmentArgs::class.java.classLoader)
      val __mainText: String
      // A mainText key that is present but null is rejected with IllegalArgumentException, while
      // an absent key gives the empty string.
      if (bundle.containsKey("mainText")) {
        __mainText = bundle.getString("mainText")
            ?: throw IllegalArgumentException("Argument \"mainText\" is marked as non-null but was passed a null value.")
      } else {
        __mainText = ""
      }
      // Unlike mainText, a headerText key that is present with a null value is accepted and stays
      // null.
      val __headerText: String? = if (bundle.containsKey("headerText")) bundle.getString("headerText") else null
      val __mainTextLinks: Boolean = if (bundle.containsKey("mainTextLinks")) bundle.getBoolean("mainTextLinks") else true
      val __buttonText: Int = if (bundle.containsKey("buttonText")) bundle.getInt("buttonText")
          else R.string.account_application_exit_application_button
      return ApplicationCanNotProgressFragmentArgs(__mainText, __headerText, __mainTextLinks, __buttonText)
    }
  }
}
