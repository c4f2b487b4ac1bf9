/*
 * Binds the fragment's four switch fields to views in its layout by id and clears them again on
 * unbind. The constructor must run with the inflated view before the fragment touches the
 * switches, and unbind ends that link.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class MessageCentreSettingsFragment_ViewBinding implements Unbinder {
    private MessageCentreSettingsFragment target;

    public MessageCentreSettingsFragment_ViewBinding(MessageCentreSettingsFragment messageCentreSettingsFragment, View view) {
        this.target = messageCentreSettingsFragment;
        // Every lookup is required, so a layout missing one of these ids, or holding another view
        // type there, fails here rather than leaving a null field.
        messageCentreSettingsFragment.mSwitchFeedback = Utils.findRequiredViewAsType(view, R.id.switchFeedback, "field 'mSwitchFeedback'", SwitchCompat.class);
        messageCentreSettingsFragment.mSwitchOffers = Utils.findRequiredViewAsType(view, R.id.switchOffers, "field 'mSwitchOffers'", SwitchCompat.class);
        messageCentreSettingsFragment.mSwitchServiceMessages = Utils.findRequiredViewAsType(view, R.id.switchServiceMessages, "field 'mSwitchServiceMessages'", SwitchCompat.class);
        messageCentreSettingsFragment.mSwitchUpdates = Utils.findRequiredViewAsType(view, R.id.switchUpdates, "field 'mSwitchUpdates'", SwitchCompat.class);
    }

    /**
     * Clears the switch fields when the view goes away.
     */
    @Override
    public void unbind() {
        MessageCentreSettingsFragment target = this.target;
        // A second unbind finds target already cleared and does nothing.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mSwitchFeedback = null;
        target.mSwitchOffers = null;
        target.mSwitchServiceMessages = null;
        target.mSwitchUpdates = null;
    }
}
