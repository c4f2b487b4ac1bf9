/*
 * Screen for a customer who can't log in. onCreateView formats the description so its links are
 * tappable and sends each tapped link to ptsbActivity.callSupport, while the continue button
 * leaves for the home screen. Back pops the navigation back stack, and when nothing is left to
 * pop, the activity finishes. The analytics step is set on creation and the screen view is logged
 * on each resume.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod
import ie.calronia.ptsbandroid.binding.CantLoginBinding
import ie.calronia.ptsbandroid.helpers.TextViewUtils
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity

/**
 * For a customer who doesn't know their personal banking details: the text gives the number to call (its
 * links call it), the button leaves the journey for the home screen.
 */
class ApplicationCantLoginFragment : ApplicationBaseFragment() {

    private var _binding: CantLoginBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CantLoginBinding.inflate(inflater, container, false)

        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CANT_LOGIN_CALL_US)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
                // popBackStack returns false when there is no entry to pop, so the activity is
                // finished instead of back doing nothing.
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }
        })

        // Links only react to taps once the movement method below is set. onLinkClick receives the
        // tapped link as a string, and callSupport gets it unchanged.
        TextViewUtils.formatText(binding.tvCantLoginDescription)
        TextViewUtils.formatLinks(binding.tvCantLoginDescription)
        binding.tvCantLoginDescription.movementMethod = object : LinkClickMovementMethod() {
            override fun onLinkClick(link: String) {
                ptsbActivity.callSupport(link)
            }
        }

        // The button is logged as a continue selection even though it leaves the journey.
        binding.btnCantLoginContinue.setOnClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_CONTINUE)
            PtsbBaseActivity.navigateToHomeScreen(requireActivity())
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_CANT_LOGIN_CALL_US,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }
}
