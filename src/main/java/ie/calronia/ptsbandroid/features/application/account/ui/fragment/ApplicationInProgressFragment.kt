/*
 * Dead-end screen for a customer who already has an application in progress. The exit button logs
 * a continue selection and goes to the home screen, and system back goes there too without
 * logging. The analytics step is set when the view is created, and the screen view is logged on
 * each resume.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import ie.calronia.ptsbandroid.binding.ApplicationInProgressBinding
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity

/**
 * An application is already in progress: the only way on is to leave for the home screen (back
 * does the same).
 */
class ApplicationInProgressFragment : ApplicationBaseFragment() {

    private var _binding: ApplicationInProgressBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ApplicationInProgressBinding.inflate(inflater, container, false)

        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_APPLICATION_IN_PROGRESS)

        // Tied to viewLifecycleOwner, so the override ends when the view is destroyed. While it is
        // active, back does not return to the previous screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                PtsbBaseActivity.navigateToHomeScreen(requireActivity())
            }
        })

        binding.btnExitApplication.setOnClickListener {
            // The exit button is reported as a continue selection, not as an exit.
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
            Analytics2.ScreenName.CA_APPLICATION_IN_PROGRESS,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }
}
