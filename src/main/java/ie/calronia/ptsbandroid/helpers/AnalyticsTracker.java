/*
 * Wraps Adobe Mobile Analytics. init loads every field name, key format and prefix from Android
 * string resources. After that, page views are sent as states, and interactions and errors are
 * sent as actions keyed on the last page viewed. The shared state is currentPage:
 * trackFormPageView sets it, and the interaction, error and prefix methods read it. The configured
 * flag gates calls into the SDK, and the initialised flag gates the lifecycle and prefix helpers.
 * init must run before tracking, because currentPage stays null until init sets it to an empty
 * string. A bus listener registered in init clears the once-per-login flag when the user logs out.
 */
package ie.calronia.ptsbandroid.helpers;

import android.app.Activity;
import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;

import app.bus.EventBus;

import ie.calronia.api.models.events.LoggedInStatusChangedEvent;
import ie.calronia.ptsbandroid.base.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and always returns
     * this one object.
     */
    private static AnalyticsTracker instance = new AnalyticsTracker();

    protected AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * Concatenate two strings, or return whichever is not null, or an empty string.
     */
    public static String joinNonNull(String channel, String page) {
        if (null != channel && null != page) {
            // No separator is inserted; for example, channel "app:" and page "home" give
            // "app:home".
            return String.format("%s%s", channel, page);
        } else if (null != channel) {
            return channel;
        } else if (null != page) {
            return page;
        } else {
            return "";
        }
    }

    /**
     * Track a 'page view' as a state of the app.
     * Note: the currentPage is used as which page is in view, or being interacted with.
     *
     * @param page        the screen name
     * @param channel     channel
     * @param contentType content type
     * @param category    category
     */
    public void trackPageView(String page, String channel, String contentType, String category) {
        trackFormPageView(page, channel, contentType, category, null);
    }

    /**
     * Track a 'page view' as a state of the app.
     * Note: the currentPage is used as which page is in view, or being interacted with.
     *
     * @param page        the screen name
     * @param channel     channel
     * @param contentType content type
     * @param category    category
     */
    public void trackFormPageView(String page, String channel, String contentType, String category,
                                  TrackingExtra trackingExtra) {
        // The dedup check compares the formatted key, not the raw page. Calling again with the
        // same page is dropped until a page view for a different page changes currentPage.
        String formatted = formatPageKey(page);
        if (this.currentPage.equals(formatted)) {
            Logger.debug(this, "pageView: " + this.currentPage + " already sent");
            return;
        }

        // Stored before the configured check below, so even when nothing reaches the SDK, later
        // dedup checks, interactions and errors still see this page.
        this.currentPage = formatted;

        Map<String, Object> data = new HashMap<>();

        data.put(pageNameKey, this.currentPage);
        // The channel uses the same keyFormat and platform as page keys, so channel and page names
        // share one shape.
        data.put(pageChannelKey, String.format(keyFormat, platform, channel));
        data.put(pageSourceKey, sourceAndroid);
        data.put(pageContentTypeKey, contentType);
        if (null != category) {
            data.put(pageCategory1Key, category);
        }
        if (null != trackingExtra) {
            data.put(this.transactionTypeKey, trackingExtra.getValue());
            // The value is always sent as the transaction type. Kind 0 also sets the transaction
            // flag, kind 1 sets the completion flag, and any other kind adds no flag.
            if (trackingExtra.getKind() == 0) {
                data.put(this.transactionFlagKey, "1");
            }
            else if (trackingExtra.getKind() == 1) {
                data.put(this.transactionFlagCompleteKey, "1");
            }
        }

        if (ApiClient.isLoggedIn()) {
            // The login flag goes out once per login: only on the logged-in welcome page, and only
            // while loginFlagSent is false. busListener resets it on logout.
            if (page != null && page.equals(welcomeLoggedInPage) && !loginFlagSent) {
                data.put(loginFlagKey, "1");
                loginFlagSent = true;
            }
            data.put(accountTypeKey, loginAccountTypeKey);
            data.put(customerTypeKey, userLoginCustomerTypeKey);
        }

        Logger.debug(this, "pageView: " + data);

        if (!configured) {
            Logger.warn(this, "pageView: (" + this.currentPage + ") ANALYTICS NOT INITIALISED");
            return;
        }

        // The SDK gets the raw page name as the state, while the data map carries the formatted
        // key stored in currentPage.
        Analytics.trackState(page, data);
    }

    /**
     * Track an asset interaction.
     *
     * @param assetId   asset ID
     * @param placement interaction placement
     */
    public void trackInteraction(String assetId, String placement) {
        trackInteractionOnPage(null, assetId, placement);
    }

    /**
     * Track an asset interaction, but sometimes we have an action call from a previous page.
     *
     * @param page      page that action occurred on
     * @param assetId   asset ID
     * @param placement interaction placement
     */
    public void trackInteractionOnPage(String page, String assetId, String placement) {
        // A null page falls back to the page that trackPageView or trackFormPageView last stored.
        if (page == null) {
            page = currentPage;
        }
        if (!configured) {
            Logger.warn(this, "interaction: (" + page + ", " + assetId + ", " + placement + ") ANALYTICS NOT INITIALISED");
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put(assetIdKey, assetId);
        data.put(assetPlacementKey, placement);
        data.put(assetClickKey, "1");

        // The action name is built with keyFormat and platform, the same shape as a page key.
        String key = String.format(keyFormat, platform, page);

        Logger.debug(this, "interaction: page=" + key + ", data: " + data);

        Analytics.trackAction(key, data);
    }

    /**
     * Track an error message being shown for the currentPage.
     *
     * @param errorType error type
     * @param errorCode error code
     */
    public void trackError(String errorType, String errorCode) {
        if (!configured) {
            Logger.warn(this, "pageView: ANALYTICS NOT INITIALISED");
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put(errorTypeKey, errorType);
        data.put(errorCodeKey, errorCode);
        data.put(errorActionKey, "1");

        // Errors are attributed to whichever page the last page view stored, because no page is
        // passed in.
        String key = String.format(keyFormat, platform, currentPage);

        Logger.debug(this, "error: page=" + key + ", data: " + data);

        Analytics.trackAction(key, data);
    }

    public void onPause() {
        // onPause and onResume check initialised, not configured. Lifecycle collection therefore
        // runs after any init, even one with doContext false that never passed a context to
        // Config.
        if (!initialised) {
            Logger.warn(this, "onPause (" + currentPage + "): ANALYTICS NOT INITIALISED");
            return;
        }
        Config.pauseCollectingLifecycleData();
        Logger.debug(this, "onPause");
    }

    public void onResume(Activity act) {
        if (!initialised) {
            Logger.warn(this, "onResume (" + act.getLocalClassName() + "): ANALYTICS NOT INITIALISED");
            return;
        }
        Config.collectLifecycleData(act);
        Logger.debug(this, "onResume: " + act.getLocalClassName());
    }

    /**
     * Build the current page key.
     */
    public String getPrefixedPage() {
        // currentPage already holds the formatted key, so the result is the device prefix followed
        // by that key; it is null before init.
        if (initialised && currentPage != null) {
            return String.format("%s%s", sourceActionPrefix, currentPage);
        }
        return null;
    }

    /**
     * Prepend the source action prefix to some source, if initialised.
     *
     * @param source source
     */
    public String prefixSource(String source) {
        if (!initialised || source == null) {
            return null;
        }
        return String.format("%s%s", sourceActionPrefix, source);
    }

    /**
     * Build a source and action.
     *
     * @param source source
     * @param action action
     */
    public String buildSourceAction(String source, String action) {
        // A null action falls back to prefix plus source. Otherwise the result is prefix, source
        // and action joined with no separator, and it is null when init has not run or source is
        // null.
        if (action == null) {
            return prefixSource(source);
        }
        if (!initialised || source == null) {
            return null;
        }
        return String.format("%s%s%s", sourceActionPrefix, source, action);
    }

    public String formatPageKey(String page) {
        return String.format(keyFormat, platform, page);
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void init(Context context, boolean doContext) {

        // A second init is ignored, which also keeps busListener from being registered on the bus
        // twice.
        if (initialised) {
            Logger.warn(this, "init: analytics already initialised");
            return;
        }

        // doContext only decides whether SDK calls are enabled. Resource strings, initialised and
        // the prefix are set either way, so the prefix and lifecycle helpers work while the track
        // calls only log.
        if (doContext) {
            configured = true;
            Config.setContext(context);
        }

        platform = context.getString(R.string.analytics_platform_android);
        keyFormat = context.getString(R.string.analytics_key_format);

        pageNameKey = context.getString(R.string.analytics_field_pagename);
        pageChannelKey = context.getString(R.string.analytics_field_pagechannel);
        pageSourceKey = context.getString(R.string.analytics_field_pagesource);
        pageContentTypeKey = context.getString(R.string.analytics_field_pagecontentype);
        pageCategory1Key = context.getString(R.string.analytics_field_pagecategory1);
        sourceAndroid = context.getString(R.string.analytics_source_android);
        welcomeLoggedInPage = context.getString(R.string.analytics_welcome_loggedin);
        accountTypeKey = context.getString(R.string.analytics_field_accounttype);
        customerTypeKey = context.getString(R.string.analytics_field_customertype);
        loginFlagKey = context.getString(R.string.analytics_field_loginflag);
        transactionTypeKey = context.getString(R.string.analytics_field_transactiontype);
        transactionFlagKey = context.getString(R.string.analytics_field_transactionflag);
        transactionFlagCompleteKey = context.getString(R.string.analytics_field_transactionflag_complete);

        // user accounts
        this.loginAccountTypeKey = context.getString(R.string.analytics_userlogin_accounttype);
        this.userLoginCustomerTypeKey = context.getString(R.string.analytics_userlogin_customertype);

        // asset interactions
        assetIdKey = context.getString(R.string.analytics_field_assetid);
        assetPlacementKey = context.getString(R.string.analytics_field_assetplacement);
        assetClickKey = context.getString(R.string.analytics_field_assetclick);

        // errors
        errorTypeKey = context.getString(R.string.analytics_field_errortype);
        errorCodeKey = context.getString(R.string.analytics_field_errorcode);
        errorActionKey = context.getString(R.string.analytics_field_erroraction);

        initialised = true;
        // An empty currentPage cannot equal a formatted key unless keyFormat, platform and page
        // all format to nothing, so the first page view after init is normally sent.
        this.currentPage = "";

        // The prefix for source actions depends on the is_tablet boolean resource, so phone and
        // tablet builds report different prefixes.
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            this.sourceActionPrefix = context.getString(R.string.source_action_prefix_tablet);
        }
        else {
            this.sourceActionPrefix = context.getString(R.string.source_action_prefix_phone);
        }

        Logger.debug(this, "init");

        // Otto finds the @Subscribe method on the anonymous busListener object; this must happen
        // after the fields above are set so events arrive into a ready tracker.
        EventBus.getBus().register(busListener);
    }

    /**
     * Reset the login flag when the user logs out.
     */
    private Object busListener = new Object() {
        @Subscribe
        public void onEvent(LoggedInStatusChangedEvent event) {
            // Only a logout changes the flag; a login event leaves it as it is, so the flag is
            // re-armed for the next welcome page view.
            if (!event.isLoggedIn()) {
                loginFlagSent = false;
            }
        }
    };

    /**
     * True once the login flag has been sent in the current login; cleared only by busListener.
     */
    private boolean loginFlagSent = false;
    private boolean configured = false;
    private boolean initialised = false;
    /**
     * Formatted key of the last page view; null before init and empty right after it.
     */
    private String currentPage;

    private String keyFormat;
    private String sourceActionPrefix;
    private String platform;

    // page fields
    private String pageNameKey;
    private String pageChannelKey;
    private String pageSourceKey;
    private String pageContentTypeKey;
    private String pageCategory1Key;
    private String accountTypeKey;
    private String customerTypeKey;
    private String loginFlagKey;
    private String transactionTypeKey;
    private String transactionFlagKey;
    private String transactionFlagCompleteKey;

    // asset fields
    private String assetClickKey;
    private String assetIdKey;
    private String assetPlacementKey;

    // error fields
    private String errorActionKey;
    private String errorCodeKey;
    private String errorTypeKey;

    private String sourceAndroid;
    private String loginAccountTypeKey;
    private String userLoginCustomerTypeKey;

    private String welcomeLoggedInPage;

    /**
     * Extra data for a form page view: value is sent as the transaction type, and kind selects
     * which completion field, if any, is flagged.
     */
    public static class TrackingExtra {
        String value;
        int kind;

        public TrackingExtra(String value, int kind) {
            this.value = value;
            this.kind = kind;
        }

        int getKind() {
            return this.kind;
        }

        public String getValue() {
            return this.value;
        }
    }
}
