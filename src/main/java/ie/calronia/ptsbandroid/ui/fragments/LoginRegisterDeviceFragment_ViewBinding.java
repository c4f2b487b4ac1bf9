package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;

/**
 * The continue button is bound with a debouncing listener, so a rapid double tap does not call
 * onContinueRegisterClicked twice. Every lookup is required.
 */
public class LoginRegisterDeviceFragment_ViewBinding implements Unbinder {
  public LoginRegisterDeviceFragment_ViewBinding(final LoginRegisterDeviceFragment target,
      View source) {
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ContinueRegisterButton, "field 'mContinueRegisterButton' and method 'onContinueRegisterClicked'");
    target.mContinueRegisterButton = Utils.castView(view, R.id.ContinueRegisterButton, "field 'mContinueRegisterButton'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueRegisterClicked();
      }
    });
    target.mLoginRegisterDeviceText = Utils.findRequiredViewAsType(source, R.id.LoginRegisterDeviceText, "field 'mLoginRegisterDeviceText'", TextView.class);
  }

  /**
   * Nothing is cleared, and the click listener stays attached after unbind.
   */
  @Override
  public void unbind() {
  }
}
