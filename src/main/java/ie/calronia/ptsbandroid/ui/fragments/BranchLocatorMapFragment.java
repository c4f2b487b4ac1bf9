/*
 * Shows branch and ATM locations as markers on a Google Map, with a floating search bar that
 * filters the cached location list and falls back to geocoding, and a detail panel for the
 * location whose marker bubble was tapped. On first view it either requests the list through
 * BranchInfoApi, whose reply reaches onBranchInfoListEvent and is stored and sorted in
 * AccountCache, or goes straight to drawing the map from that cache. Each camera action is queued
 * by setting mMapRequest and calling loadMapAsync; onMapReady then performs it and resets the
 * request to NONE, and most user handlers start a new action only while it is NONE. The map,
 * search and panel handlers share the mInfoWindowOpen and mRequestInProgress flags, the selected
 * marker and markerBranchMap, and the @State fields mark what is meant to survive the fragment
 * being recreated.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mypopsy.widget.FloatingSearchView;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.view.MarginLayoutParamsCompat;

import icepick.State;

import ie.calronia.api.models.BranchInfo;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.BranchInfoListEvent;
import app.api.services.BranchInfoApi;
import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.models.BranchLocation;
import ie.calronia.ptsbandroid.models.RestrictionOption;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AccountCache;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.activities.BranchLocatorMapActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One object receives the map, marker, info window, search bar, text and menu callbacks; the
 * search bar listeners are registered in onViewCreated and the map listeners in each onMapReady.
 */
public class BranchLocatorMapFragment extends PtsbBaseFragment implements
        OnMapReadyCallback,
        ThreeLineListAdapter.OnMenuItemClickListener,
        FloatingSearchView.OnIconClickListener,
        FloatingSearchView.OnSearchListener,
        TextWatcher,
        FloatingSearchView.OnSearchFocusChangedListener,
        GoogleMap.InfoWindowAdapter,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerClickListener,
        ActionMenuView.OnMenuItemClickListener,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnInfoWindowCloseListener {

    /**
     * Request code passed to BranchInfoApi.fetchBranches; onBranchInfoListEvent and
     * handleApiErrorResponse act only on events carrying this code while mRequestInProgress is
     * true.
     */
    private static final int BRANCH_INFO_REQUEST = 13;
    /**
     * Bundle key under which onMenuItemClicked stores a geocoded address line in
     * mFocusedLocation's extras; onMapReady reads it back as the title of the search pin.
     */
    private static final String EXTRA_LOCATION_NAME = "BranchLocatorMapFragment.EXTRA_LOCATION_NAME";

    /**
     * Chooses the drawable setSearchIcon puts on the search bar; onViewCreated passes SEARCH.
     */
    enum IconType {
        SEARCH,
        DRAWER,
        CUSTOM
    }

    /**
     * Pending camera action for the next onMapReady. NONE means idle; INITIAL draws all markers,
     * LOCATION_PIN drops a pin at a geocoded address, LOCATION animates to mFocusedLocation, and
     * the two CENTER values jump there and then shift the view by mapScrollX or mapScrollY.
     */
    enum MapRequest {
        NONE,
        INITIAL,
        LOCATION_PIN,
        LOCATION,
        CENTER_TO_RIGHT,
        CENTER_TO_TOP
    }

    /**
     * Mode shown by the two toggle buttons; in this class it only drives updateTypeToggleButtons.
     */
    enum TypeFilter {
        ATMS,
        BRANCHES
    }

    /**
     * Day labels that prefix each line of the opening hours text built in populateBranchInfo.
     */
    @BindString(R.string.branch_locator_field_monday)
    String mFieldMonday;
    @BindString(R.string.branch_locator_field_tuesday)
    String mFieldTuesday;
    @BindString(R.string.branch_locator_field_wednesday)
    String mFieldWednesday;
    @BindString(R.string.branch_locator_field_thursday)
    String mFieldThursday;
    @BindString(R.string.branch_locator_field_friday)
    String mFieldFriday;
    @BindString(R.string.branch_locator_field_saturday)
    String mFieldSaturday;
    /**
     * Toast text shown by onMapLoadTimeout when the map does not become ready in time.
     */
    @BindString(R.string.google_play_services_update_message)
    String mGooglePlayServicesUpdateMessage;
    /**
     * The three type labels are picked the same way in four places: a type containing "branch"
     * gives the branch-and-ATM or branch-only label depending on isAtm, anything else gives
     * mTypeAtmOnly.
     */
    @BindString(R.string.branch_locator_atm_not_available)
    String mTypeAtmOnly;
    @BindString(R.string.branch_locator_branch_not_available)
    String mTypeBranchOnly;
    @BindString(R.string.branch_locator_atm_and_branch)
    String mTypeBranchAndAtm;
    /**
     * Unit appended straight after the one-decimal distance in addBranchToDataset.
     */
    @BindString(R.string.unit_distance_kilometres)
    String mDistanceUnit;
    /**
     * Text of the placeholder rows; those rows have a null key, which onMenuItemClicked uses to
     * ignore taps on them.
     */
    @BindString(R.string.advanced_form_state_no_results_found)
    String mNoResultsFound;
    @BindString(R.string.advanced_form_state_no_ptsb_matches)
    String mNoPtsbMatches;
    /**
     * Views bound by ButterKnife from the fragment layout; none of them is usable before binding.
     */
    @BindView(R.id.search_container)
    LinearLayout mSearchContainer;
    @BindView(R.id.search_container_content)
    ViewGroup mSearchContainerContent;
    @BindView(R.id.search_container_space)
    Space mSearchContainerSpace;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.map_container_cover)
    View mMapContainerCover;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.root_container)
    RelativeLayout mRootContainer;
    @BindView(R.id.branch_info_container)
    ViewGroup mBranchInfoContainer;
    @BindView(R.id.info_container_root)
    ViewGroup mInfoContainerRoot;
    @BindView(R.id.branch_info_scroll_view)
    ScrollView mInfoContainerScrollView;
    @BindView(R.id.branch_type_toggle_container)
    LinearLayout mBranchTypeToggleContainer;
    @BindView(R.id.btn_toggle_branches)
    Button mBtnToggleBranches;
    @BindView(R.id.btn_toggle_atms)
    Button mBtnToggleAtms;
    @BindView(R.id.btn_locate_me)
    ImageButton mBtnLocateMe;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_sort_code)
    TextView mTvSortCode;
    @BindView(R.id.tv_telephone)
    TextView mTvTelephone;
    @BindView(R.id.tv_fax)
    TextView mTvFax;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_opening_hours)
    TextView mTvOpeningHours;
    /**
     * Location whose details fill the panel; populateBranchInfo and intResult read it without a
     * null check, so it is set before the panel opens in onInfoWindowClick.
     */
    @State
    BranchLocation mCurrentOpenBranchInfo;
    /**
     * Target of the next LOCATION, LOCATION_PIN or CENTER request; when null, onMapReady only
     * resets the request to NONE.
     */
    @State
    Location mFocusedLocation;
    /**
     * Options of the search pin, kept so an INITIAL request can draw the pin again on a fresh map;
     * each LOCATION_PIN request replaces them.
     */
    @State
    MarkerOptions mMapLocationMarkerOptions;
    /**
     * Last camera position, recorded by onCameraChange only after mTrackCameraChange is set, so
     * the moves made while the map is being set up do not overwrite it.
     */
    @State
    CameraPosition mLastCameraPosition;
    /**
     * Title of the last tapped marker; restoreCameraPosition finds the marker again by this title,
     * and it is cleared whenever the selection is dropped.
     */
    @State
    String mLastMarkerClickedName;
    /**
     * While true, afterTextChanged neither rebuilds the results list nor schedules search
     * tracking.
     */
    @State
    boolean mFreezeSearchTextEvents = false;
    /**
     * True while the detail panel is shown; the panel and the selected marker's bubble are not
     * shown together.
     */
    @State
    boolean mInfoWindowOpen = false;
    /**
     * Set when the branch fetch or map setup starts and cleared by restoreCameraPosition,
     * onMapLoadTimeout, the exit event or the matching API error.
     */
    @State
    boolean mRequestInProgress = false;
    /**
     * Mirrors the search bar focus from onFocusChanged; consumeBackPress clears focus first when
     * it is set.
     */
    @State
    boolean mSearchViewHasFocus = false;
    /**
     * Turned on by restoreCameraPosition once the map has its starting view.
     */
    @State
    boolean mTrackCameraChange = false;
    @State
    ArrayList<Address> mapAddresses = new ArrayList<>();
    /**
     * Rows of the search results list, shared with resultsAdapter, which is told of each rebuild
     * through notifyDataSetChanged.
     */
    @State
    ArrayList<RestrictionOption> mDataset = new ArrayList<>();
    /**
     * Starts at NONE; see MapRequest for each value.
     */
    @State
    MapRequest mMapRequest = MapRequest.NONE;
    @State
    TypeFilter mTypeFilter = TypeFilter.BRANCHES;
    /**
     * Pixel height of the map strip above the detail panel, read in onViewCreated and used to
     * compute mapScrollY.
     */
    private int infoMapHeight = 0;
    /**
     * Right margins of the locate-me button in pixels; onViewCreated replaces both starting values
     * with dimension resources.
     */
    private int locateMeMarginDefault = 12;
    private int locateMeMarginPushed = 0;
    /**
     * Camera shifts measured after the first layout pass; they stay zero until that pass runs.
     */
    private int mapScrollX = 0;
    private int mapScrollY = 0;
    /**
     * Delay before a search is tracked; trackSearchEvent also uses it to tell whether a newer
     * keystroke came in.
     */
    private long searchDelayMillis = 2000; // 2 secs
    /**
     * Time of the last non-empty text change, compared in trackSearchEvent.
     */
    private long lastSearchTypedTime = 0;
    private Handler searchHandler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks in onTextChanged and onDestroy removes
     * exactly what afterTextChanged posted.
     */
    private Runnable searchRunnable = this::trackSearchEvent;
    private ThreeLineListAdapter resultsAdapter;
    private SupportMapFragment mapFragment;
    private View mapInfoView;
    /**
     * Pending map-load timeout; every place that starts one cancels the previous timer first, so
     * at most one runs.
     */
    CountDownTimer timeoutTimer;
    /**
     * Marker drawn from mMapLocationMarkerOptions; removed before a new pin is added.
     */
    Marker locationMarker;
    /**
     * Whether the locate-me button currently uses the pushed margin; setLocateMePushed skips work
     * when it already matches.
     */
    boolean locateMePushed = false;

    /**
     * Links each branch marker to its location; filled during the INITIAL request and read by the
     * info window adapter, the click handlers and restoreCameraPosition.
     */
    HashMap<Marker, BranchLocation> markerBranchMap = new HashMap<>();
    private FloatingSearchView searchView;
    /**
     * Marker whose bubble is shown; cleared when the search bar gains focus, when a result is
     * picked, or when its bubble closes with the panel shut.
     */
    private Marker selectedMarker;
    /**
     * Created only after the Play Services check in onViewCreated succeeds.
     */
    private Geocoder geocoder;

    /**
     * Both dialog handlers leave the screen through the activity's back handling; the null check
     * covers an event that arrives after the fragment is detached.
     */
    private void exitOnErrorDialogDismiss(DialogInterface dialogInterface) {
        if (getActivity() == null) return;
        getActivity().onBackPressed();
    }

    private void exitOnErrorDialogOk(DialogInterface dialogInterface) {
        if (getActivity() == null) return;
        getActivity().onBackPressed();
    }

    /**
     * Handler for the back arrow, wired in onViewCreated; refreshLayoutForConfiguration hides that
     * button.
     */
    private void onBackButtonClicked(View view) {
        getActivity().onBackPressed();
    }

    public static BranchLocatorMapFragment newInstance() {
        return new BranchLocatorMapFragment();
    }

    /**
     * Fills the detail panel from mCurrentOpenBranchInfo; a null formatted address shows a fixed
     * fallback text instead.
     */
    private void populateBranchInfo() {
        mTvName.setText(mCurrentOpenBranchInfo.getName());
        String address = mCurrentOpenBranchInfo.getFormattedAddress();
        if (address != null) {
            mTvAddress.setText(address);
        } else {
            mTvAddress.setText("No address given");
        }
        // The type match is a lowercase substring test, so "Branch" and "BRANCH" both count;
        // branch-only details are hidden for anything else.
        if (mCurrentOpenBranchInfo.getType().toLowerCase().contains("branch")) {
            if (mCurrentOpenBranchInfo.isAtm()) {
                mTvType.setText(mTypeBranchAndAtm);
            } else {
                mTvType.setText(mTypeBranchOnly);
            }
            mBranchInfoContainer.setVisibility(View.VISIBLE);
        } else {
            mTvType.setText(mTypeAtmOnly);
            mBranchInfoContainer.setVisibility(View.GONE);
        }

        // Sort code, telephone, fax and email are shown as given, including null.
        mTvSortCode.setText(mCurrentOpenBranchInfo.getSortCode());
        mTvTelephone.setText(mCurrentOpenBranchInfo.getTelephone());
        mTvFax.setText(mCurrentOpenBranchInfo.getFax());
        mTvEmail.setText(mCurrentOpenBranchInfo.getEmail());
        // Thirteen slots: six label and hours pairs, a blank line, then the note; for example a
        // Monday value of "9-5" gives the line "<Monday label> 9-5". The arguments must stay in
        // this order.
        mTvOpeningHours.setText(String.format("%s %s\n" + "%s %s\n" + "%s %s\n" + "%s %s\n" + "%s %s\n" + "%s %s\n\n" + "%s",
                // Opening hours
                mFieldMonday, mCurrentOpenBranchInfo.getOpeningHoursMonday(), mFieldTuesday,
                mCurrentOpenBranchInfo.getOpeningHoursTuesday(), mFieldWednesday,
                mCurrentOpenBranchInfo.getOpeningHoursWednesday(), mFieldThursday,
                mCurrentOpenBranchInfo.getOpeningHoursThursday(), mFieldFriday,
                mCurrentOpenBranchInfo.getOpeningHoursFriday(), mFieldSaturday,
                mCurrentOpenBranchInfo.getOpeningHoursSaturday(), mCurrentOpenBranchInfo.getNote()));
    }

    /**
     * Moves the locate-me button between its default and pushed margins, animated over 300 ms or
     * set at once; force applies the margin even when the state already matches, which
     * onViewCreated needs for the first layout.
     */
    private void setLocateMePushed(boolean pushed, boolean animate, boolean force) {
        if (!force && this.locateMePushed == pushed) {
            return;
        }
        this.locateMePushed = pushed;

        // The start margin is the opposite state's margin, so the animation always runs from the
        // current state to the new one.
        final int from = !pushed ? locateMeMarginPushed : locateMeMarginDefault;
        final int to = pushed ? locateMeMarginPushed : locateMeMarginDefault;

        if (animate) {
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnLocateMe.getLayoutParams();
                    // Linear step between the two margins; for example from 32 to 0 at
                    // interpolatedTime 0.5 gives 16 pixels.
                    params.rightMargin = (int) (from + (to - from) * interpolatedTime);
                    params.setMarginEnd((int) (from + (to - from) * interpolatedTime));
                    mBtnLocateMe.setLayoutParams(params);
                }
            };
            animation.setDuration(300);
            mBtnLocateMe.startAnimation(animation);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnLocateMe.getLayoutParams();
            params.leftMargin = to;
            params.setMarginEnd(to);
            mBtnLocateMe.setLayoutParams(params);
        }
    }

    /**
     * Styles the pair of toggle buttons from mTypeFilter: the active one is selected with white
     * text, the other uses the accent colour.
     */
    private void updateTypeToggleButtons() {
        if (mTypeFilter == TypeFilter.BRANCHES) {
            mBtnToggleBranches.setSelected(true);
            mBtnToggleAtms.setSelected(false);
            mBtnToggleBranches.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mBtnToggleAtms.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
            // The active button is disabled so tapping it again does nothing.
            mBtnToggleBranches.setEnabled(false);
            mBtnToggleAtms.setEnabled(true);
        } else if (mTypeFilter == TypeFilter.ATMS) {
            mBtnToggleBranches.setSelected(false);
            mBtnToggleAtms.setSelected(true);
            mBtnToggleBranches.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
            mBtnToggleAtms.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mBtnToggleBranches.setEnabled(true);
            mBtnToggleAtms.setEnabled(false);
        }
    }

    /**
     * The clear item is shown only while the search bar has focus.
     */
    private void setClearMenuItemVisible(boolean visible) {
        searchView.getMenu().findItem(R.id.menu_clear).setVisible(visible);
    }

    /**
     * Open or close the info window
     *
     * @param open Open flag
     */
    private void setInfoWindowOpen(boolean open) {
        // A repeat call with the same value returns early, so the panel is not repopulated or
        // scrolled back to the top.
        if (open == this.mInfoWindowOpen) {
            return;
        }
        // The flag changes before refreshInfoWindowState hides the marker bubble, so
        // onInfoWindowClose sees the panel as open and keeps the selected marker.
        this.mInfoWindowOpen = open;
        refreshInfoWindowState();
    }


    /**
     * Runs when the map was not ready within the timeout: when attached, it shows the update
     * message, resets the request to INITIAL and leaves the screen.
     */
    private void onMapLoadTimeout() {
        // Google Play Services could prevent the map from loading

        if (getContext() != null) {
            Toast.makeText(getContext(), mGooglePlayServicesUpdateMessage, Toast.LENGTH_LONG).show();
            mMapRequest = MapRequest.INITIAL;
            mRequestInProgress = false;
            getActivity().onBackPressed();
        } else {
            // Without a context the fragment is detached, so the timeout is re-armed for another 2
            // seconds and checked again.
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
            }
            // Restart the timer
            this.timeoutTimer = new CountDownTimer(2000, 1000) {
                public void onFinish() {
                    onMapLoadTimeout();
                }

                public void onTick(long millisUntilFinished) {}
            }.start();
        }
    }

    /**
     * Two nulls count as equal and one null as unequal; for example ("a", null) gives false and
     * (null, null) gives true.
     */
    private boolean equalsNullSafe(String str1, String str2) {
        if ((str1 == null) && (str2 == null)) {
            return true;
        }

        if ((str1 == null) || (str2 == null)) {
            return false;
        } else {
            return str1.equals(str2);
        }
    }

    /**
     * Search branches
     *
     * @param keyword Keyword string
     */
    private void filterBranches(final String keyword) {
        // A null keyword, or no cached locations yet, leaves the list and adapter as they are.
        if (keyword == null) {
            return;
        }
        if (AccountCache.getInstance().getAccounts() == null) {
            return;
        }
        // From here the list is rebuilt from scratch, and every exit below notifies the adapter.
        mDataset.clear();
        // Empty text lists every cached location in cache order, which updateBranchInfoSort sets.
        if (keyword.isEmpty()) {
            for (final BranchLocation branchLocation : AccountCache.getInstance().getAccounts()) {
                addBranchToDataset(branchLocation);
            }
            resultsAdapter.notifyDataSetChanged();
            return;
        }

        // A location matches when the lowercase keyword is a substring of its name, county, other
        // address details, street or town; for example "cork" matches a town "Cork" or a street
        // "Cork Road".
        String lKeyword = keyword.toLowerCase();
        boolean inSearch = false;
        for (final BranchLocation branchLocation : AccountCache.getInstance().getAccounts()) {
            boolean isMatch = false;
            if (branchLocation.getName() != null && branchLocation.getName().toLowerCase().contains(
                    lKeyword)) {
                isMatch = true;
            }
            if (branchLocation.getCounty() != null && branchLocation.getCounty().toLowerCase().contains(
                    lKeyword)) {
                isMatch = true;
            }
            if (branchLocation.getOtherAddressDetails() != null && branchLocation.getOtherAddressDetails().toLowerCase().contains(
                    lKeyword)) {
                isMatch = true;
            }
            if (branchLocation.getStreet() != null && branchLocation.getStreet().toLowerCase().contains(
                    lKeyword)) {
                isMatch = true;
            }
            if (branchLocation.getTown() != null && branchLocation.getTown().toLowerCase().contains(
                    lKeyword)) {
                isMatch = true;
            }
            if (isMatch) {
                inSearch = true;
                addBranchToDataset(branchLocation);
            }
        }

        // Geocoding is tried only when no cached location matched and the network is available.
        if (!inSearch) {
            // Look up addresses with the geocoder when the network is available
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                List<Address> geoUS = null;
                try {
                    // Asks the Geocoder for up to 20 addresses inside the box given by the
                    // lower-left and upper-right latitude and longitude; the call is synchronous,
                    // so the rows are in mDataset before the adapter is notified below.
                    geoUS = geocoder.getFromLocationName(lKeyword, 20, 51.40774560496361, -10.502929685000026, 55.46793173439913, -5.965576169375026);
                    mapAddresses.clear();
                    int i = 0;
                    // Only addresses with country code "ie" are kept, at most 10; for example
                    // three kept addresses give four rows, a header row with a null key and then
                    // one row per address.
                    for (Address geo : geoUS) {
                        if (geo.getCountryCode() != null
                                && geo.getCountryCode().toLowerCase().equals("ie")) {
                            if (i == 0) {
                                mDataset.add(
                                        new RestrictionOption(null, -1, mNoPtsbMatches, null, RestrictionOption.EnforcementMode.DONT_ENFORCE, false));
                            }
                            mDataset.add(
                                    new RestrictionOption(geo.getAddressLine(0), R.drawable.ic_location_general_list, geo.getAddressLine(1), geo.getAddressLine(2), RestrictionOption.EnforcementMode.DONT_ENFORCE, false));
                            mapAddresses.add(geo);
                            i++;
                            if (i >= 10) {
                                break;
                            }
                        }
                    }
                    // No address was kept, so a single placeholder row is added instead.
                    if (i == 0) {
                        mDataset.add(
                                new RestrictionOption(null, -1, mNoResultsFound, null, RestrictionOption.EnforcementMode.DONT_ENFORCE, false));
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    // The tag lookup stops a second copy of the dialog on later keystrokes; code
                    // 46 is what onIntResultEvent checks before leaving the screen.
                    if (getPtsbActivity().getSupportFragmentManager() != null) {
                        // Show the alert dialog only if it is not already shown
                        Fragment dialogFragment = getPtsbActivity().getSupportFragmentManager().findFragmentByTag(
                                "google_maps_dialog");
                        if (dialogFragment == null) {
                            AlertErrorDialog alertErrorDialog = AlertErrorDialog.newInstanceWithCodeCancelable(
                                    AlertErrorDialog.IconType.ALERT,
                                    getString(R.string.network_connection_error_title),
                                    getString(R.string.network_connection_error_message),
                                    46, false);
                            alertErrorDialog.show(getPtsbActivity().getSupportFragmentManager(),
                                    "google_maps_dialog");
                        }
                    }
                }
            }
        }

        // Covers an empty result when nothing matched and geocoding was skipped, for example while
        // offline.
        if (mDataset.isEmpty()) {
            mDataset.add(
                    new RestrictionOption(null, -1, mNoResultsFound, null, RestrictionOption.EnforcementMode.DONT_ENFORCE, false));
        }

        resultsAdapter.notifyDataSetChanged();
    }

    /**
     * Applies one layout whatever the configuration: the search content takes all the width, the
     * info panel starts below the map strip, and the back arrow is hidden.
     */
    private void refreshLayoutForConfiguration(Configuration configuration) {
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mSearchContainerContent.getLayoutParams();
        contentParams.weight = 1.0f;
        mSearchContainerContent.setLayoutParams(contentParams);
        LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) mSearchContainerSpace.getLayoutParams();
        spaceParams.weight = 0.0f;
        mSearchContainerSpace.setLayoutParams(spaceParams);
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) mInfoContainerRoot.getLayoutParams();
        // The panel's top margin equals the map strip height, which is also what mapScrollY is
        // computed from.
        infoParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.branch_locator_info_map_height), 0, 0);
        mInfoContainerRoot.setLayoutParams(infoParams);
        mIbBack.setVisibility(View.GONE);
        // Re-centre the map above an open info window
        if (mInfoWindowOpen && mMapRequest == MapRequest.NONE) {
            mMapRequest = MapRequest.CENTER_TO_TOP;
            loadMapAsync();
        }
    }

    /**
     * Makes the panel and the marker bubble match mInfoWindowOpen, showing one and hiding the
     * other.
     */
    private void refreshInfoWindowState() {
        if (mInfoWindowOpen) {
            populateBranchInfo();
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
            }
            mInfoContainerScrollView.scrollTo(0, 0);
        } else {
            if (selectedMarker != null) {
                selectedMarker.showInfoWindow();
            }
        }
        mInfoContainerRoot.setVisibility(mInfoWindowOpen ? View.VISIBLE : View.GONE);
        // While a request is running the search bar is left as it is; finishMapSetup sets its
        // visibility once the map is revealed.
        if (!mRequestInProgress) {
            searchView.setVisibility(mInfoWindowOpen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Does nothing until onActivityCreated has set mapFragment; onActivityCreated then calls it
     * again when a request is pending.
     */
    private void loadMapAsync() {
        if (mapFragment != null) {
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
            }
            // Give up if the map does not become ready in time
            this.timeoutTimer = new CountDownTimer(5000, 1000) {
                public void onFinish() {
                    onMapLoadTimeout();
                }

                public void onTick(long millisUntilFinished) {}
            }.start();
            // onMapReady cancels the timer started above, so the timeout fires only when the map
            // is not ready within 5 seconds.
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Wraps the chosen drawable with DrawableCompat and sets it as the search bar icon.
     */
    private void setSearchIcon(IconType iconType) {
        Context context = searchView.getContext();
        Drawable highlightDrawable = null;

        switch (iconType) {
            case DRAWER:

                // Show drawer
                DrawerArrowDrawable drawerDrawable = new DrawerArrowDrawable(context);
                highlightDrawable = drawerDrawable;
                break;

            case CUSTOM:
                break;

            case SEARCH:
                highlightDrawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_search);
                break;
        }
        highlightDrawable = DrawableCompat.wrap(highlightDrawable);
        searchView.setIcon(highlightDrawable);
    }

    /**
     * Adds one result row: key is the name, label the formatted address and description the type
     * label, with the distance added when known.
     */
    private void addBranchToDataset(BranchLocation branchLocation) {
        String type;
        if (branchLocation.getType().toLowerCase().contains("branch")) {
            type = branchLocation.isAtm() ? mTypeBranchAndAtm : mTypeBranchOnly;
        } else {
            type = mTypeAtmOnly;
        }
        // A distance of 0 means unknown, as updateBranchInfoSort sets it without a location; for
        // example 3.456 gives "<type> - 3.5<unit>".
        if (branchLocation.getDistance() > 0) {
            mDataset.add(
                    new RestrictionOption(branchLocation.getName(), R.drawable.ic_location_ptsb_list, branchLocation.getFormattedAddress(), String.format(
                            "%s - %.1f%s", type, branchLocation.getDistance(), mDistanceUnit),
                            RestrictionOption.EnforcementMode.DONT_ENFORCE, false));
        } else {
            mDataset.add(
                    new RestrictionOption(branchLocation.getName(), R.drawable.ic_location_ptsb_list, branchLocation.getFormattedAddress(), type,
                            RestrictionOption.EnforcementMode.DONT_ENFORCE, false));
        }
    }

    /**
     * Sends the search analytics event only when no newer keystroke arrived.
     */
    private void trackSearchEvent() {
        // The runnable runs 2000 ms after the keystroke that posted it and fires only if now is
        // past that keystroke plus 1500 ms; a later keystroke moves lastSearchTypedTime forward
        // and the check fails.
        if (System.currentTimeMillis() > lastSearchTypedTime + searchDelayMillis - 500) {
            SwrveSDKBase.event(
                    getString(R.string.swrve_event_branch_atm_locator_search));
        }
    }

    /**
     * Reveals the map after setup; the null checks cover the delayed call running after the views
     * are unbound.
     */
    private void finishMapSetup(GoogleMap map) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mMapContainerCover != null) {
            mMapContainerCover.setVisibility(View.GONE);
        }
        if (searchView != null) {
            searchView.setVisibility(!mInfoWindowOpen ? View.VISIBLE : View.GONE);
        }
        map.getUiSettings().setAllGesturesEnabled(true);
    }

    /**
     * Sets the starting camera once the map has loaded: the last tapped marker if there is one,
     * otherwise a fixed bounds box, otherwise the last saved camera position.
     */
    private void restoreCameraPosition(GoogleMap map) {
        if (mLastMarkerClickedName != null) {
            for (Marker marker : this.markerBranchMap.keySet()) {
                // Every marker with the matching title gets its bubble and camera move, so with
                // repeated names the last one wins.
                if (marker.getTitle().equals(mLastMarkerClickedName)) {
                    // Show info window
                    marker.showInfoWindow();
                    // Move map to marker
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 12));

                    if (getPtsbActivity() != null) {
                        if (mInfoWindowOpen && getPtsbActivity().isTablet()) {
                            map.moveCamera(CameraUpdateFactory.scrollBy(0, mapScrollY));
                        }
                    }
                }
            }
        } else if (mLastCameraPosition == null) {
            // Use map bounds to set initial view
            LatLngBounds mapBounds = new LatLngBounds(new LatLng(51.4, -10.6), new LatLng(55.6, -4.8));
            // The 30 pixel padding keeps the edge of the box off the screen edge; newLatLngBounds
            // needs a laid-out map, which holds once the map has loaded.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, 30));
        } else {
            // Use the previous camera position
            map.moveCamera(CameraUpdateFactory.newCameraPosition(mLastCameraPosition));
        }
        // Camera changes are recorded only from here on, and the request counts as finished.
        mTrackCameraChange = true;
        mRequestInProgress = false;
        // Reveal the map shortly after the camera move
        mMapContainerCover.postDelayed(() -> finishMapSetup(map), 200);
    }

    /**
     * Handle back button behaviour
     *
     * @return Consume back press flag
     */
    public boolean consumeBackPress() {
        // Back button behaviour:
        // - If search view has focus, clear the focus
        // - If open info window, close it
        // - Any other situation, let the parent Activity handle it
        if (mSearchViewHasFocus) {
            searchView.clearFocus();
            return true;
        } else if (mInfoWindowOpen) {
            // On phones, closing the panel brings back the selected marker's bubble and animates
            // to that marker again when the map is idle.
            setInfoWindowOpen(false);
            if (getPtsbActivity() != null) {
                if (!getPtsbActivity().isTablet()) {
                    if (selectedMarker != null) {
                        selectedMarker.showInfoWindow();
                        if (mMapRequest == MapRequest.NONE) {
                            mMapRequest = MapRequest.LOCATION;
                            loadMapAsync();
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each edit rebuilds the results synchronously unless frozen; only non-empty text
        // schedules tracking, and onTextChanged has already removed any earlier pending runnable.
        if (!mFreezeSearchTextEvents) {
            filterBranches(editable.toString());

            // Delayed search tracking
            if (editable.length() > 0) {
                lastSearchTypedTime = System.currentTimeMillis();
                searchHandler.postDelayed(searchRunnable, searchDelayMillis);
            }
        }
    }

    @Override
    public void onSearchAction(CharSequence charSequence) {
        Logger.debug(this, "FloatingSearchView onSearchAction, text: " + charSequence.toString());
        // Nothing to do here, results are picked from the list, which triggers onMenuItemClicked
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // With a null window the map asks getInfoContents for the content to place in its standard
        // frame.
        return null; // Use default info window rendering
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Any bubble shown removes focus from the search bar.
        searchView.clearFocus();
        // A single inflated view is reused for every marker; markers not in markerBranchMap, such
        // as the search pin, get the default title and snippet rendering.
        if (this.mapInfoView != null) {
            TextView tvTitle = (TextView) this.mapInfoView.findViewById(R.id.map_info_window_menu_item_title);
            TextView tvSubtitle = (TextView) this.mapInfoView.findViewById(
                    R.id.map_info_window_menu_item_subtitle1);
            if (tvTitle != null && tvSubtitle != null) {
                // Set the title and subtitle
                BranchLocation selectedLocation = this.markerBranchMap.get(marker);
                if (selectedLocation != null) {
                    tvTitle.setText(selectedLocation.getName());
                    String type;
                    if (selectedLocation.getType().toLowerCase().contains("branch")) {
                        type = selectedLocation.isAtm() ? mTypeBranchAndAtm : mTypeBranchOnly;
                    } else {
                        type = mTypeAtmOnly;
                    }
                    tvSubtitle.setText(type);
                    return this.mapInfoView;
                } else {
                    return null;
                }
            } else {
                return null; // Use default info window rendering
            }
        } else {
            return null; // Use default info window rendering
        }
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // Check that the request code is one we are handling
        Logger.debug(this, "handleApiErrorResponse");
        // Only an error for this fragment's pending branch fetch is handled here; every other
        // error goes to the base class.
        if (this.mRequestInProgress) {
            if (event.getRequestCode() == BRANCH_INFO_REQUEST) {
                Logger.debug(this, "handleApiErrorResponse request accepted");
                // Mark no request in progress
                this.mRequestInProgress = false;
                mProgressBar.setVisibility(View.GONE);

                AlertErrorDialog alertErrorDialog = AlertErrorDialog.newInstanceWithCodeCancelable(
                        AlertErrorDialog.IconType.ALERT,
                        getString(R.string.network_connection_error_title),
                        getString(R.string.network_connection_error_message),
                        BranchLocatorMapActivity.RESULT_API_ERROR, false);
                // Result code RESULT_API_ERROR is given to the dialog; it is not handled in this
                // class.
                alertErrorDialog.show(getPtsbActivity().getSupportFragmentManager(), "error_dialog");
            } else {
                super.handleApiErrorResponse(event);
            }
        } else {
            super.handleApiErrorResponse(event);
        }
    }

    /**
     * Carries out the action chosen for mCurrentOpenBranchInfo, keyed by the same result codes the
     * action buttons pass to createActionAlert.
     */
    public void intResult(int result) {
        switch (result) {
            case BranchLocatorMapActivity.RESULT_CALL:
                String phone = mCurrentOpenBranchInfo.getTelephone();
                if (phone != null && !phone.isEmpty()) {
                    // The telephone field can hold several comma separated values
                    // Only the first one is called
                    String[] phoneSplit = phone.split("[,]");
                    // For example "111,222" splits to ["111", "222"] and "111" is called.
                    if (phoneSplit.length > 0) {
                        getPtsbActivity().callSupport(phoneSplit[0]);
                    }
                }
                break;
            case BranchLocatorMapActivity.RESULT_EMAIL:
                String email = mCurrentOpenBranchInfo.getEmail();
                if (email != null && !email.isEmpty()) {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // The mail intent asks for a new task; with no mail app the
                    // ActivityNotFoundException is only printed.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setData(Uri.parse("mailto:" + mCurrentOpenBranchInfo.getEmail()));
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                    }
                }
                break;
            case BranchLocatorMapActivity.RESULT_DIRECTIONS:
                Uri gmmIntentUri = Uri.parse(
                        "google.navigation:q=" + mCurrentOpenBranchInfo.getLatitude() + "," + mCurrentOpenBranchInfo.getLongitude());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Restricting to the Google Maps package means only that app handles the
                // navigation URI; without it the exception is printed and nothing opens.
                mapIntent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onNavigationClick() {
        // Flips the search view's activated state on each tap of its navigation icon.
        Logger.debug(this, "FloatingSearchView onNavigationClick");
        // Toggle the activated state of the search view
        searchView.setActivated(!searchView.isActivated());
    }

    @Override
    public void onFocusChanged(boolean focused) {
        // Gaining focus drops the selected marker and rebuilds the results from the current text;
        // the clear item follows the focus state.
        Logger.debug(this, "FloatingSearchView onFocusChanged: hasFocus? " + focused);
        this.mSearchViewHasFocus = focused;

        if (focused) {
            // Clear selected marker
            if (this.selectedMarker != null) {
                this.selectedMarker.hideInfoWindow();
                this.selectedMarker = null;
                mLastMarkerClickedName = null;
            }
            filterBranches(searchView.getText().toString());
        }

        setClearMenuItemVisible(focused);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Finds the child map fragment or adds a new one, then resumes a request restored from
        // saved state.
        super.onActivityCreated(savedInstanceState);

        // Setup map fragment
        FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(
                R.id.branch_locator_map_fragment);
        // After recreation the child manager brings the map fragment back, so a new one is created
        // only when none exists.
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.branch_locator_map_fragment, supportMapFragment);
            fragmentTransaction.commit();
        }
        this.mapFragment = supportMapFragment;

        if (mMapRequest != MapRequest.NONE) {
            loadMapAsync();
        }
    }

    @Subscribe
    public void onBranchInfoListEvent(BranchInfoListEvent event) {
        // Accepts only the reply to this fragment's own fetch while it is pending; an empty list
        // is only logged.
        Logger.debug(this, "onBranchInfoListEvent");
        if (this.mRequestInProgress) {
            if (event.getRequestCode() == BRANCH_INFO_REQUEST) {
                Logger.debug(this, "onBranchInfoListEvent, request accepted");
                // Each BranchInfo becomes a BranchLocation, the list replaces the cache, and the
                // cache is sorted before the map draws markers from it.
                if (!event.getBranchInfoList().branchInfoList.isEmpty()) {
                    // Create the branch info list
                    ArrayList<BranchLocation> accounts = new ArrayList<>();
                    for (BranchInfo branchInfo : event.getBranchInfoList().branchInfoList) {
                        accounts.add(BranchLocation.fromBranchInfo(branchInfo));
                    }

                    AccountCache.getInstance().setAccounts(accounts);

                    // Sort, with the option for distance sort if location is found
                    updateBranchInfoSort();

                    // Load google maps
                    Logger.debug(this, "onBranchInfoListEvent, starting google maps");
                    mMapRequest = MapRequest.INITIAL;
                    loadMapAsync();
                } else {
                    Logger.debug(this, "onBranchInfoListEvent, no branches!");
                }
            }
        }
    }

    @OnClick(R.id.btn_toggle_atms)
    public void onButtonToggleAtmsClicked() {
        // Switching modes only changes mTypeFilter and the button styling.
        if (this.mTypeFilter == TypeFilter.BRANCHES) {
            // GO TO ATMs mode
            this.mTypeFilter = TypeFilter.ATMS;
            updateTypeToggleButtons();
        }
    }

    @OnClick(R.id.btn_toggle_branches)
    public void onButtonToggleBranchesClicked() {
        if (this.mTypeFilter == TypeFilter.ATMS) {
            // GO TO Branches mode
            this.mTypeFilter = TypeFilter.BRANCHES;
            updateTypeToggleButtons();
        }
    }

    @OnClick(R.id.call_branch_button)
    public void onCallBranchButtonClicked() {
        // The RESULT_CALL code matches the case in intResult that dials the first telephone
        // number.
        BranchLocatorMapActivity.createActionAlert(getPtsbActivity(), BranchLocatorMapActivity.RESULT_CALL);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Saves each camera position after setup so restoreCameraPosition can return to it.
        if (mTrackCameraChange) {
            this.mLastCameraPosition = cameraPosition;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Reapplies the layout, which also re-centres the map when the panel is open.
        super.onConfigurationChanged(newConfig);
        refreshLayoutForConfiguration(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The info window content view is inflated once here and reused by getInfoContents for
        // every marker.
        View v = inflater.inflate(R.layout.fragment_branch_locator_map, container, false);
        this.mapInfoView = inflater.inflate(R.layout.map_info_container, container, false);
        return v;
    }

    @OnClick(R.id.email_branch_button)
    public void onEmailBranchButtonClicked() {
        BranchLocatorMapActivity.createActionAlert(getPtsbActivity(), BranchLocatorMapActivity.RESULT_EMAIL);
    }

    @OnClick(R.id.get_directions_button)
    public void onGetDirectionsButtonClicked() {
        BranchLocatorMapActivity.createActionAlert(getPtsbActivity(), BranchLocatorMapActivity.RESULT_DIRECTIONS);
        SwrveSDKBase.event(
                getString(R.string.swrve_event_branch_atm_locator_view_branch_get_directions));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Close an already open info window first
        if (this.mInfoWindowOpen) {
            setInfoWindowOpen(false);
        }
        // A new panel opens only while no map request is pending; markerBranchMap holds only
        // locations whose coordinates parsed when their marker was added, so the parsing below
        // succeeds.
        if (mMapRequest == MapRequest.NONE) {
            BranchLocation location = this.markerBranchMap.get(marker);
            if (location != null) {
                // Open the info window
                mCurrentOpenBranchInfo = location;
                setInfoWindowOpen(true);
                SwrveSDKBase.event(
                        getString(R.string.swrve_event_branch_atm_locator_view_branch));

                // Location needs a provider string; "null_service" is only a label.
                mFocusedLocation = new Location("null_service");
                mFocusedLocation.setLatitude(Double.parseDouble(location.getLatitude()));
                mFocusedLocation.setLongitude(Double.parseDouble(location.getLongitude()));
                // On phones the bubble is hidden again so only the panel shows; the map then jumps
                // so the location sits in the strip above the panel.
                if (getPtsbActivity() != null) {
                    if (!getPtsbActivity().isTablet()) {
                        // Hide the selected marker
                        if (selectedMarker != null) {
                            selectedMarker.hideInfoWindow();
                        }
                    }
                }
                // Move the camera so the location sits towards the top
                mMapRequest = MapRequest.CENTER_TO_TOP;
                loadMapAsync();
            }
        }
    }

    @Override
    public void onInfoWindowClose(Marker marker) {
        // Clear the selected marker reference when its info window closes
        if (!this.mInfoWindowOpen) {
            // This runs only when the bubble closes with the panel shut; when the panel opening
            // hides the bubble, the selection is kept.
            selectedMarker = null;
            mLastMarkerClickedName = null;
            setLocateMePushed(false, true, false);
        }
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex message) {
        // Index 46 is the code given to the network error dialog in filterBranches.
        if (message.getIndex() == 46) {
            // Reset the map request and leave the screen
            mMapRequest = MapRequest.INITIAL;
            mRequestInProgress = false;
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_locate_me)
    public void onLocateMeButtonClicked() {
        // Clear the search focus
        searchView.clearFocus();
        // Locate me button!
        if (!mRequestInProgress && mMapRequest == MapRequest.NONE) {
            // Requires the host to be BranchLocatorMapActivity; with no last location it shows
            // that activity's alert instead of moving.
            Location location = ((BranchLocatorMapActivity) getActivity()).getLastLocation();
            if (location == null) {
                // Show the location alert
                ((BranchLocatorMapActivity) getActivity()).showBadLocationAlert();
            } else {
                // Re-sorting first fills in distances from the current location, so the results
                // list shows them.
                updateBranchInfoSort();
                mFocusedLocation = new Location(location);
                mMapRequest = MapRequest.LOCATION;
                loadMapAsync();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Handles every queued map request; the timeout is cancelled first because the map is
        // ready.
        Logger.debug(this, "onMapReady: " + googleMap);
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        // With no cached locations nothing is drawn and mMapRequest stays as it is.
        if (AccountCache.getInstance().getAccounts() == null || AccountCache.getInstance().getAccounts().isEmpty()) {
            return;
        }
        // Set my location
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The blue location dot needs the fine location permission; the map's own button is
            // hidden because btn_locate_me does that job.
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }

        // Set listener for custom info window
        googleMap.setInfoWindowAdapter(this);

        // Set listener for info window interaction
        googleMap.setOnInfoWindowClickListener(this);
        // Listeners are set again on each ready callback, replacing the previous ones.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnInfoWindowCloseListener(this);
        googleMap.setOnCameraChangeListener(this);
        // Gestures stay off until finishMapSetup runs after the camera has been restored.
        if (mMapRequest == MapRequest.INITIAL) {
            // Disable all map gestures while markers are being added
            googleMap.getUiSettings().setAllGesturesEnabled(false);

            // Add all of the markers
            for (BranchLocation loc : AccountCache.getInstance().getAccounts()) {
                // Entries missing coordinates or a name, or with coordinates that fail to parse,
                // get no marker and are only logged.
                if (loc.getLatitude() != null && loc.getLongitude() != null && loc.getName() != null) {
                    try {
                        String type;
                        if (loc.getType().toLowerCase().contains("branch")) {
                            type = loc.isAtm() ? mTypeBranchAndAtm : mTypeBranchOnly;
                        } else {
                            type = mTypeAtmOnly;
                        }
                        // The marker title is the location name, which is how markers are found
                        // again later; the snippet is the type label.
                        Marker marker = googleMap.addMarker(new MarkerOptions().position(
                                new LatLng(Double.parseDouble(loc.getLatitude()), Double.parseDouble(loc.getLongitude()))).title(
                                loc.getName()).snippet(type).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_ptsb)));
                        // Keyed by the Marker object returned by addMarker.
                        this.markerBranchMap.put(marker, loc);
                    } catch (NumberFormatException e) {
                        Logger.error(this, e.toString());
                        Logger.error(this, "Could not add marker for branch");
                    }
                } else {
                    Logger.error(this, "Could not add marker for branch");
                }
            }

            float initialZoom = googleMap.getCameraPosition().zoom;
            // With nothing to restore the camera jumps to a fixed centre now;
            // restoreCameraPosition then fits the bounds box once the map has loaded.
            if (this.mLastMarkerClickedName == null && this.mLastCameraPosition == null) {
                // Centre the map on Ireland
                googleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(new LatLng(53.2734, -7.778320310000026), 7));
            }
            // Restore the camera position once the map has loaded
            googleMap.setOnMapLoadedCallback(() -> this.restoreCameraPosition(googleMap));
            // The zoom read before that move is only logged.
            Logger.info(this, "initialZoom = " + initialZoom);

            // Add the persistent location marker, if needed
            if (this.mMapLocationMarkerOptions != null) {
                this.locationMarker = googleMap.addMarker(this.mMapLocationMarkerOptions);
            }
            // The request is reset at once, but mRequestInProgress stays true until
            // restoreCameraPosition runs on map load.
            this.mMapRequest = MapRequest.NONE;
        } else if (mMapRequest == MapRequest.LOCATION_PIN) {
            if (mFocusedLocation != null) {
                // Only one search pin exists; the old one is removed before the new one is added.
                if (this.locationMarker != null) {
                    this.locationMarker.remove();
                    this.locationMarker = null;
                    this.mMapLocationMarkerOptions = null;
                }
                // The title comes from the extras set in onMenuItemClicked, or "Search point" when
                // there are none.
                this.mMapLocationMarkerOptions = new MarkerOptions().position(
                        new LatLng(mFocusedLocation.getLatitude(), mFocusedLocation.getLongitude())).title(
                        mFocusedLocation.getExtras() != null ? mFocusedLocation.getExtras().getString(
                                EXTRA_LOCATION_NAME) : "Search point").icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_location_general));
                this.locationMarker = googleMap.addMarker(this.mMapLocationMarkerOptions);

                // Zoom in on the location
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mFocusedLocation.getLatitude(), mFocusedLocation.getLongitude()),
                        12));
            }
            this.mMapRequest = MapRequest.NONE;
        } else if (mMapRequest == MapRequest.LOCATION) {
            if (mFocusedLocation != null) {
                // Zoom in on the location
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mFocusedLocation.getLatitude(), mFocusedLocation.getLongitude()),
                        12));
            }
            this.mMapRequest = MapRequest.NONE;
        } else if (mMapRequest == MapRequest.CENTER_TO_RIGHT) {
            // Jumps to zoom 12 on the location, then scrolls by mapScrollX, a negative quarter of
            // the width, so the location ends up right of centre.
            if (mFocusedLocation != null) {
                // Zoom in on the location
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mFocusedLocation.getLatitude(), mFocusedLocation.getLongitude()),
                        12));
                googleMap.moveCamera(CameraUpdateFactory.scrollBy(mapScrollX, 0));
            }
            this.mMapRequest = MapRequest.NONE;
        } else if (mMapRequest == MapRequest.CENTER_TO_TOP) {
            // Jumps to zoom 12, then scrolls down by mapScrollY; with a 1920 pixel height and a
            // 400 pixel strip that is 760 pixels, putting the location at y=200, the middle of the
            // strip above the panel.
            if (mFocusedLocation != null) {
                // Zoom in on the location
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mFocusedLocation.getLatitude(), mFocusedLocation.getLongitude()),
                        12));
                googleMap.moveCamera(CameraUpdateFactory.scrollBy(0, mapScrollY));
            }
            this.mMapRequest = MapRequest.NONE;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // While the panel is open, marker taps are consumed and change nothing.
        if (this.mInfoWindowOpen) {
            return true; // consume event
        }
        // Selects the marker, pushes the locate-me button aside and animates to the marker.
        this.selectedMarker = marker;
        mLastMarkerClickedName = marker.getTitle();
        setLocateMePushed(true, true, false);
        mFocusedLocation = new Location("null_service");
        mFocusedLocation.setLatitude(selectedMarker.getPosition().latitude);
        mFocusedLocation.setLongitude(selectedMarker.getPosition().longitude);
        mMapRequest = MapRequest.LOCATION;
        loadMapAsync();
        // Returning false lets the map also show the marker's bubble.
        return false; // continue with default event
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the clear item is handled; other items return false.
        if (item.getItemId() != R.id.menu_clear) {
            return false;
        }
        searchView.setText(null);
        return true;
    }

    @Override
    public void onMenuItemClicked(int position) {
        // Find the matching location
        RestrictionOption option = mDataset.get(position);
        // Placeholder rows have a null key and are ignored.
        if (option != null && option.getKey() == null) { // all the "no results..." messages
            return;
        }
        // Picks start only while no map request is pending.
        if (option != null && mMapRequest == MapRequest.NONE) {
            Logger.debug(this, "onMenuItemClicked (" + position + "), " + option.getKey());
            mFreezeSearchTextEvents = true;
            // Looks the row up in the cache by the name and address that addBranchToDataset stored
            // as key and label; a null result sends the row to the geocoded-address branch.
            BranchLocation location = AccountCache.getInstance().findAccount(option.getKey(), option.getLabel());
            if (location != null) {
                mFocusedLocation = new Location("null_service");
                mFocusedLocation.setLatitude(Double.parseDouble(location.getLatitude()));
                mFocusedLocation.setLongitude(Double.parseDouble(location.getLongitude()));
                mMapRequest = MapRequest.LOCATION;
                loadMapAsync();

                // Update search bar
                searchView.clearFocus();

                if (this.selectedMarker != null) {
                    this.selectedMarker.hideInfoWindow();
                    this.selectedMarker = null;
                    mLastMarkerClickedName = null;
                }
                // Show the target marker
                for (Marker marker : this.markerBranchMap.keySet()) {
                    // Every marker with the location's name gets its bubble shown, and the last
                    // one becomes the selected marker.
                    if (marker.getTitle() != null && marker.getTitle().equals(location.getName())) {
                        // Show info window
                        marker.showInfoWindow();
                        this.selectedMarker = marker;
                        mLastMarkerClickedName = this.selectedMarker.getTitle();
                    }
                }
                mFreezeSearchTextEvents = false;
            } else {
                // Check the geocoded addresses
                for (Address address : mapAddresses) {
                    if (equalsNullSafe(option.getKey(), address.getAddressLine(0))
                            && equalsNullSafe(option.getLabel(), address.getAddressLine(1))
                            && equalsNullSafe(option.getDescription(), address.getAddressLine(2))) {
                        mFocusedLocation = new Location("null_service");
                        mFocusedLocation.setLatitude(address.getLatitude());
                        mFocusedLocation.setLongitude(address.getLongitude());
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_LOCATION_NAME, address.getAddressLine(0));
                        mFocusedLocation.setExtras(bundle);
                        // The pin request adds a marker titled with the first address line and
                        // then zooms to it.
                        mMapRequest = MapRequest.LOCATION_PIN;
                        loadMapAsync();

                        // Update search bar
                        searchView.clearFocus();

                        if (this.selectedMarker != null) {
                            this.selectedMarker.hideInfoWindow();
                            this.selectedMarker = null;
                            mLastMarkerClickedName = null;
                        }
                        mFreezeSearchTextEvents = false;
                        break;
                    }
                }
            }
        } else {
            Logger.debug(this, "onMenuItemClicked (" + position + "), NULL");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Brings the panel, bubble and search bar back in line with mInfoWindowOpen after
        // recreation.
        super.onResume();
        AnalyticsTracker.getInstance().trackPageView(this.getString(R.string.analytics_tools_branch_locator), this.getString(R.string.analytics_section_tools), this.getString(R.string.analytics_contenttype_tools), this.getString(R.string.analytics_categorylevel1_tools));

        // Ensure we match the current expected state (post-config changes etc)
        refreshInfoWindowState();
    }

    @Override
    public void onDestroy() {
        // A search still waiting to be tracked would call getString once the fragment is detached.
        searchHandler.removeCallbacks(searchRunnable);
        // Pending search tracking is removed before the fragment is destroyed.
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Removes pending tracking on every edit, so afterTextChanged posts only the last one.
        searchHandler.removeCallbacks(searchRunnable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Checks Play Services first; on failure it hides the controls, shows the error dialog and
        // returns before the geocoder, adapter and listeners are set up.
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_branch_atm_locator));

        // Set up the search bar
        this.searchView = view.findViewById(R.id.floating_search_view);

        this.infoMapHeight = getResources().getDimensionPixelSize(R.dimen.branch_locator_info_map_height);

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            // If Google Play Services are not available, exit
            // Hide the search bar, branch toggle buttons and progress bar and show the map container cover
            if (this.searchView != null) {
                this.searchView.setVisibility(View.GONE);
            }

            mBranchTypeToggleContainer.setVisibility(View.GONE);

            // Render the cover that disables gestures
            mMapContainerCover.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);

            // Both the dialog's cancel listener and its dismiss listener lead to leaving the
            // screen.
            Dialog errorDialog = googleApiAvailability.getErrorDialog(getPtsbActivity(), resultCode, 0, dialog -> exitOnErrorDialogOk(dialog));
            errorDialog.setOnDismissListener(dialog -> exitOnErrorDialogDismiss(dialog));
            errorDialog.show();
            // Cancels any map timeout so its message and exit do not run as well.
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
            }
            return;
        }

        // Geocoded address lines are formatted for Locale.UK.
        geocoder = new Geocoder(getContext(), Locale.UK);

        Logger.debug(this, "inital setup, start request");
        // Load the branch information
        // If it has not been loaded, make the API call, otherwise load the map
        if (!this.mRequestInProgress && mMapRequest == MapRequest.NONE && AccountCache.getInstance().getAccounts() == null) {
            Logger.debug(this, "getting branch info list");
            this.mRequestInProgress = true;
            BranchInfoApi.fetchBranches(BRANCH_INFO_REQUEST);
        } else {
            // We have the data, go right to adding pins to the map
            this.mRequestInProgress = true;
            Logger.debug(this, "starting google maps");
            // mRequestInProgress is also set on this path, so the progress bar and cover stay up
            // until restoreCameraPosition finishes.
            mMapRequest = MapRequest.INITIAL;
            loadMapAsync();
        }

        // Create the adapter
        resultsAdapter = new ThreeLineListAdapter(mDataset, this);

        // The fragment itself handles the search bar's icon, search, text, focus and menu events.
        if (searchView != null) {
            searchView.setAdapter(resultsAdapter);

            searchView.setOnIconClickListener(this);
            searchView.setOnSearchListener(this);
            searchView.addTextChangedListener(this);
            searchView.setOnSearchFocusChangedListener(this);
            searchView.setOnMenuItemClickListener(this);
        }

        setSearchIcon(IconType.SEARCH);
        searchView.showIcon(true);

        updateTypeToggleButtons();
        // Restores the clear item to match the saved focus state.
        setClearMenuItemVisible(mSearchViewHasFocus);

        // Get margin values
        this.locateMeMarginDefault = (int) getResources().getDimension(R.dimen.medium_small_margin);
        // getDimension returns pixels as a float; the cast truncates them.
        this.locateMeMarginPushed = (int) getResources().getDimension(
                R.dimen.branch_locator_locate_me_pushed);
        // Applies the restored pushed state without animation.
        setLocateMePushed(locateMePushed, false, true);

        // Shown while a request is pending; finishMapSetup or the error handlers hide them.
        mProgressBar.setVisibility(mRequestInProgress ? View.VISIBLE : View.GONE);
        mMapContainerCover.setVisibility(mRequestInProgress ? View.VISIBLE : View.GONE);

        // Setup the map pan value
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so the offsets are measured once, from the
                        // first full layout.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // For example a 1080 by 1920 root with a 400 pixel strip gives mapScrollX
                        // = -270 and mapScrollY = 960 - 200 = 760.
                        mapScrollX = -(view.getMeasuredWidth() / 4);
                        mapScrollY = view.getMeasuredHeight() / 2 - infoMapHeight / 2;
                    }
                });

        // Set listeners
        if (mIbBack != null) {
            mIbBack.setOnClickListener(v -> onBackButtonClicked(v));
        }

        // Search bar positions
        androidx.appcompat.widget.AppCompatEditText searchEditText = view.findViewById(R.id.fsv_search_text);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchEditText.getLayoutParams();
        // Sets the search text field's start margin and clears its end margin.
        MarginLayoutParamsCompat.setMarginStart(params, getResources().getDimensionPixelSize(R.dimen.branch_locator_search_bar_text_left_margin));
        MarginLayoutParamsCompat.setMarginEnd(params, 0);

        // Applies the layout once at creation; onConfigurationChanged reapplies it later.
        refreshLayoutForConfiguration(getResources().getConfiguration());
    }

    public void updateBranchInfoSort() {
        // Sorts the cached locations and sets each one's distance in kilometres from the host
        // activity's last location.
        ArrayList<BranchLocation> branches = AccountCache.getInstance().getAccounts();
        if (branches != null && !branches.isEmpty()) {
            // The longitude order is the result when no location is known, and the starting order
            // for the distance sort.
            Collections.sort(branches, new BranchLocation.LongitudeComparator());

            // Requires the host to be BranchLocatorMapActivity.
            Location location = ((BranchLocatorMapActivity) getActivity()).getLastLocation();
            if (location != null) {
                float dist;
                for (BranchLocation branchLocation : AccountCache.getInstance().getAccounts()) {
                    // Distance starts at 0, which stays for missing or unparsable coordinates and
                    // for a location exactly at the user.
                    dist = 0;
                    if (branchLocation.getLatitude() != null && branchLocation.getLongitude() != null) {
                        Location loc = new Location("null_provider");
                        try {
                            loc.setLatitude(Double.parseDouble(branchLocation.getLatitude()));
                            loc.setLongitude(Double.parseDouble(branchLocation.getLongitude()));
                            // distanceTo gives metres; for example 2345 m becomes 2.345 km, shown
                            // as "2.3" in the results list.
                            if (location.distanceTo(loc) != 0) {
                                dist = location.distanceTo(loc) / 1000;
                            }
                        } catch (NumberFormatException ignored) {
                        }

                    }
                    branchLocation.setDistance(dist);
                }
                // Re-sorts with DistanceComparator over the distances just set.
                Collections.sort(branches, new BranchLocation.DistanceComparator());

            } else {
                // Without a location every distance is reset to 0, so the results list shows no
                // distances.
                for (BranchLocation branchLocation : AccountCache.getInstance().getAccounts()) {
                    branchLocation.setDistance(0);
                }
            }
            // The sorted list is stored back as the cached locations.
            AccountCache.getInstance().setAccounts(branches);
        }
    }

    /**
     * Empty body; only afterTextChanged and onTextChanged do work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
