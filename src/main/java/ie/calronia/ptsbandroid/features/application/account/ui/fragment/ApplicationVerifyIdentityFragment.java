/*
 * Lets the applicant choose an identity document type. The screen builds one clickable row per
 * document returned by the lookups view model and moves to confirm-personal-details when a row is
 * selected. onCreateView attaches an observer to the identity verification result and then calls
 * requestVerifyIdentity. The observer toggles the top progress indicator, shows an error dialog,
 * or fills the rows. A row tap stores the document code and description in the application view
 * model and logs the choice before navigating. Back logs a selection and navigates up, while the
 * no-documents link opens a dialog.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.binding.VerifyIdentityBinding;
import ie.calronia.ptsbandroid.helpers.DelayedFlag;
import ie.calronia.ptsbandroid.model.NamedItem;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.views.application.TitleSubtitleChevronClickableView;

import java.util.ArrayList;
import java.util.Objects;

public final class ApplicationVerifyIdentityFragment extends ApplicationBaseFragment {
    private VerifyIdentityBinding _binding;
    @NonNull
    private VerifyIdentityBinding getBinding() {
        return Objects.requireNonNull(_binding);
    }

    /**
     * This tag identifies the no-documents dialog in the activity's fragment manager.
     */
    private final String NO_DOCUMENTS_TAG = "NO_DOCUMENTS_DIALOG_TAG";
    /**
     * One flag is shared by all rows. A click proceeds only while isExpired is false; it calls
     * expireNow before navigating and scheduleExpiry afterwards, so a tap that finds the flag
     * expired is ignored.
     */
    private DelayedFlag multiClickHelper = new DelayedFlag();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _binding = VerifyIdentityBinding.inflate(inflater, container, false);

        // The step is set before any listener can fire, so every selection logged from this screen
        // happens after it.
        setAnalyticsStep(Analytics2.ButtonAction.CA_SELECT_IDENTITY_DOC);

        getBinding().tvNoDocs.setOnClickListener(v -> {

            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_NO_DOCS);

            ApplicationNoDocumentsFragment fragment = new ApplicationNoDocumentsFragment();
            // The dialog is shown on the activity's support fragment manager, not this fragment's
            // child manager.
            fragment.show(requireActivity().getSupportFragmentManager(), NO_DOCUMENTS_TAG);
        });

        // On back press
        final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The selection is logged before navigateUp, while this fragment is still the
                // current destination.
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK);
                NavHostFragment.findNavController(ApplicationVerifyIdentityFragment.this).navigateUp();
            }
        };
        // Note: we don't need to call remove() because the viewLifecycleOwner will take care of it
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        // The observer is bound to the view lifecycle. Any status other than LOADING or ERROR is
        // treated as loaded.
        getLookupsViewModel().getIdentityVerificationResult().observe(getViewLifecycleOwner(), documents -> {
            switch (documents.getStatus()) {
                case LOADING:
                    showTopProgress(getBinding(), true);
                    break;
                case ERROR:
                    showTopProgress(getBinding(), false);
                    showErrorDialog();
                    break;
                default:
                    showTopProgress(getBinding(), false);
                    populateDocumentsUI(documents.getData());
                    break;
            }
        });
        // The request is made on each view creation, after the observer is attached.
        getLookupsViewModel().requestVerifyIdentity();

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged only when requireApplicationModel returns true.
        if (requireApplicationModel()) {
            Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_PHOTO_DOC_CHOICE, Analytics2.ScreenClass.PRODUCT_APPLICATION);
        }
    }

    private void navigateToConfirmDetails(@NonNull NamedItem document) {
        // The item key is stored as the document type code, and its value as the description shown
        // on the row.
        getApplicationViewModel().storeDocTypeCode(document.getKey());
        getApplicationViewModel().storeDocType(document.getValue());

        NavDirections action =
                ApplicationVerifyIdentityFragmentDirections.Companion.actionApplicationVerifyIdentityFragmentToApplicationConfirmPersonalDetailsFragment();
        NavHostFragment.findNavController(this).navigate(action);
    }

    /**
     * Given a list of {@linkplain NamedItem}'s, display them to the user as clickable buttons
     *
     * @param documents the list of named items containing doc type codes and their descriptions
     */
    private void populateDocumentsUI(@Nullable ArrayList<NamedItem> documents) {
        // Null and empty lists are treated alike here. The divider and container stay at their
        // layout visibility and are made visible only when there is at least one document.
        boolean isDocumentsEmpty = documents == null || documents.isEmpty();
        if (!isDocumentsEmpty) {
            getBinding().vTopDivider.setVisibility(View.VISIBLE);
            getBinding().llDocumentsContainer.setVisibility(View.VISIBLE);
        }

        // No need to recreate views if we already have them
        if (getBinding().llDocumentsContainer.getChildCount() == 0) {
            TypedValue outValue = new TypedValue();
            // The theme's selectableItemBackground is resolved once, and its resource id becomes
            // the touch background for every row.
            requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            // The horizontal padding is also reused as the divider's start margin, which lines
            // dividers up with the row text.
            final int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.margin_double);
            final int paddingVertical = getResources().getDimensionPixelSize(R.dimen.margin);
            final int dividerHeight = getResources().getDimensionPixelSize(R.dimen.margin_one_dp);

            // A null list adds no rows and leaves the container empty.
            if (documents == null) return;
            for (NamedItem document : documents) {
                final TitleSubtitleChevronClickableView view = new TitleSubtitleChevronClickableView(requireActivity());
                view.setBackgroundResource(outValue.resourceId);
                view.setSubtitleTextOnly(document.getValue());
                view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                view.setOnClickListener(v -> {

                    // The flag check guards the whole analytics-and-navigate sequence.
                    if (!multiClickHelper.isExpired()) {
                        multiClickHelper.expireNow();

                        // CA_SELECT carries the document's key, the type code, rather than its
                        // description.
                        getAnalyticParams().put(Analytics2.Param.CA_SELECT, document.getKey());
                        logAnalytics();

                        navigateToConfirmDetails(document);

                        multiClickHelper.scheduleExpiry();
                    }
                });
                getBinding().llDocumentsContainer.addView(view);

                // Add a divider below this TitleSubtitleChevronClickableView
                final View vDivider = new View(requireActivity());
                vDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                vDivider.setBackgroundResource(R.color.greyDivider);
                // The plain layout params are copied into MarginLayoutParams because only the
                // margin form can hold the start margin.
                ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(vDivider.getLayoutParams());
                marginParams.setMarginStart(paddingHorizontal);
                vDivider.setLayoutParams(marginParams);
                getBinding().llDocumentsContainer.addView(vDivider);
            }
        }
    }
}
