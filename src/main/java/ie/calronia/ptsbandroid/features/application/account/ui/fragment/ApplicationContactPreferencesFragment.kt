/*
 * Lets the applicant choose which contact channels (SMS, phone, online, email) to allow, using
 * four switches that mirror flags on the shared FinApplicationForm instance. onResume copies the
 * form's flags into the switches, and every switch change re-runs checkCanContinue, which disables
 * Continue when all four are off. Continue copies the switches back into the form and logs
 * analytics. It then either goes to the PAN screen or, when the form's details are locked, asks
 * the view model to create an EC application and moves to next steps on success. Back logs
 * analytics with the current toggle state and navigates up.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import ie.calronia.ptsbandroid.binding.ContactPreferencesBinding
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.tracking.Analytics2

class ApplicationContactPreferencesFragment : ApplicationBaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading `binding` outside that window
     * throws.
     */
    private var _binding: ContactPreferencesBinding? = null
    private val binding get() = _binding!!
    /**
     * Ensures the result observer is registered once per view; cleared in onDestroyView because an
     * observer bound to viewLifecycleOwner is dropped with the view, so a recreated view needs a
     * new one.
     */
    private var ecResultObserved = false


    /**
     * Requires FinApplicationForm.instance to be non-null, otherwise `!!` throws.
     */
    private fun bindDataFromFields() {
        FinApplicationForm.instance!!.apply {
            smsContact = binding.smsSwitch.isChecked
            phoneContact = binding.phoneSwitch.isChecked
            onlineContact = binding.onlineSwitch.isChecked
            emailContact = binding.emailSwitch.isChecked

        }
    }

    /**
     * When a value differs from a switch's current state, the change listener set in onCreateView
     * fires, so the Continue button state follows the loaded values.
     */
    private fun bindDataToFields() {
        FinApplicationForm.instance!!.apply {
            binding.smsSwitch.isChecked = smsContact
            binding.phoneSwitch.isChecked = phoneContact
            binding.onlineSwitch.isChecked = onlineContact
            binding.emailSwitch.isChecked = emailContact
        }
    }

    private fun checkCanContinue(): Boolean {
        // True only when every switch is off; e.g. email on and the rest off gives false, so the
        // button is enabled and the method returns true.
        val toggles = (!binding.emailSwitch.isChecked && !binding.onlineSwitch.isChecked && !binding.phoneSwitch.isChecked &&
                !binding.smsSwitch.isChecked)
        if (toggles) {
            binding.continueButton.isEnabled=false
            return false
        }
        binding.continueButton.isEnabled=true
        return true
    }

    private fun createECApplication() {
        if (!ecResultObserved) {
        ecResultObserved = true
        applicationViewModel.ecApplicationResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // Assumes SUCCESS always carries data; a null payload would throw here before
                    // navigating.
                    applicationViewModel.saveEcApplication(it.data!!)
                    findNavController().navigate(ApplicationContactPreferencesFragmentDirections.actionApplicationContactPreferencesFragmentToApplicationNextStepsFragment())
                }
                Resource.Status.ERROR -> {
                    // Continue was disabled before the request, so the error path hides progress
                    // and lets checkCanContinue re-enable it when at least one switch is on.
                    showProgress(binding, false)
                    checkCanContinue()
                    showErrorDialog(null, it.error)
                }
                Resource.Status.LOADING -> {
                    showProgress(binding, true)
                }
                Resource.Status.COMPLETE -> {
                    showProgress(binding, false)
                }
                else -> {}
            }
        }
        }
        // Runs on every call, including later ones where the observer already exists; results
        // arrive only through that observer.
        applicationViewModel.createEcApplication()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ContactPreferencesBinding.inflate(inflater, container, false)

        binding.emailSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            checkCanContinue()
        }
        binding.onlineSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            checkCanContinue()
        }
        binding.phoneSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            checkCanContinue()
        }
        binding.smsSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            checkCanContinue()
        }
        binding.continueButton.setOnClickListener {
            // Does nothing unless the current destination still has the PAN action, e.g. after a
            // quick second tap has already navigated away, since navigate throws for an unknown
            // action. This check also gates the EC path, which uses a different action.
            if (findNavController().currentDestination?.getAction(ApplicationContactPreferencesFragmentDirections.actionApplicationContactPreferencesFragmentToApplicationCreatePANFragment().actionId) == null) return@setOnClickListener
            bindDataFromFields()
            // Logged before branching, so both paths record a "continue" step.
            submitAnalytics(true)
            if (FinApplicationForm.instance!!.isDetailsLocked) {
                // Blocks repeat taps while the EC request runs.
                binding.continueButton.isEnabled = false
                createECApplication()
            } else {
                findNavController()
                    .navigate(ApplicationContactPreferencesFragmentDirections.actionApplicationContactPreferencesFragmentToApplicationCreatePANFragment())
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    submitAnalytics(false)
                    findNavController().navigateUp()
                }
            })
        return binding.root
    }



    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        ecResultObserved = false
    }

    /**
     * With next false, the toggle parameter records whether any switch is on (all off gives
     * "false"), and checkCanContinue also refreshes the button; with next true it is always
     * "true".
     */
    private fun submitAnalytics(next: Boolean) {
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CONTACT_METHOD)
        analyticParams[Analytics2.Param.CA_CONTACT_PREF_TOGGLE] =
            if (next) next.toString() else checkCanContinue().toString()
        analyticParams[Analytics2.Param.CA_SELECT] =
            if (next) getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.resId) else getString(Analytics2.ButtonAction.CA_SELECT_BACK.resId)
        analyticParams[Analytics2.Param.CA_EXISTING_CUSTOMER] =
            FinApplicationForm.instance!!.isDetailsLocked.toString()
        analyticParams[Analytics2.Param.CA_AML_COMPLIANT] =
            FinApplicationForm.instance!!.isPendingSubmission.toString()
        logAnalytics()
    }

    override fun onResume() {
        super.onResume()
        // Switches are refreshed from the form only when requireApplicationModel() returns true;
        // otherwise they keep their current states.
        if (requireApplicationModel()) {
            bindDataToFields()
        }
        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_CONTACT_METHOD,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }
}
