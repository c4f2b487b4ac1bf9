/*
 * Shows a text whose link opens the branch locator map and lets the user leave the flow: OK, or
 * any ToggleState event from the bus, finishes the host activity. newInstance stores the
 * application type in the arguments.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import androidx.core.text.HtmlCompat;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.BranchLocatorMapActivity;

public class CreditApplicationAmlFragment extends CreditApplicationBaseFragment {
    @BindView(R.id.tv_local_branch)
    PtsbTextView mTvLocalBranch;

    public static CreditApplicationAmlFragment newInstance(int applicationType) {
        CreditApplicationAmlFragment frag = new CreditApplicationAmlFragment();
        Bundle b = new Bundle();
        b.putInt("arg_applicationType", applicationType);
        frag.setArguments(b);
        return frag;
    }

    @OnClick
    public void clickOk(){
        // Guarded because the fragment may be detached when a click or a bus event arrives.
        if (getPtsbActivity()!=null) {
            getPtsbActivity().finish();
        }
    }

    @Subscribe
    public void onCancelEvent(ToggleState state) {
        // The toggle's enabled state is not checked here, so every ToggleState finishes the
        // activity.
        clickOk();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_credit_card_aml, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinkClickMovementMethod movementMethod = new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String customUrl) {
                // Any link opens the map whatever its URL, and the calling activity's class name
                // is passed as an extra.
                Intent mapIntent = new Intent(getActivity(), BranchLocatorMapActivity.class);
                mapIntent.putExtra("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME", getActivity().getClass().getName());
                startActivity(mapIntent);
            }
        };

        mTvLocalBranch.setMovementMethod(movementMethod);
        // The movement method is set before the HTML text so that links in it respond to clicks.
        mTvLocalBranch.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_aml_text_html_4_1), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
