/*
 * Shows a consent confirmation screen filled from the consent info held by the shared viewModel,
 * and passes the user's confirm or cancel choice back to that viewModel. The binding exists only
 * from onCreateView until onDestroyView, so every view access goes through getBinding inside that
 * window. onViewCreated wires both buttons and fills the fields once. onResume then sets the
 * capture title through navViewModel and shows any pending application error.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.responses.app2app.CISPConsentInfoResponse
import ie.calronia.ptsbandroid.binding.CispConfirmationBinding
import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity
import org.joda.time.Instant
import org.joda.time.format.DateTimeFormat

class A2ACISPConfirmationFragment : A2ABaseFragment() {
    /**
     * Set in onCreateView and cleared in both onDestroyView and onDestroy, so the fragment does
     * not keep a destroyed view hierarchy.
     */
    private var binding: CispConfirmationBinding? = null

    /**
     * Throws IllegalStateException before onCreateView or after onDestroyView.
     */
    private val getBinding: CispConfirmationBinding
        get() = checkNotNull(binding)

    // region click handlers

    private fun onBackClick(view: View) {
        // The cast throws if the fragment is hosted by another activity. A null navController
        // skips navigating up, but the viewModel is still told about the back choice.
        val navigator = (requireActivity() as A2AAuthActivity).navController
        navigator?.navigateUp()
        viewModel.onBackSelected()
    }
    
    private fun onConfirmClick(view: View) {
        viewModel.onConfirmSelected()
    }

    // endregion

    private fun bindConsentInfo() {
        // If no response has arrived yet, nothing is bound. This runs only from onViewCreated, so
        // a response that arrives later is not shown.
        viewModel.consentInfoResponse.value?.let {
            val response = it as CISPConsentInfoResponse
            getBinding.tvAccountName.text = response.accountName
            getBinding.tvAccountNumber.text = response.accountNumber
            try {
                // The expiration is parsed as an ISO instant. Any value that fails to parse falls
                // through to the catch and is shown exactly as received.
                val dateTime = Instant.parse(response.expiration)
                val formatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm")
                getBinding.tvExpirationDate.text = dateTime.toString(formatter)
            } catch (ex: Exception) {
                getBinding.tvExpirationDate.text = response.expiration
            }
            getBinding.tvText1.text = response.supportText1
            getBinding.tvText2.text = response.supportText2
            getBinding.tvSubheader.text = getString(R.string.a2a_cisp_confirmation_subheader, viewModel.getSubheaderValue())
        }
    }

    // region Fragment lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CispConfirmationBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        loadData()
        showApplicationError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding.btnConfirm.setOnClickListener(::onConfirmClick)
        getBinding.btnCancel.setOnClickListener(::onBackClick)
        bindConsentInfo()
    }

    // endregion

    override fun loadData() {
        navViewModel.setCapture(
            R.string.a2a_cisp_confirmation_title,
            CaptureViewModel.NavigationBehaviour.NONE,
            view,
            false
        )
    }
}
