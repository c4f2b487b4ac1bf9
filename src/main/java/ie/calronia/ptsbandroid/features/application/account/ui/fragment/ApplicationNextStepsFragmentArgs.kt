/*
 * Parses the next-steps arguments from a Bundle. An absent nextStage key gives START, a present
 * one is cast to NextStage, and a present null value is rejected.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationNextStepsFragment.NextStage
import java.io.Serializable

/**
 * Arguments of the next-steps screen: the stage the user goes on to (START when absent).
 */
data class ApplicationNextStepsFragmentArgs(
    val nextStage: NextStage = NextStage.START
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplicationNextStepsFragmentArgs {
            // The class loader is set before reading, so the stored enum value can be
            // deserialized.
            bundle.setClassLoader(ApplicationNextStepsFragmentArgs::class.java.classLoader)
            val nextStage: NextStage?
            if (bundle.containsKey("nextStage")) {
                // Enums are Serializable, so bundle.get returns the stored NextStage constant; a
                // value of another type would throw ClassCastException at the cast.
                if (Parcelable::class.java.isAssignableFrom(NextStage::class.java) ||
                    Serializable::class.java.isAssignableFrom(NextStage::class.java)) {
                    @Suppress("DEPRECATION")
                    nextStage = bundle.get("nextStage") as NextStage?
                } else {
                    throw UnsupportedOperationException(NextStage::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present with a null value gives IllegalArgumentException rather
                // than falling back to START.
                if (nextStage == null) {
                    throw IllegalArgumentException("Argument \"nextStage\" is marked as non-null but was passed a null value.")
                }
            } else {
                nextStage = NextStage.START
            }
            return ApplicationNextStepsFragmentArgs(nextStage)
        }
    }
}
