/*
 * Copies string resources into MainActivity's fields, taken from the resources of the bound view's
 * context: the Swrve event and property names and the three newer shortcut labels. The
 * one-argument constructor binds against the activity window's decor view. The superclass
 * constructor runs first and handles the base activity's bindings.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.res.Resources;
import android.view.View;

import com.nearform.ptsb.business24.R;

public class MainActivity_ViewBinding extends PtsbBaseActivity_ViewBinding {

    public MainActivity_ViewBinding(final MainActivity target) {

        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {

        super(target, source);

        Resources res = source.getContext().getResources();

        target.mSwrvePropertyOffers = res.getString(R.string.swrve_property_products_upgrades_offers);

        target.mSwrvePropertyUpdates = res.getString(R.string.swrve_property_app_updates);

        target.mSwrvePropertyFeedback = res.getString(R.string.swrve_property_feedback);

        target.mTravelNoteIconString = res.getString(R.string.welcome_menu_travel_note);

        target.mCreditCardIconString = res.getString(R.string.welcome_menu_credit_card);

        target.mPasswordResetIconString = res.getString(R.string.welcome_menu_password_reset);

        target.mSwrveFirstRunEvent = res.getString(R.string.swrve_event_first_run);

        target.mSwrveUpgradeEvent = res.getString(R.string.swrve_event_after_update);
    }

}
