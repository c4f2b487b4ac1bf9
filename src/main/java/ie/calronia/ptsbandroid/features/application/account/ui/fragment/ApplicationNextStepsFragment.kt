/*
 * Waypoint screen whose content is driven by the nextStage argument. onCreateView picks the
 * analytics step and draws each of the four rows as done, current or pending by comparing the
 * row's index with the stage's ordinal. It then sets the header and subheader and binds the
 * continue button to the navigation target for that stage. Back either navigates up (at START) or
 * shows the saved-application prompt, and onResume logs a screen name matched to the stage.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.binding.ApplicationNextStepsBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.tracking.Analytics2

/**
 * Waypoint between the parts of the account application: lists the four stages (basic details,
 * identity, address, additional details), ticks the ones already done and sends the user on to
 * the stage named by the nextStage argument.
 */
class ApplicationNextStepsFragment : ApplicationBaseFragment() {

    /**
     * The stage the user goes on to from this screen, in the order the application runs them.
     */
    enum class NextStage {
        /**
         * showRow compares row indices 0 to 3 with these ordinals, so the declaration order must
         * match the order of the rows on screen.
         */
        START, IDENTITY, ADDRESS, ADDITIONAL
    }

    private var _binding: ApplicationNextStepsBinding? = null
    private val binding get() = _binding!!
    private val args: ApplicationNextStepsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ApplicationNextStepsBinding.inflate(inflater, container, false)
        val stage = args.nextStage

        // Used as an expression, this when must cover every NextStage, so adding a stage forces a
        // matching analytics step here and in the other when expressions below.
        setAnalyticsStep(
            when (stage) {
                NextStage.START -> Analytics2.ButtonAction.CA_STEP_WAYPOINT
                NextStage.IDENTITY -> Analytics2.ButtonAction.CA_STEP_WAYPOINT_1
                NextStage.ADDRESS -> Analytics2.ButtonAction.CA_STEP_WAYPOINT_2
                NextStage.ADDITIONAL -> Analytics2.ButtonAction.CA_STEP_WAYPOINT_3
            }
        )

        // Rows before the next stage are done, the next stage's row is highlighted.
        showRow(0, stage, binding.ivBasic, binding.tvBasicDetailsHeader)
        // Example: with stage ADDRESS (ordinal 2), rows 0 and 1 get the tick and colorValid, row 2
        // gets the current-step icon and colorText, and row 3 gets the pending icon in
        // greyDivider.
        showRow(1, stage, binding.ivIdentity, binding.tvIdentityHeader)
        showRow(2, stage, binding.ivAddress, binding.tvAddressHeader)
        showRow(3, stage, binding.ivAdditional, binding.tvAdditionalHeader)

        // Only START has its own header; the other three stages share one.
        binding.tvHeader.setText(
            if (stage == NextStage.START) R.string.account_application_next_steps_header_start
            else R.string.account_application_next_steps_header
        )
        binding.tvSubheader.text = getString(
            when (stage) {
                NextStage.START -> R.string.account_application_next_steps_subheader_start
                NextStage.IDENTITY -> R.string.account_application_next_steps_subheader_identity
                NextStage.ADDRESS -> R.string.account_application_next_steps_subheader_address
                NextStage.ADDITIONAL -> R.string.account_application_next_steps_subheader_additional
            }
        )

        binding.continueButton.setOnClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_CONTINUE)
            // isDetailsLocked is read when the button is tapped, and a null form counts as
            // unlocked, so START then takes the regular personal details action. The locked branch
            // navigates straight to a destination ID rather than to an action from this screen.
            when (stage) {
                // An existing customer's details come from the bank: they are confirmed on the EC screens.
                NextStage.START -> findNavController().navigate(
                    if (FinApplicationForm.instance?.isDetailsLocked == true) R.id.applicationEcPersonalDetailsFragment
                    else R.id.action_applicationNextStepsFragment_to_applicationPersonalDetailsFragment
                )
                NextStage.IDENTITY -> findNavController().navigate(
                    R.id.action_applicationNextStepsFragment_to_applicationVerifyIdentityFragment
                )
                NextStage.ADDRESS -> findNavController().navigate(
                    R.id.action_applicationNextStepsFragment_to_applicationAddressDetailsFragment
                )
                NextStage.ADDITIONAL -> findNavController().navigate(
                    R.id.action_applicationNextStepsFragment_to_applicationAdditionalDetailsFragment
                )
            }
        }

        // Before the application is saved, back simply returns; afterwards the user is told the
        // application is saved and can be resumed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
                if (stage == NextStage.START) {
                    findNavController().navigateUp()
                } else {
                    // showExitAppSavedPrompt comes from ApplicationBaseFragment; the camera-denied
                    // screen's exit button uses the same prompt.
                    showExitAppSavedPrompt()
                }
            }
        })

        return binding.root
    }

    /**
     * Sets one row's icon and header colour from its index: a row below the stage's ordinal is
     * done, equal is current, and above is pending. colorValid and colorText come from the base
     * fragment, while the pending colour is read from resources on each call.
     */
    private fun showRow(row: Int, stage: NextStage, icon: ImageView, header: TextView) {
        when {
            row < stage.ordinal -> {
                icon.setImageResource(R.drawable.ic_tick_circle)
                header.setTextColor(colorValid)
            }
            row == stage.ordinal -> {
                icon.setImageResource(R.drawable.ic_step_current)
                header.setTextColor(colorText)
            }
            else -> {
                icon.setImageResource(R.drawable.ic_step_pending)
                header.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyDivider))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads args.nextStage again instead of a stored copy. navArgs keeps the parsed arguments,
        // so this matches the stage used in onCreateView.
        Analytics2.logScreenView(
            requireActivity(),
            when (args.nextStage) {
                NextStage.START -> Analytics2.ScreenName.CA_WAYPOINT
                NextStage.IDENTITY -> Analytics2.ScreenName.CA_WAYPOINT_1
                NextStage.ADDRESS -> Analytics2.ScreenName.CA_WAYPOINT_2
                NextStage.ADDITIONAL -> Analytics2.ScreenName.CA_WAYPOINT_3
            },
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
