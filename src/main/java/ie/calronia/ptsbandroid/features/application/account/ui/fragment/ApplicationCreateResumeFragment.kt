/*
 * Entry screen for someone new to the bank that branches to starting or resuming an application.
 * onCreateView first makes sure a shared FinApplicationForm instance exists. It then wires two
 * buttons to navigation actions from ApplicationCreateResumeFragmentDirections: one goes to the
 * account list and the other to the mobile-number login. Back pops the navigation stack, or
 * finishes the activity when nothing is left. Analytics records the step, each selection, and the
 * screen view on resume.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import ie.calronia.ptsbandroid.binding.CreateResumeBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.tracking.Analytics2

/**
 * New to the bank: start a new application (the account list) or continue one already started
 * (the resume login, mobile number first).
 */
class ApplicationCreateResumeFragment : ApplicationBaseFragment() {

    private var _binding: CreateResumeBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CreateResumeBinding.inflate(inflater, container, false)

        // Both ways on use the shared form: the resume login loads the application into it, and
        // the account list starts a new one.
        if (FinApplicationForm.getInstance() == null) {
            // An existing form is kept, so returning to this screen does not replace a form
            // already held in memory.
            FinApplicationForm.setInstance(FinApplicationForm())
        }

        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_BEGIN_RESUME_APPL)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
                // When there is nothing to pop, popBackStack returns false and the activity is
                // closed instead.
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }
        })

        binding.createAccountButton.setOnClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_START_APPL)
            // The action IDs come from the navigation graph, so both destinations must stay
            // connected to this fragment there.
            findNavController().navigate(
                ApplicationCreateResumeFragmentDirections.actionApplicationCreateResumeFragmentToApplicationAccountListFragment()
            )
        }

        binding.resumeButton.setOnClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_RESUME_APPL)
            findNavController().navigate(
                ApplicationCreateResumeFragmentDirections.actionApplicationCreateResumeFragmentToApplicationLoginMobileFragment()
            )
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
            Analytics2.ScreenName.CA_BEGIN_RESUME_APPL,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }
}
