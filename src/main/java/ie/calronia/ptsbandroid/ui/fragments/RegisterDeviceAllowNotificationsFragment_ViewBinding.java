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
	public RegisterDeviceAllowNotificationsFragment_ViewBinding(final RegisterDeviceAllowNotificationsFragment fragment, View view)
	{
		View view1;
		view1 = Utils.findRequiredView(view, R.id.OpenSettingsButton, "field 'openSettingsButton' and method 'openSettingsButtonClicked'");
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

		view1 = Utils.findRequiredView(view, R.id.ContinueButton, "method 'continueButtonClicked'");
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
	 * unbind has no body, so the fields and listeners stay attached.
	 */
	@Override
	public void unbind()
	{
	}
}
