/*
 * Shows the requirements screen before an account application starts. Its buttons log analytics
 * and then open the document-list dialog, open the no-documents dialog, or navigate to the
 * next-steps screen. The document-list and start buttons both set BaseDPRepository's auth provider
 * to the system user when none is set. Back presses are intercepted so the selection can be logged
 * before navigating up. The view binding is valid only between onCreateView and onDestroyView.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

import welravo.repository.BaseDPRepository

import ie.calronia.ptsbandroid.binding.WhatsNewBinding
import ie.calronia.ptsbandroid.tracking.Analytics2

class ApplicationWhatsNewFragment : ApplicationBaseFragment() {

  private var _binding: WhatsNewBinding? = null
  /**
   * Throws if read before inflation or after onDestroyView, because _binding is null then.
   */
  private val binding get() = _binding!!

  /**
   * These tags name the dialogs added to the activity's fragment manager.
   */
  private val DOCUMENT_LIST_TAG = "DOCUMENT_LIST_TAG"
  private val NO_DOCUMENTS_TAG = "NO_DOCUMENTS_DIALOG_TAG"

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = WhatsNewBinding.inflate(inflater, container, false)

    setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_REQUIREMENTS)

    // The callback is bound to viewLifecycleOwner, so it is removed when the view is destroyed.
    // Passing true enables it at once.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
        findNavController().navigateUp()
      }
    })

    binding.seeFullListLink.setOnClickListener {
      // The provider is set only when it is absent, so an existing provider is kept.
      if (BaseDPRepository.getAuthProvider() == null) {
        BaseDPRepository.setAuthProvider(BaseDPRepository.AuthProvider.DP_AUTH_USER_SYSTEM)
      }
      ApplicationDocumentListFragment().show(requireActivity().supportFragmentManager, DOCUMENT_LIST_TAG)
    }

    binding.noDocumentsLink.setOnClickListener {
      logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_NO_DOCUMENTS)
      ApplicationNoDocumentsFragment().show(requireActivity().supportFragmentManager, NO_DOCUMENTS_TAG)
    }

    // Navigates with no argument, so the next-steps screen receives NextStage.START.
    binding.startApplicationButton.setOnClickListener {
      logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_START_APPL)
      if (BaseDPRepository.getAuthProvider() == null) {
        BaseDPRepository.setAuthProvider(BaseDPRepository.AuthProvider.DP_AUTH_USER_SYSTEM)
      }
      findNavController().navigate(
        ApplicationWhatsNewFragmentDirections.actionApplicationWhatsNewFragmentToApplicationNextStepsFragment()
      )
    }
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the field drops the reference to the destroyed view hierarchy.
    _binding = null
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so returning to this screen logs the screen view again.
    Analytics2.logScreenView(
      requireActivity(),
      Analytics2.ScreenName.CA_REQUIREMENTS,
      Analytics2.ScreenClass.PRODUCT_APPLICATION
    )
  }
}
