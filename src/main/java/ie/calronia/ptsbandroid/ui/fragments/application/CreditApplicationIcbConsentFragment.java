/*
 * Shows the credit-check consent text as HTML with tappable links, and on confirmation fetches
 * customer data to decide which address screen comes next. Link taps store the URL and show a
 * leaving-app dialog. The confirm button shows progress and sends a customer-data request tagged
 * with request code 20003. The matching event opens the address screen on success, or the
 * address-update screen on a 400 carrying validation error 5333. Any event left unhandled is
 * re-posted as an API error, and progress is hidden after each customer-data, API-error or
 * network-error event.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import app.api.services.CustomerDataClient;

import ie.calronia.api.models.CustomerData;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.GetCustomerDataEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationAddressActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationAddressUpdateActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationIcbConsentActivity;

public class CreditApplicationIcbConsentFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.tvICBContent)
    TextView mTvIcbContent;

    @BindView(R.id.tvFooter)
    TextView mTvIcbFooter;

    public CreditApplicationIcbConsentFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_credit_card_icb_consent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One link handler serves both text views, so links in the body and the footer behave the
        // same.
        LinkClickMovementMethod linkClickMovementMethod = new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                // The URL is stored in the inherited mUrl before the dialog is shown with it.
                CreditApplicationIcbConsentFragment.this.mUrl = url;
                showLeavingAppDialog(getPtsbActivity(), mUrl);
            }
        };

        // The string resources are parsed in legacy HTML mode; the movement method is what makes
        // their links respond to taps.
        mTvIcbContent.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_checking_and_reporting_main_html), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTvIcbContent.setMovementMethod(linkClickMovementMethod);
        mTvIcbFooter.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_checking_and_reporting_bottom_html), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTvIcbFooter.setMovementMethod(linkClickMovementMethod);

    }

    @Override
    public void onResume() {


        super.onResume();
    }

    @OnClick
    public void clickOk() {
        submitConsent();
    }




    /**
     * Hides progress after any API error, including those this fragment re-posts from
     * onGetCustomerDataEvent.
     */
    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent apiErrorResponseReceivedEvent) {
        setProgressShowing(false);
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent networkErrorResponseReceivedEvent) {
        setProgressShowing(false);
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        if (!event.isEnabled()) {
            event.setEnabled(true);
            // The cast assumes the host is the consent activity, and showCancelDialog is called
            // with true.
            CreditApplicationIcbConsentActivity activity = (CreditApplicationIcbConsentActivity) getActivity();
            activity.showCancelDialog(true);
        }
    }

    private void submitConsent() {
        setProgressShowing(true);
        // Request code 20003 ties the response back to onGetCustomerDataEvent.
        CustomerDataClient.fetchCustomerData("MP-not-set", "MP-not-set", 20003);
    }

    /**
     * Builds the fragment with the application type stored in its arguments.
     */
    public static CreditApplicationIcbConsentFragment newInstance(int applicationType) {

        Bundle args = new Bundle();
        args.putInt("arg_applicationType", applicationType);

        CreditApplicationIcbConsentFragment fragment = new CreditApplicationIcbConsentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void onGetCustomerDataEvent(GetCustomerDataEvent event) {
        // Only unhandled events with this fragment's request code are acted on; a 200 response
        // opens the address screen with the returned customer data if the fragment is still
        // attached.
        if (!event.isAlreadyHandled()) {
            if (event.getRequestCode() == 20003) {
                if (event.getResponseCode() == 200) {
                    event.setAlreadyHandled(true);
                    CustomerData customerData = event.getCustomerDataResponse().getValue().getData();
                    if (getActivity() != null) {
                        CreditApplicationAddressActivity.launchActivity(getActivity(), getApplicationType(), customerData);
                    }
                } else {
                    ErrorData errorData = null;

                    if (event.getErrorResponse() != null) {
                        errorData = event.getErrorResponse().getData();
                    }

                    // 5333: the address on file has to be updated first
                    if (event.getResponseCode() == 400 && errorData != null && errorData.containsValidationError(5333)) {
                        event.setAlreadyHandled(true);
                        CreditApplicationAddressUpdateActivity.launchActivity(getActivity(), getApplicationType(), errorData.getHeaderTitle(), errorData.getValidationError(5333).getMessage());
                    }
                }
            }
        }

        // Any event still unhandled here, including one with another request code, is re-posted as
        // an API error so the general error handling sees it.
        if(!event.isAlreadyHandled()) {
            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(event.getErrorResponse(), event.getResponseCode(), event.getResponse().headers(), event.getRequestCode()));
        }
        setProgressShowing(false);
    }

}
