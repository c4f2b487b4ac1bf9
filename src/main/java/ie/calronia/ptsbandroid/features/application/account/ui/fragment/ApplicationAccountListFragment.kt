/*
 * Loads account-list HTML through an activity-scoped CMS view model, shows it in a
 * JavaScript-enabled WebView, and turns link taps into either an in-app application journey or a
 * confirmed external browser launch. onCreateView decides once whether the user is an existing
 * customer, replaces the shared FinApplicationForm instance, registers back handling, observes the
 * CMS state and then starts the fetch. For an existing customer, a current-account tap chains two
 * view-model results: customer details come first, then an application lookup that decides between
 * the next-steps screen and the eligibility alert. Every binding access assumes a live view, that
 * is, between onCreateView and onDestroyView.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import welravo.repository.BaseDPRepository
import app.api.services.ApiClient
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerDetailsResponse
import ie.calronia.ptsbandroid.binding.ApplicationAccountListBinding
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.features.application.account.data.repo.CmsRepository
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationCmsViewModel
import ie.calronia.ptsbandroid.helpers.NetworkUtils
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity
import java.util.Locale

/**
 * This class is responsible for displaying the Account List HTML
 */
class ApplicationAccountListFragment : ApplicationBaseFragment() {

    /**
     * The getter throws a NullPointerException if used before onCreateView or after onDestroyView,
     * because _binding is null then.
     */
    private val binding get() = _binding!!
    private var _binding: ApplicationAccountListBinding? = null
    /**
     * Computed once in onCreateView and only read later when a current-account link is tapped.
     */
    private var isExistingCustomer = false
    
    /**
     * Scoped to the activity, so the factory runs only when the activity holds no instance yet;
     * recreated fragment views reuse the same view model and its LiveData.
     */
    private val cmsViewModel: AccountApplicationCmsViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST", "OVERRIDE_DEPRECATION")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The requested modelClass is ignored and this one type is always returned, hence
                // the unchecked cast.
                return AccountApplicationCmsViewModel(CmsRepository()) as T
            }
        }
    }
    
    /**
     * Restores the web view and hides both spinners before asking; OK leads to explore-accounts,
     * Cancel leaves the user on the list, and setCancelable(false) stops back or outside taps from
     * dismissing it.
     */
    private fun displayEligibilityAlert() {
        binding.accountListWebView.visibility = View.VISIBLE
        binding.progressSpinner.visibility = View.GONE
        showProgress(binding, false)

        val builder = AlertDialog.Builder(requireActivity())
        builder.apply {
            setTitle(getString(R.string.account_application_eligibility_alert_title))
            setMessage(getString(R.string.account_application_eligibility_alert_message))
            setPositiveButton(getString(R.string.ok)) { _, _ ->
                findNavController().navigate(
                    ApplicationAccountListFragmentDirections.actionApplicationAccountListFragmentToApplicationExploreAccountsFragment()
                )
            }
            setNegativeButton(getString(R.string.cancel)) { di: DialogInterface?, _: Int -> di?.dismiss() }
            setCancelable(false)
        }.create()
            .show()
    }

    /**
     * Shown when the CMS fetch fails or a link arrives with a null URL; its only button goes to
     * the home screen and it cannot be cancelled, so the user always leaves this flow.
     */
    private fun displayErrorAlert() {
        binding.accountListWebView.visibility = View.VISIBLE
        binding.progressSpinner.visibility = View.GONE

        val builder = AlertDialog.Builder(requireActivity())
        builder.apply {
            setTitle(getString(R.string.account_application_cms_error_alert_title))
            setMessage(getString(R.string.account_application_cms_error_alert_message))
            setPositiveButton(getString(R.string.ok)) { _, _ ->
                PtsbBaseActivity.navigateToHomeScreen(requireActivity())
            }
            setCancelable(false)
        }.create()
            .show()
    }

    /**
     * Confirms before leaving the app; the URL is parsed into an ACTION_VIEW intent and handed to
     * NetworkUtils, while Cancel only dismisses, and unlike the other alerts this one stays
     * cancelable.
     */
    private fun displayNavigationAlert(url: String) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.apply {
            setMessage(getString(R.string.dialog_webview_link_click_message))
            setPositiveButton(getString(R.string.ok)) { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                NetworkUtils.startBrowserIntentSafely(
                    requireContext(),
                    requireActivity().supportFragmentManager,
                    intent
                )
            }
            setNegativeButton(getString(R.string.cancel)) { di: DialogInterface?, _: Int -> di?.dismiss() }
        }.create()
            .show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun displayWebView(html: String) {
        // The base URL lets relative links and resources in the CMS HTML resolve against that
        // site; the null history URL is the last argument.
        binding.accountListWebView.apply {
            settings.javaScriptEnabled = true
            loadDataWithBaseURL(
                "https://www.bank.example/globalassets",
                html,
                "text/html; charset=utf-8",
                "UTF-8",
                null
            )
            webViewClient = object : WebViewClient() {
                @SuppressLint("NewApi")
                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    // Fires when the new page content is about to be drawn, so the spinner set
                    // visible during LOADING is swapped for the web view here.
                    super.onPageCommitVisible(view, url)
                    // If the view was destroyed before this callback, the binding getter's !!
                    // throws a NullPointerException, which is caught and printed instead of
                    // crashing.
                    try {
                        binding.accountListWebView.visibility = View.VISIBLE
                        binding.progressSpinner.visibility = View.GONE
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }

                // A current account link starts the application journey, other links open in an external browser after confirmation
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Links are matched by substring. A current-account link returns early after
                    // its own analytics; the other branches only pick an analytics action and then
                    // fall through to the browser prompt. For example, a URL containing
                    // "/student-account/" logs CA_SELECT_STUDENT_ACCOUNT and prompts, an unmatched
                    // URL logs nothing but still prompts, and a null URL shows the error alert.
                    // True is always returned, so the WebView never navigates itself.
                    url?.let { weblink ->
                        val action: Analytics2.ButtonAction? = when {
                            // Start the current account application in the app
                            weblink.contains("/everyday-banking/current-accounts/current-account/") -> {
                                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_EXPLORE_ACCOUNT)
                                if (isExistingCustomer) {
                                    // The repository's auth provider is set before the load so the
                                    // requests it starts use this provider.
                                    BaseDPRepository.setAuthProvider(BaseDPRepository.AuthProvider.DP_AUTH_USER_O24)
                                    loadECExistingApplication()
                                } else {
                                    displayEligibilityAlert()
                                }
                                return true
                            }
                            weblink.contains("/everyday-banking/current-accounts/basic-payment-account/") -> {
                                Analytics2.ButtonAction.CA_SELECT_BASIC_PAYMENT_ACCOUNT
                            }
                            weblink.contains("/everyday-banking/current-accounts/student-account/") -> {
                                Analytics2.ButtonAction.CA_SELECT_STUDENT_ACCOUNT
                            }
                            weblink.contains("/everyday-banking/current-accounts/teen-account/") -> {
                                Analytics2.ButtonAction.CA_SELECT_TEEN_ACCOUNT
                            }
                            else -> {
                                null
                            }
                        }
                        action?.let { logAnalyticsSelection(it) }
                        displayNavigationAlert(weblink)
                    } ?: displayErrorAlert()
                    return true
                }
            }
        }
    }

    /**
     * Logged-in users count at once; otherwise a stored card number that is non-blank marks an
     * existing customer, so null or "" gives false.
     */
    private fun isUserAnExistingCustomer(): Boolean {
        // Detect if user is an existing customer and has logged into app
        if (ApiClient.isLoggedIn()) return true

        // Detect if user is an existing customer and has NOT logged into app
        val ebcn = PtsbBaseActivity.getUserCardNumber(requireContext())
        return !ebcn.isNullOrBlank()
    }
    
    // Existing Customer will fetch customer details, then check for an existing application
    private fun loadECExistingApplication() {
        // The chain runs as getExistingCustomerDetails, then customerDetailsResult, then
        // checkHasApplication, then retailApplicationResult; both observers are attached before
        // the request starts.
        applicationViewModel.setProgressState(true)
        // Removing earlier observers first keeps repeated taps from stacking observers that would
        // each navigate on the same result.
        applicationViewModel.customerDetailsResult.removeObservers(viewLifecycleOwner)
        applicationViewModel.customerDetailsResult.observe(viewLifecycleOwner) { resource ->
            when(resource.status) {
                Resource.Status.SUCCESS -> {
                    // The result is reset before acting on it, so this success is not handled
                    // again by a later observer.
                    applicationViewModel.resetCustomerDetailsResult()

                    val customerDetails = resource.data!!
                    // Uppercasing with Locale.ROOT gives a locale-independent comparison with the
                    // COMPLIANT code; a null id throws through !!.
                    val mlComplianceId = customerDetails.data.party.person.personComplianceProfile.mlComplianceId!!.uppercase(
                        Locale.ROOT
                    )
                    if (mlComplianceId == SMGetCustomerDetailsResponse.MlComplianceId.COMPLIANT.code)
                    {
                        // A compliant customer is flagged as awaiting submission and their details
                        // are saved; the lookup outcome then arrives through
                        // retailApplicationResult below.
                        FinApplicationForm.getInstance()!!.setAwaitingSubmission(true)
                        applicationViewModel.saveCustomerDetails(customerDetails)
                        
                        // Check if there's an application
                        applicationViewModel.checkHasApplication(
                            PtsbBaseActivity.getUserCardNumber(requireContext()),
                            true
                        )
                    } else {
                        // Any non-compliant id clears the flag and routes to the screen that
                        // explains the application cannot progress.
                        FinApplicationForm.getInstance()!!.setAwaitingSubmission(false)
                        val action = ApplicationAccountListFragmentDirections.actionApplicationAccountListFragmentToApplicationEcCannotProgressAmlFragment()
                        findNavController().navigate(action)
                    }
                }

                Resource.Status.ERROR -> {
                    applicationViewModel.resetCustomerDetailsResult()
                    binding.accountListWebView.visibility = View.VISIBLE
                    showProgress(binding, false)
                    showErrorDialog(null, resource.error)
                }

                Resource.Status.LOADING -> {
                    binding.accountListWebView.visibility = View.GONE
                    showProgress(binding, true)
                }
                Resource.Status.COMPLETE -> {
                    binding.accountListWebView.visibility = View.VISIBLE
                    showProgress(binding, false)
                }

                else -> {}
            }
        }

        applicationViewModel.retailApplicationResult.removeObservers(viewLifecycleOwner)
        applicationViewModel.retailApplicationResult.observe(viewLifecycleOwner) { resource ->
            when(resource.status) {
                Resource.Status.SUCCESS -> {
                    applicationViewModel.resetRetailApplicationResult()

                    // Non-null data means an application already exists, so applicant fields are
                    // cleared with true and the user goes to next steps; null starts a new
                    // application.
                    if (resource.data != null) {
                        FinApplicationForm.getInstance()!!.clearApplicantFields(true)

                        findNavController().navigate(
                            ApplicationAccountListFragmentDirections.actionApplicationAccountListFragmentToApplicationNextStepsFragment()
                        )
                    } else {
                        navigateForNewApplication()
                    }
                }
                Resource.Status.ERROR -> {
                    applicationViewModel.resetRetailApplicationResult()
                    binding.accountListWebView.visibility = View.VISIBLE
                    showProgress(binding, false)
                    showErrorDialog(null, resource.error)
                }

                Resource.Status.LOADING -> {
                    binding.accountListWebView.visibility = View.GONE
                    showProgress(binding, true)
                }
                Resource.Status.COMPLETE -> {
                    binding.accountListWebView.visibility = View.VISIBLE
                    showProgress(binding, false)
                }

                else -> {}
            }
        }

        // Starts the chain; the observers above react to every status it emits.
        applicationViewModel.getExistingCustomerDetails()
    }

    /**
     * Clears applicant fields with false and then shows the eligibility alert, whose OK leads to
     * explore-accounts.
     */
    private fun navigateForNewApplication() {
        binding.accountListWebView.visibility = View.VISIBLE

        FinApplicationForm.getInstance()!!.clearApplicantFields(false)

        displayEligibilityAlert()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = ApplicationAccountListBinding.inflate(inflater, container, false)

        isExistingCustomer = isUserAnExistingCustomer()
        // Each new view replaces the shared form, discarding any state from an earlier visit;
        // existing customers get locked details and their card number stored as salutation.
        FinApplicationForm.setInstance(FinApplicationForm())
        FinApplicationForm.getInstance()!!.detailsLocked = isExistingCustomer
        if (isExistingCustomer) {
            FinApplicationForm.getInstance()!!.salutation = PtsbBaseActivity.getUserCardNumber(requireContext())
        }

        // Set correct Analytics step (Account Selection)
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_ACCOUNT_SELECTION)
        // Stored as the string "true" or "false".
        analyticParams[Analytics2.Param.CA_EXISTING_CUSTOMER] = isExistingCustomer.toString()

        // Navigate back on "Back Press" event, or finish the activity when there is nothing to pop
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // Tied to viewLifecycleOwner, so it is removed with the view. The back tap is logged
            // first; if the nav stack has nothing to pop, the activity finishes.
            override fun handleOnBackPressed() {
                // Metric Tracking Selection: User tracked clicked "Back" before finishing
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)

                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }
        })

        // SUCCESS expects non-null HTML; LOADING hides the web view until onPageCommitVisible
        // shows it; ERROR ends the flow through the error alert; other statuses are ignored.
        cmsViewModel.accountListState.observe(viewLifecycleOwner) { resource ->
            when(resource.status) {
                Resource.Status.SUCCESS -> {
                    val html = resource.data!!
                    displayWebView(html)
                }

                Resource.Status.ERROR -> {
                    displayErrorAlert()
                }

                Resource.Status.LOADING -> {
                    binding.accountListWebView.visibility = View.GONE
                    binding.progressSpinner.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
        // Runs on every view creation, so the HTML is fetched again when the user returns to this
        // screen.
        cmsViewModel.fetchAccountListHtml()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; any later access through
        // binding throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first display.
        Analytics2.logScreenView(requireActivity(), Analytics2.ScreenName.CA_ACCOUNT_SELECTION, Analytics2.ScreenClass.PRODUCT_APPLICATION)
    }

}
