/*
 * Shows one bill payee's details and lets the user pay it or delete it. The bill arrives as a
 * parcelable argument in onViewCreated, and the @State fields keep it and the in-progress flag
 * across recreation so either the progress bar or the details can be restored. Delete goes through
 * a confirmation dialog whose result comes back through onDialogResult, which starts the delete
 * call tagged with request code 10. A matching StringOnlyResponseEvent on the event bus then
 * closes the activity with result 12, while any API error brings the details and buttons back. Pay
 * hands the same bill to PayBillActivity.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.BillPaymentApi;

import icepick.State;

import ie.calronia.api.models.BillTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.requests.DeleteBillRequest;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.ManageBillActivity;
import ie.calronia.ptsbandroid.ui.activities.PayBillActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ManageBillFragment extends PtsbBaseFragment {

    /**
     * Request code 10 tags both the confirmation dialog and the delete API call, so onDialogResult
     * and onStringOnlyResponse can tell delete outcomes from other results; it is static, so every
     * instance shares the one value.
     */
    private static int deleteRequestCode = 10;
    /**
     * Bill being shown; read from the fragment arguments only on first creation and otherwise
     * restored from saved state.
     */
    @State
    BillTransferAccount mBillTransferAccount;
    /**
     * True from starting the delete call until its response or an error; while true both buttons
     * stay disabled, and on recreation onViewCreated shows the progress bar instead of the
     * details.
     */
    @State
    boolean mRequestInProgress = false;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.root_scroll_view)
    ScrollView mSvRoot;
    @BindView(R.id.manage_bill_bill_name)
    TextView mTvBillName;
    @BindView(R.id.manage_bill_last_payment)
    TextView mTvLastPayment;
    @BindView(R.id.manage_bill_paying_from_account)
    TextView mTvPayingFromAccount;
    @BindView(R.id.manage_bill_reference)
    TextView mTvReference;
    @BindView(R.id.button_delete)
    ViewGroup mButtonDelete;
    @BindView(R.id.button_pay)
    ViewGroup mButtonPay;
    /**
     * Formats the last-paid date as a two-digit day, a short UK month name and a four-digit year;
     * SimpleDateFormat keeps mutable state, so each fragment holds its own instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);

    /**
     * Enables or disables each button together with its children, so no second delete or pay can
     * start while a request is running.
     */
    private void updateButtonStates() {
        ViewUtils.setEnabledRecursively(mButtonDelete, !mRequestInProgress);
        ViewUtils.setEnabledRecursively(mButtonPay, !mRequestInProgress);
    }

    /**
     * Copies the bill into the text views; a null last-paid date shows the default empty-field
     * string instead of a formatted date. Does nothing when no bill is set.
     */
    private void bindBillDetails() {
        if (mBillTransferAccount != null) {
            mTvBillName.setText(mBillTransferAccount.getName());
            mTvPayingFromAccount.setText(mBillTransferAccount.getMaskedFromAccount());
            mTvReference.setText(mBillTransferAccount.getReference());
            mTvLastPayment.setText(mBillTransferAccount.getLastPaid() != null ? dateFormat.format(mBillTransferAccount.getLastPaid()) : getResources().getString(R.string.default_empty_field));
            Logger.verbose(this, mBillTransferAccount.toString());
        }
    }

    /**
     * Records the tap and asks for confirmation; nothing is deleted here, the delete starts only
     * when the dialog reports back through onDialogResult.
     */
    @OnClick(R.id.button_delete)
    public void deleteButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_delete),
                getString(R.string.analytics_placement_bottom_left));

        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_bill_payments_delete));
        if (mBillTransferAccount != null) {
            // The dialog carries request code 10 so its confirmed result can be matched in
            // onDialogResult; it is shown on the activity's fragment manager under the tag
            // "info_dialog".
            ActionCancelDialog.newInstance(
                    getString(R.string.manage_bill_delete_dialog_title),
                    getString(R.string.manage_bill_delete_dialog_message),
                    getString(R.string.delete),
                    getString(R.string.cancel),
                    deleteRequestCode
            ).show(getActivity().getSupportFragmentManager(), "info_dialog");
        }
    }

    /**
     * After the base error handling, clears the in-progress flag and shows the details and buttons
     * again so the user can retry; it runs for any API error, not only the delete.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent apiErrorResponseReceivedEvent) {
        super.handleApiErrorResponse(apiErrorResponseReceivedEvent);
        mRequestInProgress = false;
        mProgressBar.setVisibility(View.GONE);
        mSvRoot.setVisibility(View.VISIBLE);
        bindBillDetails();
        updateButtonStates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_bill, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_manage_payments_bill),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_manage_bills));
    }

    /**
     * Bus subscriber for plain-string API responses; only a response tagged 10 counts as a
     * finished delete, and any other response just refreshes the button states.
     */
    @Subscribe
    public void onStringOnlyResponse(StringOnlyResponseEvent event) {
        if (event.getRequestCode() == deleteRequestCode) {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);
            // Result code 12 tells the bill list to reload
            getActivity().setResult(12, null);
            getActivity().finish();
        } else {
            updateButtonStates();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {
            mBillTransferAccount = getArguments().getParcelable(ManageBillActivity.EXTRA_BILL_TRANSFER_ACCOUNT);
            mRequestInProgress = false;
        }

        if (mBillTransferAccount != null) {
            if (!mRequestInProgress) {
                mProgressBar.setVisibility(View.GONE);
                mSvRoot.setVisibility(View.VISIBLE);
                bindBillDetails();
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mSvRoot.setVisibility(View.INVISIBLE);
            }
            updateButtonStates();
        } else {
            Logger.debug(this, "BillTransferAccount cannot be null");
            getActivity().onBackPressed();
        }

    }

    /**
     * Opens the payment screen with the current bill as the target account; does nothing when no
     * bill is set.
     */
    @OnClick(R.id.button_pay)
    public void payButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managebill_paynow),
                getString(R.string.analytics_placement_bottom_right));

        if (mBillTransferAccount != null) {
            Intent i = new Intent(getContext(), PayBillActivity.class);
            i.putExtra(PayBillActivity.EXTRA_TRANSFER_TO_ACCOUNT, mBillTransferAccount);
            startActivity(i);
        }
    }

    /**
     * Called with the dialog's result; only code 10, a confirmed delete, acts. The flag and
     * progress bar are set before the API call and the buttons are disabled straight after it, so
     * repeated taps cannot send a second delete. The request body carries the bill's
     * getNumPayments value.
     */
    public void onDialogResult(int resultCode) {
        if (resultCode == deleteRequestCode) {
            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);

            BillPaymentApi.deleteBill(
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    new DeleteBillRequest(mBillTransferAccount.getNumPayments()),
                    deleteRequestCode
            );

            updateButtonStates();
        }
    }

}
