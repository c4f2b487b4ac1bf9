package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the contact details screen, as Safe Args generates them from the navigation graph:
 * editMode is true when the summary opens the screen to change the details.
 */
data class ApplicationContactDetailsFragmentArgs(
    val editMode: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplicationContactDetailsFragmentArgs {
            bundle.setClassLoader(ApplicationContactDetailsFragmentArgs::class.java.classLoader)
            val editMode = if (bundle.containsKey("editMode")) bundle.getBoolean("editMode") else false
            return ApplicationContactDetailsFragmentArgs(editMode)
        }
    }
}
