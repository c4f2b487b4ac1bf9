/*
 * Shows a success screen in one of two variants, chosen by the broken-flow flag passed to
 * newInstance. The header, both body texts, their fonts and the footer button label all differ by
 * variant. The footer button relaunches LoanApplicationActivity carrying the same flag, footer
 * links dial support numbers, and the system back button leads to the home screen. Each time the
 * fragment resumes, it turns off back in the hosting loan application activity and sets the title.
 * Creating the view clears two saved resume flags.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

import androidx.appcompat.content.res.AppCompatResources;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.ui.activities.LoanApplicationActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

public class LoanApplicationPpsnSuccessFragment extends EventBusFragment {

    /**
     * Arguments key for the broken-flow flag, written by newInstance and read in onViewCreated.
     */
    private static final String ARGUMENT_IS_BROKEN_FLOW = "LoanApplicationPpsnSuccessFragment.isBrokenFlow";

    @BindView(R.id.loan_application_ppsn_success_secondary_header)
    TextView mTvSecondaryHeader;
    @BindView(R.id.loan_application_ppsn_success_secondary_body_1)
    TextView mTvSecondaryBody1;
    @BindView(R.id.loan_application_ppsn_success_secondary_body_2)
    TextView mTvSecondaryBody2;
    @BindView(R.id.loan_application_ppsn_success_footer)
    TextView mTvSuccessFooter;
    @BindView(R.id.loan_application_ppsn_success_footer_button_text)
    TextView mTvFooterButtonText;
    @BindView(R.id.loan_application_ppsn_success_image)
    ImageView mIvSuccessIcon;
    @BindView(R.id.loan_application_ppsn_success_footer_button)
    RelativeLayout mFooterButton;

    /**
     * Use this factory so the flag is in the arguments bundle; onViewCreated reads it through
     * getArguments(), which needs a bundle to be present.
     */
    public static LoanApplicationPpsnSuccessFragment newInstance(boolean isBrokenFlow) {
        LoanApplicationPpsnSuccessFragment fragment = new LoanApplicationPpsnSuccessFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_IS_BROKEN_FLOW, isBrokenFlow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan_application_ppsn_success, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast is wrapped so that, in any other host activity, the exception is only printed
        // and the back and title changes are skipped. A null activity skips them too, because
        // casting null does not throw.
        LoanApplicationActivity loanApplicationActivity = null;
        try {
            loanApplicationActivity = (LoanApplicationActivity) getActivity();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

        if (loanApplicationActivity != null) {
            loanApplicationActivity.setBackAvailability(false);
            loanApplicationActivity.setActionBarTitle(getString(R.string.ppsn_verification_title));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // clear "activity resume" state
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putBoolean("ppsnVerificationActivity", false)
                .putBoolean("ppsnDecisionActivity", false)
                .apply();

        // A bundle without the key yields false, which selects the continuous variant.
        boolean isBrokenFlow = getArguments().getBoolean(ARGUMENT_IS_BROKEN_FLOW, false);

        // set UI specific details (icons and text)
        mIvSuccessIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_success_tick));
        mTvSecondaryHeader.setText((isBrokenFlow) ? 
                getString(R.string.loan_application_broken_success_header) :
                getString(R.string.loan_application_continuous_success_header));

        // The variants swap fonts. Broken shows body 1 as HTML in light and body 2 in regular.
        // Continuous shows both as plain strings, body 1 in regular and body 2 in light.
        if (isBrokenFlow) {
            mTvSecondaryBody1.setText(
                    Html.fromHtml(getString(R.string.loan_application_broken_success_body_1_html)),
                    TextView.BufferType.SPANNABLE);
            mTvSecondaryBody1.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            mTvSecondaryBody2.setText(getString(R.string.loan_application_broken_success_body_2));
            mTvSecondaryBody2.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
        } else {
            mTvSecondaryBody1.setText(getString(R.string.loan_application_continuous_success_body_1));
            mTvSecondaryBody1.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
            mTvSecondaryBody2.setText(getString(R.string.loan_application_continuous_success_body_2));
            mTvSecondaryBody2.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }

        mTvFooterButtonText.setText((isBrokenFlow) ?
                getString(R.string.loan_application_broken_success_secci_button) :
                getString(R.string.loan_application_continuous_success_continue_button));
        // The lambda captures isBrokenFlow as read at view creation, so the relaunch carries the
        // same variant shown on screen.
        mFooterButton.setOnClickListener((v) -> onFooterButtonClicked(isBrokenFlow, v));

        mTvSuccessFooter.setText(
                Html.fromHtml(getString(R.string.loan_application_success_footer_html)),
                TextView.BufferType.SPANNABLE);
        // Same link handling as the deferred screen, but using the PPSN support numbers: a URL
        // containing "local" is tested before "international", and any other URL dials nothing.
        mTvSuccessFooter.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String urlString) {
                String phoneNumber = null;
                if (urlString.contains("local")) {
                    phoneNumber = getString(R.string.support_phone_number_ppsn_local);
                } else if (urlString.contains("international")) {
                    phoneNumber = getString(R.string.support_phone_number_ppsn_international);
                }

                if (phoneNumber != null) {
                    getPtsbActivity().callSupport(phoneNumber);
                }
            }
        });

        // Registering against getViewLifecycleOwner removes the callback when the view is
        // destroyed. While registered and enabled, it takes every back press, and it only
        // navigates home when this fragment is visible.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (LoanApplicationPpsnSuccessFragment.this.isVisible()) {
                    PtsbBaseActivity.navigateToHomeScreen(LoanApplicationPpsnSuccessFragment.this.requireActivity());
                }
            }
        });
    }

    /**
     * The view argument is unused; only the captured flag matters.
     */
    private void onFooterButtonClicked(boolean isBrokenFlow, View v) {
        Intent intent = new Intent(getActivity(), LoanApplicationActivity.class);
        intent.putExtra("isBrokenFlowUrl", isBrokenFlow);
        // CLEAR_TOP finishes any activities above an existing LoanApplicationActivity in the task
        // and delivers this intent to it, with the flag under the key "isBrokenFlowUrl".
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
