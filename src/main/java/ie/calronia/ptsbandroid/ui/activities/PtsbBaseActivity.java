/*
 * Gives the app's screens a shared base that sets up the toolbar and navigation drawer, opens
 * other activities from drawer items, and turns API, network, session and pre-launch checker
 * results into dialogs and navigation. Between onResume and onPause, an anonymous Otto subscriber
 * held in mBusEventListener and a connectivity receiver are registered. onDialogResult on that
 * subscriber takes the index of each unselected SelectableIndex as a result code and maps it to
 * logout, going home, finishing, or opening the store or locale settings. The pre-launch checker
 * response is cached on the application object; runPreLaunchChecker either judges it through
 * performPrelaunchChecks or requests a new one, and the response event feeds back into
 * runPreLaunchChecker. Subclasses must call setupDrawerWithHomeButton while being created, or
 * onResume throws.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ca.mas.foundation.MASDevice;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;
import com.swrve.sdk.messaging.SwrveBaseCampaign;
import com.swrve.sdk.messaging.SwrveCampaignState;
import com.swrve.sdk.messaging.SwrveOrientation;

import icepick.Icepick;
import icepick.State;

import ie.calronia.api.auth.InactivityWarningEvent;
import ie.calronia.api.models.PreLaunchCheckerInfoDto;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.LoggedInStatusChangedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PreLaunchCheckerInfoResponseEvent;
import ie.calronia.api.models.general.StringOnlyErrorResponse;
import ie.calronia.api.models.requests.LogoutRequest;
import ie.calronia.api.models.responses.ApiErrorResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction;
import ie.calronia.ptsbandroid.tracking.Analytics2.Interaction;
import ie.calronia.ptsbandroid.tracking.Analytics2.Param;
import ie.calronia.ptsbandroid.services.SessionManager;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.toggle.ToggleHelper;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.events.FlagStringHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.events.TimestampHolder;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.activities.ManageCardsAndPinsActivity;
import ie.calronia.ptsbandroid.features.quicklogin.ui.SettingsAndSecurityActivity;
import ie.calronia.ptsbandroid.presenters.WelcomeHeader;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.helpers.Version;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.welcome.AppInitializer;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaOnLoginPanEntryActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InactivityLogoutDialog;
import ie.calronia.ptsbandroid.ui.fragments.MainFragment;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

import retrofit2.Response;

import app.bus.EventBus;
import app.api.services.ApiClient;
import app.api.services.DeviceRegistration;
import app.api.services.LoginApi;
import app.api.services.PreLaunchCheckerService;

/**
 * Abstract base for the app's activities. It also acts as the selection listener for its own
 * drawer's NavigationView, which onCreate wires up.
 */
public abstract class PtsbBaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * BUNDLE_LOCALE holds the device locale captured before English is forced. BUNDLE_NUMBER holds
     * the user's card number. Both keys are read from the same secure preferences file.
     */
    private static final String BUNDLE_LOCALE = "deviceLocale";
    private static final String BUNDLE_NUMBER = "userNumber";
    private static final String NAV_ITEM_ID = "navItemId";
    /**
     * Every SecurePreferences instance in this class gets this file name together with SECURE_KEY.
     * That is how forceEnglishLocale, getDefaultLocale and both getUserCardNumber overloads read
     * and write one shared store.
     */
    private static final String SECURE_PREFERENCES_FILE_NAME = "my-preferences";
    private static final String SECURE_KEY = "SECURE_PREFERENCES_KEY_PLACEHOLDER";
    /**
     * The step and the limit that are passed to ViewUtils.autoScaleText when the toolbar title is
     * fitted after its first layout.
     */
    protected static final float TEXT_REDUCTION_FACTOR_INC = 0.05F;
    protected static final float TEXT_REDUCTION_FACTOR_MAX = 0.8F;
    public static final long BUTTON_THROTTLE_DURATION = 750;

    public static final String EXTRA_ERROR_DATA = "error_data";
    public static final String EXTRA_APPLICATION_OOM_CRASH = "ca_oom_crash";
    public static final String EXTRA_SHOW_LOGGED_OUT_INACTIVITY_DIALOG = "show_logged_out_inactivity_dialog";
    /**
     * TAG_LOGGED_OUT_DIALOG tags the session-timeout alert and the logged-out and 5xx error
     * alerts. Callers look the tag up before showing, so only one of these dialogs is on screen at
     * a time.
     */
    public static final String TAG_LOGGED_OUT_DIALOG = "logged_out_dialog";
    public static final String TAG_INFO_DIALOG = "info_dialog";
    /**
     * The value equals the "alert_error_dialog" literal used in handleNetworkErrorResponse and
     * showError. Pre-launch, network and API-unavailable dialogs therefore compete for one tag,
     * and each caller skips showing when it is taken.
     */
    public static final String TAG_ALERT_DIALOG = "alert_error_dialog";

    /**
     * DEFAULT_RESULT has three roles. In onCreate(Bundle, int) it means "use getLayoutResourceId".
     * In showError and handleNetworkErrorResponse it means "no custom result code". In
     * onDialogResult it is a result that finishes the activity only while
     * mCancelResultShouldFinish is set.
     */
    public static final int DEFAULT_RESULT = -1;
    public static final int REQUEST_CODE_ACCEPT_INFO = 8;
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 7;

    private final Handler mDrawerActionHandler = new Handler();
    private static final long DRAWER_CLOSE_DELAY_MS = 250L;

    /**
     * onDialogResult dispatches on these result codes. RESULT_DO_NOTHING (0) matches no case
     * there, so a dialog carrying it is only logged when dismissed.
     */
    public static final int RESULT_DO_NOTHING = 0;
    public static final int RESULT_DO_LOGOUT = 101;
    public static final int RESULT_REDIRECT_HOME = 102;
    public static final int RESULT_MOBILE_NOT_REGISTERED = 103;
    public static final int LOG_OUT_MESSAGE_ID = 12321;
    public static final int RESULT_NETWORK_TIMEOUT_NOTIFICATION = 119;
    /**
     * REQ_CODE_GOTO_STORE and REQ_CODE_LOCALE_SETTINGS are also used as dialog result codes, and
     * onDialogResult acts on both. REQ_CODE_PRELAUCH_CHECKER tags pre-launch requests so their
     * response and error events can be recognised.
     */
    protected static final int REQUEST_CODE_REGISTER_DEVICE = 1964;
    protected static final int REQ_CODE_GOTO_STORE = 321;
    private static final int REQ_CODE_LOCALE_SETTINGS = 323;
    public static final int REQ_CODE_PRELAUCH_CHECKER = 322;

    /**
     * These preference keys hold the onboarding-dismissed flag and the version code recorded the
     * first time it was set; setOnboardingDismissed writes both.
     */
    private static final String SHARED_PREF_KEY_ONBOARDING_IS_DISMISSED = "MainFragment.SHARED_PREF_KEY_ONBOARDING_IS_DISMISSED";
    private static final String SHARED_PREF_KEY_ONBOARDING_DISMISSED_AT_VERSION_CODE =
            "MainFragment.SHARED_PREF_KEY_ONBOARDING_DISMISSED_AT_VERSION_CODE";

    public static final int ERROR_ID_MAINFRAME = 5261;
    /**
     * showError skips resetting the application error state for errors whose id is in this list.
     * showError sorts this array and ERROR_IDS_REDIRECT_HOME in place before each binary search,
     * so their element order changes after the first error.
     */
    public static final int[] ERROR_IDS_STORE_WHITELIST =
            new int[]{6465, 6496, 6358, 6466};
    /**
     * Each of the four ERROR_IDS_ phone lists picks the support number that showError's dialler
     * dialog offers. They are checked in the order 1890_500_121, 1890_24_12_24, 01_212_4104,
     * 01_212_4152, so an id listed twice uses the first match.
     */
    public static final int[] ERROR_IDS_01_212_4104 = new int[]{6527};
    public static final int[] ERROR_IDS_1890_24_12_24 =
            new int[]{5073, 5074, 5075, 5057, 5068, 6491, 6492};
    public static final int[] ERROR_IDS_01_212_4152 = new int[]{6466};
    public static final int[] ERROR_IDS_1890_500_121 = new int[]{
            5313, 5059, 5072, 5306, 5113, 5114, 5269, 6333, 6339, 6340, 6489, 6496,
            6504
    };

    /**
     * This list is checked after the dialler lists and after the 500 to 599 range. 6489 and 6496
     * also appear in ERROR_IDS_1890_500_121, so through showError only 6465 reaches the logged-out
     * alert branch.
     */
    public static final int[] ERROR_IDS_LOGGED_OUT = new int[]{6465, 6489, 6496};
    /**
     * These ids force the dialog result to RESULT_REDIRECT_HOME whatever result code the caller
     * passed. For example, 5269 is also a dialler id, so it shows the dialler dialog and goes home
     * when that dialog is dismissed.
     */
    public static final int[] ERROR_IDS_REDIRECT_HOME = new int[]{
            5269, 5029, 6493, 7402, 7405, 5874, 8888};

    /**
     * checkMobileNumberRegistered compares these values with the error code in the application's
     * mobile info; any other code shows no dialog.
     */
    private static final int MOBILE_INFO_2FA_NOT_AVAILABLE = 0;
    private static final int MOBILE_INFO_NO_MOBILE_NUMBER = 1;

    /**
     * A new instance is created and registered in onResume; onPause unregisters it and sets the
     * field to null.
     */
    NetworkChangeReceiver networkChangeReceiver;

    protected Object mBusEventListener;

    /**
     * ButterKnife binds these views in onCreate(Bundle, int) right after setContentView. Every
     * layout returned by getLayoutResourceId, or passed in as contentViewRes, must contain these
     * ids.
     */
    @BindView(R.id.toolbar) protected Toolbar mToolbar;
    /**
     * Found by scanning the toolbar's children in onCreate. The global-layout listener added there
     * calls this view directly.
     */
    protected TextView mTvTitle;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_drawer) NavigationView mNavigationView;

    @BindString(R.string.alert_session_timeout_title) protected String mSessionTimeoutAlertTitle;
    @BindString(R.string.session_timeout_message) protected String mSessionTimeoutAlertMessage;
    @BindString(R.string.support_phone_number_2) String mPhoneNumber1890_24_12_24;
    @BindString(R.string.support_phone_number) String mPhoneNumber1890_500_121;
    @BindString(R.string.travel_note_info_phone_number) String mPhoneNumber_1_212_4101;
    @BindString(R.string.app_tips_support_number) String mPhoneNumber_1_212_4152;
    /**
     * A format string with one placeholder. setDrawerUnreadMessageCount fills it with the unread
     * count in brackets, for example "(3)".
     */
    @BindString(R.string.drawer_message_center) String mDrawerMessageCentreTitle;
    /**
     * Stays null unless setupDrawerWithHomeButton created a toggle, which it does for DRAWER and
     * for the fallback branch. That is why onConfigurationChanged checks it before use.
     */
    protected ActionBarDrawerToggle mDrawerToggle;
    protected boolean isTablet = false;
    private SharedPreferences mPrefs;
    /**
     * Set by performPrelaunchChecks when it shows a blocking dialog. A later DEFAULT_RESULT in
     * onDialogResult then finishes the activity. Icepick keeps the value across recreation.
     */
    @State
    boolean mCancelResultShouldFinish = false;

    /**
     * True while a pre-launch checker request started by this activity is awaiting its response.
     */
    @State boolean mPrelaunchCheckerRequestInProgress = false;

    /**
     * Whether the results of the current pre-launch check should be acted on with restrictions.
     */
    @State boolean mPrelaunchCheckerShowRestrictions = false;

    /**
     * Set in onStart and cleared in onSaveInstanceState. isActuallyActive returns the inverse of
     * this field.
     */
    @State boolean mIsActuallyActive = false;
    /**
     * True between onResume and onPause; isActive exposes it.
     */
    private boolean mIsActive;
    /**
     * Id of the checked drawer item. It is not an Icepick field; onSaveInstanceState saves it
     * under NAV_ITEM_ID and onCreate restores it.
     */
    private int mNavItemId;
    /**
     * When set, dismissing a network dialog whose result is RESULT_NETWORK_TIMEOUT_NOTIFICATION
     * finishes the activity; see setKillOnNetworkError.
     */
    @State boolean mKillOnNetworkError = false;
    /**
     * The number onRequestPermissionsResult dials once REQUEST_CODE_ASK_PERMISSIONS is granted.
     */
    private String mPhoneNumberToCall;
    private String defaultDeviceLocale;
    /**
     * Set when a login status change arrives with request code 385. navigateHome passes it to
     * MainActivity as EXTRA_SHOW_LOGGED_OUT_INACTIVITY_DIALOG. The server-error path in
     * handleApiErrorResponseEvent clears it.
     */
    private boolean mShowInactiveLogoutAlert = false;
    /**
     * Holds this activity. dispatchTouchEvent passes it when hiding the keyboard.
     */
    private Activity mActivity;

    /**
     * Variable derived from setupDrawerWithHomeButton that determines the function of the home button.
     */
    private HomeButtonState mHomeButtonState = HomeButtonState.NOT_SET;

    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables can be used from resources across all screens.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * NOT_SET is the starting value, and onResume throws while it remains.
     * setupDrawerWithHomeButton picks one of the others. onOptionsItemSelected acts only on BACK
     * and CLOSE.
     */
    public enum HomeButtonState {
        NOT_SET, DRAWER, BACK, CLOSE, BLANK
    }

    /**
     * An inner class so that it can call runPreLaunchChecker on this activity. It reruns the
     * checker only when connectivity changes from unavailable to available.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        private boolean mLastState;

        public NetworkChangeReceiver() {
            // Starting at true means a first report of "available" does nothing. A report of
            // "unavailable" only records the state, and the next "available" after it triggers a
            // rerun.
            this.mLastState = true;
        }

        @Override public void onReceive(Context context, Intent intent) {
            boolean currentState = NetworkUtils.isNetworkAvailable(context);

            if (mLastState != currentState) {
                mLastState = currentState;

                if (currentState) {
                    Logger.log(this, "runPreLaunchChecker receiver");
                    // repeat is true, so a cached response that says the API is unavailable is
                    // fetched again rather than judged again. showLimitedFunctions is false, so a
                    // failed check does not block the flow.
                    runPreLaunchChecker(false, true);
                }
            }
        }
    }

    /**
     * This undoes what onResume registered. Because the receiver is set to null, the next resume
     * builds a fresh one and its last state starts at true again.
     */
    @Override protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(mBusEventListener);
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        AnalyticsTracker.getInstance().onPause();
        mIsActive = false;
    }

    @Override protected void onResume() {
        super.onResume();

        // Check that setupDrawerWithHomeButton was called.
        if (mHomeButtonState.equals(HomeButtonState.NOT_SET)) {
            throw new RuntimeException("(CUSTOM EXCEPTION) Subclasses of BaseActivity must call " +
                    "setupDrawerWithHomeButton in onCreate() to setup the drawer");
        }

        // The drawer's login item is retitled on every resume, because the login state may have
        // changed while another screen was in front.
        ViewUtils.setLoginMenuTitle(this,
                ApiClient.isLoggedIn() ? R.string.drawer_logout : R.string.drawer_login);
        // A logged-in session runs the session timers; SessionManager stops itself on logout.
        if (ApiClient.isLoggedIn()) {
            startService(new Intent(this, SessionManager.class));
        }
        // The subscriber is registered before runPreLaunchChecker below. A pre-launch response or
        // error event for the request started there then reaches
        // onPreLaunchCheckerInfoResponseEvent or onApiErrorResponseReceived.
        EventBus.getBus().register(mBusEventListener);
        // The unread count is refreshed on every resume.
        setDrawerUnreadMessageCount();
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
        }
        registerReceiver(networkChangeReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // On every resume, the cached pre-launch response is judged without restrictions, or a new
        // one is requested if nothing is cached.
        runPreLaunchChecker(false, false);

        AnalyticsTracker.getInstance().onResume(this);
        mIsActive = true;

        // These two flags are kept in the default shared preferences. Both are cleared before an
        // alert is shown, so one set of flags produces at most one alert. The PPSN verification
        // alert wins if both flags are set.
        boolean displayPpsnVerificationAlert =
                mPrefs.getBoolean("displayPpsnVerificationAlert", false);
        boolean displayDrawdownAlert = mPrefs.getBoolean("displayDrawdownAlert", false);

        if (displayPpsnVerificationAlert) {
            mPrefs.edit()
                    .putBoolean("displayPpsnVerificationAlert", false)
                    .putBoolean("displayDrawdownAlert", false)
                    .apply();

            showLoanAlert(false);
        } else if (displayDrawdownAlert) {
            mPrefs.edit()
                    .putBoolean("displayPpsnVerificationAlert", false)
                    .putBoolean("displayDrawdownAlert", false)
                    .apply();

            showLoanAlert(true);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        mIsActuallyActive = true;
    }

    /**
     * Starts CreditProductOverviewActivity when the intent's data path contains either marker
     * substring. onCreate calls it with the launch intent and onNewIntent with each new intent.
     */
    private void checkForDeepLink(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && uri.getPath() != null) {
                if (uri.getPath().contains("creditcardapplication")) {
                    startNewActivity(CreditProductOverviewActivity.class);
                }
                if (uri.getPath().contains("overdraftapplication")) {
                    startNewActivity(CreditProductOverviewActivity.class);
                }
            }
        }
    }

    /**
     * Activity.onNewIntent does not replace the intent returned by getIntent. Only the intent
     * passed in here is inspected for the logged-out flag and for deep links.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean showLoggedOutAlert =
                intent.getBooleanExtra(EXTRA_SHOW_LOGGED_OUT_INACTIVITY_DIALOG, false);
        if (showLoggedOutAlert) {
            // The info dialog is dismissed first, so the session-timeout alert is not stacked over
            // it.
            Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG_INFO_DIALOG);
            if (prev != null) {
                DialogFragment dialogFragment = (DialogFragment) prev;
                dialogFragment.dismiss();
            }

            if (getSupportFragmentManager() != null) {
                if (getSupportFragmentManager().findFragmentByTag(TAG_LOGGED_OUT_DIALOG) == null) {
                    // Its result is RESULT_DO_LOGOUT, so dismissing the alert makes onDialogResult
                    // log out.
                    AlertErrorDialog alert = AlertErrorDialog.newInstanceWithCodeCancelable(
                            AlertErrorDialog.IconType.ALERT, mSessionTimeoutAlertTitle,
                            mSessionTimeoutAlertMessage, RESULT_DO_LOGOUT, true);
                    alert.show(getSupportFragmentManager(), TAG_LOGGED_OUT_DIALOG);
                }
            }

            // Runs the pending dismiss and show now, so a later tag lookup on this fragment
            // manager already sees the new dialog.
            getSupportFragmentManager().executePendingTransactions();
        }

        checkForDeepLink(intent);
    }

    /**
     * Registers this device with the backend when the MAS device is registered
     * and pre-launch checker info is available.
     */
    protected void checkRegisterDevice() {
        // Called after each pre-launch response. The card number can be null when none has been
        // stored; it is passed through to DeviceRegistration unchanged.
        if (MASDevice.getCurrentDevice().isRegistered()) {
            String deviceModel = isTablet() ? "tablet" : "mobile";
            String androidId =
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String cardNumber = getUserCardNumber();

            // Registration needs the pre-launch info cached on the application.
            // onPreLaunchCheckerInfoResponseEvent stores that info just before calling this
            // method.
            if (PtsbApplication.getInstance().getPreLaunchCheckerInfo() != null) {
                DeviceRegistration.registerDevice(cardNumber, deviceModel, androidId,
                        getDefaultLocale(), REQUEST_CODE_REGISTER_DEVICE);
            }
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
        outState.putInt(NAV_ITEM_ID, mNavItemId);
        mIsActuallyActive = false;
    }

    /**
     * For the home item, BACK hides the keyboard and then goes back through the
     * OnBackPressedCallback registered in onCreate. CLOSE finishes the activity. DRAWER and BLANK
     * return false, as does any other menu item.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        Logger.log(this, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case android.R.id.home:
                Logger.log(this, "onOptionsItemSelected: home button");
                // Respond to the action bar's Up/Home button
                if (mHomeButtonState.equals(HomeButtonState.BACK)) {
                    Logger.log(this, "onOptionsItemSelected: BACK");
                    ViewUtils.hideKeyboard(this);
                    onBackPressed();
                    return true;
                } else if (mHomeButtonState.equals(HomeButtonState.CLOSE)) {
                    finish();
                    return true;
                } else {
                    return false;
                }
        }
        return false;
    }

    /**
     * Delegates with DEFAULT_RESULT, so the layout comes from getLayoutResourceId. Deep links are
     * handled only after the views and subscriber exist.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(savedInstanceState, DEFAULT_RESULT);
        checkForDeepLink(getIntent());

        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        // If the drawer is open, back only closes it. Otherwise the callback disables itself and
        // calls onBackPressed again, so the dispatcher falls through to default back handling. It
        // re-enables itself afterwards, so later back presses on this instance still run the
        // drawer check and the analytics.
        dispatcher.addCallback(this, new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                Logger.log(this, "onBackPressedBase");

                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    // track back button pressed
                    AnalyticsTracker.getInstance()
                            .trackInteraction(getString(R.string.analytics_button_back), null);
                    if (isEnabled()) {
                        setEnabled(false);
                        onBackPressed();
                        setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Steps run in this order: preferences are loaded, the locale is forced to English before any
     * layout is inflated so resources load in English, state is restored, the content is set and
     * bound, and then the toolbar and drawer are configured.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState, int contentViewRes) {

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        forceEnglishLocale();

        // Only a fresh start that is not MainActivity clears the application's stored error and
        // marks the CMS request as dismissed. A recreation from saved state skips both.
        if (savedInstanceState == null) {
            if (!(this instanceof MainActivity)) {
                getPtsbApplication().handleError(null);
                getPtsbApplication().
                        setCmsRequestState(PtsbApplication.CmsRequestState.CMS_DISMISSED);
            }
        }
        // Restores the @State fields, such as the pre-launch flags, before any of the code below
        // reads them.
        Icepick.restoreInstanceState(this, savedInstanceState);
        Icepick.setDebug(false);

        Logger.log(this, "ContentView:" + findViewById(android.R.id.content));
        // DEFAULT_RESULT works as the "no override" marker, so a subclass can pass its own layout
        // id through onCreate(Bundle, int).
        if (contentViewRes == DEFAULT_RESULT) {
            setContentView(getLayoutResourceId());
        } else {
            setContentView(contentViewRes);
        }
        Logger.log(this, "ContentView:" + findViewById(android.R.id.content));
        // Must come after setContentView, because the toolbar, drawer and navigation view used
        // below are the bound fields.
        ButterKnife.bind(this);
        this.mActivity = this;

        mBusEventListener = new Object() {

            // Clears the in-progress flag and the cached info only for a pre-launch request this
            // activity is still waiting for. The next call to runPreLaunchChecker then starts a
            // new request.
            @Subscribe public void onApiErrorResponseReceived(ApiErrorResponseReceivedEvent event) {
                int requestCode = event.getRequestCode();
                if (requestCode == REQ_CODE_PRELAUCH_CHECKER) {
                    if (mPrelaunchCheckerRequestInProgress) {
                        mPrelaunchCheckerRequestInProgress = false;
                        getPtsbApplication().setPreLaunchCheckerInfo(null);
                    }
                }
            }

            // The event's flag is passed as needLogout, so callSupport logs out after opening the
            // dialler when the flag is set.
            @Subscribe public void onCallSupport(FlagStringHolder flagStringHolder) {
                callSupport(flagStringHolder.getText(), flagStringHolder.getFlag());
            }

            @Subscribe public void onDialogResult(SelectableIndex selectableIndex) {
                // Events marked as selected are ignored; only unselected indexes are treated as
                // result codes.
                if (selectableIndex.getSelected()) return;

                switch (selectableIndex.getIndex()) {
                    case DEFAULT_RESULT:
                        // DEFAULT_RESULT finishes the activity only after performPrelaunchChecks
                        // has shown a blocking dialog.
                        if (mCancelResultShouldFinish) finish();
                        break;
                    case RESULT_DO_LOGOUT:
                        logout();
                        break;
                    case RESULT_REDIRECT_HOME:
                        navigateHome();
                        break;
                    case RESULT_MOBILE_NOT_REGISTERED:
                        finish();
                        break;
                    case RESULT_NETWORK_TIMEOUT_NOTIFICATION:
                        // A network or timeout dialog with the default result closes the screen
                        // only when a subclass opted in through setKillOnNetworkError.
                        if (mKillOnNetworkError) {
                            finish();
                        }
                        break;
                    // The market: URI opens an installed store app. If no activity can handle it,
                    // the store's web page is opened instead. The activity finishes in both cases.
                    case REQ_CODE_GOTO_STORE:
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException e) {
                            NetworkUtils.startBrowserIntentSafely(getApplicationContext(),
                                    getSupportFragmentManager(), new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("https://play.google.com/store/apps/details?" +
                                                    "id=" + appPackageName)));
                        }
                        finish();
                        break;
                    // Opens the system language settings; the activity stays open.
                    case REQ_CODE_LOCALE_SETTINGS:
                        Intent languageSettingsIntent =
                                new Intent(Settings.ACTION_LOCALE_SETTINGS);
                        startActivity(languageSettingsIntent);
                        break;
                    default:
                        Logger.log(this, "onDialogResult: " + selectableIndex.getIndex());
                        //ignore these results
                }
            }

            // Only warnings whose isFailed is false are passed on to onUserInactive.
            @Subscribe public void onInteractionTimeout(InactivityWarningEvent event) {
                if (!event.isFailed()) {
                    onUserInactive(event.getError());
                }
            }

            @Subscribe public void onLoginStatusChanged(LoggedInStatusChangedEvent event) {

                // Request code 385 marks a logout caused by inactivity. The flag is sent to
                // MainActivity by navigateHome below, and the same code is excluded in
                // handleApiErrorResponseEvent.
                if (event.getRequestCode() == 385) {
                    mShowInactiveLogoutAlert = true;
                    getPtsbApplication().setInactivityLogout(true);
                } else {
                    mShowInactiveLogoutAlert = false;
                }

                // Any login status change sends every other screen home. The login screen and the
                // SCA PAN entry screen stay where they are.
                if (!(PtsbBaseActivity.this instanceof ScaOnLoginPanEntryActivity) &&
                        !(PtsbBaseActivity.this instanceof LoginActivity)) {
                    PtsbBaseActivity.this.navigateHome();
                }
            }

            @Subscribe public void onNetworkErrorResponseReceivedEvent(
                    NetworkErrorResponseReceivedEvent event) {
                // Drops the cached info after a network failure of the pre-launch request.
                // mPrelaunchCheckerRequestInProgress is left as it is here;
                // handleNetworkErrorResponse clears it.
                if (event.getRequestCode() == REQ_CODE_PRELAUCH_CHECKER) {
                    getPtsbApplication().setPreLaunchCheckerInfo(null);
                }
            }

            @Subscribe public void onPreLaunchCheckerInfoResponseEvent(
                    PreLaunchCheckerInfoResponseEvent event) {
                int requestCode = event.getRequestCode();

                if (requestCode == REQ_CODE_PRELAUCH_CHECKER) {
                    if (mPrelaunchCheckerRequestInProgress) {
                        // The in-progress flag is cleared before the rerun, so the rerun's first
                        // step latches mPrelaunchCheckerShowRestrictions again. The latched value
                        // is passed back in, so the new response is evaluated with it.
                        mPrelaunchCheckerRequestInProgress = false;
                        PreLaunchCheckerInfoResponse response =
                                event.getPreLaunchCheckerInfoResponse();
                        // The response is cached before checkRegisterDevice runs, because that
                        // method registers only when cached info exists.
                        getPtsbApplication().setPreLaunchCheckerInfo(response);
                        checkRegisterDevice();
                        runPreLaunchChecker(mPrelaunchCheckerShowRestrictions, false);
                    }
                }
            }

            // A TimestampHolder event means the API has not been contacted in time; the activity's
            // handler then shows a dialog that logs out.
            @Subscribe public void onApiContactTimeout(TimestampHolder event) {
                PtsbBaseActivity.this.onApiContactTimeout();
            }
        };

        // This call applies the activity title to the toolbar before the loop below looks for the
        // title TextView. The first TextView child found is taken as the title.
        setSupportActionBar(mToolbar);

        // This will get the title TextView from the Toolbar so it can be customised
        mTvTitle = null;
        for (int i = 0; i < mToolbar.getChildCount(); i++) {
            View c = mToolbar.getChildAt(i);
            if (c instanceof TextView) {
                mTvTitle = (TextView) c;
                break;
            }
        }

        // The title is scaled once after the first layout, when its size is known. The listener
        // then removes itself, so later layouts do not shrink it again.
        mTvTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override public void onGlobalLayout() {
                        ViewUtils.autoScaleText(mTvTitle, mTvTitle.getTextSize(), TEXT_REDUCTION_FACTOR_MAX,
                                TEXT_REDUCTION_FACTOR_INC, false);
                        mTvTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // A configuration-specific boolean resource decides whether the screen is locked to
        // portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getResources().getBoolean(R.bool.is_tablet)) {
            isTablet = true;
        }

        // A fresh start checks the account overview item; a recreation restores the id saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            mNavItemId = R.id.HamburgerAccountOverview;
        } else {
            mNavItemId = savedInstanceState.getInt(NAV_ITEM_ID);
        }

        mNavigationView.setNavigationItemSelectedListener(this);
        mNavigationView.getMenu().findItem(mNavItemId).setChecked(true);

        // The drawer's version item reads "v1.1 Phone" or "v1.1 Tablet", tinted translucent white
        // over the whole string. It is disabled so it cannot be tapped.
        String family = getResources().getBoolean(R.bool.is_tablet) ? "Tablet" : "Phone";
        MenuItem version = mNavigationView.getMenu().findItem(R.id.HamburgerVersion);
        SpannableString string = new SpannableString("v1.1 " + family);
        string.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.translucentWhite)),
                0,
                string.length(),
                0);
        version.setTitle(string);
        version.setEnabled(false); // This makes the version item unclickable
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Keeps the drawer toggle's icon in step with the new configuration when a toggle exists.
        if(mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Every item except Version is checked, closes the drawer, logs a Swrve menu event and returns
     * true so the item shows as selected. The navigation itself runs 250 ms later, through
     * mDrawerActionHandler.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // ignore clicks on the Version menu item
        if (item.getItemId() == R.id.HamburgerVersion) return true;
        item.setChecked(true);

        mNavItemId = item.getItemId();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // Navigate once the drawer has had time to close.
        mDrawerActionHandler.postDelayed(new Runnable() {
            @Override public void run() {
                navigateToMenuItem(item);
            }
        }, DRAWER_CLOSE_DELAY_MS);
        SwrveSDKBase.event(getString(R.string.swrve_event_menu_clicked));

        return true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Posts a ToggleHelper on the bus for every touch, key or trackball interaction the
        // platform reports to this activity.
        EventBus.getBus().post(new ToggleHelper());
    }

    /**
     * The fragment's toString value is both its tag and its back-stack name. If the fragment's
     * state is already saved, or the activity is finishing, nothing is committed and the call has
     * no effect. Otherwise executePendingTransactions applies the change before returning.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean slide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (slide) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }

        transaction.replace(R.id.container_body, fragment, fragment.toString());

        if (addToBackStack) {
            transaction.addToBackStack(fragment.toString());
        }

        if (!fragment.isStateSaved() && !isFinishing()) {
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * An EventBusFragment is tagged with its own tag field, other fragments with toString. The
     * transaction has no back-stack entry and is committed without waiting for it to run.
     */
    protected void setInitialFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment instanceof EventBusFragment) {
            transaction.replace(R.id.container_body, fragment, ((EventBusFragment) fragment).tag);
        } else {
            transaction.replace(R.id.container_body, fragment, fragment.toString());
        }
        transaction.commit();
    }

    /**
     * Default layout for onCreate(Bundle). Subclasses override it to inflate their own layout,
     * which must keep the ids bound by ButterKnife.
     */
    protected int getLayoutResourceId() {
        return R.layout.activity_base;
    }

    /**
     * Maps a drawer item id to an activity class and logs a HAMBURGER_INTERACTION event. Most
     * items log a SELECT parameter; the account overview item uses the enum name, and the cards
     * item logs HAMBURGER_SUBMENU_ITEM instead. The login and My Applications items start their
     * screens inline and leave cls null. Any other id starts nothing.
     */
    protected void navigate(int item) {
        Class cls = null;
        Map<Param, String> parameters = new HashMap<>();

        switch (item) {
            case R.id.HamburgerAccountOverview:
                cls = AccountListActivity.class;
                parameters.put(Param.SELECT,
                        ButtonAction.ACCOUNTS_OVERVIEW.name());
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerEmergencyCash:
                cls = EmergencyCashMenuActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.EMERGENCY_CASH.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerHelpInfo:
                cls = HelpAndInformationActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.HELP_AND_INFORMATION.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            // When logged in, this item logs out. Otherwise, inside MainActivity it opens
            // LoginActivity directly. From any other screen it returns to MainActivity, clearing
            // the activities above it, and passes the calling class name and a login_redirect
            // flag.
            case R.id.HamburgerLogIn: {
                if (ApiClient.isLoggedIn()) {
                    parameters.put(Param.SELECT,
                            getString(ButtonAction.LOGOUT.getResId()));
                    Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                    logoutClicked();
                } else {
                    parameters.put(Param.SELECT,
                            getString(ButtonAction.LOGIN.getResId()));
                    Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                    if (this instanceof MainActivity) {
                        startNewActivity(LoginActivity.class);
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("calling_activity_name", this.getClass().getName());
                        intent.putExtra("login_redirect", true);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.HamburgerMessage:
                cls = SwrveInboxActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.MESSAGE_CENTRE.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerPayments:
                cls = PaymentsAndTransfersMenuActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.PAYMENTS_AND_TRANSFERS.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerCards:
                cls = ManageCardsAndPinsActivity.class;
                parameters.put(Param.HAMBURGER_SUBMENU_ITEM, "manage_card_and_pins");
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerProducts:
                cls = ProductsAndServicesActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.PRODUCTS_AND_SERVICES.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerMobileTopUp:
                cls = MobileTopupActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.MOBILE_TOP_UP.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerTravelNote:
                cls = TravelNoteActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.TRAVEL_NOTE.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgereStatements:
                cls = EStatementsViewAccountsActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.ESTATEMENTS.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerTools:
                cls = ToolsAndCalculatorsActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.TOOLS_AND_CALCULATORS.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
            case R.id.HamburgerMyApplications:
                // On a tablet, or when a card number is stored, the credit product overview opens.
                // Otherwise the application flow starts at its welcome-customer destination.
                if ( isTablet() || getUserCardNumber() != null ) {
                    CreditProductOverviewActivity.launchActivity( this, true );
                } else {
                    Intent newApplicationIntent = new Intent(PtsbApplication.getInstance(),
                            ApplicationActivity.class);
                    newApplicationIntent.putExtra("ApplicationActivityStartDestination",
                            R.id.applicationWelcomeCustomerFragment);
                    startActivity(newApplicationIntent);
                }
                break;
            case R.id.HamburgerSettingsAndSecurity:
                cls = SettingsAndSecurityActivity.class;
                parameters.put(Param.SELECT,
                        getString(ButtonAction.SETTINGS_AND_SECURITY.getResId()));
                Analytics2.logEvent(Interaction.HAMBURGER_INTERACTION, parameters);
                break;
        }

        if (cls != null) {
            Intent intent = new Intent(this, cls);
            startActivity(intent);
        }

        // The first drawer navigation of any kind marks onboarding as dismissed.
        if (!isOnboardingDismissed()) {
            setOnboardingDismissed(true);
        }
    }

    private void navigateToMenuItem(MenuItem item) {
        navigate(item.getItemId());
    }

    /**
     * Only the first change to true records version code 94 beside the flag; later calls keep that
     * value. Passing false clears only the flag, and the recorded version code stays.
     */
    public void setOnboardingDismissed(boolean isDismissed) {
        Logger.log(this, "setOnboardingDismissed: " + isDismissed);
        SharedPreferences.Editor editor = mPrefs.edit();
        if (isDismissed && !mPrefs.getBoolean(SHARED_PREF_KEY_ONBOARDING_IS_DISMISSED, false)) {
            //At first time, write the version code this has been disabled.
            editor.putInt(SHARED_PREF_KEY_ONBOARDING_DISMISSED_AT_VERSION_CODE, 94);
            Logger.log(this, "setOnboardingDismissed, first time at version code: 94");
        }
        editor.putBoolean(SHARED_PREF_KEY_ONBOARDING_IS_DISMISSED, isDismissed).apply();
    }

    public boolean isOnboardingDismissed() {
        return mPrefs.getBoolean(SHARED_PREF_KEY_ONBOARDING_IS_DISMISSED, false);
    }

    /**
     * Checks the stored pre-launch checker response for API availability, a supported app version
     * and the minimum OS version, and shows the matching dialog when a check fails.
     *
     * @param response               the stored pre-launch checker response
     * @param showLimitedFunctionVal if true, failed checks stop the current flow and the activity
     *                               finishes when the dialog is cancelled
     * @return true to continue, false when a blocking dialog was shown
     */
    private boolean performPrelaunchChecks(PreLaunchCheckerInfoResponse response,
                                           final boolean showLimitedFunctionVal) {

        // Both versions are built before any check runs. A DTO without a minimum OS version still
        // passes through the Version constructor here.
        PreLaunchCheckerInfoDto storedDto = response.getPreLaunchCheckerInfoDto();
        final Version mobileSDKVersion = new Version(storedDto.getAndroidOSVersion());
        final Version currentOsVersion = new Version(Build.VERSION.RELEASE);

        Logger.log(this, "currentOsVersion:" + currentOsVersion + "PreLaunchCheckerInfoResponse:" +
                response);
        // The API-unavailable dialog appears only on MainActivity or LoginActivity, and only once
        // per application unless restrictions are on. Without restrictions the method still
        // returns true after showing it.
        if (!response.isApiAvailable() && (!getPtsbApplication().isPreLaunchAlertShown() ||
                showLimitedFunctionVal) &&
                (this instanceof MainActivity || this instanceof LoginActivity)) {
            DiallerDialog dialog = DiallerDialog.newInstanceCancellable(
                    storedDto.getApiUnavailableHeaderMessage(),
                    storedDto.getApiUnavailableMessage(), storedDto.getTelNumberLoCall(), null,
                    null,
                    showLimitedFunctionVal ? RESULT_REDIRECT_HOME : RESULT_DO_NOTHING, false);
            // The dialog is shown only if no dialog with this tag is already present. The alert is
            // still marked as shown, so an existing alert also counts as the one-time display.
            if (getSupportFragmentManager().findFragmentByTag(TAG_ALERT_DIALOG) == null) {
                dialog.show(getSupportFragmentManager(), TAG_ALERT_DIALOG);
            }
            getPtsbApplication().setPreLaunchAlertShown(true);
            if (showLimitedFunctionVal) {
                mCancelResultShouldFinish = true;

                return false;
            }
        } else if (showLimitedFunctionVal && !response.isPlatformVersionIsSupported()) {

            // The message is empty when the DTO has none. Otherwise every "{store}" placeholder is
            // replaced with the store name resource.
            String message = "";
            if (storedDto.getVersionUpgradeMessage() != null) {
                message = storedDto.getVersionUpgradeMessage()
                        .replace("{store}", getString(R.string.android_store_name));
            }

            DialogFragment dialog = ActionCancelDialog.newInstanceCancelable(
                    getString(R.string.version_upgrade_alert_title),
                    message, getString(R.string.go_to_store_alert_button),
                    getString(R.string.close),
                    REQ_CODE_GOTO_STORE, false);

            if (getSupportFragmentManager().findFragmentByTag(TAG_ALERT_DIALOG) == null) {
                dialog.show(getSupportFragmentManager(), TAG_ALERT_DIALOG);
            }
            mCancelResultShouldFinish = true;

            return false;
        } else if (showLimitedFunctionVal && currentOsVersion.compareTo(mobileSDKVersion) < 0) {
            InfoDialog dialog = InfoDialog.newInstanceWithButton(
                    getString(R.string.os_upgrade_alert_title),
                    storedDto.getoSVersionUpgradeMessage(), getString(R.string.close),
                    DEFAULT_RESULT, false);

            if (getSupportFragmentManager().findFragmentByTag(TAG_ALERT_DIALOG) == null) {
                dialog.show(getSupportFragmentManager(), TAG_ALERT_DIALOG);
            }
            mCancelResultShouldFinish = true;

            return false;
        }

        return true;
    }

    /**
     * @param showLimitedFunctions if true, prelaunch checks should be done and acted on
     * @param repeat               If true, a new request is made when the stored response reports
     *                             the API as unavailable.
     * @return if true the current prelaunch check is valid or if false, a prelaunch check is in
     *         progress, or a response was unavailable
     */
    public boolean runPreLaunchChecker(boolean showLimitedFunctions, boolean repeat) {
        Logger.log(this, "runPreLaunchChecker showRestrictions:" + showLimitedFunctions + " repeat:" + repeat);
        // The restrictions flag is updated only when no request is outstanding. A call made while
        // a request is pending therefore cannot change how its response will be judged.
        if (!mPrelaunchCheckerRequestInProgress) {
            mPrelaunchCheckerShowRestrictions = showLimitedFunctions;
        }

        PreLaunchCheckerInfoResponse response = getPtsbApplication().getPreLaunchCheckerInfo();

        // Nothing is cached and the check is not stale, so a request starts unless one is already
        // outstanding. The cache is read again in the condition below before requesting.
        if (response == null && !getPtsbApplication().isPreLaunchCheckStale()) {
            if (!mPrelaunchCheckerRequestInProgress &&
                    getPtsbApplication().getPreLaunchCheckerInfo() == null) {
                mPrelaunchCheckerRequestInProgress = true;
                PreLaunchCheckerService.requestPreLaunchCheckerInfo("android_b24",
                        "1.1", REQ_CODE_PRELAUCH_CHECKER);
            }
        } else {
            Logger.log(this, "runPreLaunchChecker response not null or stale");
            // The cache is judged when the API is available or repeat is off, and also when the
            // check is fresh or a request is outstanding. Example: the network receiver passes
            // repeat true while the cached response says the API is unavailable, so this test
            // fails and a new request starts below.
            if ((response.isApiAvailable() || !repeat) &&
                    (!getPtsbApplication().isPreLaunchCheckStale() || mPrelaunchCheckerRequestInProgress)) {
                return performPrelaunchChecks(getPtsbApplication().getPreLaunchCheckerInfo(),
                        mPrelaunchCheckerShowRestrictions);
            }
            // Reached when the cache is stale with no outstanding request, when nothing is cached
            // but the check is stale, or when a repeat is needed. The flag is set again even if a
            // request is already pending.
            mPrelaunchCheckerRequestInProgress = true;
            PreLaunchCheckerService.requestPreLaunchCheckerInfo("android_b24",
                    "1.1", REQ_CODE_PRELAUCH_CHECKER);
        }

        return false;
    }

    public boolean isPrelaunchCheckerRequestInProgress() {
        return mPrelaunchCheckerRequestInProgress;
    }

    public void setKillOnNetworkError(boolean mKillOnNetworkError) {
        this.mKillOnNetworkError = mKillOnNetworkError;
    }

    /**
     * Returns true when the application's mobile info reports success. Otherwise it returns false.
     * For the two known error types it shows one dialler dialog, guarded by its tag, whose result
     * RESULT_MOBILE_NOT_REGISTERED finishes the activity.
     */
    public boolean checkMobileNumberRegistered() {
        // check if the device has a registered mobile number
        if (!((PtsbApplication) getApplication()).getMobileInfo().isSuccess()) {
            int errorType = ((PtsbApplication) getApplication()).getMobileInfo().getError();
            switch (errorType) {
                case MOBILE_INFO_2FA_NOT_AVAILABLE:
                    if (getSupportFragmentManager().findFragmentByTag("dialler_dialog") == null) {
                        String dialogMessage =
                                getString(R.string.dialog_2fa_unavailable_message);
                        String dialogHeader =
                                getString(R.string.dialog_2fa_unavailable_title);
                        // The id -1 puts this made-up error in none of the error-id lists, so only
                        // the text and the phone number given here are shown.
                        ValidationError adminServerError =
                                new ValidationError(dialogMessage, -1);
                        ArrayList<ValidationError> errors = new ArrayList<>();
                        errors.add(adminServerError);
                        ErrorData error = new ErrorData(dialogHeader, errors);
                        DiallerDialog.fromErrorData(error, mPhoneNumber1890_500_121,
                                null, null, RESULT_MOBILE_NOT_REGISTERED, false).show(getSupportFragmentManager(),
                                "dialler_dialog");
                    }
                    break;
                case MOBILE_INFO_NO_MOBILE_NUMBER:
                    if (getSupportFragmentManager().findFragmentByTag("dialler_dialog") == null) {
                        // The support number in the message comes from
                        // R.string.support_phone_number, the same resource bound to
                        // mPhoneNumber1890_500_121 for the dial button.
                        String dialogMessage =
                                String.format(getString(R.string.mobile_number_not_registered_error_message),
                                        getString(R.string.support_phone_number));
                        ValidationError adminServerError =
                                new ValidationError(dialogMessage, -1);
                        ArrayList<ValidationError> errors = new ArrayList<>();
                        errors.add(adminServerError);
                        ErrorData error = new ErrorData(
                                getString(R.string.mobile_number_not_registered_error_title), errors);
                        DiallerDialog.fromErrorData(error, mPhoneNumber1890_500_121, null,
                                null, RESULT_MOBILE_NOT_REGISTERED, false).show(getSupportFragmentManager(),
                                "dialler_dialog");
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
        return true;
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * Returns true while mIsActuallyActive is false, which is before onStart and after
     * onSaveInstanceState.
     */
    public boolean isActuallyActive() {
        return !mIsActuallyActive;
    }

    public void handleApiErrorResponse(int statusCode, ApiErrorResponse errorResponse) {
        Logger.log(this, "handleApiErrorResponse");
        // Only statuses below 500, and 503, produce a dialog here. For example, 404 shows the
        // response data, while 502 returns silently. A null response, or an exception thrown while
        // showing, falls back to showError(null).
        if (statusCode < 500 || statusCode == 503) {
            try {
                if (errorResponse != null) {
                    showError(errorResponse.getData());
                } else {
                    showError(null);
                }
            } catch (Exception e) {
                Logger.logError(this, e.getMessage(), e);
                showError(null);
            }
        }
    }

    /**
     * This is used to logout when API call fails
     *
     * @return is error handled
     */
    public boolean handleApiErrorResponseEvent(ApiErrorResponseReceivedEvent event) {
        // An event already handled returns false at once. Request codes 54321, 7989 and 385 are
        // also left alone and return false.
        if (event.isAlreadyHandled()) {
            return false;
        }

        if (event.getRequestCode() != 54321 &&
                event.getRequestCode() != 7989 &&
                event.getRequestCode() != 385) {

            // Checked in this order: a logout action header, a transport failure, 401, and then
            // 5xx other than 503. Transport failures and statuses matching none of these, 503 and
            // 404 for example, return true. The logout and server-error branches return false.
            if (errorResponseHasLogoutAction(event.getResponseHeaders())) {
                Logger.log(this, "logout action captured");
                handleLogoutActionResponse(event.getErrorResponse());
            } else if (event.isFailure()) {
                if (!event.isAlreadyHandled()) {
                    handleNetworkErrorResponse(event.getThrowable());
                }
                return true;
            } else if (event.getResponseStatus() == 401) {
                handleLogoutActionResponse(event.getErrorResponse());
            } else if (event.getResponseStatus() >= 500 && event.getResponseStatus() < 600 &&
                    event.getResponseStatus() != 503) {
                // The ValidationError id is the HTTP status. For 502, showError sees id 502, which
                // is inside its 500 to 599 range, and shows the logged-out alert. That alert logs
                // out on dismissal if the user is logged in, and otherwise goes home.
                ValidationError serverError = new ValidationError(
                        this.getString(R.string.alert_server_error_message),
                        event.getResponseStatus());
                List<ValidationError> errors = new ArrayList<>();
                errors.add(serverError);
                ErrorData errorData = new ErrorData(this.getString(R.string.alert_server_error_title),
                        errors);
                event.setAlreadyHandled(true);
                // Cleared so that the navigation home that follows a logout does not ask
                // MainActivity for the inactivity alert.
                mShowInactiveLogoutAlert = false;
                showError(errorData, false, RESULT_DO_LOGOUT, false);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Header names and values are compared whole, ignoring case. "Action: LOGOUT" matches, while a
     * value such as "logout, retry" does not. toLowerCase uses the default locale, which
     * forceEnglishLocale sets to English.
     */
    public boolean errorResponseHasLogoutAction(Headers headers) {
        if (headers == null) {
            return false;
        }
        Set<String> headerNames = headers.names();

        for (String headerName : headerNames) {
            if (headerName.toLowerCase().equals("action")) {
                List<String> headerValues = headers.values(headerName);

                for (String headerValue : headerValues) {
                    if (headerValue.toLowerCase().equals("logout")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Parses the error body of a failed Retrofit response into ErrorData, falling back to a
     * plain string error.
     *
     * @return the parsed ErrorData, or null if it cannot be read
     */
    public static ErrorData getErrorDataFromRetrofitError(Response errorResponse) {
        if (errorResponse != null) {
            String errorBody;
            try {
                // The body can be read only once, so it is kept for the fallback parse
                errorBody = errorResponse.errorBody().string();
            } catch (IOException | RuntimeException e) {
                return null;
            }
            try {
                ApiErrorResponse response = new Gson().fromJson(errorBody, ApiErrorResponse.class);
                // If the first parse succeeds but has no data, null is returned without trying the
                // fallback. The fallback runs only when Gson throws on the first parse.
                if (response != null && response.getData() != null) {
                    return response.getData();
                }
            } catch (RuntimeException e) {
                try {
                    StringOnlyErrorResponse response =
                            new Gson().fromJson(errorBody, StringOnlyErrorResponse.class);
                    if (response != null && response.getData() != null) {
                        // The fallback uses the HTTP reason phrase as the title and the plain
                        // string as one ValidationError with id 0. That id is in none of the
                        // lists, so showError gives it a generic dialog.
                        return new ErrorData(errorResponse.message(),
                                Arrays.asList(new ValidationError(response.getData(), 0)));
                    }
                } catch (RuntimeException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * This method handles responses from the server that indicate we should log the user out.
     */
    public void handleLogoutActionResponse(ApiErrorResponse errorResponse) {
        Logger.log(this, "handleLogoutActionResponse");

        // Marks onboarding as dismissed before logging the user out.
        setOnboardingDismissed(true);

        try {
            if (errorResponse != null) {
                // The error is stored on the application first. The non-cancelable dialog then
                // carries RESULT_DO_LOGOUT, which showError changes to RESULT_REDIRECT_HOME when
                // the user is no longer logged in. With no response body, or if showing fails, the
                // user is logged out and sent home at once.
                getPtsbApplication().handleError(errorResponse.getData());
                showError(errorResponse.getData(), true, RESULT_DO_LOGOUT, false);
            } else {
                logout();
                navigateHome();
            }
        } catch (Exception e) {
            Logger.logError(this, e.getMessage(), e);
            logout();
            navigateHome();
        }
    }

    /**
     * Will show an appropriate error message for time out errors
     * or no connection errors.
     */
    public void handleNetworkErrorResponse(Throwable error) {
        // The short overloads default to no session clear and DEFAULT_RESULT. Each ends in the
        // four-argument version.
        handleNetworkErrorResponse(error, false, DEFAULT_RESULT);
    }

    /**
     * Will show an appropriate error message for time out errors
     * or no connection errors.
     *
     * @param error  The Throwable
     * @param logout true if the session manager clear should be called
     */
    public void handleNetworkErrorResponse(Throwable error, boolean logout) {
        handleNetworkErrorResponse(error, logout, DEFAULT_RESULT);
    }

    /**
     * Will show an appropriate error message for time out errors
     * or no connection errors.
     *
     * @param error The Throwable
     * @param resId the result code of the dialog
     */
    public void handleNetworkErrorResponse(Throwable error, int resId) {
        handleNetworkErrorResponse(error, false, resId);
    }

    /**
     * Will show an appropriate error message for time out errors
     * or no connection errors.
     *
     * @param error  The Throwable
     * @param logout true if the session manager clear should be called
     * @param resId  the result code of the dialog
     */
    public void handleNetworkErrorResponse(Throwable error, boolean logout, int resId) {
        Logger.log(this, "handleNetworkErrorResponse logout:" + logout);

        AlertErrorDialog errorDialog;

        // Remove dialogs before adding the network error dialog.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG_ALERT_DIALOG);

        if (prev != null) {
            ((DialogFragment) prev).dismiss();
        }

        // A failure of the pre-launch request clears its flag. When that check ran without
        // restrictions, no dialog is shown at all.
        if (mPrelaunchCheckerRequestInProgress) {
            mPrelaunchCheckerRequestInProgress = false;
            if (!mPrelaunchCheckerShowRestrictions) {
                return;
            }
        }

        // The timeout text is used only when the failure's cause is a SocketTimeoutException; any
        // other failure, including a SocketTimeoutException passed directly, gets the
        // connection-error text. The result code is RESULT_REDIRECT_HOME if restrictions are on,
        // otherwise resId when given, otherwise RESULT_NETWORK_TIMEOUT_NOTIFICATION.
        if (error != null && error.getCause() instanceof SocketTimeoutException) {
            errorDialog = AlertErrorDialog.newInstanceWithCodeCancelable(
                    AlertErrorDialog.IconType.ALERT,
                    getString(R.string.alert_request_timeout_title),
                    getString(R.string.alert_request_timeout_message),
                    mPrelaunchCheckerShowRestrictions ? RESULT_REDIRECT_HOME : resId !=
                            DEFAULT_RESULT ? resId : RESULT_NETWORK_TIMEOUT_NOTIFICATION, false);
        } else {
            errorDialog = AlertErrorDialog.newInstanceWithCodeCancelable(
                    AlertErrorDialog.IconType.ALERT,
                    getString(R.string.network_connection_error_title),
                    getString(R.string.network_connection_error_message),
                    mPrelaunchCheckerShowRestrictions ? RESULT_REDIRECT_HOME : resId !=
                            DEFAULT_RESULT ? resId : RESULT_NETWORK_TIMEOUT_NOTIFICATION, false);
        }

        // This only clears the session manager. Unlike logout, it makes no logout call and keeps
        // the cookies.
        if (logout) {
            ApiClient.getSessionManager().clear();
        }

        if (getSupportFragmentManager().findFragmentByTag("alert_error_dialog") == null) {
            // show throws IllegalStateException once the activity's state is saved. The exception
            // is caught and printed, so the dialog is simply not shown.
            try {
                errorDialog.show(getSupportFragmentManager(), "alert_error_dialog");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void logout() {
        // The server logout and the session reset run on the UI thread. runOnUiThread runs them at
        // once when already on that thread, and posts them otherwise. WebView cookies are then
        // removed and flushed to storage.
        runOnUiThread(this::clearSessionOnLogout);
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    private void clearSessionOnLogout() {
        // Sends the logout call with the current analytics page and a prefixed source. The local
        // session is then reset and the libraries are initialised again.
        LoginApi.logout(
                AnalyticsTracker.getInstance().getPrefixedPage(),
                AnalyticsTracker.getInstance().prefixSource(
                        getString(R.string.analytics_welcome_loggedout)
                ),
                new LogoutRequest());
        AppInitializer.resetSession();
        AppInitializer.initLibraries();
    }

    public void logoutClicked() {
        logout();
    }

    /**
     * Shows the toolbar Cancel item with the default "Cancel" label, or removes it.
     */
    protected void showAppCancel(boolean showCancel) {
        showAppCancel(showCancel, R.string.action_cancel);
    }

    /**
     * Finds the view by the "Cancel" tag that showAppCancel sets. Nothing happens when the item is
     * not shown.
     */
    public void changeAppCancel(int stringResId) {
        // This finds the cancel menu item and changes it text (e.g. Cancel to Done)
        TextView tvCancel = mToolbar.findViewWithTag("Cancel");
        if (tvCancel != null) {
            tvCancel.setText(stringResId);
        }
    }

    public void enableAppCancel(boolean enable) {
        // Allows the Cancel TextView to be enabled/disabled. For instance if something is processing.
        View tvCancel = mToolbar.findViewWithTag("Cancel");
        if (tvCancel != null) {
            tvCancel.setEnabled(enable);
        }
    }

    protected void showAppCancel(boolean showCustomMenuItem, int stringResId) {

        // A second call that asks to show the item adds nothing, because getCancelMenuView already
        // finds the tagged view; its label stays as it is. Tapping it posts a ToggleState on the
        // bus.
        if (showCustomMenuItem) {

            if (getCancelMenuView() == null) {
                // Add cancel button
                TextView tvCancel = new TextView(this);
                tvCancel.setText(stringResId);
                tvCancel.setTag("Cancel");
                tvCancel.setTextColor(androidx.core.content.ContextCompat.getColor(this,
                        R.color.orange_text_selector));
                tvCancel.setClickable(true);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EventBus.getBus().post(new ToggleState());
                    }
                });

                // The item fills the toolbar's height and is centred vertically at the right edge,
                // with the toolbar menu margin on both sides.
                Toolbar.LayoutParams params =
                        new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                params.rightMargin = getResources().getDimensionPixelSize(
                        R.dimen.toolbar_menu_margin);
                params.leftMargin = getResources().getDimensionPixelSize(
                        R.dimen.toolbar_menu_margin);
                mToolbar.addView(tvCancel, params);
            }
        } else {
            //Remove the cancel menu item.
            View tvCancel = getCancelMenuView();

            if (tvCancel != null) {
                mToolbar.removeView(tvCancel);
            }
        }
    }

    /**
     * Searches through the current Toolbar views to try and find
     * the Cancel menu item.
     *
     * @return the cancel view or null if it is not present.
     */
    private View getCancelMenuView() {

        // Scans from the last child to the first and returns the first view tagged "Cancel", which
        // is the one added most recently.
        for (int i = mToolbar.getChildCount() - 1; i >= 0; i--) {
            if (mToolbar.getChildAt(i).getTag() != null) {
                if (mToolbar.getChildAt(i).getTag().equals("Cancel")) {
                    return mToolbar.getChildAt(i);
                }
            }
        }

        return null;
    }

    /**
     * Shows the error dialog passed in.
     *
     * @param error The ErrorData to show.
     */
    public void showError(ErrorData error) {
        // Uses a cancelable dialog that falls back to the default alert and has no custom result
        // code.
        showError(error, true, DEFAULT_RESULT, true);
    }

    /**
     * Shows an appropriate alert dialog for the error passed in.
     *
     * @param error                  The error to show
     * @param showDefault            If we should show the default error dialog
     * @param cancelResultCode       The cancel result code to set; RESULT_DO_LOGOUT is kept only
     *                               while logged in, otherwise the user is sent home
     * @param renderDialogCancelable If the dialog can be cancelled
     * @return true if a specific dialog was shown
     */
    public boolean showError(ErrorData error, boolean showDefault, int cancelResultCode,
                             boolean renderDialogCancelable) {
        Logger.log(this, "showError showDefault:" + showDefault + " customResult:" +
                cancelResultCode + " cancelable:" + renderDialogCancelable);
        PreLaunchCheckerInfoResponse response = getPtsbApplication().getPreLaunchCheckerInfo();

        // Show Error Messages specified in pre-launch checker.
        if (response != null && !response.isApiAvailable()) {
            PreLaunchCheckerInfoDto storedDto =
                    response.getPreLaunchCheckerInfoDto();
            DiallerDialog dialog = DiallerDialog.newInstanceCancellable(
                    storedDto.getApiUnavailableHeaderMessage(),
                    storedDto.getApiUnavailableMessage(), storedDto.getTelNumberLoCall(), null,
                    null, RESULT_REDIRECT_HOME, false);
            if (getSupportFragmentManager().findFragmentByTag("alert_error_dialog") == null) {
                dialog.show(getSupportFragmentManager(), "alert_error_dialog");
            }
            return true;
        } else {
            // A null error, or one with no validation errors, keeps id -1. That id matches no list
            // and is outside 500 to 599, so it reaches only the default dialog.
            int errorId = -1;
            boolean isInStoreWhiteList = false;

            if (error != null && error.getValidationErrors() != null && !error.getValidationErrors().isEmpty()) {
                // An empty validation list counts as none, and only the first entry's id decides
                // the routing below.
                errorId = error.getValidationErrors().get(0).getId();

                // Arrays.binarySearch needs a sorted array, so the array is sorted in place before
                // the lookup.
                Arrays.sort(ERROR_IDS_STORE_WHITELIST);
                if (Arrays.binarySearch(ERROR_IDS_STORE_WHITELIST, errorId) >= 0) {
                    isInStoreWhiteList = true;
                }
            }

            // Ids outside the store whitelist clear the error stored on the application.
            if (!isInStoreWhiteList) {
                getPtsbApplication().handleError(null);
            }

            int resCode = RESULT_DO_NOTHING;
            Arrays.sort(ERROR_IDS_REDIRECT_HOME);

            // Examples: id 7402 always gives RESULT_REDIRECT_HOME. Id 1234 with RESULT_DO_LOGOUT
            // gives RESULT_DO_LOGOUT while logged in and RESULT_REDIRECT_HOME otherwise. Id 1234
            // with DEFAULT_RESULT gives RESULT_DO_NOTHING.
            if (Arrays.binarySearch(ERROR_IDS_REDIRECT_HOME, errorId) >= 0) {
                Logger.log(this, "responseErrorId:" + errorId + " found in redirect home array");
                resCode = RESULT_REDIRECT_HOME;
            } else if (cancelResultCode != DEFAULT_RESULT) {
                int resultCode = cancelResultCode;
                // Keep the log-out result code only while logged in.
                if (cancelResultCode == RESULT_DO_LOGOUT) {
                    if (ApiClient.isLoggedIn()) {
                        resultCode = RESULT_DO_LOGOUT;
                    } else {
                        resultCode = RESULT_REDIRECT_HOME;
                    }
                }

                resCode = resultCode;
            }

            // The dialler dialogs come first. Each offers one support number and carries the
            // result code chosen above, so a redirect-home id in a dialler list still goes home
            // when dismissed.
            for (int errorId_0 : ERROR_IDS_1890_500_121) {
                if (errorId == errorId_0) {
                    DiallerDialog
                            .fromErrorData(error, mPhoneNumber1890_500_121, null, null, resCode,
                                    renderDialogCancelable)
                            .show(getSupportFragmentManager(), "dialler_error_dialog");
                    return true;
                }
            }

            for (int errorId_0 : ERROR_IDS_1890_24_12_24) {
                if (errorId == errorId_0) {
                    DiallerDialog
                            .fromErrorData(error,
                                    mPhoneNumber1890_24_12_24,
                                    null,
                                    null, resCode, renderDialogCancelable)
                            .show(getSupportFragmentManager(), "dialler_error_dialog");
                    return true;
                }
            }

            for (int errorId_0 : ERROR_IDS_01_212_4104) {
                if (errorId == errorId_0) {
                    DiallerDialog
                            .fromErrorData(error,
                                    mPhoneNumber_1_212_4101,
                                    null,
                                    null, resCode,
                                    renderDialogCancelable)
                            .show(getSupportFragmentManager(), "dialler_error_dialog");
                    return true;
                }
            }

            for (int errorId_0 : ERROR_IDS_01_212_4152) {
                if (errorId == errorId_0) {
                    DiallerDialog.fromErrorData(error,
                            mPhoneNumber_1_212_4152, null, null, resCode,
                            renderDialogCancelable)
                            .show(getSupportFragmentManager(), "dialler_error_dialog");
                    return true;
                }
            }

            // All unspecific 500 error codes to be ALERT AND LOG-OUT.
            if (errorId >= 500 && errorId < 600) {
                AnalyticsTracker.getInstance().trackError(
                        getString(R.string.analytics_error_logout_server),
                        String.format("%d", errorId));
                if (getSupportFragmentManager() == null) {
                    return true;
                }
                // Shares the tag with the session-timeout alert, so no second logged-out alert
                // opens while one is showing. The method returns true even when nothing new is
                // shown.
                if (getSupportFragmentManager().findFragmentByTag(TAG_LOGGED_OUT_DIALOG) == null) {
                    AlertErrorDialog errorDialog =
                            AlertErrorDialog.newInstanceFromErrorCancelable(
                                    AlertErrorDialog.IconType.ALERT,
                                    error, resCode,
                                    renderDialogCancelable);
                    errorDialog.show(getSupportFragmentManager(), TAG_LOGGED_OUT_DIALOG);
                }
                return true;
            }

            // Below error codes will always show an ALERT for MainFrame LOG-OUT.
            for (int errorId_0 : ERROR_IDS_LOGGED_OUT) {
                if (errorId == errorId_0) {
                    AnalyticsTracker.getInstance().trackError(
                            getString(R.string.analytics_error_logout_unexpected),
                            String.format("%d", errorId));
                    if (getSupportFragmentManager() == null) {
                        return true;
                    }
                    if (getSupportFragmentManager().findFragmentByTag(TAG_LOGGED_OUT_DIALOG) == null) {
                        AlertErrorDialog errorDialog =
                                AlertErrorDialog.newInstanceFromErrorCancelable(
                                        AlertErrorDialog.IconType.ALERT,
                                        error, resCode,
                                        renderDialogCancelable);
                        errorDialog.show(getSupportFragmentManager(), TAG_LOGGED_OUT_DIALOG);
                    }
                    return true;
                }
            }

            // Now show default error dialog.
            if (showDefault) {
                AlertErrorDialog errorDialog = AlertErrorDialog.newInstanceFromErrorCancelable(
                        AlertErrorDialog.IconType.ALERT,
                        error, resCode,
                        renderDialogCancelable);
                errorDialog.show(getSupportFragmentManager(), "error_dialog");
            }
        }
        return false;
    }

    public void onUserInactive(ErrorData errorMessage) {
        Logger.log(this, "BaseActivity received user inactive event");
        // Every inactivity warning that was not marked failed opens a new inactivity dialog; the
        // error passed in is not shown.
        showInactivityAlert();
    }

    public void onApiContactTimeout() {
        Logger.log(this, "BaseActivity received api contact timeout event");
        // The OK result is RESULT_DO_LOGOUT, so onDialogResult logs out when this dialog is
        // dismissed. No tag check is made before showing.
        InfoDialog.newInstanceWithButton(
                getString(R.string.api_contact_timeout_alert_title),
                getString(R.string.api_contact_timeout_alert_message),
                getString(R.string.ok), RESULT_DO_LOGOUT, false
        ).show(getSupportFragmentManager(), TAG_ALERT_DIALOG);
    }

    public void showInactivityAlert() {
        Logger.log(this, "Showing inactivity dialog");
        InactivityLogoutDialog.newInstance().show(getSupportFragmentManager(),
                "inactivity_alert");
    }

    protected void navigateHome() {
        ViewUtils.hideKeyboard(this);

        // If this activity already hosts MainFragment, the home screen is refreshed in place.
        // Otherwise MainActivity is brought forward, the screens above it are cleared, and the
        // inactivity flag is passed along; setFlags replaces any other flags on the intent.
        if (getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof MainFragment) {
            ((MainFragment) getSupportFragmentManager().findFragmentById(R.id.container_body))
                    .showLogoutMessageIfNeeded();

            WelcomeHeader.refresh();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXTRA_SHOW_LOGGED_OUT_INACTIVITY_DIALOG, mShowInactiveLogoutAlert);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void startNewActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        // Only LoginActivity is started with CLEAR_TOP, so an existing login screen further down
        // the task is reused instead of a new one being stacked.
        if (activity == LoginActivity.class) {
            Logger.log(this, "***Is Login Activity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED stops the drawer opening by swipe, and the unlock call below allows
     * it again.
     */
    protected void disableDrawerSwipeToOpen() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    protected void enableDrawerSwipeToOpen() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    protected void setupDrawerWithHomeButton(HomeButtonState homeButtonType) {
        // Without an action bar the state stays NOT_SET, so the next onResume throws.
        if (getSupportActionBar() == null) {
            return;
        }

        mHomeButtonState = homeButtonType;

        // DRAWER builds a toggle tied to the toolbar. It records the opening in Swrve and in
        // analytics, separately for logged-in and logged-out users, and syncState draws the
        // hamburger icon. The up arrow is turned off because the toggle handles the navigation
        // button itself.
        if (mHomeButtonState.equals(HomeButtonState.DRAWER)) {
            mDrawerToggle =
                    new ActionBarDrawerToggle(this,
                            mDrawerLayout, mToolbar, R.string.navigation_drawer_open,
                            R.string.navigation_drawer_close) {

                        @Override public void onDrawerOpened(View drawerView) {
                            SwrveSDKBase.event(getString(R.string.swrve_event_menu));
                            if (ApiClient.isLoggedIn()) {
                                AnalyticsTracker.getInstance().trackInteraction(
                                        getString(R.string.analytics_button_hamburger_loggedin),
                                        getString(R.string.analytics_placement_top_left)
                                );
                            } else {
                                AnalyticsTracker.getInstance().trackInteraction(
                                        getString(R.string.analytics_button_hamburger_loggedout),
                                        getString(R.string.analytics_placement_top_left)
                                );
                            }
                        }
                    };

            mDrawerLayout.setDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        } else if (mHomeButtonState.equals(HomeButtonState.CLOSE)) {
            // enable home up button and set the icon for the custom drawable X.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.ic_close);
        } else if (mHomeButtonState.equals(HomeButtonState.BLANK)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            mToolbar.setNavigationIcon(null);
        } else {
            // Set the default drawer toggle.
            mDrawerToggle =
                    new ActionBarDrawerToggle(this,
                            mDrawerLayout, R.string.navigation_drawer_open,
                            R.string.navigation_drawer_close);

            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // Enable the up/back arrow
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * The drawer's message-centre title shows the number of unseen campaigns; onResume refreshes
     * it.
     */
    private void setDrawerUnreadMessageCount() {
        mNavigationView.getMenu().findItem(R.id.HamburgerMessage).setTitle(
                String.format(mDrawerMessageCentreTitle, "(" + getNumSwrveMessages() + ")"));
    }

    /**
     * Counts portrait message-centre campaigns whose status is Unseen.
     */
    public int getNumSwrveMessages() {
        Collection<SwrveBaseCampaign> messages =
                SwrveSDKBase.getMessageCenterCampaigns(SwrveOrientation.Portrait);

        int unseenCount = 0;
        for (SwrveBaseCampaign message : messages) {
            if (message.getStatus() != SwrveCampaignState.Status.Deleted) {
                if (message.getStatus() == SwrveCampaignState.Status.Unseen) {
                    unseenCount++;
                }
            }
        }

        return unseenCount;
    }

    /**
     * If storage permission is not granted, requests it or shows a dialog with the relevant message.
     *
     * @param requestCode the request code for the dialog if permissions are not enabled.
     * @return If permissions are enabled.
     */
    public boolean hasStoragePermission(int requestCode) {

        // The permission is checked at run time only above API 22; older releases always return
        // true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (shouldShowRequestPermissionRationale(Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_PERMISSIONS);

                } else {
                    InfoDialog dialog = InfoDialog.newInstanceWithButton(
                            getResources().getString(R.string.dialler_api_error_dialog_important),
                            getResources().getString(
                                    R.string.dialler_api_error_dialog_enable_ex_storage_permission),
                            getString(R.string.ok), requestCode, true);
                    dialog.show(getSupportFragmentManager(), "info_dialog");
                }

                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Uses REQUEST_CODE_ACCEPT_INFO as the result code of the info dialog.
     */
    public boolean hasStoragePermission() {
        return hasStoragePermission(REQUEST_CODE_ACCEPT_INFO);
    }

    public void requestWriteStoragePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // A grant for REQUEST_CODE_ASK_PERMISSIONS dials mPhoneNumberToCall without logging
            // out. callSupport returns at once if that number is null. Other request codes go to
            // the default handling.
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callSupport(mPhoneNumberToCall, false);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showLoanAlert(boolean drawdownDetection) {
        // The registration, SCA, loan and PPSN screens return here without showing anything.
        // onResume has already cleared both flags before calling.
        if ((this instanceof LoginRegisterDeviceActivity) ||
                (this instanceof RegisterDeviceActivity) ||
                (this instanceof RegisterDeviceSmsConfirmationActivity) ||
                (this instanceof RegisterDeviceAllowNotificationsActivity) ||
                (this instanceof RegisterDeviceDisplayLinkedCardsActivity) ||
                (this instanceof RegisterDeviceSetPermissionsActivity) ||
                (this instanceof DeviceRegisteredActivity) ||
                (this instanceof DeviceAlmostRegisteredActivity) ||
                (this instanceof ScaOnLoginPanEntryActivity) ||
                (this instanceof LoanApplicationActivity) ||
                (this instanceof PpsnVerificationActivity)) {
            return;
        }

        mPrefs.edit()
                .putBoolean("displayPpsnVerificationAlert", false)
                .putBoolean("displayDrawdownAlert", false)
                .apply();

        if (!ApiClient.isLoggedIn()) {
            return;
        }

        // Each alert type has its own counter, starting at 1. The drawdown dialog shows while its
        // counter is 3 or less, so after three dialogs the fourth alert reads 4 and shows the
        // snackbar. The PPSN dialog allows six before switching to the snackbar.
        int counter =
                drawdownDetection ? mPrefs.getInt("customization counter", 1) :
                        mPrefs.getInt("customization counter 2", 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (drawdownDetection && counter <= 3) {
            mPrefs.edit().putInt("customization counter", counter + 1).apply();

            builder.setTitle(getString(R.string.drawdown_dialog_title));
            builder.setMessage(getString(R.string.drawdown_dialog_message));
            builder.setPositiveButton(getString(R.string.drawdown_dialog_drawdown),
                    (dialogInterface, i) -> openLoanApplication(dialogInterface, i)
            );
            builder.setNegativeButton(getString(R.string.drawdown_dialog_later),
                    (dialogInterface, i) -> dialogInterface.dismiss()
            );
            builder.create();
            builder.show();
        } else if (!drawdownDetection && counter <= 6) {
            mPrefs.edit().putInt("customization counter 2", counter + 1).apply();

            builder.setTitle(getString(R.string.ppsn_verification_awaiting_alert_header));
            builder.setMessage(getString(R.string.ppsn_verification_awaiting_alert_body));
            builder.setPositiveButton(getString(R.string.ppsn_verification_awaiting_alert_action_verify),
                    (dialogInterface, i) ->
                            openLoanApplicationFromAlert(dialogInterface, i)
            );
            builder.setNegativeButton(getString(R.string.ppsn_verification_awaiting_alert_action_later),
                    (dialogInterface, i) -> dialogInterface.dismiss()
            );
            builder.create();
            builder.show();
        } else {
            // Once the dialog count is used up, a long snackbar shows instead: white, light, 14sp
            // text centred on the primary text colour.
            String snackBarText = drawdownDetection ? getString(R.string.drawdown_toast_message) :
                    getString(R.string.ppsn_verification_awaiting_snackbar);
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), snackBarText,
                            BaseTransientBottomBar.LENGTH_LONG);

            View sbView = snackbar.getView();
            sbView.setBackgroundResource(R.color.primaryTextColor);
            TextView snackTextView =
                    (TextView) sbView.findViewById(R.id.snackbar_text);
            snackTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            snackTextView.setTextColor(Color.WHITE);
            snackTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackTextView.setGravity(Gravity.CENTER_HORIZONTAL |
                    Gravity.CENTER_VERTICAL);

            snackbar.show();
        }
    }

    /**
     * Opens LoanApplicationActivity from the drawdown dialog's positive button.
     */
    private void openLoanApplication(DialogInterface dialogInterface, int i) {
        Intent loanIntent =
                new Intent(this, LoanApplicationActivity.class);
        startActivity(loanIntent);
    }

    /**
     * Opens LoanApplicationActivity from the PPSN verification dialog's positive button.
     */
    private void openLoanApplicationFromAlert(DialogInterface dialogInterface, int i) {
        Intent loanIntent = new Intent(this,
                LoanApplicationActivity.class);
        startActivity(loanIntent);
    }

    private void forceEnglishLocale() {
        // The device locale is read before the default is replaced. It is stored when nothing is
        // stored yet or when the string is longer than two characters. Example: a first screen on
        // "fr_FR" stores "fr_FR", and later screens then read "en", which is two characters, so
        // that value stays.
        defaultDeviceLocale = Locale.getDefault().toString();
        SecurePreferences prefs = new SecurePreferences(this, SECURE_PREFERENCES_FILE_NAME,
                SECURE_KEY, true);
        if (prefs.getString(BUNDLE_LOCALE) == null || defaultDeviceLocale.length() > 2) {
            prefs.putString(BUNDLE_LOCALE, defaultDeviceLocale);
        }
        // Both the JVM default locale and the base context's resource configuration are set to
        // English, so strings and formatting in this activity use English.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Any touch event outside the focused EditText hides the keyboard, including moves and lifts.
     * The event is always passed on to the normal dispatch.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();

        if (v instanceof EditText && isTouchInsideView(event, v)) {
            // Touch was inside focused EditText: do nothing
        } else {
            // Not touching a focused EditText thus hide keyboard
            ViewUtils.hideKeyboard(mActivity);
        }

        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchInsideView(MotionEvent event, View v) {
        final int locationOfViewOndScreen[] = new int[2];
        v.getLocationOnScreen(locationOfViewOndScreen);
        final float eventX = event.getRawX();
        final float eventY = event.getRawY();
        // Raw screen coordinates are compared with the view's on-screen bounds. The inequalities
        // are strict, so a touch exactly on an edge counts as outside.
        return eventX > locationOfViewOndScreen[0] && eventY > locationOfViewOndScreen[1]
                && eventX < locationOfViewOndScreen[0] + v.getWidth() &&
                eventY < locationOfViewOndScreen[1] + v.getHeight();
    }

    public void callSupport(String phoneNumber) {
        callSupport(phoneNumber, false);
    }

    public void callSupport(String phoneNumber, boolean needLogout) {

        // Nothing happens for a null number.
        if (phoneNumber == null) return;

        String tel =
                getResources().getString(R.string.dialler_api_error_dialog_tel);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A number that already contains the tel prefix from resources is used as it is; otherwise
        // the prefix is added in front. NEW_TASK lets the dialler start in its own task.
        if (phoneNumber.contains(tel)) {
            intent.setData(Uri.parse(phoneNumber));
        } else {
            intent.setData(Uri.parse(tel + phoneNumber));
        }

        try {

            Logger.log(this,
                    getResources().getString(R.string.dialler_api_error_dialog_making_call) +
                            intent.getDataString());
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

            // When no app can dial, an info dialog says so. Any other exception is only logged.
            InfoDialog dialog = InfoDialog.newInstanceWithButton(
                    getString(R.string.call_app_missing_dialog_title),
                    getString(R.string.call_app_missing_dialog_message),
                    getString(R.string.ok), DEFAULT_RESULT, true);
            dialog.show(getSupportFragmentManager(), "info_dialog");
        } catch (Exception e) {

            Logger.logError(this, e.getMessage(), e);
        }

        // The logout runs whether or not the dialler opened.
        if (needLogout) logout();
    }

    /**
     * Checks the same four phone lists that showError uses for its dialler dialogs. Only
     * membership matters here, so their order does not affect the result.
     */
    public boolean errorIdRequiresDialer(int errorId) {
        for (int errorIdOf1890500121 : ERROR_IDS_1890_500_121) {
            if (errorId == errorIdOf1890500121) {
                return true;
            }
        }

        for (int errorId1890241224 : ERROR_IDS_1890_24_12_24) {
            if (errorId == errorId1890241224) {
                return true;
            }
        }

        for (int errorId011212104 : ERROR_IDS_01_212_4104) {
            if (errorId == errorId011212104) {
                return true;
            }
        }

        for (int errorId011212152 : ERROR_IDS_01_212_4152) {
            if (errorId == errorId011212152) {
                return true;
            }
        }
        return false;
    }

    public PtsbApplication getPtsbApplication() {
        return (PtsbApplication) getApplication();
    }

    /**
     * Returns the locale string forceEnglishLocale stored, which is null if none has been stored.
     */
    public String getDefaultLocale() {
        return new SecurePreferences(this, SECURE_PREFERENCES_FILE_NAME, SECURE_KEY, true)
                .getString(BUNDLE_LOCALE);
    }

    public String getRegisteredMobileNumber() {
        return getPtsbApplication().getMobileInfo().getMobileNumber();
    }

    /**
     * When the object that holds this method is registered with Otto, each new
     * LoggedInStatusChangedEvent subscriber receives the current login state.
     */
    @Produce
    public LoggedInStatusChangedEvent produceLoginStatusChangedEvent() {
        return new LoggedInStatusChangedEvent(ApiClient.isLoggedIn());
    }

    /**
     * Reads the card number from the shared secure preferences. navigate and checkRegisterDevice
     * treat a null value as "no card stored".
     */
    public String getUserCardNumber() {
        return new SecurePreferences(this, SECURE_PREFERENCES_FILE_NAME, SECURE_KEY, true)
                .getString(BUNDLE_NUMBER);
    }

    public static String getUserCardNumber(Context context) {
        return new SecurePreferences(context, SECURE_PREFERENCES_FILE_NAME, SECURE_KEY,
                true)
                .getString(BUNDLE_NUMBER);
    }

    /**
     * Static helper for code that is not a subclass: brings MainActivity forward and clears the
     * screens above it.
     */
    public static void navigateToHomeScreen(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same as the helper above, but for LoginActivity.
     */
    public static void navigateToLoginScreen(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public boolean isTablet() {
        return isTablet;
    }
}
