/*
 * Shows the steps left after a credit card or overdraft application and then finishes it. The
 * arguments carry the application id, type, data bundle, and whether PPSN verification and AML are
 * still required. onViewCreated shows those rows and, while either is required, hides direct debit
 * and disables the order button. The rows hand off to the host activity, and setDirectDebit stores
 * the chosen account and percentage. Ordering an overdraft launches OverdraftApplyActivity;
 * ordering a credit card sends a completion request, after which the bus subscribers hide the
 * progress and open the order confirmation.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CompleteApplicationEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationNextStepsActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardOrderConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftApplyActivity;

import app.api.services.CreditCardApplicationService;

public class CreditApplicationNextStepsFragment extends CreditApplicationBaseFragment {

    /**
     * These three keys are private to this class, while the type and data use the shared "arg_"
     * keys.
     */
    private static final String ARG_APPLICATION_ID = "CreditCardNextStepsFragment.applicationId";

    private static final String ARG_PPSN_REQUIRED = "CreditCardNextStepsFragment.ppsnRequired";

    private static final String ARG_AML_REQUIRED = "CreditCardNextStepsFragment.amlRequired";

    @BindView(R.id.credit_card_next_steps_header_text)
    TextView mNextStepsHeader;
    @BindView(R.id.credit_card_next_steps_subheader)
    TextView mNextStepsSubHeader;
    @BindView(R.id.credit_card_next_steps_ppsn_container)
    LinearLayout mPpsnContainer;
    @BindView(R.id.credit_card_next_steps_aml_container)
    LinearLayout mAmlContainer;
    @BindView(R.id.credit_card_next_steps_direct_debit_container)
    LinearLayout mDirectDebitContainer;
    @BindView(R.id.credit_card_next_steps_order_button_container)
    RelativeLayout mOrderButtonContainer;
    @BindView(R.id.credit_card_next_steps_order_button)
    TextView mOrderButton;
    @BindView(R.id.credit_card_next_steps_aml_body)
    TextView mAmlBody;

    /**
     * Both direct debit fields are Icepick state, so the choice survives recreation. applicationId
     * is not saved, but onViewCreated reloads it from the arguments each time.
     */
    @State
    protected String mDirectDebitAccountNumber;

    @State
    protected float mDirectDebitPercentage;


    private String applicationId;

    /**
     * The data bundle is stored as given under "arg_applicationData", next to the type.
     */
    public static CreditApplicationNextStepsFragment newInstance(final String applicationId, final int applicationType, Bundle applicationData, boolean ppsnRequired, boolean amlRequired) {
        final Bundle args = new Bundle();
        args.putString(ARG_APPLICATION_ID, applicationId);
        args.putInt("arg_applicationType", applicationType);
        args.putBoolean(ARG_PPSN_REQUIRED, ppsnRequired);
        args.putBoolean(ARG_AML_REQUIRED, amlRequired);
        args.putBundle("arg_applicationData", applicationData);
        final CreditApplicationNextStepsFragment fragment = new CreditApplicationNextStepsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_next_steps, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header string's placeholder is filled with the customer's first name.
        mNextStepsHeader.setText(String.format(getString(R.string.credit_card_next_steps_header),
                PtsbApplication.getInstance().getCustomerFirstName()));

        // Defaults will be overwritten by passed in values
        boolean ppsnRequired = false;
        boolean amlRequired = false;
        // Without arguments, the id stays null and both flags stay false. Neither the PPSN nor the
        // AML row then shows, and direct debit and ordering stay available.
        if (getArguments() != null) {
            applicationId = getArguments().getString(ARG_APPLICATION_ID);
            ppsnRequired = getArguments().getBoolean(ARG_PPSN_REQUIRED);
            amlRequired = getArguments().getBoolean(ARG_AML_REQUIRED);
        }

        mPpsnContainer.setVisibility(ppsnRequired ? View.VISIBLE : View.GONE);
        mAmlContainer.setVisibility(amlRequired ? View.VISIBLE : View.GONE);

        // disable order button unless there is no PPSN/AML
        if(ppsnRequired || amlRequired) {
            // A disabled container does not perform its click even though a listener is set below,
            // so no order can be placed from here while a check is pending.
            mDirectDebitContainer.setVisibility(View.GONE);
            mOrderButtonContainer.setEnabled(false);
        }

        mPpsnContainer.setOnClickListener(this::openPpsnVerification);
        mAmlContainer.setOnClickListener(this::openAml);
        mDirectDebitContainer.setOnClickListener(this::openDirectDebit);
        mOrderButtonContainer.setOnClickListener(this::onOrderClick);

        // Overdrafts swap in their own subheader, button and AML texts, and always hide direct
        // debit whatever the flags say.
        if(getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mNextStepsSubHeader.setText(R.string.overdraft_next_steps_subheader);
            mOrderButton.setText(R.string.overdraft_next_steps_continue);
            mAmlBody.setText(R.string.credit_card_next_steps_aml_body_v2);
            mDirectDebitContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The three row handlers need a CreditApplicationNextStepsActivity host. When the fragment is
     * detached, getActivity is null and the tap does nothing.
     */
    private void openPpsnVerification(View view) {
        CreditApplicationNextStepsActivity activity = (CreditApplicationNextStepsActivity) getActivity();
        if(activity != null) {
            activity.startPpsnVerificationActivity();
        }
    }

    private void openAml(View view) {
        CreditApplicationNextStepsActivity activity = (CreditApplicationNextStepsActivity) getActivity();
        if(activity != null) {
            activity.startAmlActivity();
        }
    }

    private void openDirectDebit(View view) {
        CreditApplicationNextStepsActivity activity = (CreditApplicationNextStepsActivity) getActivity();
        if(activity != null) {
            activity.startDirectDebitActivity(mDirectDebitAccountNumber, mDirectDebitPercentage);
        }
    }

    /**
     * Overdrafts go straight to OverdraftApplyActivity with the id and data and send nothing from
     * here. Credit cards show progress and send a completion body with ApplicationID and
     * ProductType, plus AccountNumber and Percentage only when they are set.
     */
    private void onOrderClick(View view) {

        // OVERDRAFT
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            OverdraftApplyActivity.launchActivity(getContext(), applicationId, mApplicationData);
            return;
        } else {
            setProgressShowing(true);

            JsonObject body = new JsonObject();
            if (mDirectDebitAccountNumber != null) {
                body.addProperty("AccountNumber", mDirectDebitAccountNumber);
            }
            // Zero means no percentage, so the key is left out. Whole values are sent as integers
            // because % 1 leaves 0 only for whole numbers: for example, 25.0f becomes 25, while
            // 12.5f stays 12.5.
            if(mDirectDebitPercentage != 0) {
                if(mDirectDebitPercentage % 1 == 0) {
                    body.addProperty("Percentage", (int) mDirectDebitPercentage);
                } else {
                    body.addProperty("Percentage", mDirectDebitPercentage);
                }
            }
            body.addProperty("ApplicationID", applicationId);
            // ProductType goes both into the body and into the service call as a separate
            // argument.
            String productType = getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT ? "Overdraft" : "CreditCard";
            body.addProperty("ProductType", productType);
            // The outcome is handled by the subscribers below, which end the progress shown above.
            CreditCardApplicationService.completeApplication("MP-not-set", "MP-not-set", productType, body, 1779);
        }

    }

    /**
     * Stores the direct debit choice that openDirectDebit passes back to the host and that
     * onOrderClick sends. A null account or a zero percentage leaves that key out of the body.
     */
    public void setDirectDebit(String accountNumber, float percentage) {
        this.mDirectDebitAccountNumber = accountNumber;
        this.mDirectDebitPercentage = percentage;
    }

    /**
     * Both error handlers only hide the progress, leaving the user on this screen to try again.
     */
    @Subscribe
    public void onApiErrorResponseReceivedEvent(final ApiErrorResponseReceivedEvent apiErrorResponseReceivedEvent) {
        setProgressShowing(false);
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(final NetworkErrorResponseReceivedEvent networkErrorResponseReceivedEvent) {
        setProgressShowing(false);
    }

    /**
     * Hides the progress and, for credit cards, opens the order confirmation for the stored id. An
     * overdraft completion only hides the progress.
     */
    @Subscribe
    public void onCompleteApplicationEvent(final CompleteApplicationEvent completeApplicationEvent) {
        setProgressShowing(false);
        if(getApplicationType() != CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            CreditCardOrderConfirmationActivity.launchActivity(getContext(), applicationId);
        }
    }
}
