/*
 * Butter Knife view binding for RegisterDeviceSetPermissionsFragment, which links the continue
 * button to allowNotificationsContinueButtonClicked. The DebouncingOnClickListener drops further
 * clicks that arrive before the current one has been handled.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class RegisterDeviceSetPermissionsFragment_ViewBinding implements Unbinder {
  public RegisterDeviceSetPermissionsFragment_ViewBinding(final RegisterDeviceSetPermissionsFragment target,
      View source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and the description names the method
    // that needed it in the error message.
    view = Utils.findRequiredView(source, R.id.AllowNotificationsContinueButton, "method 'allowNotificationsContinueButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.allowNotificationsContinueButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
