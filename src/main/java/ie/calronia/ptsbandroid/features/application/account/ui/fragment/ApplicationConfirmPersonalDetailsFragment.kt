/*
 * Shows the applicant's personal details, read from the shared FinApplicationForm singleton, so
 * they can be confirmed, and routes to the next step of the application. On each resume where
 * requireApplicationModel() returns true, it logs a screen view and fills the fields. Title and
 * gender codes are turned into display text through lookupsViewModel, and their lookup lists are
 * fetched first when they are not loaded yet. The view binding exists only between onCreateView
 * and onDestroyView. Continue, edit and a hidden bypass button each navigate through the generated
 * directions class.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import ie.calronia.ptsbandroid.binding.ConfirmPersonalDetailsBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.helpers.setDebouncedClickListener
import ie.calronia.ptsbandroid.tracking.Analytics2

class ApplicationConfirmPersonalDetailsFragment : ApplicationBaseFragment() {

    private var _binding: ConfirmPersonalDetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * Fills the fields from the current form and relies on the binding, so it must run while the
     * view exists; onResume is its caller in this class.
     */
    fun bindDataToFields() {
        // Throws a NullPointerException if no form instance exists; onResume calls this only after
        // requireApplicationModel() returns true.
        val applicationForm = FinApplicationForm.instance!!
        applicationForm.apply {

            // TextUtils.isEmpty is also true for null. With no title, the title field is
            // left as it was.
            if (!TextUtils.isEmpty(title)) {
                if (lookupsViewModel.titles != null) {
                    binding.confirmTitle.text = lookupsViewModel.lookupValue(
                        title,
                        lookupsViewModel.titles
                    )
                } else {
                    // Lookups not loaded yet: fill the field once they arrive
                    lookupsViewModel.titlesResult.observe(
                        viewLifecycleOwner
                    ) {
                        // The title text is read again from the view model, not from the callback
                        // argument, so it uses whatever title lookups are stored when this runs.
                        binding.confirmTitle.text =
                            lookupsViewModel.lookupValue(
                                title,
                                lookupsViewModel.titles
                            )
                    }
                    // The observer is registered before the fetch starts and is tied to
                    // viewLifecycleOwner, so it is removed when the view is destroyed.
                    lookupsViewModel.requestTitles()
                }
            }

            binding.confirmFirstName.text = firstName
            binding.confirmMiddleName.text = middleName
            binding.confirmLastName.text = lastName

            // Gender follows the same pattern as title: translate now if the lookups are loaded,
            // otherwise observe gendersResult and request them; an empty or null gender leaves the
            // field untouched.
            if (!TextUtils.isEmpty(gender)) {
                if (lookupsViewModel.genders != null) {
                    binding.confirmGender.text = lookupsViewModel.lookupValue(
                        gender,
                        lookupsViewModel.genders
                    )
                } else {

                    lookupsViewModel.gendersResult.observe(
                        viewLifecycleOwner
                    ) {
                        binding.confirmGender.text = lookupsViewModel.lookupValue(
                            gender,
                            lookupsViewModel.genders
                        )
                    }
                    lookupsViewModel.requestGenders()
                }
            }

            // The stored date string is shown as it is, with no formatting here.
            binding.confirmDateOfBirth.text = dateOfBirth
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ConfirmPersonalDetailsBinding.inflate(
            inflater, container, false
        )

        // Registered against the view lifecycle, so the callback is active only while this view
        // exists; it logs the back selection before navigating up.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK)
                    this@ApplicationConfirmPersonalDetailsFragment.findNavController().navigateUp()
                }
            }
        )

        // Records this screen as the current analytics step for the logAnalyticsSelection calls
        // that follow.
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_DETAILS)

        binding.continueButton.setDebouncedClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_CONTINUE)
            findNavController().navigate(
                ApplicationConfirmPersonalDetailsFragmentDirections
                    .actionApplicationConfirmPersonalDetailsFragmentToApplicationCaptureInfoCarouselFragment()
            )

        }

        // The edit action uses its default editMode of true.
        binding.btnEditDetails.setDebouncedClickListener {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_STEP_EDIT_DETAILS)

            findNavController().navigate(
                ApplicationConfirmPersonalDetailsFragmentDirections
                    .actionApplicationConfirmPersonalDetailsFragmentToApplicationEditPersonalDetailsFragment()
            )
        }

        // The button is hidden, but it keeps a listener that goes to the next-steps screen with
        // the default NextStage.ADDITIONAL and logs no analytics selection.
        binding.btnAutomatedBypass.apply {
            visibility = View.GONE
            setDebouncedClickListener {

                this@ApplicationConfirmPersonalDetailsFragment.findNavController().navigate(
                    ApplicationConfirmPersonalDetailsFragmentDirections
                        .actionApplicationConfirmPersonalDetailsFragmentToApplicationNextStepsAdditionalFragment()
                )
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held; any later binding access
        // throws.
        _binding = null
    }

    override fun onResume() {

        super.onResume()

        // If requireApplicationModel() returns false, neither the screen view nor the field
        // binding happens.
        if (requireApplicationModel()){

            Analytics2.logScreenView(
                requireActivity(),
                Analytics2.ScreenName.CA_DETAILS_CONFIRMATION,
                Analytics2.ScreenClass.PRODUCT_APPLICATION
            )

            bindDataToFields()

        }
    }
}
