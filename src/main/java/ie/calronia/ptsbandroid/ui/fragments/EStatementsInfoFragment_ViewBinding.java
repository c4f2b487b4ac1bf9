/*
 * Routes taps on the no-thanks, continue and call-now views of EStatementsInfoFragment's layout to
 * the matching fragment methods through debounced listeners, failing if any view is missing.
 * Nothing is stored, and unbind does nothing.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsInfoFragment_ViewBinding implements Unbinder {
  public EStatementsInfoFragment_ViewBinding(final EStatementsInfoFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.button_no_thanks, "method 'onNoThanksButtonClick'");
    // The listener is debounced, so a quick double tap calls the handler only once. This matters
    // most for continue, which starts an activity and finishes this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoThanksButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'onRegisterButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_call_now, "method 'onCallNowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallNowClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
