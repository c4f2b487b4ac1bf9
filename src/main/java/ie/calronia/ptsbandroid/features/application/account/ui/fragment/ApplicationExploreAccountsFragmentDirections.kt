/*
 * Builds the navigation actions that lead out of the explore accounts screen: two carry no
 * arguments and one passes a NextStage value. Callers get these from the companion functions and
 * hand them to the NavController, which reads actionId and arguments to perform the move.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationNextStepsFragment.NextStage
import java.io.Serializable

class ApplicationExploreAccountsFragmentDirections {
    /**
     * As a data class, two instances holding the same stage compare equal.
     */
    private data class ActionApplicationExploreAccountsFragmentToApplicationNextStepsFragment(
        val nextStage: NextStage = NextStage.START
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_applicationExploreAccountsFragment_to_applicationNextStepsFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
            val result = Bundle()
            // The type is checked at runtime: Parcelable is tried first, then Serializable; if
            // NextStage is neither, the bundle comes back with no nextStage entry.
            if (Parcelable::class.java.isAssignableFrom(NextStage::class.java)) {
                result.putParcelable("nextStage", this.nextStage as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(NextStage::class.java)) {
                result.putSerializable("nextStage", this.nextStage as Serializable)
            }
            return result
        }
    }

    companion object {
        fun actionApplicationExploreAccountsFragmentToApplicationWhatsNewFragment():
                NavDirections =
            ActionOnlyNavDirections(R.id.action_applicationExploreAccountsFragment_to_applicationWhatsNewFragment)

        /**
         * With no argument the destination receives NextStage.START, which is what the eligible
         * branch of the explore screen uses.
         */
        fun actionApplicationExploreAccountsFragmentToApplicationNextStepsFragment(
            nextStage: NextStage = NextStage.START
        ): NavDirections =
            ActionApplicationExploreAccountsFragmentToApplicationNextStepsFragment(nextStage)

        fun actionApplicationExploreAccountsFragmentToApplicationEcCannotProgressAmlFragment()
                : NavDirections =
            ActionOnlyNavDirections(R.id.action_applicationExploreAccountsFragment_to_applicationEcCannotProgressAmlFragment)
    }
}
