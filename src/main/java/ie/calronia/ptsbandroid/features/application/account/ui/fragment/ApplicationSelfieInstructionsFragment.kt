/*
 * Walks the user through the selfie step. The camera button checks the camera permission. Once it
 * is granted, the button signals the activity-scoped view model, and the completedState observer
 * then launches the capture activity. The returned image URI goes back to the view model for
 * verification. While verification is LOADING, the screen moves to the processing screen.
 * stageLiveData then either relaunches capture for a second selfie (SELFIE_2) or goes to the
 * success screen (COMPLETE), which moves on after a delay. Because the view model belongs to the
 * activity, its state outlives this fragment's view.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.cynelin.ptsb.documentcapture.ApplicationCaptureActivity
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationIdvViewModel
import ie.calronia.ptsbandroid.binding.FragmentSelfieInstructionsBinding
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.tracking.Analytics2

class ApplicationSelfieInstructionsFragment : ApplicationBaseFragment() {


    private var _binding: FragmentSelfieInstructionsBinding? = null
    /**
     * Set to false on the first launch, so capture-screen analytics are logged once per fragment
     * instance, not on a SELFIE_2 relaunch.
     */
    private var startCaptureActivityFirstCall = true

    // Activity-scoped view model
    protected val idvViewModel: AccountApplicationIdvViewModel by activityViewModels {
        // activityViewModels keeps the instance in the activity's store, so this factory only runs
        // when no instance exists yet; it builds the repository from this fragment's context.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = ApplicationRepository(requireContext())
                val vm = AccountApplicationIdvViewModel(repo)
                return vm as T
            }
        }
    }

    private val requestPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            when {
                // This mirrors the already-granted path in the click listener, minus the
                // open-camera analytics event.
                isGranted -> {
                    observeCaptureSelfie()
                    idvViewModel.signalCompleted()
                }

                // The user is left on this screen; the button disabled by the click stays disabled
                // until onResume re-enables it.
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                    // Do nothing
                }

                else -> {
                    // A denial with no rationale to show leads to the camera-denied screen.
                    findNavController().navigate(
                        ApplicationSelfieInstructionsFragmentDirections.actionApplicationSelfieInstructionsFragmentToApplicationCameraDeniedFragment()
                    )
                }
            }
        }

    /**
     * Only RESULT_IMAGES_CAPTURED is handled; any other result code leaves the user on this screen
     * with no state change.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == ApplicationCaptureActivity.RESULT_IMAGES_CAPTURED) {
                val data = result.data!!
                captureUploadReady(data.getParcelableExtra(ApplicationCaptureActivity.EXTRA_FRONT_URI))
            }
        }

    /**
     * getParcelableExtra returns null when the extra is absent, and that null is passed on to the
     * view model unchanged.
     */
    private fun captureUploadReady(selfieUri: Uri?) {
        idvViewModel.setSelfieUri(selfieUri)
        idvViewModel.verifySelfieImage(requireContext())
    }

    /**
     * This is valid only between onCreateView and onDestroyView; reading it outside that window
     * throws, because _binding is null there.
     */
    private val binding
        get() = _binding!!

    private fun navigateToSelfieProcessComplete() {
        findNavController().navigate(
            ApplicationSelfieInstructionsFragmentDirections.actionApplicationSelfieInstructionsFragmentToApplicationDocumentSuccessFragment()
        )

        // After 3000 ms this navigates with an action owned by the success screen, so it navigates
        // only while the current destination still offers that action.
        val navController = findNavController()
        binding.root.postDelayed({
            val directions =
                ApplicationDocumentSuccessFragmentDirections.actionApplicationDocumentSuccessFragmentToApplicationEnablePushNotificationFragment()
            if (navController.currentDestination?.getAction(directions.actionId) != null) {
                navController.navigate(directions)
            }
        }, 3000)
    }

    private fun observeCaptureSelfie() {
        // A true left from an earlier signal is dropped first, so only the signal that follows
        // this call launches capture, and only once.
        idvViewModel.resetCompletedState()
        // The observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed.
        idvViewModel.completedState.observe(viewLifecycleOwner) {
            if (it) {
                // This is reset before launching so that a true delivered again to this or a later
                // observer cannot start a second capture.
                idvViewModel.resetCompletedState()
                startCaptureActivity()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelfieInstructionsBinding.inflate(inflater, container, false)


        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_SELFIE_INSTRUCTIONS)

        // The callback is bound to the fragment's lifecycle, so it stays registered while this
        // fragment is started and logs the back selection before navigating up.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
                    findNavController().navigateUp()
                }
            })

        // LiveData hands its latest value to a new observer, so a LOADING left over from an
        // earlier verification is cleared first; otherwise it would jump straight to the
        // processing screen.
        idvViewModel.resetSelfieResult()
        idvViewModel.selfieResult.observe(viewLifecycleOwner) {
            // Only LOADING acts here; other statuses are ignored by this screen.
            if (it.status == Resource.Status.LOADING) {
                findNavController().navigate(
                    ApplicationSelfieInstructionsFragmentDirections.actionApplicationSelfieInstructionsFragmentToApplicationDocumentProcessingFragment()
                )
            }
        }

        // Emissions that no longer match the view model's current stage are ignored. For example,
        // SELFIE_2 relaunches capture with the "one more time" title, and COMPLETE opens the
        // success screen.
        idvViewModel.stageLiveData.observe(viewLifecycleOwner) { newStage ->
            if (newStage == idvViewModel.stage) {
                if (newStage == AccountApplicationIdvViewModel.VerificationStage.SELFIE_2) {
                    startCaptureActivity()
                } else if (newStage == AccountApplicationIdvViewModel.VerificationStage.COMPLETE) {
                    navigateToSelfieProcessComplete()
                }
            }
        }

        binding.openCameraButton.setOnClickListener {
            // The button is disabled at once to block repeated taps while the permission dialog or
            // capture is pending; onResume turns it back on.
            it.isEnabled = false
            it.isFocusable = false
            it.isClickable = false
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermission.launch(Manifest.permission.CAMERA)
            } else {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_STEP_OPEN_CAMERA)
                // The observer is attached before the signal is sent so that the fresh observer
                // receives it.
                observeCaptureSelfie()
                idvViewModel.signalCompleted()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // This re-enables the camera button every time the screen returns to the foreground, for
        // example after capture or the permission dialog.
        binding.openCameraButton.apply {
            isEnabled = true
            isFocusable = true
            isClickable = true
        }
        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_SELFIE_INSTRUCTIONS,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }

    /**
     * Every launch asks for a SELFIE capture. Only stage SELFIE_2 adds the retry title, and the
     * result comes back through activityLauncher.
     */
    fun startCaptureActivity() {
        val intent = Intent(activity, ApplicationCaptureActivity::class.java)
            .putExtra(
                "argCaptureType",
                "SELFIE"
            )

        if (idvViewModel.stage == AccountApplicationIdvViewModel.VerificationStage.SELFIE_2) {
            intent.putExtra(
                "argCaptureTitle",
                getString(R.string.application_capture_one_more_time)
            )
        }

        // Analytics run only on the first launch; a second launch for SELFIE_2 skips straight to
        // the launch.
        if (startCaptureActivityFirstCall) {
            startCaptureActivityFirstCall = false
            Analytics2.logScreenView(
                requireActivity(),
                Analytics2.ScreenName.CA_CAPTURE_SELFIE,
                Analytics2.ScreenClass.PRODUCT_APPLICATION
            )
            setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CAPTURE_SELFIE)
            logAnalytics()
        }
        activityLauncher.launch(intent)
    }
}
