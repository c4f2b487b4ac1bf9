/*
 * Shows the app-to-app welcome screen, filling its message with a masked stored card number and
 * wiring two buttons. The continue button stores the activity's launching intent in the shared
 * view model, navigates to a status screen, then asks the view model to send the pending redirect
 * after 2.5 seconds. The later button only switches the view model's loading flag on. The binding
 * exists only between onCreateView and onDestroyView.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nearform.ptsb.business24.R

import ie.calronia.ptsbandroid.A2aGlobalStatusDirections
import ie.calronia.ptsbandroid.binding.App2AppWelcomeBinding
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity
import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity

class A2AWelcomeFragment : A2ABaseFragment() {
  private var _binding: App2AppWelcomeBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
   */
  private val binding get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = App2AppWelcomeBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding stops the fragment holding the destroyed view hierarchy.
    _binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Without a stored card number the layout's default message stays; otherwise the first six
    // characters become six stars, so "1234567890" shows as "******7890".
    PtsbBaseActivity.getUserCardNumber(context)?.let {
      binding.tvMessage.text = getString(R.string.a2a_welcome_message, "******" + it.substring(6))
    }

    binding.btnO24Authenticate.setOnClickListener { onLaterClicked(it) }
    binding.btnB24Authenticate.setOnClickListener { onContinueClicked(it) }
  }

  override fun loadData() {
    navViewModel.setCapture(R.string.a2a_welcome_title, CaptureViewModel.NavigationBehaviour.NONE, view, false)
  }

  private fun onLaterClicked(v: View) {
    // Stores no redirect intent, so nothing is sent from this path.
    viewModel.loading.setValue(true)
  }

  /**
   * The navController call is null-safe, so if it is null no status screen appears, but the
   * delayed redirect is still posted.
   */
  private fun onContinueClicked(v: View) {
    // Pass the redirect Intent to the view model
    viewModel.setRedirectIntent(requireActivity().intent)

    (activity as A2AAuthActivity)
      .navController
      ?.navigate(
        A2aGlobalStatusDirections.factory(
          R.drawable.ic_a2a_tick_circle,
          0,
          getString(R.string.a2a_redirecting_continue_message),
          0,
          null,
          0,
        ),
      )

    // The redirect waits 2500 ms so the status screen is visible first; it relies on
    // setRedirectIntent having run earlier in this method.
    Handler(Looper.getMainLooper()).postDelayed({
      finishRedirect()
    }, 2500)
  }

  private fun finishRedirect() {
    viewModel.sendPendingRedirect()
  }
}
