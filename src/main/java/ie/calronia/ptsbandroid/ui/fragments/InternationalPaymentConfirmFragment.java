/*
 * Shows the review step of an international payment and sends the confirm request. On first
 * creation it reads a confirm request, a destination account and up to four label/value rows from
 * the fragment arguments, and fills fixed row views with them. The action button calls
 * InternationalTransferApi.confirmTransfer. The reply comes back on the event bus as a
 * ConfirmInternationalTransferResponseEvent, which builds eleven review rows and a perform request
 * and opens ReviewConfirmationActivity for a result. API errors arrive through
 * handleApiErrorResponse. The request, account, rows and requestInProgress are Icepick @State
 * fields, so a recreated view shows the same rows and the same spinner or button state.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.InternationalTransferApi;

import icepick.State;

import ie.calronia.api.models.InternationalTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.ConfirmInternationalTransferResponseEvent;
import ie.calronia.api.models.requests.ConfirmInternationalTransferRequest;
import ie.calronia.api.models.requests.PerformInternationalTransferRequest;
import ie.calronia.api.models.responses.ConfirmInternationalTransferResponse;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.ui.activities.InternationalPaymentActivity;
import ie.calronia.ptsbandroid.ui.activities.InternationalPaymentConfirmActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;

import java.util.ArrayList;

public class InternationalPaymentConfirmFragment extends EventBusFragment {

    /**
     * There are four fixed title/value row pairs. onViewCreated fills pair i from fieldNames[i]
     * and fieldValues[i] and hides every pair past the end of fieldNames.
     */
    @BindView(R.id.textViewTitleRow1)
    TextView mTvTitleRow1;
    @BindView(R.id.textViewTitleRow2)
    TextView mTvTitleRow2;
    @BindView(R.id.textViewTitleRow3)
    TextView mTvTitleRow3;
    @BindView(R.id.textViewTitleRow4)
    TextView mTvTitleRow4;

    @BindView(R.id.textViewValueRow1)
    TextView mTvValueRow1;
    @BindView(R.id.textViewValueRow2)
    TextView mTvValueRow2;
    @BindView(R.id.textViewValueRow3)
    TextView mTvValueRow3;
    @BindView(R.id.textViewValueRow4)
    TextView mTvValueRow4;

    /**
     * These are the rows shown on this screen, read from the arguments only on first creation.
     * fieldValues must hold at least as many entries as the rows that are shown, because values
     * are read at the same index as names.
     */
    @State
    ArrayList<String> fieldNames;
    @State
    ArrayList<String> fieldValues;

    @BindView(R.id.actionButtonContainer)
    FrameLayout mContainerActionButton;
    @BindView(R.id.containerFooter)
    FrameLayout mContainerFooter;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * The request is sent on confirm and later wrapped into the perform request. It is read from
     * the arguments only when there is no saved state.
     */
    @State
    ConfirmInternationalTransferRequest request;

    /**
     * Its name, IBAN, country and currency fill four review rows. It stays null if the arguments
     * carry no TransferSelection.
     */
    @State
    InternationalTransferAccount toAccount;

    /**
     * This flag is true from the confirm call until the reply or an API error arrives.
     * onViewCreated reads it to choose between showing the spinner and showing the action button.
     */
    @State
    boolean requestInProgress = false;

    @BindView(R.id.buttonCancel)
    RelativeLayout mBtnCancel;
    @BindView(R.id.buttonEdit)
    RelativeLayout mBtnEdit;

    @OnClick(R.id.buttonCancel)
    public void buttonCancelClick() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity on the
        // back stack. The host activity is then finished as well.
        Intent mainIntent = new Intent(getContext(), MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        getActivity().finish();
    }

    @OnClick(R.id.buttonEdit)
    public void buttonEditClick() {
        // Finishes with RESULT_OK and an empty extras bundle, so the caller receives only the OK
        // result and no data.
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        intent.putExtras(extras);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @OnClick(R.id.buttonAction)
    public void buttonReviewClick() {
        // The result is not returned here. It arrives later as a
        // ConfirmInternationalTransferResponseEvent or as an API error event. The same analytics
        // page name is passed as both of the first two arguments.
        InternationalTransferApi.confirmTransfer(AnalyticsTracker.getInstance().getPrefixedPage(),
                AnalyticsTracker.getInstance().getPrefixedPage(), request, 0);
        // INVISIBLE keeps the space of the action button in the layout while the spinner stands in
        // for it, so the button cannot be pressed again while the call is pending.
        mProgressBar.setVisibility(View.VISIBLE);
        mContainerActionButton.setVisibility(View.INVISIBLE);

        // Set last so a view recreated mid-request still shows progress; only the response and
        // error handlers clear it.
        requestInProgress = true;
    }

    /**
     * Returns a fragment with no arguments. The caller must attach arguments holding
     * EXTRA_REQUEST, EXTRA_FIELD_NAME and EXTRA_FIELD_VALUES, and optionally EXTRA_ACCOUNT, before
     * onViewCreated reads them.
     */
    public static InternationalPaymentConfirmFragment newInstance() {
        return new InternationalPaymentConfirmFragment();
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent apiErrorResponseReceivedEvent) {
        // Clears the in-flight flag and puts the action button back in place of the spinner, then
        // passes the event to the base handler.
        Logger.log(this, "handleApiErrorResponse: " + apiErrorResponseReceivedEvent);
        requestInProgress = false;
        mProgressBar.setVisibility(View.INVISIBLE);
        mContainerActionButton.setVisibility(View.VISIBLE);
        super.handleApiErrorResponse(apiErrorResponseReceivedEvent);
    }

    @Subscribe
    public void onConfirmInternationalTransferResponseEvent(ConfirmInternationalTransferResponseEvent event) {
        // The action button is shown again here, so it is available on return from
        // ReviewConfirmationActivity.
        requestInProgress = false;
        mProgressBar.setVisibility(View.GONE);
        mContainerActionButton.setVisibility(View.VISIBLE);
        Logger.log(this, "onConfirmInternationalTransferResponseEvent");

        // The perform request is built from the confirmed request. Its from-account number and
        // payment note fill two of the review rows.
        PerformInternationalTransferRequest performRequest = new PerformInternationalTransferRequest(request);

        Bundle extras = new Bundle();
        extras.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, performRequest);
        extras.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, InternationalPaymentActivity.class.getName());
        extras.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, MainActivity.class.getName());

        // This local list shadows the @State field and leaves the field unchanged. It holds eleven
        // labels that match the eleven values below by position, so both lists must keep the same
        // order.
        ArrayList<String> fieldNames = new ArrayList<>();
        fieldNames.add(getString(R.string.review_transfer_from));
        fieldNames.add(getString(R.string.review_transfer_to));
        fieldNames.add(getString(R.string.international_payment_review_destinationacc));
        fieldNames.add(getString(R.string.international_payment_review_destinationcountry));
        fieldNames.add(getString(R.string.international_payment_review_currency));
        fieldNames.add(getString(R.string.international_payment_review_chargetype));
        fieldNames.add(getString(R.string.international_payment_review_paymentdetails));
        fieldNames.add(getString(R.string.international_payment_review_beneficiatramnt));
        fieldNames.add(getString(R.string.international_payment_review_amnttransferred));
        fieldNames.add(getString(R.string.international_payment_review_transfercharge));
        fieldNames.add(getString(R.string.international_payment_review_total));
        extras.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, fieldNames);

        ArrayList<String> fieldValues = new ArrayList<>();
        fieldValues.add(performRequest.getFromAccountNumber());
        fieldValues.add(toAccount.getName());
        fieldValues.add(toAccount.getIban());
        fieldValues.add(toAccount.getCountry());

        final ConfirmInternationalTransferResponse confirmInternationalTransferResponse = event.getConfirmInternationalTransferResponse();

        // The currency and the exchange rate share one row. For example, currency GBP and rate
        // 0.85 give "GBP / 0.85".
        fieldValues.add(String.format("%s / %s", toAccount.getCurrency(), confirmInternationalTransferResponse.getExchangeRate()));
        fieldValues.add(confirmInternationalTransferResponse.getChargeType());
        fieldValues.add(performRequest.getPaymentNote());
        fieldValues.add(confirmInternationalTransferResponse.getBeneficaryAmount());
        fieldValues.add(confirmInternationalTransferResponse.getAmount());
        fieldValues.add(confirmInternationalTransferResponse.getTransferCharge());
        fieldValues.add(confirmInternationalTransferResponse.getTotal());

        extras.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, fieldValues);

        // Resource ids are passed instead of strings. The success title and the fail message reuse
        // the same strings as the success and fail page titles.
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.international_payment_review_pagetitle);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_performing_international_payment);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.international_payment_confirmed);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.international_payment_failed);
        extras.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.international_payment_review_button_confirm);
        extras.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.international_payment_confirmed);
        extras.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.international_payment_successful_message);
        extras.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.international_payment_failed);
        extras.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.international_payment_repeat);

        Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
        intent.putExtras(extras);
        // Starts the review screen for a result, with request code 0.
        startActivityForResult(intent, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_international_payment_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears FLAG_NOT_FOCUSABLE so the host window can take input focus again.
        // FLAG_ALT_FOCUSABLE_IM is cleared with it, so input-method behaviour returns to the
        // default for a focusable window.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView[] titleTextViews = new TextView[] {mTvTitleRow1, mTvTitleRow2, mTvTitleRow3, mTvTitleRow4};
        TextView[] valueTextViews = new TextView[] {mTvValueRow1, mTvValueRow2, mTvValueRow3, mTvValueRow4};

        // Arguments are read only on first creation. Otherwise the fields keep the values restored
        // from saved state.
        if (savedInstanceState == null) {
            final TransferSelection selection = (TransferSelection) getArguments().get(InternationalPaymentConfirmActivity.EXTRA_ACCOUNT);

            if (selection != null) {
                toAccount = selection.getInternationalAccount();
            }

            request = (ConfirmInternationalTransferRequest) getArguments().get(InternationalPaymentConfirmActivity.EXTRA_REQUEST);
            fieldNames = getArguments().getStringArrayList(InternationalPaymentConfirmActivity.EXTRA_FIELD_NAME);
            fieldValues = getArguments().getStringArrayList(InternationalPaymentConfirmActivity.EXTRA_FIELD_VALUES);
        }

        // For example, with two names, rows 1 and 2 get text and rows 3 and 4 are hidden. Names
        // past the fourth are not shown.
        int numberOfInfoRows = fieldNames.size();

        for (int index = 0; index < titleTextViews.length; index++) {
            if (index < numberOfInfoRows) {
                titleTextViews[index].setText(fieldNames.get(index));
                valueTextViews[index].setText(fieldValues.get(index));
            }
            else {
                titleTextViews[index].setVisibility(View.GONE);
                valueTextViews[index].setVisibility(View.GONE);
            }
        }

        // Shows the spinner again if a confirm call was still pending when the view was recreated.
        if (requestInProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
            mContainerActionButton.setVisibility(View.INVISIBLE);
        }
        else {
            mProgressBar.setVisibility(View.INVISIBLE);
            mContainerActionButton.setVisibility(View.VISIBLE);
        }
    }
}
