/*
 * Binds the notifications fragment's views and wires its two @OnClick methods through
 * DebouncingOnClickListener, which drops rapid repeated taps. It keeps the fragment and both
 * clickable views so that unbind can clear the fields and detach the listeners.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class RegisterDeviceAllowNotificationsFragment_ViewBinding implements Unbinder
{
	private RegisterDeviceAllowNotificationsFragment target;
	private View openSettingsButtonView;
	private View continueButtonView;

	public RegisterDeviceAllowNotificationsFragment_ViewBinding(final RegisterDeviceAllowNotificationsFragment fragment, View view)
	{
		target = fragment;
		View view1;
		// OpenSettingsButton is both a bound field and a click target, so it is found once, cast
		// for the field, and given the listener.
		view1 = Utils.findRequiredView(view, R.id.OpenSettingsButton, "field 'openSettingsButton' and method 'openSettingsButtonClicked'");
		openSettingsButtonView = view1;
		fragment.openSettingsButton = Utils.castView(view1, R.id.OpenSettingsButton, "field 'openSettingsButton'", RelativeLayout.class);
		view1.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				fragment.openSettingsButtonClicked();
			}
		});

		fragment.tvSettingsButtonText = Utils.findRequiredViewAsType(view, R.id.SettingsButtonText, "field 'tvSettingsButtonText'", TextView.class);
		fragment.tvAllowNotificationsTitle = Utils.findRequiredViewAsType(view, R.id.AllowNotificationsTitle, "field 'tvAllowNotificationsTitle'", TextView.class);
		fragment.tvAllowNotificationsText = Utils.findRequiredViewAsType(view, R.id.AllowNotificationsText, "field 'tvAllowNotificationsText'", TextView.class);

		// ContinueButton has no field; only its view is kept, so that unbind can remove its
		// listener.
		view1 = Utils.findRequiredView(view, R.id.ContinueButton, "method 'continueButtonClicked'");
		continueButtonView = view1;
		view1.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				fragment.continueButtonClicked();
			}
		});
	}

	/**
	 * unbind clears the fields and detaches the listeners.
	 */
	@Override
	public void unbind()
	{
		RegisterDeviceAllowNotificationsFragment fragment = target;
		// The null check makes a second unbind a no-op, because target is cleared on the first
		// call.
		if (fragment == null)
		{
			return;
		}
		target = null;

		fragment.openSettingsButton = null;
		fragment.tvSettingsButtonText = null;
		fragment.tvAllowNotificationsTitle = null;
		fragment.tvAllowNotificationsText = null;

		openSettingsButtonView.setOnClickListener(null);
		openSettingsButtonView = null;
		continueButtonView.setOnClickListener(null);
		continueButtonView = null;
	}
}
