/*
 * Lets an applicant choose how to prove their address. It loads the accepted document groups from
 * lookupsViewModel, builds one expandable DropdownContainerView per non-empty group, and offers
 * camera capture or a file picker through a bottom-sheet menu. Both paths check the returned URI
 * (size, type, processability) and end in idvViewModel.verifyAddressDocument; when addressResult
 * turns to LOADING, the screen moves on to the processing fragment. Camera use is gated by a
 * runtime permission request, and a refusal with no rationale to show leads to a camera-denied
 * screen. The permission launcher and both activity-result launchers are registered as properties,
 * so they exist before the fragment starts, as the result API requires.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.cynelin.ptsb.documentcapture.ApplicationCaptureActivity
import com.nearform.ptsb.business24.R
import com.squareup.otto.Subscribe
import ie.calronia.api.models.general.servicemesh.SMImageType
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationIdvViewModel
import ie.calronia.ptsbandroid.base.utils.BitmapUriProvider
import ie.calronia.ptsbandroid.binding.DocumentsAcceptedBinding
import ie.calronia.ptsbandroid.events.SelectableIndex
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.features.application.account.ui.dialog.DocumentPickerMenuFragment
import ie.calronia.ptsbandroid.model.NamedItem
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.views.application.DropdownContainerView
import java.io.FileNotFoundException

class ApplicationDocumentsAcceptedFragment : ApplicationBaseFragment() {

    private val NO_DOCUMENTS_TAG = "NO_DOCUMENTS_DIALOG_TAG"

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance; the
     * factory runs only when no instance exists yet, creating one ApplicationRepository for it.
     */
    private val idvViewModel: AccountApplicationIdvViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = ApplicationRepository(requireContext())
                return AccountApplicationIdvViewModel(repository) as T
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * a NullPointerException from the !! operator.
     */
    private var _binding: DocumentsAcceptedBinding? = null
    private val binding get() = _binding!!

    /**
     * Filled in onCreateView before requestAddressDocuments is issued, and indexed by group
     * position in populateDocumentList.
     */
    private var expandableListHeaders: Array<String>? = null
    private var expandableListBottoms: Array<String>? = null

    /**
     * One menu instance lives as long as the fragment; its pick listener is replaced on each
     * add-document click, and it is dismissed before either capture or browsing starts.
     */
    private val dialogFragment = DocumentPickerMenuFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DocumentsAcceptedBinding.inflate(inflater, container, false)
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_ADDRESS_DOC_CHOICE)

        // Bound to viewLifecycleOwner so the callback is removed when the view is destroyed; back
        // logs an analytics selection and pops this destination.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
                    findNavController().popBackStack()
                }
            })

        // While loading, both entry points are disabled so no dialog or picker opens mid-request;
        // they are re-enabled on error and on any other status, where the payload goes to
        // populateDocumentsUI.
        lookupsViewModel.addressDocumentsResult.observe(viewLifecycleOwner) { resources ->
            when(resources.status) {
                Resource.Status.LOADING -> {
                    showTopProgress(binding, true)
                    binding.noDocumentsText.isClickable = false
                    binding.addDocumentButton.isEnabled = false
                }
                Resource.Status.ERROR -> {
                    showTopProgress(binding, false)
                    binding.noDocumentsText.isClickable = true
                    binding.addDocumentButton.isEnabled = true
                    showErrorDialog()
                }
                else -> {
                    showTopProgress(binding, false)
                    binding.noDocumentsText.isClickable = true
                    binding.addDocumentButton.isEnabled = true
                    populateDocumentsUI(resources.data)
                }
            }
        }

        // Reset is called before observing because LiveData delivers its current value to a new
        // observer at once.
        idvViewModel.resetAddressResult()
        // Navigation happens only on a LOADING status; every other status is ignored by this
        // screen.
        idvViewModel.addressResult.observe(viewLifecycleOwner) { resultEvent ->
            if (resultEvent.status == Resource.Status.LOADING) {
                findNavController().navigate(ApplicationDocumentsAcceptedFragmentDirections.actionApplicationDocumentsAcceptedFragmentToApplicationDocumentProcessingFragment())
            }
        }

        /* these two lists are in the same order as their content */
        expandableListHeaders = arrayOf(
            getString(R.string.account_application_address_document_utility_subheader),
            getString(R.string.account_application_address_document_utility_subheader),
            getString(R.string.account_application_address_document_revenue_subheader)
        )
        // Empty strings mark groups with no footer. Both arrays have three entries, so a group at
        // position 3 or beyond would throw in populateDocumentList.
        expandableListBottoms = arrayOf(
            "",
            getString(R.string.account_application_address_document_utility_footer),
            ""
        )

        // Requested after the observer and both arrays are in place, so a result delivered
        // straight away can still index the arrays.
        lookupsViewModel.requestAddressDocuments()

        // Opens the no-documents dialog in the activity's fragment manager under NO_DOCUMENTS_TAG.
        binding.noDocumentsText.setOnClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_NO_DOCS)
            val fragment = ApplicationNoDocumentsFragment()
            fragment.show(requireActivity().supportFragmentManager, NO_DOCUMENTS_TAG)
        }

        binding.addDocumentButton.setOnClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_ADD_DOC)
            dialogFragment.setDocumentPickListener(object :
                DocumentPickerMenuFragment.DocumentPickListener {

                override fun onBrowseDocumentClicked() {
                    startDocumentSelectActivity()
                }

                override fun onTakePhotoClicked() {
                    // Capture starts at once when permission is already held; otherwise the answer
                    // arrives in requestPermission, which starts capture on grant.
                    if (ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {

                        /* only take a photo if we have camera permission */
                        requestPermission.launch(Manifest.permission.CAMERA)
                    } else {
                        startCaptureActivity()
                    }
                }
            })
            dialogFragment.show(parentFragmentManager, "documentPicker")
        }

        return binding.root
    }

    /**
     * On grant, capture starts. On refusal with no rationale to show, the sheet is dismissed and
     * the camera-denied screen opens. A refusal where a rationale should be shown does nothing,
     * which leaves the menu open.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                startCaptureActivity()
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                dismissBottomSheet()

                /* user has turned off camera permission -> show camera denied screen */
                findNavController().navigate(
                    ApplicationDocumentsAcceptedFragmentDirections.actionApplicationDocumentsAcceptedFragmentToApplicationCameraDeniedFragment()
                )
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * dismissAllowingStateLoss lets the sheet close even when this runs after the fragment's state
     * has been saved, without throwing.
     */
    private fun dismissBottomSheet() {
        dialogFragment.dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged only when requireApplicationModel returns true.
        if (requireApplicationModel()) {
            Analytics2.logScreenView(
                requireActivity(),
                Analytics2.ScreenName.CA_ADDRESS_DOC_CHOICE,
                Analytics2.ScreenClass.PRODUCT_APPLICATION
            )
        }
    }

    /**
     * Camera output is always size-checked as jpg; an oversized image shows the too-large dialog
     * with ERR_DLG_CODE_API_REQUEST and is not uploaded.
     */
    private fun captureUploadReady(frontImageUri: Uri?) {
        if (!BitmapUriProvider.isWithinSizeLimit(requireContext(), "jpg", frontImageUri)) {
            showErrorDialog(
                R.string.application_address_verification_error_file_too_large_header,
                R.string.application_address_verification_error_file_too_large_text,
                R.string.ok,
                ERR_DLG_CODE_API_REQUEST
            )
            return
        }
        uploadToServer(frontImageUri, SMImageType.JPEG)
    }

    /**
     * Switches the analytics step to the capture step and tells ApplicationCaptureActivity,
     * through the argCaptureType extra, to capture an address document; its result arrives in
     * cameraCaptureResultLauncher.
     */
    fun startCaptureActivity() {
        dismissBottomSheet()

        val captureIntent = Intent(activity, ApplicationCaptureActivity::class.java)
        captureIntent.putExtra(
            "argCaptureType",
            "ADDRESS_DOCUMENT"
        )

        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_CAPTURE_ADDRESS,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CAPTURE_ADDRESS)
        logAnalytics()

        cameraCaptureResultLauncher.launch(captureIntent)
    }

    /**
     * Only two result codes are handled, and any other code, such as a cancel, leaves the screen
     * unchanged. A captured result must carry an intent, since its data is read with !!.
     */
    private val cameraCaptureResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            when {
                result.resultCode == ApplicationCaptureActivity.RESULT_IMAGES_CAPTURED -> {
                    /* Capture Complete - proceed to Upload */
                    captureUploadReady(result.data!!.getParcelableExtra(ApplicationCaptureActivity.EXTRA_FRONT_URI))
                }
                // The retry action calls startCaptureActivity again, which repeats the whole flow,
                // including the analytics calls.
                result.resultCode == 17768 -> {
                    /* image quality check failed - offer to capture again */
                    showRetryDialog(
                        R.string.account_application_capture_error_image_quality_title,
                        R.string.account_application_capture_error_image_quality_message
                    ) {
                        startCaptureActivity()
                    }
                }
            }
        }

    /**
     * Non-OK results, such as a cancelled picker, are ignored.
     */
    private val documentPickerResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            /* pdf selected and returned */
            documentUploadReady(result.data!!.data)
        }
    }

    /**
     * Checks run in order. The URI is converted to a file URI, and an unreadable file stops here
     * with an error dialog. Then the type must end in pdf or jpg, and the file must be within the
     * size limit and pass processing; only then is it uploaded. For example, a type ending in png
     * shows "Invalid file type!" and nothing is sent.
     */
    private fun documentUploadReady(uri: Uri?) {
        val fileType = BitmapUriProvider.getFileType(requireContext(), uri)

        val fileUri = try {
            BitmapUriProvider.toFileUri(requireContext(), uri)
        } catch(e: FileNotFoundException) {
            showErrorDialog("Could not open file", e)
            return
        }
        if (fileType == null || !fileType.endsWith("pdf") && !fileType.endsWith("jpg")) {
            showErrorDialog("Invalid file type!")
        } else {
            // The size and processing dialogs pass code 30001, the same index onIntResultEvent
            // reacts to by reopening the picker.
            if (!BitmapUriProvider.isWithinSizeLimit(requireContext(), fileType, fileUri)) {
                showErrorDialog(
                    R.string.application_address_verification_error_file_too_large_header,
                    R.string.application_address_verification_error_file_too_large_text,
                    R.string.ok,
                    30001
                )
                return
            }

            if (BitmapUriProvider.isProcessingFailed(
                    requireContext(),
                    fileType,
                    fileUri
                )
            ) {
                showErrorDialog(
                    R.string.application_address_verification_error_could_not_process_header,
                    R.string.application_address_verification_error_could_not_process_text,
                    R.string.ok,
                    30001
                )
                return
            }

            // A type ending in jpg uploads as JPEG; anything else that reaches this point ends in
            // pdf and uploads as PDF.
            uploadToServer(fileUri, if (fileType.endsWith("jpg")) SMImageType.JPEG else SMImageType.PDF)
        }

    }

    /**
     * The URI must be non-null; a null one throws before the view model is called.
     */
    private fun uploadToServer(uri: Uri?, type: SMImageType) {
        idvViewModel.verifyAddressDocument(requireContext(), uri!!, type)
    }

    /**
     * Otto delivers SelectableIndex events here. Only index 30001 acts, and it relaunches the
     * document picker.
     */
    @Subscribe
    fun onIntResultEvent(intResultEvent: SelectableIndex) {
        if(intResultEvent.index == 30001) {
            startDocumentSelectActivity()
        }
    }

    fun startDocumentSelectActivity() {
        dismissBottomSheet()

        val documentSelectIntent = Intent(Intent.ACTION_GET_CONTENT)
        documentSelectIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
        documentSelectIntent.type = "*/*"

        documentPickerResultLauncher.launch(documentSelectIntent)
    }

    /**
     * Builds the list only once per view: if the container already has children, a repeated
     * delivery of the result is ignored. Null data adds nothing.
     */
    private fun populateDocumentsUI(documents: ArrayMap<String, java.util.ArrayList<NamedItem>>?) {
        if (binding.llDocumentsContainer.childCount == 0) {
            if (documents != null) {
                // The index passed on is the key's position among all keys, counting groups
                // skipped for being empty, so it stays aligned with the header and footer arrays.
                // For example, keys A (empty), B and C produce lists for B at 1 and C at 2.
                documents.keys.forEachIndexed { i, subHeader ->
                    documents[subHeader]?.let { children ->
                        if (children.isNotEmpty()) {
                            populateDocumentList(subHeader, children, i)
                        }
                    }
                }
            }
        }
    }

    /**
     * listNumber picks the expandable header and footer from the arrays filled in onCreateView, so
     * it must be 0 to 2.
     */
    private fun populateDocumentList(subHeadingText: String, documents: java.util.ArrayList<NamedItem>, listNumber: Int) {
        val activity = requireActivity()

        val dropdownContainer = DropdownContainerView(activity)
        dropdownContainer.setSubtitleText(subHeadingText)
        dropdownContainer.populateContent(
                documents,
                expandableListHeaders!![listNumber],
                expandableListBottoms!![listNumber])
        // Each tap toggles the dropdown between expanded and collapsed.
        dropdownContainer.setOnClickListener {
            dropdownContainer.setExpanded(!dropdownContainer.isExpanded())
        }
        binding.llDocumentsContainer.addView(dropdownContainer)
    }
}
