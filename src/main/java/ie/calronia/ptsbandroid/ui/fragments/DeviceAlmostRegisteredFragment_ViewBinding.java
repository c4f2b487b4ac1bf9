package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

/**
 * Binds the message text and the Retry and Done buttons. findRequired* throws if an id is missing
 * from the source view. The debouncing listeners drop a repeat click that arrives before the next
 * frame.
 */
public class DeviceAlmostRegisteredFragment_ViewBinding implements Unbinder {
  public DeviceAlmostRegisteredFragment_ViewBinding(final DeviceAlmostRegisteredFragment target,
      View source) {
    target.deviceAlmostRegistered = Utils.findRequiredViewAsType(source, R.id.DeviceAlmostRegisteredText, "field 'deviceAlmostRegistered'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.RetryButton, "method 'retryButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.DoneButton, "method 'doneButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
