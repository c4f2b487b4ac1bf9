/*
 * Shows the email step of an application flow, reading and writing the shared FinApplicationForm
 * singleton. On every resume the form's email and phone number are copied into the views, and the
 * email is checked silently, which also sets whether Continue is enabled. Pressing enter, next or
 * done, or the field's own validate listener, checks the email again and shows an error when it is
 * malformed. Both Continue and back log analytics first. Continue then saves the field text to the
 * form and either pops back in edit mode or moves on to the contact permission screen.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod
import ie.calronia.ptsbandroid.base.view.field.MaxLengthInputFilter
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView
import ie.calronia.ptsbandroid.binding.EcContactDetailsBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.helpers.applyLinkStyle
import ie.calronia.ptsbandroid.helpers.applyTextStyle
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction
import ie.calronia.ptsbandroid.tracking.Analytics2.Param

class ApplicationECContactDetailsFragment : ApplicationBaseFragment() {

    private val args: ApplicationContactDetailsFragmentArgs by navArgs()

    private var _binding: EcContactDetailsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading binding outside that window
     * throws because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Only ever set to true in this class, so for the life of this fragment instance it records
     * whether a malformed address was seen; it feeds the CA_EMAIL_INVALID analytics value.
     */
    private var emailInvalid: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = EcContactDetailsBinding.inflate(inflater, container, false)

        // Tied to viewLifecycleOwner, so the callback goes away with the view; back is logged
        // before the pop so the analytics see the current field state.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    submitAnalytics(false)
                    findNavController().popBackStack()
                }
            }
        )

        binding.etEcContactEmail.apply {
            addInputFilter(
                MaxLengthInputFilter(
                    this,
                    getString(R.string.account_application_contact_details_error_email_length)
                )
            )
            editTextView.inputType =
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
            // Returning false still lets the default editor action run after validation, such as
            // moving focus on next.
            editTextView.setOnEditorActionListener { _, actionId, event ->
                if ((event?.keyCode == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    validateEmail(this, true)
                }
                false
            }
            setOnValidateListener {
                validateEmail(this, true)
            }
            requestFocus()
        }

        // Link taps in the body text open in an in-app web view instead of using the default link
        // handling.
        binding.ecContactText.movementMethod = object : LinkClickMovementMethod() {
            override fun onLinkClick(urlClicked: String) {
                launchWebViewDirect(urlClicked)
            }
        }

        // Analytics are logged before the email is saved, and the email is saved in both edit mode
        // and the forward flow.
        binding.continueButton.setOnClickListener {
            submitAnalytics(true)
            bindDataFromFields()
            if (isEditMode()) {
                findNavController().popBackStack()
            } else {
                findNavController().navigate(
                    ApplicationECContactDetailsFragmentDirections.actionApplicationEcContactDetailsFragmentToApplicationContactPermissionFragment()
                )
            }
        }

        return binding.root
    }

    private fun isEditMode(): Boolean {
        // Without navigation arguments the screen is not in edit mode
        return try {
            // navArgs throws IllegalStateException when the fragment has no arguments bundle, and
            // that case falls through to the forward flow.
            args.editMode
        } catch (e: IllegalStateException) {
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so any text typed in the email field is replaced by the form's
        // stored value.
        bindDataToFields()

        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_CONTACT_DETAILS,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }

    private fun bindDataFromFields() {
        // The !! throws NullPointerException if the form singleton has not been created.
        val application = FinApplicationForm.getInstance()!!
        application.emailId = binding.etEcContactEmail.text
    }

    private fun bindDataToFields() {
        val application = FinApplicationForm.getInstance()!!

        binding.etEcContactEmail.setText(application.emailId)

        val phoneNumber = application.phoneNumber

        // A phone number that is null, empty or only whitespace selects the no-phone subheader and
        // the placeholder value; for example, "  " takes the else branch.
        if (!phoneNumber.isNullOrBlank()) {
            binding.tvEcContactDetailsSubheader.visibility = View.VISIBLE
            binding.tvEcContactDetailsSubheaderNoPhone.visibility = View.GONE
            binding.tvEcContactDetailsSubheader.applyTextStyle()
            binding.tvEcContactDetailsSubheader.applyLinkStyle()
            // Links in the subheader start a support call through the activity instead of opening
            // a browser.
            binding.tvEcContactDetailsSubheader.movementMethod = object : LinkClickMovementMethod() {
                override fun onLinkClick(urlClicked: String) {
                    ptsbActivity.callSupport(urlClicked)
                }
            }
            binding.ecContactMobileValue.text = FinApplicationForm.getInstance()!!.phoneNumber!!
        } else {
            binding.tvEcContactDetailsSubheader.visibility = View.GONE
            binding.tvEcContactDetailsSubheaderNoPhone.visibility = View.VISIBLE
            binding.tvEcContactDetailsSubheaderNoPhone.applyTextStyle()
            binding.tvEcContactDetailsSubheaderNoPhone.applyLinkStyle()
            binding.tvEcContactDetailsSubheaderNoPhone.movementMethod = object : LinkClickMovementMethod() {
                override fun onLinkClick(urlClicked: String) {
                    ptsbActivity.callSupport(urlClicked)
                }
            }
            binding.ecContactMobileValue.text =
                getString(R.string.account_application_ec_contact_details_no_phone_value)
        }

        // Checking without errors only sets the Continue button, so a prefilled valid email
        // enables it and an empty field shows no error.
        validateEmail(binding.etEcContactEmail)
    }

    private fun validateEmail(
        view: PtsbFieldEditView,
        showErrors: Boolean = false
    ): Boolean {
        var valid = false
        // The trimmed text is also written back into the field, so later reads of the field, such
        // as bindDataFromFields, see no surrounding spaces.
        val email = view.editText!!.trim().toString()
        view.editTextView.apply {
            setText(view.editText!!.trim().toString())
        }
        when {
            // An empty email disables Continue and returns false but never shows an error, even
            // when showErrors is true.
            email.isEmpty() -> {
                binding.continueButton.isEnabled = false
            }
            email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                valid = true

                if (showErrors) {
                    view.resetState()
                }
                binding.continueButton.isEnabled = true
            }
            else -> {
                // Only non-empty, malformed input reaches this branch, so only this branch sets
                // emailInvalid.
                if (showErrors) {
                    view.setErrorState(R.string.account_application_contact_details_error_email)
                }
                binding.continueButton.isEnabled = false
                emailInvalid = true
            }
        }
        return valid
    }

    /**
     * Fills analyticParams for the contact-details step and sends them with logAnalytics;
     * continuing selects the Continue label, and otherwise the Back label is used.
     */
    private fun submitAnalytics(continuing: Boolean) {
        setAnalyticsStep(ButtonAction.CA_STEP_CONTACT_DETAILS)

        // On Continue the field is recorded as "true" without checking it. On back it is checked
        // silently, which can also enable or disable Continue again.
        analyticParams.put(
            Param.CA_EMAIL_FIELD,
            if (continuing) {
                continuing.toString()
            } else {
                validateEmail(binding.etEcContactEmail).toString()
            }
        )

        analyticParams.put(
            Param.CA_EMAIL_INVALID,
            emailInvalid.toString()
        )

        analyticParams.put(
            Param.CA_SELECT,
            if (continuing) {
                getString(ButtonAction.CA_SELECT_CONTINUE.resId)
            } else {
                getString(ButtonAction.CA_SELECT_BACK.resId)
            }
        )
        // This screen always reports an existing customer as "true".
        analyticParams.put(Param.CA_EXISTING_CUSTOMER, "true")
        analyticParams.put(
            Param.CA_AML_COMPLIANT,
            FinApplicationForm.getInstance()!!.isPendingSubmission.toString()
        )

        logAnalytics()
    }
}
