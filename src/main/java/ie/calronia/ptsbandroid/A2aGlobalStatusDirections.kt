/*
 * Builds the navigation action that jumps to the status screen, carrying its icon, message, detail
 * and button text. The private data class pairs the fixed action id with those six values and
 * turns them into a Bundle on request. The factory object creates them, from Java through its
 * static method and from Kotlin by calling factory(...) directly.
 */
package ie.calronia.ptsbandroid

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nearform.ptsb.business24.R

/**
 * The App2App graph's global action to the status screen (A2AStatusFragment), from any step.
 */
class A2aGlobalStatusDirections private constructor() {

    /**
     * The status action with the status screen's arguments (the keys A2AStatusFragmentArgs reads).
     */
    private data class A2aGlobalStatusAction(
        val iconId: Int,
        val messageId: Int,
        val message: String?,
        val messageDetailId: Int,
        val messageDetail: String?,
        val buttonTextId: Int
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.a2aGlobalStatus

        /**
         * A new Bundle is built on each read, so changing one returned Bundle does not affect the
         * next.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("icon_id", iconId)
                putInt("message_id", messageId)
                putString("message", message)
                putInt("message_detail_id", messageDetailId)
                putString("message_detail", messageDetail)
                putInt("button_text_id", buttonTextId)
            }
    }

    object factory {
        @JvmStatic
        fun createA2aGlobalStatusAction(
            iconId: Int,
            messageId: Int,
            message: String?,
            messageDetailId: Int,
            messageDetail: String?,
            buttonTextId: Int
        ): NavDirections = A2aGlobalStatusAction(iconId, messageId, message, messageDetailId, messageDetail, buttonTextId)

        /**
         * Lets Kotlin write factory(...) and goes through the same static method that Java callers
         * use.
         */
        operator fun invoke(
            iconId: Int,
            messageId: Int,
            message: String?,
            messageDetailId: Int,
            messageDetail: String?,
            buttonTextId: Int
        ): NavDirections = createA2aGlobalStatusAction(iconId, messageId, message, messageDetailId, messageDetail, buttonTextId)
    }
}
