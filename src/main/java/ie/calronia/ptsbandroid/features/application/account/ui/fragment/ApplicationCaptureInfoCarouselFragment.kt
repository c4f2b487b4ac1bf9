/*
 * Shows a four-page instruction carousel before ID document capture and enables the camera button
 * only on the last page. Pressing the button logs analytics, checks the camera permission
 * (requesting it if needed) and launches the capture activity for the document type held by
 * applicationViewModel. Captured front and back image URIs go to the activity-scoped idvViewModel
 * for verification. When its idResult reports LOADING, the fragment moves to the processing
 * screen. A permanent camera denial leads to a camera-denied screen, and the image-quality result
 * code offers a retry that relaunches capture.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.cynelin.ptsb.documentcapture.ApplicationCaptureActivity
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.binding.FragmentCaptureInfoCarouselBinding
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.captureinfo.CaptureInfoAdapter
import ie.calronia.ptsbandroid.captureinfo.CaptureInfoAdapter.CaptureInfo
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.features.application.model.IdDocumentType
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationIdvViewModel
import ie.calronia.ptsbandroid.tracking.Analytics2 as AnalyticsManager

class ApplicationCaptureInfoCarouselFragment : ApplicationBaseFragment() {

    /**
     * Holds the inflated binding; the binding getter force-unwraps it, so it may only be read
     * after onCreateView has run.
     */
    private var _binding: FragmentCaptureInfoCarouselBinding? = null
    /**
     * Held by the fragment rather than the view, so the page callback can read its itemCount for
     * the page text and the last-page check.
     */
    val adapter: CaptureInfoAdapter = CaptureInfoAdapter()

    private val binding get() = _binding!!

    /**
     * Makes the capture-screen analytics fire once per fragment instance, so relaunches after a
     * retry or a permission grant are not logged again.
     */
    private var startCaptureActivityFirstCall = true

    /**
     * Both routes to the camera end in startCaptureActivity: the button path when permission is
     * already held, and this callback when the user grants it.
     */
    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            startCaptureActivity()
        } else {
            // Permission permanently denied: show the camera-denied screen
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                findNavController().navigate(
                    ApplicationCaptureInfoCarouselFragmentDirections.
                        actionApplicationCaptureInfoCarouselFragmentToApplicationCameraDeniedFragment()
                )
            }
        }
    }

    /**
     * Scoped to the activity so that other screens can share this instance and its idResult; the
     * factory builds the repository from this fragment's context.
     */
    protected val idvViewModel: AccountApplicationIdvViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = ApplicationRepository(requireContext())
                @Suppress("UNCHECKED_CAST")
                return AccountApplicationIdvViewModel(repo) as T
            }
        }
    }

    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // custom result codes: images captured / image quality too low
            if (result.resultCode == ApplicationCaptureActivity.RESULT_IMAGES_CAPTURED) {
                // The data intent is force-unwrapped on this result code, and the front URI is
                // force-unwrapped later in beginUploadFragment. The back URI is passed on as
                // nullable.
                val frontImageUri: Uri? = result.data!!.getParcelableExtra(ApplicationCaptureActivity.EXTRA_FRONT_URI)
                val backImageUri: Uri? = result.data!!.getParcelableExtra(ApplicationCaptureActivity.EXTRA_BACK_URI)
                beginUploadFragment(frontImageUri, backImageUri)
            } else if (result.resultCode == 17768) {
                showRetryDialog(
                    R.string.account_application_capture_error_image_quality_title,
                    R.string.account_application_capture_error_image_quality_message
                ) {
                    startCaptureActivity()
                }
            }
            // other results are ignored
        }

    @SuppressLint("LogNotTimber")
    private fun beginUploadFragment(frontImageUri: Uri?, backImageUri: Uri?) {
        Log.i("PtsbPerformance", "ID Begin Network Upload/Processing")
        // Only starts verification; the move to the processing screen comes from the idResult
        // observer when it emits LOADING. Throws if applicationViewModel.userId has not been set
        // by then.
        idvViewModel.verifyIdDocument(
            requireContext(),
            frontImageUri!!,
            backImageUri,
            applicationViewModel.userId!!
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCaptureInfoCarouselBinding.inflate(inflater, container, false)

        idvViewModel.apply {
            // Called before observe because a LiveData observer receives the current value at
            // once, and a leftover LOADING would navigate away immediately.
            resetIdResult()

            idResult.observe(viewLifecycleOwner) {
                when (it.status) {
                    // Only LOADING triggers navigation; every other status is ignored on this
                    // screen.
                    Resource.Status.LOADING -> {
                        findNavController().navigate(
                            ApplicationCaptureInfoCarouselFragmentDirections.
                                actionApplicationCaptureInfoCarouselFragmentToApplicationDocumentProcessingFragment()
                        )
                    }
                    else -> { /* ignore */ }
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        AnalyticsManager.logScreenView(requireActivity(),
            AnalyticsManager.ScreenName.CA_ID_INSTRUCTIONS,
            AnalyticsManager.ScreenClass.PRODUCT_APPLICATION)

        // Each resume jumps back to the first page and disables the button, while restoring the
        // focusable and clickable flags that the click handler cleared. Only onPageSelected on the
        // last page enables the button again.
        binding.infoPager.let { viewPager ->

            viewPager.currentItem = 0

            binding.openCameraButton.apply {
                isEnabled = false
                isFocusable = true
                isClickable = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached here to let
        // the pager release it.
        binding.infoPager.adapter = null
        super.onDestroyView()
    }

    private fun setupViewPager() {
        // we use an adapter, then enable item callbacks to handle the unlocking of the button
        binding.infoPager.apply {
            clipToPadding = false
            clipChildren = false

            // With 4 items, position 2 shows "3 of 4" and keeps the button disabled; position 3
            // shows "4 of 4" and enables it.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    binding.pageCountText.text =
                        ("" + (position + 1) + " of " + this@ApplicationCaptureInfoCarouselFragment.adapter.itemCount)

                    binding.openCameraButton.isEnabled = position == this@ApplicationCaptureInfoCarouselFragment.adapter.itemCount - 1 // last item
                }
            })
        }

        // The items are loaded before the adapter is attached, so the pager and indicator see the
        // full count from the start.
        adapter.setItems(createInfoList())
        binding.infoPager.adapter = adapter

        // Bound after the adapter is attached so that the indicator can read the page count.
        binding.pageIndicator.setViewPager(binding.infoPager)

        binding.openCameraButton.setOnClickListener {
            setAnalyticsStep(AnalyticsManager.ButtonAction.CA_STEP_ID_INSTRUCTIONS)
            analyticParams.let {
                it[AnalyticsManager.Param.CA_SELECT] =
                    getString(AnalyticsManager.ButtonAction.CA_SELECT_OPEN_CAMERA.resId)
                it[AnalyticsManager.Param.CA_EXISTING_CUSTOMER] =
                    FinApplicationForm.getInstance()!!.isDetailsLocked.toString()
                it[AnalyticsManager.Param.CA_AML_COMPLIANT] =
                    FinApplicationForm.getInstance()!!.isPendingSubmission.toString()
            }
            logAnalytics()

            // Blocks repeated taps while the permission dialog or capture launches; onResume makes
            // the button clickable again.
            it.apply {
                isEnabled = false
                isFocusable = false
                isClickable = false
            }


            // If no document type is set, only a toast is shown, and the button stays disabled
            // until the next onResume.
            if (applicationViewModel.idDocumentType == null) {
                // Unexpected situation occurred - we always expect to have this set at this
                // point, but otherwise cannot continue
                Toast.makeText(requireContext(),
                    "Unexpected error - no document type selected. Can not proceed",
                    Toast.LENGTH_LONG).show()
            } else {
                val context = requireActivity()
                when {
                    // If permission is already granted, capture starts directly; otherwise the
                    // request result continues in requestPermission.
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        // You can use the API that requires the permission
                        startCaptureActivity()
                    }
                    else -> {
                        // Launch dialog for using camera
                        requestPermission.launch(Manifest.permission.CAMERA)
                    }
                }
            }
        }
    }

    /**
     * The list size sets which page unlocks the camera button, so adding or removing an entry
     * moves the unlock point.
     */
    private fun createInfoList(): List<CaptureInfo> {
        return listOf(
            CaptureInfo(
                getString(R.string.account_application_additional_info_carousel_title_1),
                R.drawable.ic_capture_info_icon_1,
                getString(R.string.account_application_additional_info_carousel_message_1)
            ),

            CaptureInfo(
                getString(R.string.account_application_additional_info_carousel_title_2),
                R.drawable.ic_capture_info_icon_2,
                getString(R.string.account_application_additional_info_carousel_message_2)
            ),

            CaptureInfo(
                getString(R.string.account_application_additional_info_carousel_title_3),
                R.drawable.ic_capture_info_icon_3,
                getString(R.string.account_application_additional_info_carousel_message_3)
            ),

            CaptureInfo(
                getString(R.string.account_application_additional_info_carousel_title_4),
                R.drawable.ic_capture_info_icon_4,
                getString(R.string.account_application_additional_info_carousel_message_4)
            )
        )
    }

    /**
     * Reached from the button, a permission grant and the quality retry. It sends "PASSPORT" for
     * passports and "ID_CARD" for every other type, with the two-sided flag taken from the type's
     * isCardFormat. requireNotNull throws if the document type is unset.
     */
    @SuppressLint("LogNotTimber")
    fun startCaptureActivity() {
        Log.i("PtsbPerformance", "Capture Activity Start")
        val type = requireNotNull(applicationViewModel.idDocumentType)
        val prefix = if (type == IdDocumentType.ID_TYPE_PASSPORT) "PASSPORT" else "ID_CARD"
        val intent = Intent(activity, ApplicationCaptureActivity::class.java).apply {
            putExtra("argCaptureType", prefix)
            putExtra("argTwoSided", type.isCardFormat)
        }
        // The screen-view and step analytics run only on the first launch, but the intent is
        // launched on every call.
        if ( startCaptureActivityFirstCall ) {
            startCaptureActivityFirstCall = false
            AnalyticsManager.logScreenView(requireActivity(),
                AnalyticsManager.ScreenName.CA_CAPTURE_ID,
                AnalyticsManager.ScreenClass.PRODUCT_APPLICATION)
            setAnalyticsStep(AnalyticsManager.ButtonAction.CA_STEP_CAPTURE_ID)
            logAnalytics()
        }
        activityResultLauncher.launch(intent)
    }
}
