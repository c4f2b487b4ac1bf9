package ie.calronia.ptsbandroid;

import android.app.Application;
import android.content.SharedPreferences;

import com.ca.mas.foundation.MAS;
import com.google.firebase.FirebaseApp;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDK;

import app.bus.EventBus;

import ie.calronia.api.models.MobileInfo;
import ie.calronia.api.models.events.BackgroundTimeoutLogoutEvent;
import ie.calronia.api.models.events.LoginStep2ResponseEvent;
import ie.calronia.api.models.events.QuickLoginStep2ResponseEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.LoginStep2Response;
import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse;
import ie.calronia.api.models.responses.QuickLoginStep2Response;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.welcome.AppInitializer;

/**
 * The application: starts what every screen relies on (the bus, the auth SDK, Firebase, Swrve,
 * analytics and the cached stores) and keeps the state shared by the screens for the life of the
 * process: the last pre-launch check answer, the logged-in customer's name and mobile details,
 * the CMS request state and the flags the home screen reads after a logout.
 */
public class PtsbApplication extends Application {

    /** Name of the preferences that keep the home screen's shortcut order. */
    private static final String WELCOME_SHORTCUTS_PREFERENCES = ":_WELCOME_SHORTCUTS_SHARED_PREFERENCES_:";

    /**
     * A stored pre-launch check answer older than this (5 minutes) is stale, and the next screen to
     * resume asks the server again.
     */
    private static final long PRE_LAUNCH_CHECK_MAX_AGE_MS = 5 * 60 * 1000L;

    private static PtsbApplication instance;

    /**
     * Where the CMS (welcome message) request stands. The home screen holds back its logout message
     * while it is REQUESTING.
     */
    public enum CmsRequestState {
        REQUESTING,
        CMS_DISMISSED
    }

    private PreLaunchCheckerInfoResponse preLaunchCheckerInfo;

    /** When preLaunchCheckerInfo was stored, in milliseconds since the epoch. */
    private long preLaunchCheckerInfoTime;

    private boolean preLaunchAlertShown;

    /** Null until a screen sets a state. */
    private CmsRequestState cmsRequestState;

    private boolean inactivityLogout;
    private boolean backgroundTimeoutLogout;
    private boolean onMainActivity;
    private boolean needsLogout;

    /** The application-level error, kept until a screen clears it with handleError(null). */
    private ErrorData error;

    private MobileInfo mobileInfo;
    private String customerName;

    /** "Y" once a loan is approved in this run, "N" until then. */
    private String loanApprovedFlag = "N";

    /**
     * @return the running application; set at the start of onCreate, before any screen is created
     */
    public static PtsbApplication getInstance() {
        return instance;
    }

    /**
     * @return true on the business24 flavour (BuildConfig.FLAVOR)
     */
    public static boolean isB24Build() {
        return BuildConfig.FLAVOR.equals("business24");
    }

    /**
     * Order matters: the auth SDK is started before anything reads its configuration, and
     * Firebase before the SDKs and the analytics that run on it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The bus delivers on the main thread; the application listens for the login results and
        // the background logout.
        EventBus.getBus().register(this);

        initMas();

        FirebaseApp.initializeApp(this);
        SwrveSDK.createInstance(this, getResources().getInteger(R.integer.swrve_app_id),
                getString(R.string.swrve_api_key));

        AnalyticsTracker.getInstance().init(this, true);
        Analytics2.INSTANCE.initialize(this);

        AppInitializer.initLibraries();
    }

    /**
     * Starts the auth SDK with this application; it reads the gateway from its configuration
     * asset. Calling it again keeps the same configuration.
     */
    public void initMas() {
        MAS.start(this);
    }

    /**
     * @return the logged-in customer's first name, shown in the application screens' headers;
     *         null before a login
     */
    public String getCustomerFirstName() {
        return customerName;
    }

    /**
     * @return the preferences that keep the home screen's shortcut order
     */
    public SharedPreferences getWelcomeShortcutsPrefs() {
        return getSharedPreferences(WELCOME_SHORTCUTS_PREFERENCES, MODE_PRIVATE);
    }

    /**
     * @return the mobile number check of the last login; null before a login
     */
    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    /**
     * Keeps the application-level error; null clears it.
     *
     * @param errorData the error, or null
     */
    public void handleError(ErrorData errorData) {
        Logger.log(this, "handleError: " + errorData);
        this.error = errorData;
    }

    /**
     * @return the last pre-launch check answer, or null when none is stored
     */
    public PreLaunchCheckerInfoResponse getPreLaunchCheckerInfo() {
        return preLaunchCheckerInfo;
    }

    /**
     * Stores the pre-launch check answer and the time it came; null drops it.
     *
     * @param preLaunchCheckerInfo the answer, or null
     */
    public void setPreLaunchCheckerInfo(PreLaunchCheckerInfoResponse preLaunchCheckerInfo) {
        this.preLaunchCheckerInfo = preLaunchCheckerInfo;
        this.preLaunchCheckerInfoTime = System.currentTimeMillis();
    }

    /**
     * @return true when a stored answer is older than PRE_LAUNCH_CHECK_MAX_AGE_MS; false when none
     *         is stored
     */
    public boolean isPreLaunchCheckStale() {
        return preLaunchCheckerInfo != null
                && System.currentTimeMillis() - preLaunchCheckerInfoTime > PRE_LAUNCH_CHECK_MAX_AGE_MS;
    }

    /**
     * @return whether the API-unavailable alert was shown in this run
     */
    public boolean isPreLaunchAlertShown() {
        return preLaunchAlertShown;
    }

    public void setPreLaunchAlertShown(boolean preLaunchAlertShown) {
        this.preLaunchAlertShown = preLaunchAlertShown;
    }

    public CmsRequestState getCmsRequestState() {
        return cmsRequestState;
    }

    public void setCmsRequestState(CmsRequestState cmsRequestState) {
        this.cmsRequestState = cmsRequestState;
    }

    public boolean isInactivityLogout() {
        return inactivityLogout;
    }

    public void setInactivityLogout(boolean inactivityLogout) {
        this.inactivityLogout = inactivityLogout;
    }

    public boolean isBackgroundTimeoutLogout() {
        return backgroundTimeoutLogout;
    }

    public void setBackgroundTimeoutLogout(boolean backgroundTimeoutLogout) {
        this.backgroundTimeoutLogout = backgroundTimeoutLogout;
    }

    public boolean isOnMainActivity() {
        return onMainActivity;
    }

    public void setOnMainActivity(boolean onMainActivity) {
        this.onMainActivity = onMainActivity;
    }

    /**
     * @return true after a background timeout logged the user out, until a screen clears it
     */
    public boolean needsLogout() {
        return needsLogout;
    }

    public void setNeedsLogout(boolean needsLogout) {
        this.needsLogout = needsLogout;
    }

    /**
     * @return "Y" once a loan is approved in this run, otherwise "N"
     */
    public String getLoanApprovedFlag() {
        return loanApprovedFlag;
    }

    public void setLoanApprovedFlag(String loanApprovedFlag) {
        this.loanApprovedFlag = loanApprovedFlag;
    }

    /**
     * Forgets what the last login told about the customer.
     */
    public void clearCustomer() {
        mobileInfo = null;
        customerName = null;
        loanApprovedFlag = "N";
    }

    /**
     * Keeps the customer's first name and mobile details from the login's second step.
     */
    @Subscribe
    public void onLoginStep2Response(LoginStep2ResponseEvent event) {
        LoginStep2Response response = event.getLoginStep2Response();
        if (response != null) {
            customerName = response.getCustomerFirstName();
            mobileInfo = response.getMobileInfo();
        }
    }

    /**
     * Keeps the customer's first name and mobile details from the quick login's second step.
     */
    @Subscribe
    public void onQuickLoginStep2Response(QuickLoginStep2ResponseEvent event) {
        QuickLoginStep2Response response = event.getLoginStep2Response();
        if (response != null) {
            customerName = response.getCustomerFirstName();
            mobileInfo = response.getMobileInfo();
        }
    }

    /**
     * A logout in the background is noted, so a screen that was not listening at the time sends
     * the user home when it resumes.
     */
    @Subscribe
    public void onBackgroundTimeoutLogout(BackgroundTimeoutLogoutEvent event) {
        needsLogout = true;
    }
}
