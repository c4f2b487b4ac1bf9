/*
 * Lists the user's bill payees and, when opened from a transfer, posts the chosen payee on the
 * EventBus. It runs either as a dialog or inside an activity, and the dialog checks decide between
 * dismissing and finishing. onResume starts the fetch, onBillTransferAccounts stores the result,
 * and showBills turns it into adapter rows, while mCallStatus tracks the fetch across recreation.
 * A payee added in SetupBillPayeeActivity is posted on the next onResume, and the screen then
 * closes.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.BillPaymentApi;

import icepick.State;

import ie.calronia.api.models.BillTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.BillTransferAccountListEvent;
import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.models.RestrictionOption;
import ie.calronia.ptsbandroid.events.BillTransferSelection;
import ie.calronia.ptsbandroid.ui.activities.BillListActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupBillPayeeActivity;

import app.bus.EventBus;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Allows to select an account
 *
 */
public class BillListFragment extends PtsbActivityFragment implements ThreeLineListAdapter.OnMenuItemClickListener {
	/**
	 * loadBills sets IN_PROGRESS and the list event sets COMPLETED. A matching API error, or a
	 * restore during a fetch, sets it back to NOT_CALLED so that onResume fetches again.
	 */
	enum CallStatus {
		NOT_CALLED, IN_PROGRESS, COMPLETED
	}

	@BindView(R.id.containerTitle) FrameLayout mContainerTitle;
	@BindView(R.id.bill_list_progress_bar) ProgressBar mProgressBar;
	@BindView(R.id.containerFooter) RelativeLayout mContainerFooter;
	@BindView(R.id.recyclerViewSelectAccount) RecyclerView mRecyclerView;
	@BindView(R.id.textViewEmpty) TextView mTvEmpty;
	@BindView(R.id.textViewTitle) TextView mTvTitle;

	/**
	 * Tags the fetch so handleApiErrorResponse treats only errors carrying this code as its own.
	 * Inside onActivityResult, the parameter of the same name hides it.
	 */
	private static int requestCode = 101;

	/**
	 * Set in onActivityResult, which runs before onResume, where the flag is acted on.
	 */
	@State boolean shouldDismiss = false;

	/**
	 * Fetched accounts. mListDataSet holds rows built from them in the same order, so a row
	 * position indexes this list.
	 */
	@State ArrayList<BillTransferAccount> mDataSet = new ArrayList<>();
	@State ArrayList<RestrictionOption> mListDataSet = new ArrayList<>();
	@State CallStatus mCallStatus = CallStatus.NOT_CALLED;
	@State boolean isCalledByTransfer;
	@State BillTransferAccount mBillTransferAccount;

	public BillListFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			// The no-title feature has to be requested before the dialog's content is set.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		View view = inflater.inflate(R.layout.fragment_select_bill, container, false);

		return view;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (getDialog() != null) {
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			int imageHeight = getResources().getDimensionPixelSize(R.dimen.select_account_dialog_padding_top);

			view.setPadding(0, imageHeight, 0, 0);

			view.requestLayout();
		}

		if (savedInstanceState == null) {
			// Arguments are read only on first creation; after a restore, the saved @State value
			// is kept.
			isCalledByTransfer = getArguments().getBoolean(BillListActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);
			Logger.debug(this, "isCalledByTransfer? " + isCalledByTransfer);
		}

		if (getPtsbActivity().isTablet()) {
			mTvEmpty.setText(R.string.list_bills_empty_tablet);
		}

		// Configure RecyclerView
		mRecyclerView.setHasFixedSize(false);
		RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getPtsbActivity());

		mRecyclerView.setLayoutManager(linearLayoutManager);

		// A fetch still running when the fragment was recreated cannot deliver to this instance.
		if (savedInstanceState != null && mCallStatus == CallStatus.IN_PROGRESS) {
			mCallStatus = CallStatus.NOT_CALLED;
		}

		if (mCallStatus == CallStatus.COMPLETED) {
			mProgressBar.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			showBills();
		}

		if (getPtsbActivity().isTablet() == false) {
			mContainerFooter.setVisibility(View.GONE);
		}

		// A dialog shows the title in its own title container; in activity mode, the host
		// activity's title is set instead.
		if (isCalledByTransfer) {
			if (getDialog() != null) {
				mTvTitle.setText(getResources().getString(R.string.title_activity_bill_list));
				mContainerTitle.setVisibility(View.VISIBLE);
			}
			else {
				Logger.debug(this, "SET ACTIVITY TITLE");

				getActivity().setTitle(getResources().getString(R.string.title_activity_bill_list));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Posts the newly added payee with no list, then closes. The fetch-or-show step below
		// still runs afterward.
		if (shouldDismiss) {
			EventBus.getBus().post(new BillTransferSelection(null, mBillTransferAccount));

			if (getShowsDialog()) {
				dismiss();
			}
			else {
				getActivity().finish();
			}
		}

		// Fetches only when no fetch has run and no rows exist. Otherwise, including while a fetch
		// is in progress, the current data is shown.
		if (mCallStatus == CallStatus.NOT_CALLED && mListDataSet.isEmpty()) {
			loadBills();
		}
		else {
			showBills();
		}
	}

	private void loadBills() {
		mCallStatus = CallStatus.IN_PROGRESS;

		BillPaymentApi.fetchBillTransferAccounts(AnalyticsTracker.getInstance().getPrefixedPage(),
												 AnalyticsTracker.getInstance().prefixSource(getString(R.string
                                                                                                           .analytics_manage_payments_bills_list)),
												 requestCode);
	}

	@Subscribe
	public void onBillTransferAccounts(BillTransferAccountListEvent event) {
		// The cast requires the event's list to be an ArrayList, or it throws ClassCastException.
		// The status becomes COMPLETED only after showBills has run.
		mDataSet = (ArrayList<BillTransferAccount>) event.getBillTransferAccounts();

		showBills();

		mCallStatus = CallStatus.COMPLETED;
	}

	private void showBills() {
		mProgressBar.setVisibility(View.GONE);

		if (mDataSet.isEmpty()) {
			mTvEmpty.setVisibility(View.VISIBLE);
		}
		else {
			// Rows are built only while mListDataSet is empty, so restored rows are reused. Each
			// row takes the account's name and reference.
			if (mListDataSet.isEmpty()) {
				for (BillTransferAccount billTransferAccount : mDataSet) {
					mListDataSet.add(new RestrictionOption(billTransferAccount.getName(), -1,
														   billTransferAccount.getReference(),
														   null, RestrictionOption.EnforcementMode.DONT_ENFORCE,
														   false));
				}
			}

			ThreeLineListAdapter adapter = new ThreeLineListAdapter(mListDataSet, this);
			mRecyclerView.setAdapter(new AlphaInAnimationAdapter(adapter));

			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMenuItemClicked(int position) {
		Logger.debug(this, "onMenuItemClicked: " + position);

		// Only the transfer flow reacts. It posts the full list with the account at the tapped
		// position (position 2 selects mDataSet.get(2)) and closes only in dialog mode.
		if (isCalledByTransfer) {
			BillTransferSelection billTransferSelection = new BillTransferSelection(mDataSet, mDataSet.get(position));

			EventBus.getBus().post(billTransferSelection);

			if (getShowsDialog()) {
				dismiss();
			}
		}
	}

	@OnClick(R.id.buttonAddPayee)
	public void addBillButtonClick() {
		Bundle extras = new Bundle();
		extras.putBoolean(SetupBillPayeeActivity.EXTRA_IS_CALLED_BY_TRANSFER, isCalledByTransfer);

		Intent intent = new Intent(getContext(), SetupBillPayeeActivity.class);
		intent.putExtras(extras);

		startActivityForResult(intent, 20);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(this, "onActivityResult");

		// requestCode here is the parameter, so only the result of the add-payee request, code 20,
		// is accepted.
		if (resultCode == Activity.RESULT_OK && requestCode == 20) {
			mBillTransferAccount = (BillTransferAccount) data.getParcelableExtra(BillListActivity.EXTRA_SELECTED_ACCOUNT);

			shouldDismiss = true;
		}
	}

	@Override
	protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
		// Only errors tagged with this fragment's code are handled here. A failure closes the
		// screen, and a 401 goes to the activity when the activity claims it; both paths return
		// without calling super.
		if (event.getRequestCode() == requestCode) {
			// Resetting the status lets the next onResume retry while no rows exist.
			mCallStatus = CallStatus.NOT_CALLED;
			mProgressBar.setVisibility(View.GONE);

			if (event.isFailure()) {
				if (getShowsDialog()) {
					dismiss();
				}
				else {
					getPtsbActivity().finish();
				}

				return;
			}
			else if (event.getResponseStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				if (getPtsbActivity() != null && getPtsbActivity().handleApiErrorResponseEvent(event) == true) {
					getPtsbActivity().handleApiErrorResponse(event.getResponseStatus(), event.getErrorResponse());

					event.setAlreadyHandled(true);
				}

				return;
			}
		}

		super.handleApiErrorResponse(event);
	}
}
