/*
 * Shows a product information page received as HTML through a shared view model and lets the user
 * start an application from it. On creation the fragment records analytics context, takes over the
 * back press, observes the HTML state and then asks for the HTML. A loading state shows the
 * spinner, success loads the page into the WebView, and an error shows a blocking dialog that
 * returns to the home screen. The apply button appears only once the page is committed, and it
 * branches on the form's detailsLocked flag: a locked form runs an eligibility check that picks
 * the next screen, while an unlocked form goes straight on.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.annotation.SuppressLint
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
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.binding.ExploreAccountsBinding
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.features.application.account.data.repo.CmsRepository
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationCmsViewModel
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity

class ApplicationExploreAccountsFragment : ApplicationBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if read outside
     * that window, which is why the WebView callback checks _binding first.
     */
    private var _binding: ExploreAccountsBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so fragments in the same activity share this instance and its state;
     * the factory runs only when no instance exists yet.
     */
    private val cmsViewModel by activityViewModels<AccountApplicationCmsViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AccountApplicationCmsViewModel(CmsRepository()) as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ExploreAccountsBinding.inflate(inflater, container, false)

        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_ACCOUNT_INFO)
        // Stored as the string form of the flag, so the parameter reads "true" or "false";
        // getInstance()!! throws if no form instance exists.
        analyticParams[Analytics2.Param.CA_EXISTING_CUSTOMER] =
            FinApplicationForm.getInstance()!!.detailsLocked.toString()

        // Tied to the view lifecycle so the callback goes away with the view; it logs the back
        // selection before navigating up.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
                findNavController().navigateUp()
            }
        })

        cmsViewModel.exploreAccountDetailsState.observe(viewLifecycleOwner) {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // Success is expected to carry the HTML; a null payload would throw here.
                    displayWebView(it.data!!)
                }
                Resource.Status.ERROR -> {
                    displayErrorAlert()
                }
                Resource.Status.LOADING -> {
                    // While loading only the spinner shows; the button stays hidden until the page
                    // commits in displayWebView.
                    binding.webView.visibility = View.GONE
                    binding.progressSpinner.visibility = View.VISIBLE
                    binding.applyNowButton.visibility = View.GONE
                }
                else -> {}
            }
        }

        cmsViewModel.fetchExploreAccountDetailsHtml()

        binding.applyNowButton.setOnClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_APPLY_NOW)
            // The flag is read again at click time, not taken from the value logged above, so a
            // change to the form in between is honoured.
            if (FinApplicationForm.getInstance()!!.detailsLocked) {
                getECEligibility()
            } else {
                // navigate throws if the current destination does not own this action; the error
                // is printed and the user stays on this screen.
                try {
                    findNavController().navigate(
                        ApplicationExploreAccountsFragmentDirections.actionApplicationExploreAccountsFragmentToApplicationWhatsNewFragment()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding avoids holding the destroyed view hierarchy while the fragment
        // itself lives on, for example on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged in onResume, so the screen view is recorded each time the fragment returns to the
        // foreground.
        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_ACCOUNT_INFO,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }

    private fun displayErrorAlert() {
        binding.webView.visibility = View.VISIBLE
        binding.progressSpinner.visibility = View.GONE
        binding.applyNowButton.visibility = View.GONE
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.account_application_cms_error_alert_title))
        builder.setMessage(getString(R.string.account_application_cms_error_alert_message))
        builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
            PtsbBaseActivity.navigateToHomeScreen(requireActivity())
        }
        // With cancel disabled, back and outside taps do nothing; the only exit is OK, which
        // leaves the flow for the home screen.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun displayWebView(html: String) {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            // The base URL lets relative paths in the HTML resolve against the asset folder; the
            // null history URL leaves no history entry of its own.
            loadDataWithBaseURL(
                "https://www.bank.example/globalassets",
                html,
                "text/html; charset=utf-8",
                "UTF-8",
                null
            )
            // The client is assigned just after loading starts; its commit callback swaps the
            // spinner for the page and the apply button.
            webViewClient = object : WebViewClient() {
                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    // The page can commit after the view is destroyed, when binding would throw.
                    if (_binding != null) {
                        binding.webView.visibility = View.VISIBLE
                        binding.progressSpinner.visibility = View.GONE
                        binding.applyNowButton.visibility = View.VISIBLE
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return true // disabled clicking of links, you can only view them
                }
            }
        }
    }

    private fun getECEligibility() {
        // Cleared before observing, so the observer does not react at once to a result kept from
        // an earlier check.
        applicationViewModel.resetCustomerEligibilityResult()
        applicationViewModel.customerEligibilityResult.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    applicationViewModel.customerEligibilityResult.postComplete()
                    // The compare ignores case, so "TRUE" or "True" also lead to next steps; any
                    // other value leads to the cannot-progress screen.
                    if (resource.data!!.data.productEligibilityStatus.equals("true", true)) {
                        // EC eligibility is good
                        findNavController().navigate(
                            ApplicationExploreAccountsFragmentDirections.actionApplicationExploreAccountsFragmentToApplicationNextStepsFragment()
                        )
                    } else {
                        // EC eligibility prevents us from continuing
                        findNavController().navigate(
                            ApplicationExploreAccountsFragmentDirections.actionApplicationExploreAccountsFragmentToApplicationEcCannotProgressAmlFragment()
                        )
                    }
                }
                Resource.Status.ERROR -> {
                    showProgress(binding, false)
                    showErrorDialog(null, resource.error)
                }
                // Progress is shown while loading and hidden on COMPLETE or ERROR.
                Resource.Status.LOADING -> showProgress(binding, true)
                Resource.Status.COMPLETE -> showProgress(binding, false)
                else -> {}
            }
        }
        // The request is sent only after the observer is in place, so its loading and result
        // states are seen.
        applicationViewModel.getExistingCustomerEligibility()
    }
}
