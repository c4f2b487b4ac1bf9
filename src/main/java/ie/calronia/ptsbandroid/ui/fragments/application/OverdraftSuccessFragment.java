/*
 * Shows the overdraft success screen. It has a header formatted with the customer's first name, an
 * HTML footer whose links go to the activity's support call, and two ways home: the done button
 * and a menu item titled with the done string.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;

public class OverdraftSuccessFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.overdraft_button_done)
    View mButtonDone;
    @BindView(R.id.overdraft_success_footer)
    TextView mOverdraftSuccessFooter;
    @BindView(R.id.overdraft_success_header)
    TextView mOverdraftSuccessHeader;

    /**
     * The arguments are an empty bundle, and nothing on this screen reads them.
     */
    public static OverdraftSuccessFragment newInstance() {
        OverdraftSuccessFragment instance = new OverdraftSuccessFragment();
        instance.setArguments(new Bundle());
        return instance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setApplicationType(CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT);

        // String.format fills the header string's placeholder with the first name held by the
        // application singleton.
        mOverdraftSuccessHeader.setText(String.format(getString(R.string.overdraft_success_header), PtsbApplication.getInstance().getCustomerFirstName()));
        mOverdraftSuccessFooter.setText(HtmlCompat.fromHtml(getString(R.string.overdraft_success_footer_html), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Link taps in the footer go to callSupport instead of being opened as web links.
        mOverdraftSuccessFooter.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                if (url != null) {
                    getPtsbActivity().callSupport(url);
                }
            }
        });

        // The done button gets its listener here, because the binding class only looks it up.
        mButtonDone.setOnClickListener((view1) -> goToHomeScreen(view1));
    }

    private void goToHomeScreen(View v) {
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_overdraft_success, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are matched by visible title against the localized done string. Returning
        // false for the others lets the framework keep dispatching the selection.
        if (TextUtils.equals(item.getTitle(), getString(R.string.done))) {
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
            return true;
        }

        return false;
    }
}
