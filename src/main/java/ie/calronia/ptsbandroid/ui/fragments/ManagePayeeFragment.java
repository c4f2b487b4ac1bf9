/*
 * Shows a saved payee and lets the user reveal its bank codes, start a payment to it or delete it.
 * The payee, a TransferSelection, comes from the fragment arguments on a fresh start, and it is
 * kept as @State together with the in-progress and revealed flags. The summary differs for a
 * third-party account and an international one, while delete, pay and the BIC/IBAN reveal act only
 * on third-party accounts. Deletion runs from the dialog to confirmDelete to a bus reply, all
 * keyed on deleteRequestCode; success sets result 11 and closes the activity, and any error
 * restores the screen.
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

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.requests.DeletePayeeRequest;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.ui.activities.ManagePayeeActivity;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneBankAccountActivity;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneMenuActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

import app.api.services.ApiClient;
import app.api.services.ThirdPartyTransferApi;

public class ManagePayeeFragment extends EventBusFragment {
    /**
     * Shared by the dialog, confirmDelete and the success handler, so all three must agree on this
     * value for a delete to complete.
     */
    private static int deleteRequestCode = 10;
    @BindView(R.id.button_delete)
    ViewGroup mButtonDelete;
    @BindView(R.id.button_pay)
    ViewGroup mButtonPay;
    /**
     * Switches the details line between its label and the BIC/IBAN text; it is reset to hidden
     * when a delete starts.
     */
    @State
    boolean mPayeeDetailRevealed = false;
    @State
    TransferSelection mPayeeModel;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @State
    boolean mRequestInProgress = false;
    @BindView(R.id.root_scroll_view)
    ScrollView mSvRoot;
    @BindView(R.id.manage_payee_from_account)
    TextView mTvFromAccount;
    @BindView(R.id.manage_payee_payee_account)
    TextView mTvPayeeAccount;
    @BindView(R.id.manage_payee_payee_details)
    TextView mTvPayeeDetails;
    @BindView(R.id.manage_payee_payee_ref)
    TextView mTvPayeeRef;

    /**
     * Disables both buttons and their children while a request runs, so a second delete or a
     * payment can't start; it enables them again once the flag drops.
     */
    private void updateButtons() {
        ViewUtils.setEnabledRecursively(mButtonDelete, !mRequestInProgress);
        ViewUtils.setEnabledRecursively(mButtonPay, !mRequestInProgress);
    }

    /**
     * Each tap on the details line flips the revealed state, so a second tap hides the codes
     * again.
     */
    private void onDetailsClick(View view) {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managepayee_viewdetails), getString(R.string.analytics_placement_centre));
        mPayeeDetailRevealed = !mPayeeDetailRevealed;
        updatePayeeDetails();
    }

    /**
     * A third-party account takes priority. If neither account is set, the three text views keep
     * their current text.
     */
    private void bindPayeeSummary() {
        if (mPayeeModel.getThirdPartyAccount() != null) {
            mTvPayeeAccount.setText(mPayeeModel.getThirdPartyAccount().getMaskedAccount());
            mTvFromAccount.setText(mPayeeModel.getThirdPartyAccount().getMaskedFromAccount());
            mTvPayeeRef.setText(mPayeeModel.getThirdPartyAccount().getReference());
        } else if (mPayeeModel.getInternationalAccount() != null) {
            mTvPayeeAccount.setText(mPayeeModel.getInternationalAccount().getMaskedAccountNameDigits());
            mTvFromAccount.setText(mPayeeModel.getInternationalAccount().getPayFromAccountNumber());
            // An international payee has no reference to show, so its country and currency, joined
            // by " - ", take that slot.
            mTvPayeeRef.setText(String.format("%s - %s", mPayeeModel.getInternationalAccount().getCountry(), mPayeeModel.getInternationalAccount().getCurrency()));
        }
    }

    private void updatePayeeDetails() {
        if (!mPayeeDetailRevealed) {
            mTvPayeeDetails.setText(R.string.manage_payee_payee_details);
        } else if (mPayeeModel.getThirdPartyAccount() != null) {
            // The resource string supplies the layout; BIC fills its first placeholder and IBAN
            // its second.
            mTvPayeeDetails.setText(String.format(getResources().getString(R.string.manage_payee_iban_bic_new_line), mPayeeModel.getThirdPartyAccount().getBic(), mPayeeModel.getThirdPartyAccount().getIban()));
        }
    }

    @OnClick
    public void deleteButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_delete), getString(R.string.analytics_placement_bottom_left));
        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_payees_delete));
        // Only third-party payees can be deleted; for others the tap is tracked but no dialog
        // opens.
        if (mPayeeModel.getThirdPartyAccount() != null) {
            ActionCancelDialog.newInstance(getString(R.string.manage_payee_delete_dialog_title), getString(R.string.manage_payee_delete_dialog_message), getString(R.string.delete), getString(R.string.cancel), deleteRequestCode).show(getActivity().getSupportFragmentManager(), "info_dialog");
        }
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        super.handleApiErrorResponse(event);
        // Unlike the success handler, this reacts to an error for any request code: it clears the
        // flag, shows the content and enables the buttons again.
        mRequestInProgress = false;
        mProgressBar.setVisibility(View.GONE);
        mSvRoot.setVisibility(View.VISIBLE);
        // Guards against an error arriving when no payee was loaded, where bindPayeeSummary would
        // fail on a null model.
        if (mPayeeModel != null) {
            bindPayeeSummary();
        }
        updateButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_payee, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_manage_payments_payee), getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_manage_payees), null);
    }

    @Subscribe
    public void onStringOnlyResponse(StringOnlyResponseEvent event) {
        if (event.getRequestCode() == deleteRequestCode) {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);
            // Result 11 tells the calling activity that the payee was deleted; the early return
            // skips updateButtons because the screen is closing.
            getActivity().setResult(11, null);
            getActivity().finish();
            return;
        }
        // Any other string reply only refreshes the button state.
        updateButtons();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null bundle means a fresh start, so the payee comes from the arguments. Otherwise the
        // fields keep whatever @State restoration put in them.
        if (savedInstanceState == null) {
            mPayeeModel = getArguments().getParcelable(ManagePayeeActivity.EXTRA_PAYEE_MODEL);
            mRequestInProgress = false;
        }

        // Without a payee the screen logs the problem and backs out before any view is filled or
        // any listener is set.
        if (mPayeeModel == null) {
            Logger.error(this, "PayeeModel cannot be null");
            getActivity().onBackPressed();
            return;
        }

        if (!mRequestInProgress) {
            mProgressBar.setVisibility(View.GONE);
            mSvRoot.setVisibility(View.VISIBLE);
            bindPayeeSummary();
            updatePayeeDetails();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mSvRoot.setVisibility(View.INVISIBLE);
        }
        // The details line acts as a toggle, so it is wired here instead of through the binding
        // class.
        mTvPayeeDetails.setOnClickListener(view1 -> onDetailsClick(view1));
        updateButtons();
    }

    @OnClick
    public void payButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managepayee_paynow), getString(R.string.analytics_placement_bottom_right));
        // Payment starts only for a third-party payee; it opens the bank-account transfer screen
        // with the whole payee model as the destination.
        if (mPayeeModel.getThirdPartyAccount() != null) {
            Intent i = new Intent(getActivity(), PaySomeoneBankAccountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable(PaySomeoneMenuActivity.EXTRA_TRANSFER_TO_ACCOUNT, mPayeeModel);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    /**
     * Acts only on deleteRequestCode. It raises the in-progress flag, sends the request and
     * disables the buttons until a reply clears the flag.
     */
    public void confirmDelete(int requestCode) {
        if (requestCode == deleteRequestCode) {
            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);
            // Only the third-party account is base64-encoded into the request, which is why
            // deletion is offered for that account type alone.
            ThirdPartyTransferApi.deletePayee(AnalyticsTracker.getInstance().getCurrentPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_manage_payments_payee)), new DeletePayeeRequest(ApiClient.encodeToBase64(mPayeeModel.getThirdPartyAccount())), deleteRequestCode);
            // Hides the bank codes while the delete runs, so the line shows its label again.
            mPayeeDetailRevealed = false;
            updatePayeeDetails();
            updateButtons();
        }
    }
}
