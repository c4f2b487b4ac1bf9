/*
 * Connects DeviceAlmostRegisteredFragment to its inflated layout. The constructor looks up the
 * message text view and the retry and done buttons, failing if any is missing, and routes button
 * clicks to the fragment's handlers. unbind reverses this by clearing the fragment's view field
 * and detaching both listeners.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class DeviceAlmostRegisteredFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  private DeviceAlmostRegisteredFragment target;

  /**
   * This is kept only so unbind can remove the click listener.
   */
  private View retryView;

  private View doneView;

  public DeviceAlmostRegisteredFragment_ViewBinding(final DeviceAlmostRegisteredFragment target,
      View source) {
    this.target = target;
    target.deviceAlmostRegistered = Utils.findRequiredViewAsType(source, R.id.DeviceAlmostRegisteredText, "field 'deviceAlmostRegistered'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.RetryButton, "method 'retryButtonClicked'");
    retryView = view;
    // DebouncingOnClickListener ignores repeat clicks until its re-enable task runs on the main
    // thread, so a quick double tap calls retryButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.DoneButton, "method 'doneButtonClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAlmostRegisteredFragment target = this.target;
    // The early return makes a second unbind call a no-op.
    if (target == null) return;
    this.target = null;

    target.deviceAlmostRegistered = null;

    retryView.setOnClickListener(null);
    retryView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
