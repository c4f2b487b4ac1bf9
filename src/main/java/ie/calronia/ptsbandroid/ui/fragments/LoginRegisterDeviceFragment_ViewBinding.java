/*
 * Binds LoginRegisterDeviceFragment's three view fields by id and sends clicks on the continue
 * button to onContinueRegisterClicked. The button's view is kept so unbind can detach its
 * listener. After the first unbind, later calls return immediately.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;

public class LoginRegisterDeviceFragment_ViewBinding implements Unbinder {
  private LoginRegisterDeviceFragment target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View continueRegisterView;

  public LoginRegisterDeviceFragment_ViewBinding(final LoginRegisterDeviceFragment target,
      View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
    View view;
    // One lookup serves both the field and the click method, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.ContinueRegisterButton, "field 'mContinueRegisterButton' and method 'onContinueRegisterClicked'");
    target.mContinueRegisterButton = Utils.castView(view, R.id.ContinueRegisterButton, "field 'mContinueRegisterButton'", RelativeLayout.class);
    continueRegisterView = view;
    // The debouncing listener ignores clicks that follow another too quickly. This works alongside
    // the fragment disabling the button once a request starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueRegisterClicked();
      }
    });
    target.mLoginRegisterDeviceText = Utils.findRequiredViewAsType(source, R.id.LoginRegisterDeviceText, "field 'mLoginRegisterDeviceText'", TextView.class);
  }

  /**
   * Clears the bound fields and detaches the click listener.
   */
  @Override
  public void unbind() {
    // Nulling target right away makes any second unbind stop at the null check.
    LoginRegisterDeviceFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.mProgressBar = null;
    target.mContinueRegisterButton = null;
    target.mLoginRegisterDeviceText = null;

    continueRegisterView.setOnClickListener(null);
    continueRegisterView = null;
  }
}
