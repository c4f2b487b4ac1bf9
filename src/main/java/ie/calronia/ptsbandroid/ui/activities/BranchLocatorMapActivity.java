/*
 * Shows a branch map inside a BranchLocatorMapFragment and feeds it the device location through a
 * GoogleApiClient bound to the fused location API. The client is built in onCreate, connected in
 * onStart and disconnected in onStop. Once the client connects, and if either location permission
 * is held, the last known location is cached in mLastLocation and the fragment is told to re-sort
 * its branch list. Dialog choices come back as SelectableIndex events on the app event bus, which
 * this activity hears only between onResume and onPause. They are either handled here (opening
 * settings, finishing) or passed to the fragment. Back navigation returns to the activity named in
 * the launching intent, or to MainActivity by default.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindString;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import icepick.State;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;
import ie.calronia.ptsbandroid.ui.fragments.BranchLocatorMapFragment;

public class BranchLocatorMapActivity extends PtsbBaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Index given to the ActionCancelDialog in showBadLocationAlert; when a SelectableIndex event
     * carries it, onIntResultEvent opens the system location settings.
     */
    private static final int RESULT_SETTINGS_LOCATION = 156;
    /**
     * When a SelectableIndex event carries this index, onIntResultEvent opens this app's details
     * page in system settings, where its permissions can be changed.
     */
    private static final int RESULT_SETTINGS_PERMISSIONS = 157;
    /**
     * Request code for the runtime permission prompt raised by getLastLocation;
     * onRequestPermissionsResult matches on it.
     */
    private static final int REQ_CODE_PERMISSIONS = 158;
    /**
     * A SelectableIndex event with this index makes onIntResultEvent finish the activity.
     */
    public static final int RESULT_API_ERROR = 159;
    /**
     * Built once per activity instance in onCreate; its connection follows onStart and onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * These strings are filled from resources by BranchLocatorMapActivity_ViewBinding; the
     * services-disabled and location-unavailable ones label the dialogs in showBadLocationAlert.
     */
    @BindString(R.string.ok)
    String mLocationFetchFailAlertOkButton ;
    @BindString(R.string.cancel)
    String mLocationServicesAlertCancelButton ;
    @BindString(R.string.branch_locator_location_services_disabled_alert_header)
    String mLocationServicesAlertHeader ;
    @BindString(R.string.branch_locator_location_service_alert_message)
    String mLocationServicesAlertMessage ;
    @BindString(R.string.branch_locator_location_services_disabled_go_to_settings)
    String mLocationServicesAlertSettingsButton ;
    @BindString(R.string.location_not_found_alert_heading)
    String mLocationUnavailableAlertHeader ;
    @BindString(R.string.location_not_found_alert_message)
    String mLocationUnavailableAlertMessage ;

    /**
     * Intent extra holding the fully qualified class name of the activity that back navigation
     * should start again.
     */
    public static final String EXTRA_CALLING_ACTIVITY_NAME = "BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME";
    /**
     * Boolean intent extra; when it is true, back only finishes, with a slide-out-bottom
     * transition.
     */
    public static final String EXTRA_FROM_ACCOUNT_APPLICATION = "BranchLocatorMapActivity.EXTRA_FROM_ACCOUNT_APPLICATION";

    /**
     * Kept across recreation by Icepick, while mFromAccApplication is simply read again from the
     * intent in each onCreate.
     */
    @State
    String mCallingActivityName;
    private boolean mFromAccApplication;
    /**
     * Action codes: createActionAlert picks its dialog by them, and when they come back as
     * SelectableIndex events they are passed to the fragment's intResult.
     */
    public static final int RESULT_CALL = 91;
    public static final int RESULT_EMAIL = 92;
    public static final int RESULT_DIRECTIONS = 93;

    /**
     * Last fix from the fused provider, saved across recreation; it stays null until a connected
     * client with permission has returned one, and the provider itself may return null.
     */
    @State
    Location mLastLocation;

    @Override
    public void onBackPressed()
    {
        Logger.debug(this, "onBackPressed");
        // Launches from an account application skip both the fragment's back handling and the
        // calling-activity route.
        if (mFromAccApplication)
        {
            finish();
            overridePendingTransition(R.anim.still_animation, R.anim.slide_out_bottom);
            return;
        }

        // Check fragment back button handling
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            // The map fragment gets the first chance to consume back before any navigation
            // happens.
            if (fragment instanceof BranchLocatorMapFragment && ((BranchLocatorMapFragment)fragment).consumeBackPress())
            {
                return; // handled
            }
        }

        Class activityClass = MainActivity.class; // Default route

        // If the calling activity exists, we want to return to it
        if (mCallingActivityName != null && !mCallingActivityName.isEmpty())
        {
            try
            {
                // A PpsnVerificationActivity caller gets no new intent; this activity only
                // finishes.
                if (mCallingActivityName.equals(PpsnVerificationActivity.class.getName())) // This we need to be finished
                {
                    finish();
                    return;
                }
                else
                {
                    // An unknown class name throws ClassNotFoundException, which is swallowed, so
                    // activityClass stays MainActivity.
                    activityClass = Class.forName(mCallingActivityName);
                }
            }
            catch (ClassNotFoundException ignored) {} // No error handling needed - just continue
        }

        // Start calling activity
        Intent mainActivity = new Intent(this, activityClass);
        // CLEAR_TOP brings an existing instance of the target to the front and removes the
        // activities above it, rather than stacking another copy.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Turns the drawer indicator off again after a configuration change, so the back-style
        // home button set up in onCreate stays in place.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Without either location permission nothing is fetched here; getLastLocation is the path
        // that asks the user for permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // The fragment re-sorts using whatever location is now cached, which may be null if the
        // provider has no recent fix.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof BranchLocatorMapFragment)
                ((BranchLocatorMapFragment)fragment).updateBranchInfoSort();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    /**
     * Without either permission, it starts the permission prompt and returns the cached value
     * unchanged, possibly null. With permission, it refreshes the cache from the fused provider,
     * which expects a connected client. After a grant, the fragment's locate-me flow is run again
     * from onRequestPermissionsResult, not from this call.
     */
    public Location getLastLocation()
    {
        // Make sure permissions have been granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED 
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {

            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQ_CODE_PERMISSIONS);

            return mLastLocation;
        }

        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        return mLastLocation;
    }

    /**
     * Static so that other screens can reuse it. It maps RESULT_CALL, RESULT_EMAIL or
     * RESULT_DIRECTIONS to a confirm dialog whose positive choice carries the same code. Email and
     * directions share the leave-app wording, and any other action shows nothing.
     */
    public static void createActionAlert(PtsbBaseActivity context, int action)
    {
        DialogFragment newFragment = null;
        switch (action)
        {
            case RESULT_CALL:
                newFragment = ActionCancelDialog.newInstance(context.getString(R.string.branch_locator_call_ptsb),
                        null,
                        context.getString(R.string.call_support),
                        context.getString(R.string.cancel),
                        RESULT_CALL);
                break;
            case RESULT_EMAIL:
                newFragment = ActionCancelDialog.newInstance(context.getString(R.string.leave_ptsb_app),
                        null,
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel),
                        RESULT_EMAIL);
                break;
            case RESULT_DIRECTIONS:
                newFragment = ActionCancelDialog.newInstance(context.getString(R.string.leave_ptsb_app),
                        null,
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel),
                        RESULT_DIRECTIONS);
                break;
        }

        // The action_alert tag stops a second dialog from stacking while one is still shown, for
        // example after a double tap.
        if (newFragment != null && (context.getSupportFragmentManager().findFragmentByTag("action_alert") == null))
        {
            newFragment.show(context.getSupportFragmentManager(), "action_alert");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // mFromAccApplication is not saved state, so it is taken from the intent on every
        // creation.
        if (getIntent() != null)
        {
            mCallingActivityName = getIntent().getStringExtra(EXTRA_CALLING_ACTIVITY_NAME);
            mFromAccApplication = getIntent().getBooleanExtra(EXTRA_FROM_ACCOUNT_APPLICATION, false);
        }

        // A new fragment is built each time but installed only on a fresh start; after recreation
        // the retained instance in the fragment manager stays in use.
        Fragment mainFragment = BranchLocatorMapFragment.newInstance();

        if (savedInstanceState == null)
        {
            setInitialFragment(mainFragment);
            mainFragment.setRetainInstance(true);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.branch_locator_page_header));

        // Keeps one client per activity instance; onStart connects it.
        if (mGoogleApiClient == null)
        {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Receives dialog results posted on the bus; the register and unregister calls in onResume and
     * onPause limit this to while the activity is in the foreground.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex event)
    {
        if (event.getIndex() == RESULT_SETTINGS_LOCATION)
        {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if (event.getIndex() == RESULT_SETTINGS_PERMISSIONS)
        {
            Logger.debug(this, "onIntResultEvent, goto settings");
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package URI selects this app's own details page rather than the general settings
            // list.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
        else if (event.getIndex() == RESULT_API_ERROR)
        {
            // Close the activity on an API error result
            finish();
        }
        else if (event.getIndex() == RESULT_CALL || event.getIndex() == RESULT_EMAIL || event.getIndex() == RESULT_DIRECTIONS)
        {
            // Call, email and directions are handed to the map fragment to carry out.
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment instanceof BranchLocatorMapFragment)
                    ((BranchLocatorMapFragment) fragment).intResult(event.getIndex());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            // Either entry (fine or coarse location) being granted starts locate-me.
            case REQ_CODE_PERMISSIONS:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || (grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED))
                {
                    // permission was granted
                    for (Fragment fragment : getSupportFragmentManager().getFragments())
                        if (fragment instanceof BranchLocatorMapFragment)
                            ((BranchLocatorMapFragment)fragment).onLocateMeButtonClicked();
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the unregister in onPause.
        EventBus.getBus().register(this);
    }

    @Override
    protected void onStart()
    {
        // A successful connection triggers onConnected, which caches the location and re-sorts the
        // fragment's list.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Shows at most one alert under the alert_dialog tag. With both GPS and network providers off,
     * it offers the location settings. With a provider on and both permissions granted, it reports
     * that the location is unavailable. In any other case, such as a missing permission, it shows
     * nothing.
     */
    public void showBadLocationAlert()
    {
        if (getSupportFragmentManager().findFragmentByTag("alert_dialog") == null)
        {
            LocationManager mgr = (LocationManager) getSystemService(LOCATION_SERVICE);

            if (!mgr.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    !mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                // Location service dialog
                DialogFragment newFragment = ActionCancelDialog.newInstance(
                        mLocationServicesAlertHeader,
                        mLocationServicesAlertMessage,
                        mLocationServicesAlertSettingsButton,
                        mLocationServicesAlertCancelButton,
                        RESULT_SETTINGS_LOCATION);
                newFragment.show(getSupportFragmentManager(), "alert_dialog");
            }
            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) // both fine and coarse location permissions should be accessible
            {
                // Location unavailable dialog
                InfoDialog newFragment = InfoDialog.newInstance(mLocationUnavailableAlertHeader,
                        mLocationUnavailableAlertMessage);
                newFragment.show(getSupportFragmentManager(), "alert_dialog");
            }
        }
    }
}
