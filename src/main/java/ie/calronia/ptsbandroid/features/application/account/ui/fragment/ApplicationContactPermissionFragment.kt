/*
 * Asks whether the applicant allows contact and routes by the answer and by the form's
 * isDetailsLocked flag. Yes goes to contact preferences. No Thanks goes to PAN creation, or, when
 * details are locked, asks the view model to create an EC application and reacts to
 * ecApplicationResult. On success it saves the response and opens next steps; on error it shows a
 * dialog. isObservingEcResult keeps that result observer to one per view and is reset in
 * onDestroyView.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.responses.finacle.FinCreateECApplicationResponse
import ie.calronia.ptsbandroid.binding.ContactPermissionBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.helpers.setDebouncedClickListener
import ie.calronia.ptsbandroid.tracking.Analytics2

class ApplicationContactPermissionFragment : ApplicationBaseFragment() {
    private var _binding: ContactPermissionBinding? = null
    private val binding get() = _binding!!
    /**
     * True once an observer on ecApplicationResult is attached for the current view; it stops
     * repeated taps from stacking observers.
     */
    private var isObservingEcResult = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ContactPermissionBinding.inflate(inflater, container, false)

        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CONTACT_PREF)

        // Both flags are stored as "true"/"false" strings; this reads FinApplicationForm.instance
        // with !!, so it throws if no form exists.
        analyticParams[Analytics2.Param.CA_EXISTING_CUSTOMER] =
            FinApplicationForm.instance!!.isDetailsLocked.toString()
        analyticParams[Analytics2.Param.CA_AML_COMPLIANT] =
            FinApplicationForm.instance!!.isPendingSubmission.toString()

        // The destination check skips a second tap that arrives after navigation has already left
        // this screen, where navigate with this action would fail.
        binding.continueButton.setDebouncedClickListener {
            // Only act while this screen is still the current destination
            if (findNavController().currentDestination?.id == R.id.applicationContactPermissionFragment) {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_YES)
                findNavController().navigate(
                    ApplicationContactPermissionFragmentDirections.actionApplicationContactPermissionFragmentToApplicationContactPreferencesFragment()
                )
            }
        }

        binding.noThanksButton.setDebouncedClickListener {
            if (findNavController().currentDestination?.id == R.id.applicationContactPermissionFragment) {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_NO_THANKS)

                if (FinApplicationForm.instance!!.isDetailsLocked) { // existing user, create EC
                    createECApplication()
                } else { // no EC
                    findNavController().navigate(
                        ApplicationContactPermissionFragmentDirections.actionApplicationContactPermissionFragmentToApplicationCreatePANFragment()
                    )
                }
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
                    findNavController().navigateUp()
                }
            }
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The observer was tied to the old viewLifecycleOwner and is removed with the view, so the
        // flag must be cleared or a recreated view would never observe again.
        isObservingEcResult = false
    }

    override fun onResume() {

        super.onResume()
        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_CONTACT_PREF,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }

    private fun createECApplication() {

        // The first call attaches the observer; later calls reuse it.
        if (!isObservingEcResult) {
            isObservingEcResult = true
            applicationViewModel.ecApplicationResult.observe(
                viewLifecycleOwner
            ) { resource ->
                when (resource.status) {
                    // The Resource status drives the progress indicator: shown on LOADING, hidden
                    // on ERROR and COMPLETE.
                    Resource.Status.LOADING -> {
                        showProgress(binding, true)
                    }
                    Resource.Status.SUCCESS -> {

                        // Throws if data is null or is not a FinCreateECApplicationResponse;
                        // progress is not hidden before navigating away.
                        applicationViewModel.saveEcApplication(
                            resource.data!! as FinCreateECApplicationResponse
                        )

                        findNavController().navigate(
                            ApplicationContactPermissionFragmentDirections.actionApplicationContactPermissionFragmentToApplicationNextStepsFragment()
                        )
                    }
                    Resource.Status.ERROR -> {
                        showProgress(binding, false)
                        // Passes null as the first argument and the resource's error as the
                        // second.
                        showErrorDialog(null, resource.error)
                    }
                    Resource.Status.COMPLETE -> {
                        showProgress(binding, false)
                    }
                    else -> {}
                }
            }
        }

        // The request is sent on every call, even when the observer was already attached, and its
        // result reaches that existing observer.
        applicationViewModel.createEcApplication()
    }
}
