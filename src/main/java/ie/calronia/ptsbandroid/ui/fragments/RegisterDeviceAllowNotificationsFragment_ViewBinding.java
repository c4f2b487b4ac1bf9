package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.nearform.ptsb.business24.R;

public class RegisterDeviceAllowNotificationsFragment_ViewBinding implements Unbinder
{
	public RegisterDeviceAllowNotificationsFragment_ViewBinding(final RegisterDeviceAllowNotificationsFragment fragment, View view)
	{
		View view1;
		view1 = c.c(view, R.id.OpenSettingsButton, "field 'openSettingsButton' and method 'openSettingsButtonClicked'");
		fragment.openSettingsButton = c.a(view1, R.id.OpenSettingsButton, "field 'openSettingsButton'", RelativeLayout.class);
		view1.setOnClickListener(new b()
		{
			@Override
			public void a(View v)
			{
				fragment.openSettingsButtonClicked();
			}
		});

		fragment.tvSettingsButtonText = c.d(view, R.id.SettingsButtonText, "field 'tvSettingsButtonText'", TextView.class);
		fragment.tvAllowNotificationsTitle = c.d(view, R.id.AllowNotificationsTitle, "field 'tvAllowNotificationsTitle'", TextView.class);
		fragment.tvAllowNotificationsText = c.d(view, R.id.AllowNotificationsText, "field 'tvAllowNotificationsText'", TextView.class);

		view1 = c.c(view, R.id.ContinueButton, "method 'continueButtonClicked'");
		view1.setOnClickListener(new b()
		{
			@Override
			public void a(View v)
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
