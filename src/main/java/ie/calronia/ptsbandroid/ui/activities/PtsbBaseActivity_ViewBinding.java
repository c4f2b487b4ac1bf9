/*
 * Binds the drawer, navigation view and toolbar of a PtsbBaseActivity to its fields by view ID,
 * and fills its string fields from resources. The one-argument constructor uses the window's decor
 * view as the source, so the layout must already be set. findRequiredViewAsType throws if a view
 * is missing or has another type. unbind clears only the three view fields, leaving the strings in
 * place, and throws on a second call because the target is nulled the first time.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

public class PtsbBaseActivity_ViewBinding implements Unbinder {
    private PtsbBaseActivity target;

    public PtsbBaseActivity_ViewBinding(PtsbBaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PtsbBaseActivity_ViewBinding(PtsbBaseActivity target, View source) {
        this.target = target;

        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_drawer, "field 'mNavigationView'", NavigationView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        Resources res = source.getContext().getResources();
        target.mDrawerMessageCentreTitle = res.getString(R.string.drawer_message_center);
        target.mPhoneNumber_1_212_4101 = res.getString(R.string.travel_note_info_phone_number);
        target.mPhoneNumber1890_500_121 = res.getString(R.string.support_phone_number);
        target.mPhoneNumber1890_24_12_24 = res.getString(R.string.support_phone_number_2);
        target.mPhoneNumber_1_212_4152 = res.getString(R.string.app_tips_support_number);
        target.mSessionTimeoutAlertMessage = res.getString(R.string.session_timeout_message);
        target.mSessionTimeoutAlertTitle = res.getString(R.string.alert_session_timeout_title);
    }

    @Override
    public void unbind() {
        PtsbBaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mToolbar = null;
    }
}
