/*
 * Runs the home screen: it keeps the ordered shortcut grid, sends message preferences and session
 * events to Swrve, and routes incoming intents to the login or SCA consent screens. On create, the
 * stored shortcut order is read. Its entries are labels prefixed with a position and "_#". The
 * prefixes are stripped, newly introduced icons are inserted, and the result is split into visible
 * items, hidden items and a trailing manage item. Bus events from the grid, the menu and the add
 * dialog then change those lists, write them back as a fresh prefixed set and redraw the grid. The
 * activity gets bus events only between onResume and onPause.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import butterknife.BindString;

import com.google.firebase.messaging.FirebaseMessaging;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;
import com.swrve.sdk.messaging.SwrveOrientation;

import icepick.Icepick;
import icepick.State;

import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.adapters.SettingsWrapper;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.AdapterItemListSource;
import ie.calronia.ptsbandroid.events.AdapterItemSupplier;
import ie.calronia.ptsbandroid.events.CountHolder;
import ie.calronia.ptsbandroid.events.MenuOptionList;
import ie.calronia.ptsbandroid.events.ScheduleHolder;
import ie.calronia.ptsbandroid.models.IconLabel;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaConsentInfoLoadingActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ShortcutAddMenuDialog;
import ie.calronia.ptsbandroid.ui.fragments.MainFragment;
import ie.calronia.ptsbandroid.ui.fragments.WelcomeMenuGridFragment;
import ie.calronia.ptsbandroid.welcome.WelcomeMenu2;
import app.api.services.ApiClient;
import app.bus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends PtsbBaseActivity {

    /**
     * Joins a shortcut's position to its label in stored entries, e.g. "2_#Label"; cleanOrder
     * splits on it and keeps only the second part, so a label containing it would be cut short.
     */
    public static final String SHORTCUT_DIVIDER_SYMBOL = "_#";

    private static final PtsbApplication APP = PtsbApplication.getInstance();

    public static final String ARG_LOGIN_REDIRECT = "login_redirect";

    /**
     * Inserts each of the three newer icons that shouldUpgradeIconsForIcon reports as new into the
     * cleaned order at its fixed slot, then replaces mShortcutOrder. Returns whether any icon was
     * added, so the caller knows to save. Slots are applied in rising order because each insertion
     * shifts the items after it.
     */
    private boolean checkIsIconMigrationNeeded() {
        String[] iconNames = new String[]
                {
                        mPasswordResetIconString, mCreditCardIconString, mTravelNoteIconString
                };

        int[] positions = new int[]
                {
                        3, 4, 6
                };

        List<String> myItems = new ArrayList<>(mShortcutOrder);

        boolean migrationNeeded = false;

        for (int i = 0; i < iconNames.length; i++) {
            String iconName = iconNames[i];
            int position = positions[i];
            Boolean upgradeIcons = shouldUpgradeIconsForIcon(iconName);
            // The fixed slot is used only if the list has more than slot+1 items; otherwise the
            // icon goes just before the last entry, the manage item. E.g. with 5 items and slot 6,
            // it is inserted at index 4.
            int insertPosition = myItems.size() > (position + 1) ? position : (myItems.size() - 1);
            if (upgradeIcons) {
                myItems.add(insertPosition, iconName);
                migrationNeeded = true;
            }
        }

        // A LinkedHashSet keeps the new order when iterated; a label present twice collapses to
        // its first position.
        mShortcutOrder = new LinkedHashSet<>(myItems);

        return migrationNeeded;
    }

    /**
     * True only when the visible items match the default labels one for one and in order, leaving
     * out the last default label; a size mismatch returns false before any label is compared.
     */
    public boolean checkShortcutsOnDefaultOrder() {
        // skip 1 as the last item is 'manage' and we have skipped that one
        int defaultOrderSize = WelcomeMenu2.getDefaultOrderLabels().size() - 1;

        if (defaultOrderSize != mMenuItems.size()) {
            return false;
        }

        int i = 0;

        for (IconLabel myIcon : mMenuItems) {
            String defaultOrderLabel = WelcomeMenu2.getDefaultOrderLabels().get(i);
            if (defaultOrderLabel != null && myIcon.getLabel().equals(defaultOrderLabel)) {
                ++i;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares mShortcutOrder with the pre-3 default label array position by position; any size
     * difference or mismatched label gives false.
     */
    private boolean checkShortcutsOnPreV3DefaultOrder() {
        List<String> preV3DefaultOrderLabels = Arrays.asList(
                PtsbApplication.getInstance().getResources().
                        getStringArray(R.array.pre3_welcome_default_order_menu_labels));

        if (mShortcutOrder.size() != preV3DefaultOrderLabels.size()) {
            return false;
        }

        int i = 0;
        for (String storedLabel : mShortcutOrder) {
            String defaultOrderLabel = preV3DefaultOrderLabels.get(i);
            if (defaultOrderLabel != null && storedLabel.equals(defaultOrderLabel)) {
                i++;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns stored "index_#label" entries back into plain labels placed by their index, since the
     * stored string set carries no order of its own. E.g. {"1_#B", "0_#A"} becomes [A, B].
     */
    private void cleanOrder() {

        String[] cleanOrderFromPref = new String[mShortcutOrder.size()];

        for (String shortcut : mShortcutOrder) {
            String[] shortcutAsArray = shortcut.split(
                    SHORTCUT_DIVIDER_SYMBOL);
            // Each index must lie in 0..size-1 and appear once for every slot of the array to be
            // filled.
            cleanOrderFromPref[Integer.parseInt(shortcutAsArray[0])] =
                    shortcutAsArray[1];
        }

        List<String> myStringList = Arrays.asList(cleanOrderFromPref);

        mShortcutOrder = new LinkedHashSet<>(myStringList);
    }

    /**
     * Compares the app version with the one saved on the last call, then saves the current one, so
     * only the first call after an install or update reports FIRST_RUN or UPGRADE. A missing saved
     * value reads as "0" and means first run.
     */
    private AppSessionType getSessionType() {
        String versionKey = ":_VERSION_KEY_:";
        SharedPreferences prefs =
                getSharedPreferences(":_VERSION_SHARED_PREFERENCES_:", MODE_PRIVATE);
        String currentVersion = getVersion();
        String lastUsedVersion = prefs.getString(versionKey, "0");
        prefs.edit().putString(versionKey, currentVersion).apply();

        AppSessionType sessionType;
        if (lastUsedVersion.equals("0")) {
            sessionType = AppSessionType.FIRST_RUN;
        } else if (!currentVersion.equals(lastUsedVersion)) {
            sessionType = AppSessionType.UPGRADE;
        } else {
            sessionType = AppSessionType.NORMAL;
        }
        return sessionType;
    }

    /**
     * Returns the installed versionName, or an empty string after logging if the package lookup
     * throws.
     */
    private String getVersion() {
        try {
            return getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.error("", "Couldn't get app version from PackageManager.", e);
        }
        return "";
    }

    /**
     * Forwards only the signedPayload extra to the SCA consent loading screen; callers check that
     * the extras hold it before calling.
     */
    private void goToScaLoadingScreen(Intent intent) {
        Intent scaLoadingIntent = new Intent(this, ScaConsentInfoLoadingActivity.class);
        scaLoadingIntent.putExtra("signedPayload", intent.getExtras().
                getString("signedPayload"));
        startActivity(scaLoadingIntent);
    }

    /**
     * Loads the shortcut order and builds the menu lists. With no stored order it starts from the
     * default order, marks the three newer icons as seen so they are never inserted later, and
     * turns off the loans first-time insertion.
     */
    private void initShortcutPreferences() {

        SharedPreferences preferences = APP.getWelcomeShortcutsPrefs();

        mShortcutOrder = preferences.getStringSet(SHORTCUTS_ORDER_PREF_KEY, null);

        boolean firstTimeRunHomeScreen = preferences.getBoolean(TERM_LOAN_FIRST_TIME_PREF_KEY, true);

        boolean migrationNeeded = false;

        if (mShortcutOrder == null) {
            resetShortcutOrder();

            // Called only to set each icon's seen flag; the result is ignored because the order
            // has just been taken from the defaults.
            for (String iconName : new String[]{mPasswordResetIconString, mCreditCardIconString, mTravelNoteIconString}) {
                shouldUpgradeIconsForIcon(iconName);
            }

            firstTimeRunHomeScreen = false;
        } else {
            cleanOrder();

            migrationNeeded = checkIsIconMigrationNeeded();
        }

        populateListOfShortcutsItems(firstTimeRunHomeScreen);

        // The loans flag is cleared after one use, so the loans shortcut is added to the grid at
        // most once, on the first launch that finds a stored order.
        preferences.edit().putBoolean(TERM_LOAN_FIRST_TIME_PREF_KEY, false).apply();

        // Only a migrated order is written back here; an unchanged or default order is not saved
        // by this method.
        if (migrationNeeded) {
            updateShortcutPreferences();
        }
    }

    /**
     * Builds the visible list, which always starts with app tips, and takes the last entry of
     * mShortcutOrder as the manage item. Every shortcut label missing from the order goes to the
     * hidden list. With firstTime set, loans is added to the visible list and kept out of hidden.
     */
    private void populateListOfShortcutsItems(boolean firstTime) {

        mMenuItems = new ArrayList<>();
        mHiddenMenuItems = new ArrayList<>();

        int manageItemIndex = mShortcutOrder.size() - 1;

        int index = 0;

        mMenuItems.add(WelcomeMenu2.getMenuItem(getString(R.string.welcome_menu_app_tips)));

        for (String label : mShortcutOrder) {

            IconLabel iconLabel = WelcomeMenu2.getMenuItem(label);

            // The manage item is kept out of the visible list; updateShortcutPreferences appends
            // it back as the last stored entry.
            if (index == manageItemIndex) {

                mManageItem = iconLabel;

                // For an order of six or fewer entries, index 5 can only be the manage item, so
                // loans is appended here at the end of the visible list.
                if (firstTime && mShortcutOrder.size() <= 6) {
                    mMenuItems.add(WelcomeMenu2.getMenuItem(getString(R.string.welcome_menu_loans)));
                }
            } else {
                // In longer orders loans goes in before the sixth stored item. E.g. with 8 entries
                // (manage at 7), the visible list becomes app tips, items 0 to 4, loans, item 5,
                // item 6.
                if (firstTime && index == 5) {
                    mMenuItems.add(WelcomeMenu2.getMenuItem(getString(R.string.welcome_menu_loans)));
                    mMenuItems.add(iconLabel);
                } else if (!label.equals(getString(R.string.welcome_menu_app_tips))) {
                    mMenuItems.add(iconLabel);
                }
            }

            index++;
        }

        // Hidden items follow the order of the shortcut label list; on a first run loans is left
        // out because it was just made visible.
        for (String label : WelcomeMenu2.getShortcutOrderLabels()) {
            if (!mShortcutOrder.contains(label)) {

                if (firstTime) {
                    if (!label.equals(getString(R.string.welcome_menu_loans))) {
                        mHiddenMenuItems.add(WelcomeMenu2.getMenuItem(label));
                    }
                } else {
                    mHiddenMenuItems.add(WelcomeMenu2.getMenuItem(label));
                }
            }
        }
    }

    /**
     * Replaces mShortcutOrder with the default labels in their default order; the visible and
     * hidden lists are not rebuilt here.
     */
    private void resetShortcutOrder() {
        List<String> keyVals = null;

        if (mMenuItems != null && !mMenuItems.isEmpty()) {

            keyVals = new ArrayList<>();

            for (IconLabel iconLabel : mMenuItems) {
                keyVals.add(iconLabel.getLabel());
            }
        }

        mShortcutOrder = new LinkedHashSet<>(WelcomeMenu2.getDefaultOrderLabels());
    }

    // Returns true only on the first check of an icon, and only if it is not already in the shortcut order
    private Boolean shouldUpgradeIconsForIcon(String iconName) {

        // Each icon gets its own preferences file and flag, both named from its label with spaces
        // removed and the first letter lowercased. E.g. "Travel Note" gives the file
        // "travelNoteUpdateSharedPreferences" and the flag "travelNoteUpgrade".
        String prefKey = iconName.replace(" ", "");

        prefKey = prefKey.substring(0, 1).toLowerCase() + prefKey.substring(1);

        String sharedPrefName = prefKey + "UpdateSharedPreferences";

        String preferenceName = prefKey + "Upgrade";

        SharedPreferences prefs =
                getSharedPreferences(sharedPrefName, MODE_PRIVATE);

        boolean hasUpgrade = prefs.getBoolean(preferenceName, false);

        // The flag is set before the order is checked, so an icon that is already in the order is
        // still marked and is never offered again.
        if (!hasUpgrade) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(preferenceName, true);
            editor.apply();

            for (String iconLabel : mShortcutOrder) {
                if (iconLabel.equals(iconName)) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * A tap on an item's delete mark arrives here: the item moves to hidden, the order is saved
     * and the grid redraws.
     */
    @Subscribe
    public void deleteItemFromVisible(AdapterItemSupplier supplier) {

        removeItemFromVisible(supplier.getAdapterItem().settings);

        refreshShortcutGrid();
    }

    /**
     * The welcome bottom menu's actions: 0 turns on edit mode (each shortcut shows its delete
     * mark), 1 opens the add dialog with the hidden shortcuts, 2 goes back to the default order.
     * The menu closes on the ScheduleHolder posted after.
     */
    @Subscribe
    public void onWelcomeMenuAction(CountHolder action) {
        switch (action.getCount()) {
            case 0:
                setIsOnEditShortcutsMode(true);
                break;
            case 1:
                new ShortcutAddMenuDialog().show(getSupportFragmentManager(), "ShortcutAddMenuDialog");
                break;
            case 2:
                // The reset rebuilds the lists from the defaults without saving them; the next
                // call saves them.
                resetShortcutPreferences();
                updateShortcutPreferences();
                break;
        }

        // Redraws for every action, including case 0 where only the edit flag changed, so the
        // delete marks appear.
        refreshShortcutGrid();

        EventBus.getBus().post(new ScheduleHolder());
    }

    /**
     * The shortcuts picked in the add dialog join the end of the visible list.
     */
    @Subscribe
    public void onShortcutsAdded(MenuOptionList menuOptionList) {
        // Each item is saved and sends its own add event, so picking three shortcuts writes the
        // order three times.
        for (ShortcutAddMenuDialog.SelectableMenuItem item : menuOptionList.getMenuOptions()) {
            removeItemFromHidden(item.settings);
        }

        refreshShortcutGrid();
    }

    /**
     * Lays the home grid out again from the visible list.
     */
    private void refreshShortcutGrid() {
        // Does nothing unless MainFragment is in the container and its grid child already has a
        // view.
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.container_body);

        if (mainFragment instanceof MainFragment) {
            Fragment grid = mainFragment.getChildFragmentManager().findFragmentById(R.id.welcome_menu_grid);

            if (grid instanceof WelcomeMenuGridFragment && grid.getView() != null) {
                ((WelcomeMenuGridFragment) grid).showMenuItems();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller are what the next save
     * writes.
     */
    public List<IconLabel> getHiddenMenuItems() {
        return mHiddenMenuItems;
    }

    public boolean getIsOnEditShortcutsMode() {
        return mIsOnEditShortcutsMode;
    }

    public IconLabel getManageItem() {
        return mManageItem;
    }

    public List<IconLabel> getVisibleMenuItems() {
        return mMenuItems;
    }

    @Override
    public void onBackPressed() {

        // In edit mode with MainFragment present, back only leaves edit mode; in every other case
        // the default back handling runs.
        if (mIsOnEditShortcutsMode) {
            if (getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()) != null) {
                MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());

                // Back leaves edit mode and shows the grid without its delete marks.
                setIsOnEditShortcutsMode(false);
                refreshShortcutGrid();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(this, "onConfigurationChanged()");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.onCreate(savedInstanceState, R.layout.activity_main);
        Icepick.restoreInstanceState(this, savedInstanceState);

        // When an existing instance is only being brought to the front, this new one finishes at
        // once, before any fragment or preference setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setInitialFragment(new MainFragment());

        setupDrawerWithHomeButton(HomeButtonState.BLANK);

        disableDrawerSwipeToOpen();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = prefs.edit();

        // Missing message preferences get their defaults once (offers off, updates and feedback
        // on); choices already stored are kept.
        if (!prefs.contains("message_pref_offers")) {
            editor.putBoolean("message_pref_offers", false);
        }
        if (!prefs.contains("message_pref_updates")) {
            editor.putBoolean("message_pref_updates", true);
        }
        if (!prefs.contains("message_pref_feedback")) {
            editor.putBoolean("message_pref_feedback", true);
        }

        editor.apply();

        // The Swrve user properties mirror the three stored preferences as "true" or "false"
        // strings.
        Map<String, String> swrveProperties = new HashMap<>();
        swrveProperties.put(mSwrvePropertyOffers,
                String.valueOf(prefs.getBoolean("message_pref_offers", false)));
        swrveProperties.put(mSwrvePropertyUpdates,
                String.valueOf(prefs.getBoolean("message_pref_updates", true)));
        swrveProperties.put(mSwrvePropertyFeedback,
                String.valueOf(prefs.getBoolean("message_pref_feedback", true)));

        SwrveSDKBase.userUpdate(swrveProperties);
        SwrveSDKBase.getMessageCenterCampaigns(SwrveOrientation.Portrait);

        initShortcutPreferences();

        // Session events fire after a short delay
        Timer timer = new Timer();
        // The task runs on the Timer's background thread after three seconds. getSessionType also
        // saves the version there, so each onCreate classifies the launch once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                switch (getSessionType()) {
                    case UPGRADE:
                        SwrveSDKBase.event(mSwrveUpgradeEvent);
                        break;
                    case FIRST_RUN:
                        SwrveSDKBase.event(mSwrveFirstRunEvent);
                        break;
                }

                SwrveSDKBase.sendQueuedEvents();

                // Cancelling the timer after its single run ends its background thread.
                timer.cancel();
            }
        }, 3000);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        PtsbApplication.getInstance().initMas();

        checkRegisterDevice();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance gets new requests here: an error to show, a login redirect or an SCA
        // payload, and more than one of these may apply to the same intent.
        ErrorData errorData = intent.getParcelableExtra("error_data");

        if (errorData != null) {
            showError(errorData);
        }

        if (intent.getBooleanExtra(ARG_LOGIN_REDIRECT, false)) {

            Logger.debug(this, "***loginRedirect from Main");

            Intent redirectIntent = new Intent(this, LoginActivity.class);

            redirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The login redirect reads the calling activity name from the extras, so that intent
            // must carry an extras bundle.
            redirectIntent.putExtra("calling_activity_name",
                    intent.getExtras().getString("calling_activity_name"));

            startActivity(redirectIntent);
        }

        if (intent.getExtras() != null && !intent.getExtras().isEmpty() &&
                intent.getExtras().containsKey("signedPayload")) {
            goToScaLoadingScreen(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mPrelaunchCheckerRequestInProgress = false;

        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SwrveSDKBase.event(getString(R.string.swrve_event_home_page));

        Map<String, String> swrveProperties = new HashMap<>();

        swrveProperties.put(getString(R.string.swrve_property_logged_in),
                Boolean.toString(ApiClient.isLoggedIn()));

        SwrveSDKBase.userUpdate(swrveProperties);

        // Registration lasts from each resume to the next pause, so the @Subscribe methods here
        // run only while the activity is in front.
        EventBus.getBus().register(this);

        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty() &&
                getIntent().getExtras().containsKey("signedPayload")) {
            goToScaLoadingScreen(getIntent());
            // The payload is removed after forwarding so a later resume with the same intent does
            // not open the SCA screen again.
            getIntent().removeExtra("signedPayload");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Moves an item from hidden to the end of the visible list and saves. The manage item still
     * comes last in storage because it is appended separately.
     */
    public void removeItemFromHidden(IconLabel iconLabel) {

        mHiddenMenuItems.remove(iconLabel);

        mMenuItems.add(iconLabel);

        updateShortcutPreferences();

        SwrveSDKBase.event(getString(R.string.swrve_event_home_page_add_icon));
    }

    /**
     * Moves an item to hidden at the point given by its position in the shortcut label list, so
     * the hidden items keep that order.
     */
    public void removeItemFromVisible(IconLabel iconLabel) {

        mMenuItems.remove(iconLabel);

        int index = 0;

        if (!mHiddenMenuItems.isEmpty()) {
            // A label not found in the list (negative position) goes to the front of hidden, as
            // does any item when hidden is empty.
            int defaultIconPosition = WelcomeMenu2.indexOfShortcutLabel(iconLabel.getLabel());

            if (defaultIconPosition >= 0) {
                index = mHiddenMenuItems.size();

                for (int i = 0; i < mHiddenMenuItems.size(); i++) {
                    int hiddenDefaultIconPosition =
                            WelcomeMenu2.indexOfShortcutLabel(mHiddenMenuItems.get(i).getLabel());

                    // Inserts before the first hidden item that comes later in the list, or at the
                    // end if none does. E.g. with hidden positions [1, 4, 7] and the removed item
                    // at 5, the index is 2.
                    if (defaultIconPosition < hiddenDefaultIconPosition) {
                        index = i;
                        break;
                    }
                }
            }
        }

        mHiddenMenuItems.add(index, iconLabel);

        updateShortcutPreferences();

        SwrveSDKBase.event(getString(R.string.swrve_event_home_page_remove_icon));
    }

    /**
     * Clearing leaves the loans first-time flag off, and passing false skips the loans insertion.
     * Nothing is saved until updateShortcutPreferences runs, so a restart before then also starts
     * from the default order.
     */
    public void resetShortcutPreferences() {

        resetShortcutOrder();

        SharedPreferences preferences = APP.getWelcomeShortcutsPrefs();

        SharedPreferences.Editor editor = preferences.edit();

        editor.clear();
        editor.putBoolean(TERM_LOAN_FIRST_TIME_PREF_KEY, false);
        editor.apply();

        populateListOfShortcutsItems(false);
    }

    public void setIsOnEditShortcutsMode(boolean isOnEditShortcutsMode) {
        mIsOnEditShortcutsMode = isOnEditShortcutsMode;
    }

    /**
     * A reorder from the grid replaces the visible list with the adapter's items in their new
     * order, then saves and redraws.
     */
    @Subscribe
    public void updateShortcutMenuOrder(AdapterItemListSource adapterItemListSource) {

        mMenuItems.clear();

        for (SettingsWrapper item : adapterItemListSource.getAdapterItems()) {
            mMenuItems.add(item.settings);
        }

        updateShortcutPreferences();

        refreshShortcutGrid();
    }

    /**
     * Rewrites the shortcut preferences from the lists. Each visible label gets its position
     * prefix, and the manage item takes the next number so that cleanOrder places it last. E.g.
     * visible [A, B] and manage M store {"0_#A", "1_#B", "2_#M"}.
     */
    public void updateShortcutPreferences() {

        SharedPreferences preferences = APP.getWelcomeShortcutsPrefs();

        SharedPreferences.Editor editor = preferences.edit();

        editor.clear();

        List<String> keyVals = new ArrayList<>();
        int manageItemKey = 0;

        for (IconLabel iconLabel : mMenuItems) {
            if (iconLabel != null) {
                keyVals.add(manageItemKey + SHORTCUT_DIVIDER_SYMBOL + iconLabel.getLabel());
            }

            // The counter also advances past a null item, so the stored indices follow list
            // positions.
            manageItemKey++;
        }

        if (mManageItem != null) {
            keyVals.add(manageItemKey + SHORTCUT_DIVIDER_SYMBOL + mManageItem.getLabel());
        }

        // The loans flag is read before the clear takes effect, because editor changes land only
        // on apply(); writing it back keeps it through the clear.
        boolean newTermLoanPref = preferences.getBoolean(TERM_LOAN_FIRST_TIME_PREF_KEY, true);

        editor.putStringSet(SHORTCUTS_ORDER_PREF_KEY, new LinkedHashSet<>(keyVals));
        editor.putBoolean(TERM_LOAN_FIRST_TIME_PREF_KEY, newTermLoanPref);
        editor.apply();
    }

    /**
     * After WelcomeMenu2.reset, copies fresh icons onto the existing visible and hidden items by
     * label, so the same item objects stay in the lists.
     */
    public void updatedWelcomeItems() {

        WelcomeMenu2.reset();

        for (IconLabel iconLabel : mMenuItems) {
            iconLabel.setIcon(WelcomeMenu2.getMenuItem(iconLabel.getLabel()).getIcon());
        }

        for (IconLabel iconLabel : mHiddenMenuItems) {
            iconLabel.setIcon(WelcomeMenu2.getMenuItem(iconLabel.getLabel()).getIcon());
        }
    }

    /**
     * Result of getSessionType; NORMAL sends no session event.
     */
    enum AppSessionType {
        NORMAL, FIRST_RUN, UPGRADE
    }

    private static final String VERSION_KEY = ":_VERSION_KEY_:";
    private static final String VERSION_SHARED_PREFERENCES = ":_VERSION_SHARED_PREFERENCES_:";

    private static final String SHORTCUTS_ORDER_PREF_KEY = ":_ShortcutsOrderPrefKey_:";
    private static final String TERM_LOAN_FIRST_TIME_PREF_KEY = "_TermLoanFirstTime_";

    private static final String VERSION_THREE_MIGRATION_PREF_KEY = "_VersionThreeMigration_";

    private static final String VERSION_THREE_ONE_MIGRATION_PREF_KEY = "_VersionThreeOneMigration_";

    /**
     * Icepick keeps the edit mode across recreation; it is restored in onCreate.
     */
    @State
    public boolean mIsOnEditShortcutsMode = false;

    /**
     * Plain labels in display order while the activity runs, with the manage item as the last
     * entry; only storage uses the prefixed form.
     */
    private Set<String> mShortcutOrder;

    private List<IconLabel> mMenuItems;

    private ArrayList<IconLabel> mHiddenMenuItems;

    /**
     * Shown apart from the grid list, and stored as the last entry whenever it is set.
     */
    private IconLabel mManageItem;

    /**
     * These strings are filled from resources by MainActivity_ViewBinding.
     */
    @BindString(R.string.swrve_event_first_run)
    String mSwrveFirstRunEvent;
    @BindString(R.string.swrve_event_after_update)
    String mSwrveUpgradeEvent;
    @BindString(R.string.swrve_property_app_updates)
    String mSwrvePropertyUpdates;
    @BindString(R.string.swrve_property_products_upgrades_offers)
    String mSwrvePropertyOffers;
    @BindString(R.string.swrve_property_feedback)
    String mSwrvePropertyFeedback;

    @BindString(R.string.welcome_menu_travel_note)
    String mTravelNoteIconString;
    @BindString(R.string.welcome_menu_credit_card)
    String mCreditCardIconString;
    @BindString(R.string.welcome_menu_password_reset)
    String mPasswordResetIconString;

    @State
    int onboardingCurrentPage = -1;
    @State
    boolean firstLaunchDismissed = false;
}
