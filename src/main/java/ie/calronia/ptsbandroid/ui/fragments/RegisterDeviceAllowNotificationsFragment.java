/*
 * A screen that asks the user to turn on notifications for the app. The settings button opens the
 * system's app notification settings while notifications are off. Once they are on, whether
 * detected on the button or on the next onResume after returning from settings, the fragment
 * starts RegisterDeviceActivity and finishes its host. Continue goes to DeviceRegisteredActivity
 * instead. Every launch forwards callingActivityName as the "calling_activity_name" extra.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import androidx.core.app.NotificationManagerCompat;

import icepick.State;

import ie.calronia.ptsbandroid.ui.activities.DeviceRegisteredActivity;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceActivity;

public class RegisterDeviceAllowNotificationsFragment extends EventBusFragment
{
	@BindView(R.id.OpenSettingsButton) RelativeLayout openSettingsButton;
	@BindView(R.id.AllowNotificationsText) TextView tvAllowNotificationsText;
	@BindView(R.id.AllowNotificationsTitle) TextView tvAllowNotificationsTitle;
	@BindView(R.id.SettingsButtonText) TextView tvSettingsButtonText;

	@State String callingActivityName;

	private void openNotificationSettings()
	{
		if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled())
		{
			Intent intent = new Intent();
			// This literal is the value of Settings.ACTION_APP_NOTIFICATION_SETTINGS.
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

			// Android O and later read the package from the EXTRA_APP_PACKAGE key, while older
			// releases read the "app_package" and "app_uid" extras, so each branch fills in only
			// the keys its platform reads.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getApplicationContext().getPackageName());
			}
			else
			{
				intent.putExtra("app_package", getActivity().getApplicationContext().getPackageName());
				intent.putExtra("app_uid", getActivity().getApplicationContext().getApplicationInfo().uid);
			}

			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(mActivity, RegisterDeviceActivity.class);
			intent.putExtra("calling_activity_name", callingActivityName);
			startActivity(intent);
			mActivity.finish();
		}
	}

	@OnClick(R.id.ContinueButton)
	public void continueButtonClicked()
	{
		Intent intent = new Intent(mActivity, DeviceRegisteredActivity.class);
		intent.putExtra("calling_activity_name", callingActivityName);
		startActivity(intent);
		mActivity.finish();
	}

	@OnClick(R.id.OpenSettingsButton)
	public void openSettingsButtonClicked()
	{
		openNotificationSettings();
	}

	//region FragmentLifecycleMethods

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The skip menu is offered only to a logged-in user.
		if (ApiClient.isLoggedIn())
		{
			inflater.inflate(R.menu.fragment_skip_notification_menu, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);

		return inflater.inflate(R.layout.fragment_register_device_allow_notifications, container, false);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first one, so a user who already has notifications
		// enabled passes straight through without seeing this screen.
		if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled())
		{
			Intent intent = new Intent(mActivity, RegisterDeviceActivity.class);
			intent.putExtra("calling_activity_name", callingActivityName);
			startActivity(intent);
			mActivity.finish();
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	//endregion

	//region Public API

	public void setCallingActivityName(String callingActivityName)
	{
		this.callingActivityName = callingActivityName;
	}

	//endregion
}
