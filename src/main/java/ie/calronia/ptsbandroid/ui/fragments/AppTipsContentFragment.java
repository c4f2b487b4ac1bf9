/*
 * Shows one app tip, chosen by the int argument from newInstance. onViewCreated maps that value to
 * a TipType and sets the header, sub-header, action button and video resource for the tip. The
 * video starts in onResume, which runs after onViewCreated, and restarts on completion. A tapped
 * link in the sub-header either calls a number through the host activity or, if it looks like a
 * URL, asks for confirmation in an ActionCancelDialog. That dialog's answer comes back over the
 * event bus as a SelectableIndex, and the URL waits in pendingLinkUrl until then.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.ChangePasswordActivity;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.activities.AccountListActivity;
import ie.calronia.ptsbandroid.ui.activities.TravelNoteActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

public class AppTipsContentFragment extends PtsbBaseFragment {

    @BindView(R.id.app_tips_content_fragment_video_view)
    VideoView mAppTipVideoView;

    @BindView(R.id.app_tips_content_fragment_text_header)
    TextView mAppTipTextHeader;

    @BindView(R.id.app_tips_content_fragment_text_sub_header)
    TextView mAppTipTextSubHeader;

    @BindView(R.id.app_tips_content_fragment_action_button_container)
    RelativeLayout mAppTipActionButtonContainer;

    @BindView(R.id.app_tips_content_fragment_action_button_text)
    TextView mAppTipActionButtonText;

    /**
     * Set when a URL link is tapped and read when the confirming dialog answers; only the last
     * tapped link is kept.
     */
    private String pendingLinkUrl;

    /**
     * Stores the tip value under a fixed key that onViewCreated reads back.
     */
    public static AppTipsContentFragment newInstance(int tipValue) {

        Bundle args = new Bundle();
        args.putInt("AppTipsContentFragment.tipValue", tipValue);

        AppTipsContentFragment fragment = new AppTipsContentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Raw resource id of the tip video, set per tip in onViewCreated; it stays 0 when no tip
     * matched.
     */
    private int tipVideoResId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_tips_content, container, false);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        Logger.log(this, "onOkCancelResult: " + event.getIndex());

        // Only the answer carrying 11954, the code given to the dialog in onLinkClick, opens the
        // stored URL; other indexes are ignored.
        if (event.getIndex() == 11954) {
            Intent externalVideoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pendingLinkUrl));

            externalVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            NetworkUtils.startBrowserIntentSafely(getActivity().getApplicationContext(),
                                                  getActivity().getSupportFragmentManager(),
                                                  externalVideoIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Builds an android.resource URI from the package name and the raw id; tipVideoResId is
        // already set because onViewCreated runs before onResume.
        mAppTipVideoView.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + tipVideoResId));
        mAppTipVideoView.start();

        // Restarting on completion makes the video loop for as long as the fragment is showing it.
        mAppTipVideoView.setOnCompletionListener(
                (mp) -> onVideoCompletion(mp)
        );
    }

    private void onVideoCompletion(MediaPlayer mp) {
        mAppTipVideoView.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        AppTipsMenuFragment.TipType tipType = null;

        // Without the argument, tipType stays null and the method returns before any text, button
        // listener or link handler is set, so the layout's defaults remain.
        if (getArguments() != null && getArguments().get("AppTipsContentFragment.tipValue") != null) {
            tipType = AppTipsMenuFragment.TipType.fromValue(getArguments().getInt("AppTipsContentFragment.tipValue"));

        }


        if (tipType == null) {
            return;
        }

        // set headers etc according to selection
        switch (tipType) {
            // RESET_PASSWORD, TRAVEL_NOTE and BIC_IBAN show an action button that opens another
            // screen, while CHANGE_ADDRESS hides the button container. RESET_PASSWORD and
            // CHANGE_ADDRESS build the sub-header from HTML so that its links become clickable
            // spans.
            case RESET_PASSWORD:
                mAppTipTextHeader.setText(getText(R.string.app_tips_reset_create_password_item_header));

                mAppTipTextSubHeader.setText(
                        HtmlCompat.fromHtml(
                                getString(R.string.app_tips_reset_create_password_text),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                                           )
                                            );


                // show buttons, link & video
                mAppTipActionButtonContainer.setVisibility(View.VISIBLE);
                mAppTipActionButtonContainer.setOnClickListener(
                        (v) -> onChangePasswordClicked(v)
                );

                mAppTipActionButtonText.setText(getText(R.string.app_tips_reset_create_password_cta_button));

                tipVideoResId = R.raw.app_tips_reset_password;
                break;

            case TRAVEL_NOTE:
                mAppTipTextHeader.setText(getText(R.string.app_tips_travel_note_item_header));

                mAppTipTextSubHeader.setText(getText(R.string.app_tips_travel_note_item_sub_header));

                // show buttons, link & video
                mAppTipActionButtonContainer.setVisibility(View.VISIBLE);
                mAppTipActionButtonContainer.setOnClickListener(
                        (v) -> onTravelNoteClicked(v)
                );

                mAppTipActionButtonText.setText(getText(R.string.app_tips_travel_note_cta_button));

                tipVideoResId = R.raw.app_tips_travel_note;
                break;

            case BIC_IBAN:
                mAppTipTextHeader.setText(getText(R.string.app_tips_bic_iban_item_header));

                mAppTipTextSubHeader.setText(getText(R.string.app_tips_bic_iban_item_sub_header));

                // show buttons, link & video
                mAppTipActionButtonContainer.setVisibility(View.VISIBLE);
                mAppTipActionButtonContainer.setOnClickListener(
                        (v) -> onAccountListClicked(v)
                );
                mAppTipActionButtonText.setText(getText(R.string.app_tips_bic_iban_cta_button));

                tipVideoResId = R.raw.app_tips_bic_iban;

                break;
            case CHANGE_ADDRESS:
                mAppTipTextHeader.setText(getText(R.string.app_tips_change_address_item_header));


                // No buttons
                mAppTipActionButtonContainer.setVisibility(View.GONE);

                mAppTipTextSubHeader.setText(
                        HtmlCompat.fromHtml(
                                getString(R.string.app_tips_change_address_text_html),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                                           )
                );

                tipVideoResId = R.raw.app_tips_change_address;
                break;

            default:
                break;
        }

        // Link targets containing a dot are treated as URLs that need confirmation; anything else,
        // such as a bare digit string, goes to callSupport as a phone number.
        mAppTipTextSubHeader.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String loc) {
                if (loc.contains(".")) {
                    // if link contains a . - assume response is a url, otherwise a telephone number

                    pendingLinkUrl = loc;
                    ActionCancelDialog actionCancelDialog = ActionCancelDialog.newInstance(
                            null,
                            getString(R.string.dialog_webview_link_click_message),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            11954
                                                                                          );

                    actionCancelDialog.show(getActivity().getSupportFragmentManager(), "action_alert");
                } else {
                    // call number
                    getPtsbActivity().callSupport(loc);
                }
            }
        });
    }


    /**
     * Opens the password change screen and finishes the host activity, unlike the other actions,
     * which leave it on the back stack.
     */
    private void onChangePasswordClicked(View v) {
        Intent changePasswordIntent = new Intent(mActivity, ChangePasswordActivity.class);
        startActivity(changePasswordIntent);
        mActivity.finish();
    }

    /**
     * Skips the launch when the fragment is no longer attached to an activity.
     */
    private void onTravelNoteClicked(View v) {
        // travel note -> go to travel note activity
        if (getActivity() != null) {
            Intent travelNoteIntent = new Intent(getContext(), TravelNoteActivity.class);
            getActivity().startActivity(travelNoteIntent);
        }
    }

    private void onAccountListClicked(View v) {
        if (getActivity() != null) {
            Intent accountListIntent = new Intent(getContext(), AccountListActivity.class);
            getActivity().startActivity(accountListIntent);
        }
    }

}
