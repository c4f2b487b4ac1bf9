/*
 * Shows terms-and-conditions HTML passed in the arguments and routes each tapped link through a
 * confirmation dialog. When the dialog result arrives on the event bus with index 1, the stored
 * URL opens in a browser. Pressing Accept posts a BalanceHolder event on the same bus. The terms
 * text and the last tapped URL are Icepick @State fields, so they are kept across recreation.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;

import icepick.State;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.BalanceHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

public class TermsAndConditionsFragment extends PtsbBaseFragment {

    /**
     * Bundle key written by newInstance and read in onViewCreated.
     */
    private static final String ARG_TERMS_TEXT = "arg_terms_text";

    @BindView(R.id.textViewTermsAndConditions)
    TextView mTextViewTandC;

    @State
    String mTermsText;

    /**
     * Set when a link is tapped and read only once the dialog result arrives, so it is kept in
     * saved state in case the fragment is recreated in between.
     */
    @State
    String mClickedUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read only on first creation; otherwise mTermsText holds its restored
        // @State value. A missing argument gives an empty string.
        if (savedInstanceState == null) {
            mTermsText = getArguments().getString(ARG_TERMS_TEXT, "");
        }

        // The text is rendered as HTML, which creates the link spans the movement method reacts
        // to.
        mTextViewTandC.setText(Html.fromHtml(mTermsText));

        mTextViewTandC.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                Logger.log(this, "onLinkClick url:" + url);
                mClickedUrl = url;
                // The last argument, 1, is the same value onIntResultEvent later checks before
                // opening the browser.
                ActionCancelDialog.newInstance(null, getString(R.string.dialog_webview_link_click_message), getString(R.string.ok), getString(R.string.cancel), 1).show(getFragmentManager(), "alert_error_dialog");
            }
        });
    }

    @OnClick(R.id.buttonAccept)
    public void onAcceptPressed() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_continue), null);
        Logger.log(this, "Accept button clicked");
        EventBus.getBus().post(new BalanceHolder());
    }

    public static TermsAndConditionsFragment newInstance(String terms) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TERMS_TEXT, terms);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives a SelectableIndex from the event bus; only index 1 opens mClickedUrl.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex intr) {

        Logger.log(this, "onOkCancelResult: " + intr.getIndex());
        if (intr.getIndex() == 1) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mClickedUrl));
            // NEW_TASK lets the browser start as its own task.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NetworkUtils.startBrowserIntentSafely(getContext(), getPtsbActivity().getSupportFragmentManager(), browserIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_login_termsconditions), getString(R.string.analytics_section_welcome), getString(R.string.analytics_contenttype_login), getString(R.string.analytics_categorylevel1_login), null);
    }

}
