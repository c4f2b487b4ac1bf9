/*
 * Shows three message-preference switches (offers, updates, feedback) loaded from default shared
 * preferences, and asks the user to confirm each flip in a cancelable dialog before it is saved. A
 * switch listener records the new state and which setting is pending, then opens the dialog. The
 * answer arrives later as a SelectableIndex bus event, which either writes the switch's current
 * state to preferences or flips the switch back. All three listeners and the event handler share
 * the pending setting and recorded state, and flips of other switches are undone while a change
 * awaits an answer.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import icepick.State;

import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

public class MessageCentreSettingsFragment extends EventBusFragment {

    /**
     * Which switch, if any, is waiting for the confirmation dialog's answer; NONE means no change
     * is pending and a flip may open a new dialog.
     */
    enum ToggleSetting {
        NONE,OFFERS,UPDATES,FEEDBACK
    }


    @BindView(R.id.switchFeedback)
    SwitchCompat mSwitchFeedback;

    @BindView(R.id.switchOffers)
    SwitchCompat mSwitchOffers;

    @BindView(R.id.switchServiceMessages)
    SwitchCompat mSwitchServiceMessages;

    @BindView(R.id.switchUpdates)
    SwitchCompat mSwitchUpdates;

    /**
     * Set in onViewCreated, so a result event must not arrive before the view is created.
     */
    private SharedPreferences preferences;

    /**
     * Checked state the pending switch was moved to; Cancel restores its opposite. Kept with the
     * pending setting in saved instance state so both survive recreation while the dialog is open.
     */
    @State
    boolean mSettingToggleState=false;

    @State
    ToggleSetting mSettingToggleInDialog=ToggleSetting.NONE;

    public static MessageCentreSettingsFragment newInstance() {
        return new MessageCentreSettingsFragment();
    }

    /**
     * Marks the setting as pending and shows the dialog only when an activity is attached and no
     * dialog under the same tag is already showing; otherwise the pending setting is left as it
     * was.
     */
    private void showChangeConfirmation(ToggleSetting setting){
        if(getPtsbActivity()!=null) {
            if (getPtsbActivity().getSupportFragmentManager().findFragmentByTag("dialog_tag") == null) {
                mSettingToggleInDialog=setting;
                // 1443 is the result code reported back when the change is confirmed
                ActionCancelDialog.newInstanceCancelable(
                                getString(R.string.message_centre_settings_change_alert_title),
                                getString(R.string.message_centre_settings_change_alert_message),
                                getString(R.string.ok),
                                getString(R.string.cancel),
                        1443,
                        false)
                        .show(getPtsbActivity().getSupportFragmentManager(), "dialog_tag");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_centre_settings, container, false);
        return rootView;
    }

    /**
     * Handles the dialog's answer for the pending setting. Example: turning offers on records
     * state true; OK stores message_pref_offers=true from the switch, while Cancel (-1) sets the
     * switch to !true, turning it off again.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        if (event.getIndex() == 1443) {
            SharedPreferences.Editor editor = preferences.edit();
            if(mSettingToggleInDialog ==ToggleSetting.OFFERS) {
                editor.putBoolean("message_pref_offers", mSwitchOffers.isChecked());
            }
            else if(mSettingToggleInDialog ==ToggleSetting.UPDATES){
                editor.putBoolean("message_pref_updates", mSwitchUpdates.isChecked());
            }else if(mSettingToggleInDialog ==ToggleSetting.FEEDBACK){
                editor.putBoolean("message_pref_feedback", mSwitchFeedback.isChecked());
            }
            editor.apply();
        }else if (event.getIndex() == -1) {
            if(mSettingToggleInDialog ==ToggleSetting.OFFERS) {
                mSwitchOffers.setChecked(!mSettingToggleState);
            }
            else if(mSettingToggleInDialog ==ToggleSetting.UPDATES){
                mSwitchUpdates.setChecked(!mSettingToggleState);
            }else if(mSettingToggleInDialog ==ToggleSetting.FEEDBACK){
                mSwitchFeedback.setChecked(!mSettingToggleState);
            }
        }
        // Cleared only after any revert above, and for any other index as well, so the next flip
        // can open a dialog.
        mSettingToggleInDialog =ToggleSetting.NONE;
    }

    @Override
    public void onResume() {
        // Reports a page view on every resume, so returning to this screen counts again.
        super.onResume();
        //Tracking
        AnalyticsTracker.getInstance().trackFormPageView(
                getString(R.string.analytics_message_centre_settings),
                getString(R.string.analytics_section_messagecentre),
                getString(R.string.analytics_contenttype_tools),
                getString(R.string.analytics_categorylevel1_tools),
                null);
    }

    /**
     * Preferences are read and the switches set before any listener is attached, so loading saved
     * values opens no dialog.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_message_centre_settings));
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults when nothing is saved: offers off, updates and feedback on.
        mSwitchOffers.setChecked(preferences.getBoolean("message_pref_offers", false));
        mSwitchUpdates.setChecked(preferences.getBoolean("message_pref_updates", true));
        mSwitchFeedback.setChecked(preferences.getBoolean("message_pref_feedback",true));

        mSwitchOffers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Set around the programmatic revert below so the change it triggers re-enters this
            // listener and returns at once.
            boolean handlingChange=false;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(handlingChange){
                    return;
                }

                // A flip with nothing pending records its new state and asks for confirmation; the
                // switch stays flipped until the answer arrives.
                if(mSettingToggleInDialog==ToggleSetting.NONE) {
                    mSettingToggleState=isChecked;
                    AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_toggle_product_updates_and_offers),
                            getString(R.string.analytics_placement_centre_right));
                    showChangeConfirmation(ToggleSetting.OFFERS);
                }else{
                    // only handle offers here
                    if(mSettingToggleInDialog!=ToggleSetting.OFFERS){
                        // Another setting is pending, so this flip is undone at once; flips of the
                        // pending switch itself, such as the revert after Cancel, are let through.
                        handlingChange=true;
                        buttonView.setChecked(!isChecked);
                        handlingChange=false;
                    }
                }
            }
        });

        // Same pattern as the offers listener, for the updates setting and its own analytics
        // label.
        mSwitchUpdates.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            boolean handlingChange=false;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(handlingChange){
                    return;
                }

                if(mSettingToggleInDialog==ToggleSetting.NONE) {
                    mSettingToggleState=isChecked;
                    AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_toggle_app_updates),
                            getString(R.string.analytics_placement_centre_right));
                    showChangeConfirmation(ToggleSetting.UPDATES);
                }else{
                    // only handle updates here
                    if(mSettingToggleInDialog!=ToggleSetting.UPDATES){
                        handlingChange=true;
                        buttonView.setChecked(!isChecked);
                        handlingChange=false;
                    }
                }
            }
        });
        // Same pattern again, for the feedback setting.
        mSwitchFeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            boolean handlingChange=false;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(handlingChange){
                    return;
                }

                if(mSettingToggleInDialog==ToggleSetting.NONE) {
                    mSettingToggleState=isChecked;
                    AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_toggle_feedback),
                            getString(R.string.analytics_placement_centre_right));
                    showChangeConfirmation(ToggleSetting.FEEDBACK);
                }else{

                    // only handle feedback here
                    if(mSettingToggleInDialog!=ToggleSetting.FEEDBACK){
                        handlingChange=true;
                        buttonView.setChecked(!isChecked);
                        handlingChange=false;
                    }
                }
            }
        });
    }
}
