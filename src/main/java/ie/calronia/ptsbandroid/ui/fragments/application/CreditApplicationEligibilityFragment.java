package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationEligibilityActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationIcbConsentActivity;

/**
 * Eligibility step of a credit card (type 1) or overdraft (type 2) application. It lists what the
 * applicant must meet; OK confirms and moves on to the credit bureau consent step.
 */
public class CreditApplicationEligibilityFragment extends CreditApplicationBaseFragment {

    /**
     * The type goes under "arg_applicationType", which the base class reads in onViewCreated.
     */
    public static CreditApplicationEligibilityFragment newInstance(final int applicationType) {
        final Bundle args = new Bundle();
        args.putInt("arg_applicationType", applicationType);
        final CreditApplicationEligibilityFragment fragment = new CreditApplicationEligibilityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_credit_card_eligibility, container, false);
    }

    /**
     * Bound to credit_card_button_ok by the generated binding class. Skipped while the fragment is
     * detached, because there is no activity to start from.
     */
    @OnClick
    public void clickOk() {
        if (getActivity() != null) {
            CreditApplicationIcbConsentActivity.launchActivity(getActivity(), getApplicationType());
        }
    }

    /**
     * The cancel action in the toolbar posts a disabled ToggleState. The flag is set back on the
     * same event object, so the cancel dialog opens only once.
     */
    @Subscribe
    public void onCancelEventReceived(final ToggleState cancelEvent) {
        if (!cancelEvent.isEnabled()) {
            cancelEvent.setEnabled(true);
            ((CreditApplicationEligibilityActivity) getActivity()).showCancelDialog(true);
        }
    }
}
