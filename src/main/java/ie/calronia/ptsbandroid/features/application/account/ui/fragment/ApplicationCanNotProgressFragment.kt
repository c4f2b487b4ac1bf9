/*
 * A dead-end screen of the application journey, built from navigation arguments. onCreateView
 * inflates the binding, fills the header, message and button label from
 * ApplicationCanNotProgressFragmentArgs, and sends both the button and system back to the home
 * screen. When mainTextLinks is true, the message is formatted and its links are made tappable
 * through LinkClickMovementMethod, which hands each tapped link to ptsbActivity.callSupport.
 * Analytics records the step on creation, the button choice on click and the screen view on each
 * resume.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.navArgs
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod
import ie.calronia.ptsbandroid.binding.CannotProgressBinding
import ie.calronia.ptsbandroid.helpers.TextViewUtils
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity

/**
 * The application can't go on. The header (when given), the message and the button label come
 * from the arguments; links in the message call the bank when mainTextLinks is set. The button
 * and back both leave for the home screen.
 */
class ApplicationCanNotProgressFragment : ApplicationBaseFragment() {

    /**
     * navArgs parses the fragment's arguments bundle through
     * ApplicationCanNotProgressFragmentArgs.fromBundle on first access and keeps the result.
     */
    private val args: ApplicationCanNotProgressFragmentArgs by navArgs()

    private var _binding: CannotProgressBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CannotProgressBinding.inflate(inflater, container, false)

        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_UNABLE_TO_PROCEED)

        // The callback is registered against viewLifecycleOwner, so it is removed with the view.
        // While it is active, back goes to the home screen instead of the previous application
        // screen, and no back selection is logged.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                PtsbBaseActivity.navigateToHomeScreen(requireActivity())
            }
        })

        // A null headerText leaves the layout's own header text in place.
        args.headerText?.let { binding.tvHeader.text = it }
        binding.tvDescription.text = args.mainText
        if (args.mainTextLinks) {
            TextViewUtils.formatText(binding.tvDescription)
            TextViewUtils.formatLinks(binding.tvDescription)
            binding.tvDescription.movementMethod = object : LinkClickMovementMethod() {
                override fun onLinkClick(link: String) {
                    ptsbActivity.callSupport(link)
                }
            }
        }
        // buttonText is a string resource ID, so it goes through setText(Int), not a plain string.
        binding.btnExitApplication.setText(args.buttonText)
        binding.btnExitApplication.setOnClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_CONTINUE)
            PtsbBaseActivity.navigateToHomeScreen(requireActivity())
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_UNABLE_TO_PROCEED,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }
}
