/*
 * Lists the account numbers of the linked cards and starts an SMS one-time password request.
 * onCreateView parses the "associated-accounts" argument into a static list, and onViewCreated
 * then gives that list to a LinkedCardsAdapter, so parsing must come first. Continue disables
 * itself, shows the spinner and calls OtpService. The SMSOneTimePasswordEvent restores both and,
 * on a correct response, opens RegisterDeviceSmsConfirmationActivity and finishes the host. Two
 * specific validation errors are shown in a dialog.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.api.services.OtpService;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.SMSOneTimePasswordEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.ptsbandroid.adapters.LinkedCardsAdapter;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceSmsConfirmationActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceDisplayLinkedCardsFragment extends EventBusFragment
{
	@BindView(R.id.LinkedCardsRecyclerview) RecyclerView linkedCardsRecyclerView;
	@BindView(R.id.LinkedCardsLayout) ConstraintLayout parentLayout;
	@BindView(R.id.ContinueButton) RelativeLayout mContinueButton;
	@BindView(R.id.progress_bar) ConstraintProgressBar mProgressBar;
	@State String callingActivityName;

	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	private View rootView;
	/**
	 * Static, so it is shared by all instances. A new list is assigned only after the argument
	 * parses as a JSON array; otherwise the list from an earlier call, or null, is kept.
	 */
	private static ArrayList<String> linkedAccountNumbers;

	private void showErrorDialog(String title, String description)
	{
		DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), title, description, null, 2, getTag());
	}

	@OnClick(R.id.ContinueButton)
	public void continueClicked()
	{
		// The button stays disabled while the request is pending, so repeated taps cannot send
		// more requests; onSmsPasswordEvent turns it back on.
		mContinueButton.setEnabled(false);
		mProgressBar.setVisibility(View.VISIBLE);
		OtpService.requestOneTimePassword(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(), 1);
	}

	//region FragmentLifecycleMethods

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		if (ApiClient.isLoggedIn())
		{
			inflater.inflate(R.menu.fragment_login_redirect, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_register_device_display_linked_cards, container, false);

		try
		{
			JSONObject jsonObject;
			// Each element must be an object with a "B24No" string:
			// [{"B24No":"111"},{"B24No":"222"}] gives ["111","222"]. A missing key throws, and the
			// list keeps only the elements before it.
			JSONArray jsonArray = new JSONArray(getArguments().getString("associated-accounts"));
			linkedAccountNumbers = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
				linkedAccountNumbers.add(jsonObject.getString("B24No"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return rootView;
	}

	@Subscribe
	public void onIntResultEvent(final SelectableIndex indexEvent)
	{
		// Both branches end in getPtsbActivity().logout(), whatever index is posted.
		if (indexEvent.getIndex() != 102)
		{
			getPtsbActivity().logout();
		}
		else
		{
			getPtsbActivity().logout();
		}
	}

	@Subscribe
	public void onSmsPasswordEvent(final SMSOneTimePasswordEvent event)
	{
		// The spinner and button are restored on every response, so after an incorrect one the
		// user can tap Continue again.
		mProgressBar.setVisibility(View.GONE);
		mContinueButton.setEnabled(true);

		if (event.getTwoFAResponse().hasCorrectResponse())
		{
			Intent intent = new Intent(mActivity, RegisterDeviceSmsConfirmationActivity.class);
			intent.putExtra("calling_activity_name", callingActivityName);
			startActivity(intent);
			mActivity.finish();
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The menu is inflated only when the user is logged in.
		setHasOptionsMenu(true);

		recyclerView = (RecyclerView) view.findViewById(R.id.LinkedCardsRecyclerview);
		recyclerView.setHasFixedSize(true);

		// Create a linear layout manager
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		// Create an adapter
		adapter = new LinkedCardsAdapter(linkedAccountNumbers);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void handleApiErrorResponse(final ApiErrorResponseReceivedEvent event)
	{
		ErrorData errorData = event.getErrorData();
		if (errorData != null)
		{
			// 8072 is checked first, so when both errors are present only its message is shown.
			// Setting alreadyHandled marks the event as dealt with here; any other error is left
			// unmarked.
			if (errorData.containsValidationError(8072))
			{
				event.setAlreadyHandled(true);
				showErrorDialog(errorData.getHeaderTitle(), errorData.getValidationError(8072).getMessage());
			}
			else if (errorData.containsValidationError(8073))
			{
				event.setAlreadyHandled(true);
				showErrorDialog(errorData.getHeaderTitle(), errorData.getValidationError(8073).getMessage());
			}
		}
	}

	//endregion

	//region Public API

	public void setCallingActivityName(String callingActivityName)
	{
		this.callingActivityName = callingActivityName;
	}

	//endregion
}
