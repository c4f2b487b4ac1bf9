/*
 * Shows one future-dated payment, a StandingOrderDetail passed in the fragment arguments, and lets
 * the user delete it. The record and an in-progress flag are @State fields, so onViewCreated reads
 * the arguments only on a fresh start and otherwise shows either the details or the spinner,
 * depending on the flag. Deletion takes two steps: deleteButtonClick opens a confirm dialog tagged
 * with request code 10, then confirmDelete(10) sends the delete call with that same code. The bus
 * handlers match replies on code 10: success sets result 16 and closes the activity, and an error
 * brings the details back.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import icepick.State;

import ie.calronia.api.models.StandingOrderDetail;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.requests.DeleteStandingOrderRequest;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.ui.activities.ManageFutureDatedActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

import app.api.services.ApiClient;
import app.api.services.StandingOrderApi;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ManageFutureDatedFragment extends EventBusFragment {
    @BindView(R.id.button_delete)
    RelativeLayout mButtonDelete;
    @BindString(R.string.default_empty_field)
    String mEmptyField;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @State
    boolean mRequestInProgress = false;
    /**
     * The record on screen and also the payload of the delete request; it is base64-encoded whole
     * by confirmDelete.
     */
    @State
    StandingOrderDetail mStandingOrderDetail;
    @BindView(R.id.root_scroll_view)
    ScrollView mSvRoot;
    @BindView(R.id.manage_future_dated_amount)
    TextView mTvAmount;
    @BindView(R.id.manage_future_dated_due_date)
    TextView mTvDueDate;
    @BindView(R.id.manage_future_dated_from_account)
    TextView mTvFromAccount;
    @BindView(R.id.manage_future_dated_recipient)
    TextView mTvRecipient;
    /**
     * Formats the due date as a two-digit day, an abbreviated UK-English month and a four-digit
     * year.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);

    /**
     * Needs mStandingOrderDetail to be non-null and the views to be bound; onViewCreated checks
     * the first before calling it, and the error handler calls it after that check has passed.
     */
    private void updateViews() {
        mTvRecipient.setText(mStandingOrderDetail.getName());
        mTvFromAccount.setText(mStandingOrderDetail.getMaskedFromAccountNumber());
        mTvAmount.setText(MoneyFormatter.formatCurrency(mStandingOrderDetail.getAmount()));
        // Without a next payment date, the due date shows the placeholder string instead of
        // formatting null.
        if (mStandingOrderDetail.getNextPaymentDate() != null) {
            mTvDueDate.setText(dateFormat.format(mStandingOrderDetail.getNextPaymentDate()));
        } else {
            mTvDueDate.setText(mEmptyField);
        }
    }

    @OnClick
    public void deleteButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_delete), getString(R.string.analytics_placement_bottom_left));
        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_future_dated_payments_delete));
        // The 10 passed to the dialog must match the code that confirmDelete checks and that the
        // bus handlers compare, or the confirmation and its reply are ignored.
        ActionCancelDialog.newInstance(getString(R.string.FUTURE_DATED_PAYMENT_DELETE_TITLE), getString(R.string.FUTURE_DATED_PAYMENT_DELETE_MESSAGE), getString(R.string.delete), getString(R.string.cancel), 10).show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        super.handleApiErrorResponse(event);
        // Errors for other request codes get only the base-class handling, and this screen's state
        // is left alone.
        if (event.getRequestCode() == 10) {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);
            mSvRoot.setVisibility(View.VISIBLE);
            // Rebinds the details, since the content is shown again after the spinner.
            updateViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_future_dated, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_manage_payments_direct_future_payment), getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_manage_futuredated));
    }

    @Subscribe
    public void onStringOnlyResponse(StringOnlyResponseEvent event) {
        if (event.getRequestCode() == 10) {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);
            // Result 16 tells the calling activity that the payment was deleted, before this
            // activity closes.
            getActivity().setResult(16, null);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null bundle means a fresh start, so the record comes from the arguments. Otherwise the
        // fields keep whatever @State restoration put in them.
        if (savedInstanceState == null) {
            mStandingOrderDetail = getArguments().getParcelable(ManageFutureDatedActivity.EXTRA_FUTURE_DATED_RECORD);
            mRequestInProgress = false;
        }

        // With no record there is nothing to show or delete, so the screen logs the problem and
        // backs out before any view is filled.
        if (mStandingOrderDetail == null) {
            Logger.error(this, "Future Dated (SO detail) cannot be null");
            getActivity().onBackPressed();
            return;
        }

        if (!mRequestInProgress) {
            mProgressBar.setVisibility(View.GONE);
            mSvRoot.setVisibility(View.VISIBLE);
            updateViews();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mSvRoot.setVisibility(View.INVISIBLE);
        }
        refreshControls();
    }

    /**
     * Acts only on code 10, the code given to the dialog in deleteButtonClick. It raises the
     * in-progress flag before the call, so a recreation while waiting shows the spinner.
     */
    public void confirmDelete(int requestCode) {
        if (requestCode == 10) {
            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);
            // The current analytics page is passed as both of the first two arguments, and code 10
            // comes back on the reply event.
            StandingOrderApi.deleteStandingOrder(AnalyticsTracker.getInstance().getCurrentPage(), AnalyticsTracker.getInstance().getCurrentPage(), new DeleteStandingOrderRequest(ApiClient.encodeToBase64(mStandingOrderDetail)), 10);
            refreshControls();
        }
    }

    private void refreshControls() {
    }
}
