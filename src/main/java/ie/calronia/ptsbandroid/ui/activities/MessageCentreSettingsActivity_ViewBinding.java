/*
 * Resolves the three Swrve property-name strings for MessageCentreSettingsActivity from resources
 * and writes them into its fields after the PtsbBaseActivity_ViewBinding constructor runs. The
 * one-argument constructor uses the window's decor view as the source, and the strings come from
 * that view's context resources. The target's fields stay package-private so that this class in
 * the same package can assign them.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.nearform.ptsb.business24.R;

public class MessageCentreSettingsActivity_ViewBinding extends PtsbBaseActivity_ViewBinding {
    public MessageCentreSettingsActivity_ViewBinding(MessageCentreSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessageCentreSettingsActivity_ViewBinding(MessageCentreSettingsActivity target, View source) {
        super(target, source);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mSwrvePropertyFeedback = res.getString(R.string.swrve_property_feedback);
        target.mSwrvePropertyOffers = res.getString(R.string.swrve_property_products_upgrades_offers);
        target.mSwrvePropertyUpdates = res.getString(R.string.swrve_property_app_updates);
    }
}
