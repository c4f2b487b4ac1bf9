/*
 * Shows the confirmation screen after an account application completes. It fills four account item
 * cards from the application view model and the shared FinApplicationForm, then moves to the
 * account-features screen when Continue is pressed. Back presses are swallowed while the view
 * exists, so Continue is the only way forward. When the form reports its details as locked, the
 * header switches to an HTML variant and both Open24 cards are hidden. Copy actions set flags on
 * this fragment, and Continue reports those flags, with the form's locked and pending-submission
 * states, in one analytics event before navigating.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbAccountItemView;
import ie.calronia.ptsbandroid.binding.SuccessBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import java.util.Objects;

public final class ApplicationSuccessFragment extends ApplicationBaseFragment {
    private SuccessBinding _binding;
    /**
     * These record whether a copy happened during this fragment instance. Both start false and are
     * read only by the Continue handler, which sends them as "true" or "false" strings.
     */
    private boolean ibanCopied;
    private boolean o24Copied;

    /**
     * Throws NullPointerException if used before onCreateView has inflated the binding or after
     * onDestroyView has cleared it.
     */
    @NonNull
    private SuccessBinding getBinding() {
        return Objects.requireNonNull(_binding);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _binding = SuccessBinding.inflate(inflater, container, false);

        // An enabled callback with an empty handler consumes every back press, so the default pop
        // of this destination never runs. Registering it with the view lifecycle owner ties it to
        // this view.
        final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this screen
            }
        };

        // Note: we don't need to call remove() because the viewLifecycleOwner will take care of it
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        FinApplicationForm application = FinApplicationForm.getInstance();
        // requireNonNull makes the screen fail at once if no form instance exists. The locked flag
        // is the same value Continue reports as CA_EXISTING_CUSTOMER, so locked details select the
        // existing-customer header.
        Objects.requireNonNull(application);
        if (application.isDetailsLocked()) {
            getBinding().header.setText(Html.fromHtml(getString(R.string.account_application_ec_success_subheader_html), Html.FROM_HTML_MODE_LEGACY));
        }

        final PtsbAccountItemView ibanView = getBinding().iban;

        ibanView.setIcon(R.drawable.ic_iban_info);
        ibanView.setTitle(R.string.application_success_iban_card_header);
        ibanView.setLinkText(R.string.account_application_success_copy);
        ibanView.setLinkVisible(true);
        // The IBAN card shows the stored number from the application view model, and only this
        // card has a visible copy link.
        ibanView.setItemText(getApplicationViewModel().getStoredNumber());
        ibanView.setLinkClickListener(v -> {
            // The number is read again at click time. A null value makes the tap do nothing, and
            // the flag and snackbar follow only when copyTextToClipboard returns true.
            if (getApplicationViewModel().getStoredNumber() != null) {
                if (copyTextToClipboard(Objects.requireNonNull(getApplicationViewModel().getStoredNumber()))) {
                    ibanCopied = true;
                    // The card's title is inserted into the copied message format, so the snackbar
                    // names the item that was copied.
                    String copiedMsg = getString(R.string.account_application_success_copied, ibanView.getTitle());
                    showSnackbar(ibanView, copiedMsg);
                }
            }
        });
        ibanView.setContentDescription("Copy IBAN");

        final PtsbAccountItemView o24NumberView = getBinding().open24Number;

        FinApplicationForm application1 = FinApplicationForm.getInstance();
        Objects.requireNonNull(application1);
        // The Open24 number card is built only for an unlocked form. It shows the access token
        // from the view model as its item text, with the copy link hidden.
        if (application1.isDetailsLocked()) {
            o24NumberView.setVisibility(View.GONE);
        } else {
            o24NumberView.setIcon(R.drawable.ic_o24_info);
            o24NumberView.setTitle(R.string.application_success_o24_card_header);
            o24NumberView.setLinkVisible(false);
            o24NumberView.setItemText(getApplicationViewModel().getAccessToken());
            o24NumberView.setMessageText(R.string.application_success_o24_card_text);
            o24NumberView.setContentDescription("Copy O24 Number");
        }

        final PtsbAccountItemView o24PasswordView = getBinding().open24Password;
        FinApplicationForm application2 = FinApplicationForm.getInstance();
        Objects.requireNonNull(application2);
        // The password card follows the same locked rule but sets no item text, only a title and
        // an explanatory message.
        if (application2.isDetailsLocked()) {
            o24PasswordView.setVisibility(View.GONE);
        } else {
            o24PasswordView.setIcon(R.drawable.ic_o24_info);
            o24PasswordView.setTitle(R.string.application_success_o24_password_card_header);
            o24PasswordView.setLinkVisible(false);
            o24PasswordView.setMessageText(R.string.application_success_o24_password_card_text);
            o24PasswordView.setContentDescription("O24 Password");
        }

        final PtsbAccountItemView debitCardView = getBinding().debitCard;

        debitCardView.setIcon(R.drawable.ic_card_info);
        debitCardView.setTitle(R.string.application_success_card_card_header);
        debitCardView.setMessageText(R.string.account_application_success_debit_card_text_html);
        // The debit card's content description reuses its header string, unlike the fixed English
        // descriptions on the other cards.
        debitCardView.setContentDescription(getString(R.string.application_success_card_card_header));

        getBinding().buttonContinue.setOnClickListener(v -> {

            setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_ACCOUNT_OPENED);

            // Each flag is sent as a string; for example, after one successful IBAN copy this puts
            // "true" under CA_IBAN_COPY.
            getAnalyticParams().put(Analytics2.Param.CA_IBAN_COPY, String.valueOf(ibanCopied));
            getAnalyticParams().put(Analytics2.Param.CA_O24_COPY, String.valueOf(o24Copied));

            getAnalyticParams().put(Analytics2.Param.CA_SELECT, getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.getResId()));

            FinApplicationForm application3 = FinApplicationForm.getInstance();
            Objects.requireNonNull(application3);
            // The existing-customer and AML parameters are read from the form at click time, not
            // when the view was built.
            getAnalyticParams().put(Analytics2.Param.CA_EXISTING_CUSTOMER, String.valueOf(application3.isDetailsLocked()));

            FinApplicationForm application4 = FinApplicationForm.getInstance();
            Objects.requireNonNull(application4);
            getAnalyticParams().put(Analytics2.Param.CA_AML_COMPLIANT, String.valueOf(application4.isPendingSubmission()));

            // All parameters are put before logAnalytics so the single event includes them, and
            // navigation happens only after logging.
            logAnalytics();

            // Navigate to the application features fragment
            NavDirections action =
                    ApplicationSuccessFragmentDirections.Companion.actionApplicationSuccessFragmentToApplicationAccountFeaturesFragment();
            NavHostFragment.findNavController(this).navigate(action);
        });

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after the view is destroyed makes any later getBinding call throw
        // instead of touching detached views.
        _binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged on every resume, so returning to this screen logs it again.
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_ACCOUNT_OPENED, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }
}
