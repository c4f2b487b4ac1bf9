/*
 * Lists the customer's future-dated standing orders and lets the user open one to manage it. A
 * request goes out through StandingOrderApi with request code 10. Its reply arrives as a bus event
 * in onStandingOrderDetails, and showDetails turns the stored details into three-line rows.
 * mCallStatus is kept across recreation along with mDataSet, and onResume and onViewCreated use it
 * to decide whether to request, wait or redraw from the saved list. Tapping a row starts the
 * manage activity, and a result code of 16 from it resets the screen and reloads.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.StandingOrderApi;

import icepick.State;

import ie.calronia.api.models.StandingOrderDetail;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StandingOrderDetailListEvent;
import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.models.RestrictionOption;
import ie.calronia.ptsbandroid.ui.activities.ManageFutureDatedActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FutureDatedListFragment extends PtsbBaseFragment implements ThreeLineListAdapter.OnMenuItemClickListener {

  /**
   * Moves from NOT_CALLED to IN_PROGRESS when a request is sent, and to COMPLETED when its reply
   * is accepted; a reload sets it back to IN_PROGRESS.
   */
  enum CallStatus {
	NOT_CALLED,
	IN_PROGRESS,
	COMPLETED
  }

  /**
   * Row positions in the adapter match indexes here, because showDetails builds the rows in this
   * order; onMenuItemClicked relies on that.
   */
  @State ArrayList<StandingOrderDetail> mDataSet = new ArrayList<>();
  @State CallStatus mCallStatus = CallStatus.NOT_CALLED;

  @BindView(R.id.future_dated_list_progress_bar) ProgressBar mProgressBar;
  @BindView(R.id.future_dated_list_recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.textViewEmpty) TextView mTvEmpty;

  @BindString(R.string.default_empty_field) String mEmptyField;
  @BindString(R.string.list_future_dated_subtitle1_label) String mSubtitle1String;
  @BindString(R.string.list_future_dated_subtitle2_label) String mSubtitle2String;
  @BindString(R.string.list_future_dated_title_label) String mTitleString;
  private ThreeLineListAdapter adapter;

  private void requestStandingOrders() {
	// Skipped while a request is pending, so repeated resumes or reloads never send a second one.
	if (mCallStatus != CallStatus.IN_PROGRESS) {
	  mCallStatus = CallStatus.IN_PROGRESS;
	  // Emptied before the call so that a stale list is not redrawn while the reply is awaited.
	  mDataSet.clear();
	  StandingOrderApi.getFutureStandingOrders(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_manage_payments_direct_future_payments_list)), true, 10);
	}
  }

  @Override public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
	// The adapter is only set once a non-empty list has been shown, so a result that arrives
	// before that does nothing. The request code is not checked.
	if (resultCode == 16 && adapter != null) {
	  // Reset this page and reload the list.
	  mProgressBar.setVisibility(View.VISIBLE);
	  mRecyclerView.setVisibility(View.GONE);
	  mTvEmpty.setVisibility(View.GONE);
	  requestStandingOrders();
	}
  }

  private void showDetails() {
	mProgressBar.setVisibility(View.GONE);

	// With nothing to show, only the empty message is made visible; the recycler keeps whatever
	// visibility it had.
	if (mDataSet.isEmpty()) {
	  mTvEmpty.setVisibility(View.VISIBLE);
	} else {
	  ArrayList<RestrictionOption> list = new ArrayList<>();
	  // Dates read as a two-digit day, a short UK month name and a four-digit year.
	  SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
	  for (StandingOrderDetail detail : mDataSet) {
		RestrictionOption option ;
		String line2;

		// Format next payment date, or show the empty field placeholder.
		Date dt = detail.getNextPaymentDate();
		line2 = (dt != null) ? String.format(mSubtitle2String, sdf.format(dt)) : String.format(mSubtitle2String, mEmptyField);

		// Underscores in the frequency name become spaces and the text is lowercased, so a
		// constant named ONE_OFF would read "one off". The amount goes through MoneyFormatter.
		option = new RestrictionOption(
		    String.format(mTitleString, detail.getName()),
			-1,
			String.format(mSubtitle1String,
			    MoneyFormatter.formatCurrency(detail.getAmount()),
				detail.getFrequency().toString().replace("_", " ").toLowerCase(Locale.UK)),
			line2
		);
		list.add(option);
	  }
	  // A new adapter is built on each call and wrapped for a fade-in, so every redraw replaces
	  // all rows.
	  adapter = new ThreeLineListAdapter(list, this);
	  mRecyclerView.setAdapter(new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(adapter));
	  mRecyclerView.setVisibility(View.VISIBLE);
	}
  }

  @Override @SuppressWarnings({ "ConstantConditions" })
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return inflater.inflate(R.layout.fragment_future_dated_list, container, false);
  }

  @Override protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
	// Kill only if this is the originating request.
	getPtsbActivity().setKillOnNetworkError((event.getRequestCode() == 10));

	// The kill flag is set before the base handling runs, and the spinner is hidden afterwards
	// whatever the base class did.
	super.handleApiErrorResponse(event);

	mProgressBar.setVisibility(View.GONE);
  }

  @Subscribe public void onStandingOrderDetails(StandingOrderDetailListEvent event) {
	// A reply that arrives when no request is pending is ignored, so a repeated event cannot
	// overwrite a list that was already accepted.
	if (mCallStatus == CallStatus.IN_PROGRESS) {
	  mCallStatus = CallStatus.COMPLETED;
	  // The list is replaced rather than filled, so the earlier clear only matters while waiting.
	  mDataSet = (ArrayList<StandingOrderDetail>)event.getStandingOrderDetails();
	  showDetails();
	}
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

	SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_future_dated_payments));
	mRecyclerView.setHasFixedSize(false);

	// use a linear layout manager
	RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
	mRecyclerView.setLayoutManager(layoutManager);

	// After recreation with a finished request, this redraws from the saved list without asking
	// the server again.
	if (mCallStatus == CallStatus.COMPLETED) {
	  showDetails();
	}
  }

  @Override public void onMenuItemClicked(int position) {
	// position indexes mDataSet directly, which holds because the rows were built from it in
	// order.
	StandingOrderDetail item = mDataSet.get(position);

	Intent intent = new Intent(getContext(), ManageFutureDatedActivity.class);
	intent.putExtra(ManageFutureDatedActivity.EXTRA_FUTURE_DATED_RECORD, item);
	// Uses request code 0; onActivityResult reacts to the result code only.
	startActivityForResult(intent, 0);
  }

  @Override public void onResume() {
	super.onResume();

	// track analytics here
	AnalyticsTracker.getInstance().trackPageView(
		getString(R.string.analytics_manage_payments_direct_future_payments_list),
		getString(R.string.analytics_section_payments),
		getString(R.string.analytics_contenttype_payment),
		getString(R.string.analytics_categorylevel1_manage_futuredated)
	);

	// Only a resume with no request made and nothing loaded sends a request. Later resumes redraw
	// unless a request is still pending.
	if (mCallStatus == CallStatus.NOT_CALLED && mDataSet.isEmpty()) {
	  requestStandingOrders();
	} else if (mCallStatus != CallStatus.IN_PROGRESS) {
	  showDetails();
	}
  }
}
