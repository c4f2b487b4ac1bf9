/*
 * Shows a confirmation screen with a tick icon, a header greeting the customer by first name, and
 * HTML body and footer text. Taps on links in the footer become phone calls to a support number
 * chosen from the link's URL. The done button returns to the home screen. All texts, the icon and
 * both listeners are set once in onViewCreated.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

import androidx.appcompat.content.res.AppCompatResources;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

public class LoanApplicationPpsnDeferredFragment extends EventBusFragment {

    @BindView(R.id.loan_application_ppsn_deferred_header)
    TextView mTvSuccessHeader;
    @BindView(R.id.loan_application_ppsn_deferred_success_body)
    TextView mTvSuccessBody;
    @BindView(R.id.loan_application_ppsn_deferred_footer)
    TextView mTvSuccessFooter;
    @BindView(R.id.loan_application_ppsn_deferred_done_button)
    TextView mTvSuccessDoneButton;
    @BindView(R.id.loan_application_ppsn_deferred_image)
    ImageView mIvSuccessIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan_application_ppsn_deferred, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIvSuccessIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_success_tick));
        // The header format string is filled with the customer's first name from the application
        // object, so the resource needs exactly one placeholder.
        mTvSuccessHeader.setText(getString(R.string.ppsn_verification_upload_success_header,
                getPtsbActivity().getPtsbApplication().getCustomerFirstName()));
        mTvSuccessBody.setText(
                Html.fromHtml(getString(R.string.ppsn_verification_upload_success_body_html)),
                TextView.BufferType.SPANNABLE);
        // Stored as a spannable so the link spans produced by Html.fromHtml stay in the text for
        // the movement method set next.
        mTvSuccessFooter.setText(
                Html.fromHtml(getString(R.string.ppsn_verification_upload_success_footer_html)),
                TextView.BufferType.SPANNABLE);
        // Each footer link click arrives here with the link's URL. A URL containing "local" picks
        // the local upload support number, and one containing "international" picks the
        // international number, tested in that order. Any other URL leaves phoneNumber null and
        // nothing is dialled.
        mTvSuccessFooter.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String urlString) {
                String phoneNumber = null;
                if (urlString.contains("local")) {
                    phoneNumber = getString(R.string.support_phone_number_ppsn_upload_local);
                } else if (urlString.contains("international")) {
                    phoneNumber = getString(R.string.support_phone_number_ppsn_upload_international);
                }

                if (phoneNumber != null) {
                    getPtsbActivity().callSupport(phoneNumber);
                }
            }
        });
        // Done opens the home screen via the base activity's static helper, using this fragment's
        // activity.
        mTvSuccessDoneButton.setOnClickListener(this::onDoneClicked);
    }

    private void onDoneClicked(View v) {
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }
}
