/*
 * Shows the customer's address for an overdraft or credit card application and, on OK, opens the
 * matching application activity with the application type and customer data. The CustomerData
 * comes from the arguments written by newInstance. onViewCreated picks text by application type,
 * sends link clicks to the activity's support call, and fills in the address lines. A disabled
 * ToggleState from the bus opens the host's cancel dialog.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import androidx.core.text.HtmlCompat;

import icepick.State;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationAddressActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardApplicationActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftApplicationActivity;

public class CreditApplicationAddressFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.tvAddressText)
    PtsbTextView mTvText;
    @BindView(R.id.tvAddressLine1)
    TextView mTvAddressLine1;
    @BindView(R.id.tvAddressLine2)
    TextView mTvAddressLine2;
    @BindView(R.id.tvAddressLine3)
    TextView mTvAddressLine3;
    @BindView(R.id.tvAddressLine4)
    TextView mTvAddressLine4;
    @BindView(R.id.tvAddressLine5)
    TextView mTvAddressLine5;
    @BindView(R.id.tvAddressEircode)
    TextView mTvAddressEircode;
    @BindView(R.id.tvAddressSince)
    TextView mTvAddressSince;
    @BindView(R.id.tv_address_footer)
    TextView mTvAddressFooter;

    /**
     * Icepick saves this field, but onViewCreated reassigns it from the arguments each time.
     */
    @State
    CustomerData mCustomerData;

    /**
     * The cust_data key must match the one read back in onViewCreated.
     */
    public static CreditApplicationAddressFragment newInstance(int applicationType, CustomerData customerData) {
        CreditApplicationAddressFragment frag = new CreditApplicationAddressFragment();
        Bundle b = new Bundle();
        b.putInt("arg_applicationType", applicationType);
        b.putParcelable("cust_data", customerData);
        frag.setArguments(b);
        return frag;
    }

    private void populateAddress(){
        mTvAddressLine1.setVisibility(TextUtils.isEmpty(mCustomerData.getAddress1()) ? View.GONE: View.VISIBLE);
        mTvAddressLine2.setVisibility(TextUtils.isEmpty(mCustomerData.getAddress2()) ? View.GONE: View.VISIBLE );
        mTvAddressLine3.setVisibility(TextUtils.isEmpty(mCustomerData.getAddress3()) ? View.GONE: View.VISIBLE );
        mTvAddressLine4.setVisibility(TextUtils.isEmpty(mCustomerData.getAddress4()) ? View.GONE: View.VISIBLE );
        mTvAddressLine5.setVisibility(TextUtils.isEmpty(mCustomerData.getAddress5()) ? View.GONE: View.VISIBLE);
        mTvAddressEircode.setVisibility(TextUtils.isEmpty(mCustomerData.getEircode()) ? View.GONE: View.VISIBLE );
        mTvAddressSince.setVisibility(TextUtils.isEmpty(mCustomerData.getAddressSince()) ? View.GONE: View.VISIBLE);

        mTvAddressLine1.setText(mCustomerData.getAddress1());
        mTvAddressLine2.setText(mCustomerData.getAddress2());
        mTvAddressLine3.setText(mCustomerData.getAddress3());
        mTvAddressLine4.setText(mCustomerData.getAddress4());
        mTvAddressLine5.setText(mCustomerData.getAddress5());
        mTvAddressEircode.setText(mCustomerData.getEircode());
        mTvAddressSince.setText(mCustomerData.getAddressSince());
    }

    @OnClick
    public void clickOk(){
        // Skips the launch when the fragment is detached, since the Intent needs an activity
        // context.
        if (getActivity() != null) {
            // application type 2 is an overdraft application
            Intent mIntent = new Intent(getActivity(), getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT ? OverdraftApplicationActivity.class : CreditCardApplicationActivity.class);
            // The new activity receives the type and the same CustomerData under these extra keys.
            mIntent.putExtra("extra_application_type", getApplicationType());
            mIntent.putExtra("extra_customer_data", mCustomerData);
            startActivity(mIntent);
        }
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState state) {
        // Acts only on a disabled state and re-enables it first, so the same ToggleState object
        // does not open a second dialog. The host must be a CreditApplicationAddressActivity or
        // the cast fails.
        if (!state.isEnabled()) {
            state.setEnabled(true);
            ((CreditApplicationAddressActivity)getActivity()).showCancelDialog(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_credit_card_address, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The HTML string is chosen by application type and kept spannable so its links can be
        // clicked.
        mTvText.setText(HtmlCompat
                .fromHtml(getString(getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_confirm_address_main_html : R.string.credit_card_confirm_address_main_html), HtmlCompat.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        mTvText.setReformatUrls(true);
        mTvText.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String customUrl) {
                if (customUrl != null) {
                    // Link targets go to the activity's support call; a null URL is ignored.
                    CreditApplicationAddressFragment.this.getPtsbActivity().callSupport(customUrl);
                }
            }
        });

        mTvAddressFooter.setText(getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_confirm_address_bottom_text : R.string.credit_card_confirm_address_bottom_text);

        // Read from the arguments on each view creation, so populateAddress shows whatever
        // newInstance was given.
        mCustomerData = (CustomerData) getArguments().getParcelable("cust_data");
        populateAddress();
    }
}
