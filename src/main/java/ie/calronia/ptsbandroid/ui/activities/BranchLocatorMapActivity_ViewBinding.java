/*
 * Fills the seven @BindString fields of BranchLocatorMapActivity from string resources after the
 * parent binding has run; it binds no views of its own. The one-argument constructor binds against
 * the activity window's decor view.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.nearform.ptsb.business24.R;

public class BranchLocatorMapActivity_ViewBinding extends PtsbBaseActivity_ViewBinding
{
    public BranchLocatorMapActivity_ViewBinding(BranchLocatorMapActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public BranchLocatorMapActivity_ViewBinding(BranchLocatorMapActivity target, View source)
    {
        super(target, source);

        // The strings come from the resources of the source view's context.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.mLocationFetchFailAlertOkButton = res.getString(R.string.ok);

        target.mLocationServicesAlertCancelButton = res.getString(R.string.cancel);

        target.mLocationServicesAlertHeader = res.getString(R.string.branch_locator_location_services_disabled_alert_header);

        target.mLocationServicesAlertMessage = res.getString(R.string.branch_locator_location_service_alert_message);

        target.mLocationUnavailableAlertHeader = res.getString(R.string.location_not_found_alert_heading);

        target.mLocationUnavailableAlertMessage = res.getString(R.string.location_not_found_alert_message);

        target.mLocationServicesAlertSettingsButton = res.getString(R.string.branch_locator_location_services_disabled_go_to_settings);

    }
}
