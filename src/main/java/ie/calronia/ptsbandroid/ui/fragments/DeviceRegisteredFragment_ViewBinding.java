/*
 * Connects DeviceRegisteredFragment to its layout. The constructor assigns the fragment's three
 * view fields, failing if any is missing. It routes taps on the warning text to
 * clickOpenNotificationSettings and taps on the done button to clickDeviceRegisteredDoneButton. No
 * view references are stored here, and unbind leaves the fragment's fields and listeners as they
 * are.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class DeviceRegisteredFragment_ViewBinding implements Unbinder {
  public DeviceRegisteredFragment_ViewBinding(final DeviceRegisteredFragment target,
      View source) {
    target.deviceRegisteredNotificationNotEnabled = Utils.findRequiredViewAsType(source, R.id.DeviceRegisteredNotificationNotEnabled, "field 'deviceRegisteredNotificationNotEnabled'", LinearLayout.class);
    target.deviceRegisteredText = Utils.findRequiredViewAsType(source, R.id.DeviceRegisteredText, "field 'deviceRegisteredText'", TextView.class);
    target.permissionNotGrantedWarningTitle = Utils.findRequiredViewAsType(source, R.id.PermissionNotGrantedWarningTitle, "field 'permissionNotGrantedWarningTitle'", TextView.class);
    View view;
    // The warning text view itself is the tap target for opening the notification settings.
    view = Utils.findRequiredView(source, R.id.PermissionNotGrantedWarningText, "method 'clickOpenNotificationSettings'");
    // The listener is debounced, so several quick taps open the settings screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenNotificationSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.DeviceRegisteredDoneButton, "method 'clickDeviceRegisteredDoneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDeviceRegisteredDoneButton();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
