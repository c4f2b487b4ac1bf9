package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationCmsViewModel
import ie.calronia.ptsbandroid.binding.ApplicationHelpBinding
import ie.calronia.ptsbandroid.features.application.account.data.repo.CmsRepository
import ie.calronia.ptsbandroid.resource.Resource

/**
 * Help dialog of the account application journey, opened from the toolbar's help item. Shows the
 * application FAQ page from the CMS in a WebView, with a spinner until the page is visible. The
 * close icon dismisses it.
 */
class ApplicationHelpFragment : DialogFragment() {

    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!
    private var _binding: ApplicationHelpBinding? = null

    /**
     * Scoped to the activity like the other CMS pages of the journey, so a fetched FAQ page is
     * shown again without another network call.
     */
    private val cmsViewModel: AccountApplicationCmsViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST", "OVERRIDE_DEPRECATION")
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
        _binding = ApplicationHelpBinding.inflate(inflater, container, false)

        binding.ivToolbarClose.setOnClickListener { dismiss() }

        cmsViewModel.faqState.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    displayWebView(resource.data!!)
                }

                Resource.Status.ERROR -> {
                    // Nothing to show: the spinner stops and the dialog stays until closed.
                    binding.progressSpinner.visibility = View.GONE
                }

                Resource.Status.LOADING -> {
                    // The spinner stays until onPageCommitVisible hides it.
                    binding.applicationHelpWebView.visibility = View.GONE
                    binding.progressSpinner.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
        cmsViewModel.fetchFaqHtml()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The page has its own toolbar with the close icon, so the dialog fills the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun displayWebView(html: String) {
        binding.applicationHelpWebView.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    // The page can become visible after onDestroyView has cleared _binding.
                    _binding?.let {
                        it.applicationHelpWebView.visibility = View.VISIBLE
                        it.progressSpinner.visibility = View.GONE
                    }
                }
            }
            // The base URL lets relative links and assets in the CMS HTML resolve against that
            // site.
            loadDataWithBaseURL(
                "https://www.bank.example/globalassets",
                html,
                "text/html; charset=utf-8",
                "UTF-8",
                null
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
