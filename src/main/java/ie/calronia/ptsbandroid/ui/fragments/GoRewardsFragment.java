/*
 * Shows the rewards page. It sets the action-bar title, turns four characters of the second
 * paragraph into a link that triggers the offers button, and makes that button open a confirm
 * dialog. When a SelectableIndex event with index 1 arrives, the fragment starts a browser view
 * intent. The dialog is created with index 1, the same value onIntEvent checks, so both ends must
 * change together.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

public class GoRewardsFragment extends PtsbBaseFragment {

    @BindView(R.id.go_rewards_main_text1) TextView mMainText1;
    @BindView(R.id.go_rewards_main_text2) TextView mMainText2;
    @BindView(R.id.go_rewards_main_text3) TextView mMainText3;
    @BindView(R.id.go_rewards_offers_button) TextView mOffersButton;

    /**
     * Holds the most recent dialog; each press of the offers button replaces it with a new
     * instance.
     */
    private ActionCancelDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.go_rewards_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.setActionBarTitle(mActivity.getSupportActionBar(), getString(R.string.rewards_page_title));
        // The span forwards to the offers button, so tapping the linked words and tapping the
        // button both end in showAlertDialog.
        ClickableSpan goToOffers = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mOffersButton.performClick();
            }
        };
        CharSequence clickableText = getString(R.string.rewards_page_text2);
        SpannableString mainText2 = new SpannableString(clickableText);
        // The four characters after the first space are made clickable
        int startOfClickableText = clickableText.toString().indexOf(" ") + 1;
        // Example: for the text "See deal page" the first space is at 3, so the span covers 4 to
        // 8, which is "deal". With no space, indexOf gives -1 and the span starts at 0. The text
        // needs at least four characters from the start position, or setSpan throws.
        int endOfClickableText = startOfClickableText + 4;
        mainText2.setSpan(goToOffers, startOfClickableText, endOfClickableText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMainText2.setText(mainText2, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        mMainText2.setMovementMethod(LinkMovementMethod.getInstance());
        mOffersButton.setOnClickListener(v -> showAlertDialog(v));
    }

    private void showAlertDialog(View v) {
        alertDialog = ActionCancelDialog.newInstance(getString(R.string.rewards_page_alert_title),
                getString(R.string.rewards_page_alert_text),
                getString(R.string.ok),
                getString(R.string.cancel),
                1);
        // The host activity's fragment manager shows the dialog under the tag URL_ALERT.
        alertDialog.show(getActivity().getSupportFragmentManager(), "URL_ALERT");
    }

    @Subscribe
    public void onIntEvent(SelectableIndex eventObj) {
        // Events with any other index are ignored by this fragment.
        if (eventObj.getIndex() == 1) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://cardholder-deals.example/"));
            // NEW_TASK is required because the intent is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NetworkUtils.startBrowserIntentSafely(getContext().getApplicationContext(), getActivity().getSupportFragmentManager(), intent);
        }
    }
}
