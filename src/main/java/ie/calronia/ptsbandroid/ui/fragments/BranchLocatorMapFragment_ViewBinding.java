/*
 * Wires BranchLocatorMapFragment to its inflated view: view fields, click handlers and localised
 * strings. A view that is both a field and a click target is found once with findRequiredView,
 * cast into its field with castView, and given a debounced listener that calls the fragment. The
 * get-directions button has only a handler, so its view is kept in this binding. unbind detaches
 * every listener and then clears the view fields, leaving the string fields set.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class BranchLocatorMapFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind call return early.
   */
  private BranchLocatorMapFragment target;

  /**
   * The one bound view with no field in the fragment, kept so that unbind can remove its listener.
   */
  private View viewGetDirections;

  public BranchLocatorMapFragment_ViewBinding(final BranchLocatorMapFragment target, View source) {
    this.target = target;
    View view;
    // The description names both the field and the method, so a missing id reports both in the
    // failure message.
    view = Utils.findRequiredView(source, R.id.branch_locator_toggle_atms, "field 'mBtnToggleAtms' and method 'onButtonToggleAtmsClicked'");
    // castView checks that the found view is a Button and fails otherwise. The same view then gets
    // the listener, so the field and the handler share one lookup.
    target.mBtnToggleAtms = Utils.castView(view, R.id.branch_locator_toggle_atms, "field 'mBtnToggleAtms'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonToggleAtmsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.branch_locator_toggle_branches, "field 'mBtnToggleBranches' and method 'onButtonToggleBranchesClicked'");
    target.mBtnToggleBranches = Utils.castView(view, R.id.branch_locator_toggle_branches, "field 'mBtnToggleBranches'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonToggleBranchesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.locate_me_button, "field 'mBtnLocateMe' and method 'onLocateMeButtonClicked'");
    target.mBtnLocateMe = Utils.castView(view, R.id.locate_me_button, "field 'mBtnLocateMe'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocateMeButtonClicked();
      }
    });
    // The back button is bound as a field only and gets no listener here.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.branch_locator_info_button_back, "field 'mIbBack'", ImageButton.class);
    target.mBranchTypeToggleContainer = Utils.findRequiredViewAsType(source, R.id.branch_locator_toggle_type, "field 'mBranchTypeToggleContainer'", LinearLayout.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'mSearchContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.branch_locator_map_root, "field 'mRootContainer'", RelativeLayout.class);
    target.mInfoContainerScrollView = Utils.findRequiredViewAsType(source, R.id.branch_locator_info_scroll_view, "field 'mInfoContainerScrollView'", ScrollView.class);
    target.mSearchContainerSpace = Utils.findRequiredViewAsType(source, R.id.search_container_space, "field 'mSearchContainerSpace'", Space.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.branch_locator_text_address, "field 'mTvAddress'", TextView.class);
    // The email and telephone text views also act as buttons, each bound with castView and a
    // listener like the toggles above.
    view = Utils.findRequiredView(source, R.id.branch_locator_text_email, "field 'mTvEmail' and method 'onEmailBranchButtonClicked'");
    target.mTvEmail = Utils.castView(view, R.id.branch_locator_text_email, "field 'mTvEmail'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailBranchButtonClicked();
      }
    });
    target.mTvFax = Utils.findRequiredViewAsType(source, R.id.branch_locator_text_fax, "field 'mTvFax'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.branch_locator_text_name, "field 'mTvName'", TextView.class);
    target.mTvOpeningHours = Utils.findRequiredViewAsType(source, R.id.branch_locator_text_opening_hours, "field 'mTvOpeningHours'", TextView.class);
    target.mTvSortCode = Utils.findRequiredViewAsType(source, R.id.branch_locator_text_sort_code, "field 'mTvSortCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.branch_locator_text_telephone, "field 'mTvTelephone' and method 'onCallBranchButtonClicked'");
    target.mTvTelephone = Utils.castView(view, R.id.branch_locator_text_telephone, "field 'mTvTelephone'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallBranchButtonClicked();
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.branch_locator_text_type, "field 'mTvType'", TextView.class);
    // Bound as a plain View, so no type check is made for the cover.
    target.mMapContainerCover = Utils.findRequiredView(source, R.id.map_container_cover, "field 'mMapContainerCover'");
    // Typed as ViewGroup, so any container view with these ids satisfies the cast.
    target.mBranchInfoContainer = Utils.findRequiredViewAsType(source, R.id.branch_locator_info_branch_info_container, "field 'mBranchInfoContainer'", ViewGroup.class);
    target.mInfoContainerRoot = Utils.findRequiredViewAsType(source, R.id.branch_locator_info_root, "field 'mInfoContainerRoot'", ViewGroup.class);
    target.mSearchContainerContent = Utils.findRequiredViewAsType(source, R.id.search_container_content, "field 'mSearchContainerContent'", ViewGroup.class);
    // The plain findRequiredView is used because no field receives this view.
    view = Utils.findRequiredView(source, R.id.branch_locator_info_button_get_directions, "method 'onGetDirectionsButtonClicked'");
    viewGetDirections = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetDirectionsButtonClicked();
      }
    });
    // Strings are read once at bind time from the source view's context. The day labels, distance
    // unit, type labels and alert texts all follow that context's configuration.
    Resources res = source.getContext().getResources();
    target.mDistanceUnit = res.getString(R.string.branch_locator_distance_unit);
    target.mFieldMonday = res.getString(R.string.branch_locator_field_monday);
    target.mFieldTuesday = res.getString(R.string.branch_locator_field_tuesday);
    target.mFieldWednesday = res.getString(R.string.branch_locator_field_wednesday);
    target.mFieldThursday = res.getString(R.string.branch_locator_field_thursday);
    target.mFieldFriday = res.getString(R.string.branch_locator_field_friday);
    target.mFieldSaturday = res.getString(R.string.branch_locator_field_saturday);
    target.mGooglePlayServicesUpdateMessage = res.getString(R.string.branch_locator_google_play_services_update_message);
    target.mNoPtsbMatches = res.getString(R.string.branch_locator_no_ptsb_matches);
    target.mNoResultsFound = res.getString(R.string.branch_locator_no_results_alert_header);
    target.mTypeAtmOnly = res.getString(R.string.branch_locator_type_atm_only);
    target.mTypeBranchAndAtm = res.getString(R.string.branch_locator_type_branch_and_atm);
    target.mTypeBranchOnly = res.getString(R.string.branch_locator_type_branch_only);
  }

  /**
   * View fields are cleared here and the click listeners are detached.
   */
  @Override
  public void unbind() {
    BranchLocatorMapFragment target = this.target;
    // A second call finds target null and returns, so unbind may be called more than once.
    if (target == null) return;
    this.target = null;

    // Listeners are removed through the fragment's own fields, so this step must come before those
    // fields are set to null below.
    target.mBtnToggleAtms.setOnClickListener(null);
    target.mBtnToggleBranches.setOnClickListener(null);
    target.mBtnLocateMe.setOnClickListener(null);
    target.mTvEmail.setOnClickListener(null);
    target.mTvTelephone.setOnClickListener(null);
    viewGetDirections.setOnClickListener(null);
    // Dropped right after its listener is removed, since it is not among the fragment's fields.
    viewGetDirections = null;

    // Only view fields are cleared; the string fields keep their values.
    target.mBtnToggleAtms = null;
    target.mBtnToggleBranches = null;
    target.mBtnLocateMe = null;
    target.mIbBack = null;
    target.mBranchTypeToggleContainer = null;
    target.mSearchContainer = null;
    target.mProgressBar = null;
    target.mRootContainer = null;
    target.mInfoContainerScrollView = null;
    target.mSearchContainerSpace = null;
    target.mTvAddress = null;
    target.mTvEmail = null;
    target.mTvFax = null;
    target.mTvName = null;
    target.mTvOpeningHours = null;
    target.mTvSortCode = null;
    target.mTvTelephone = null;
    target.mTvType = null;
    target.mMapContainerCover = null;
    target.mBranchInfoContainer = null;
    target.mInfoContainerRoot = null;
    target.mSearchContainerContent = null;
  }
}
