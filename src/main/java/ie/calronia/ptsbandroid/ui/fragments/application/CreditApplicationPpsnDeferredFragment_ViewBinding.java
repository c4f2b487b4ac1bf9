/*
 * Binds the deferred fragment's four text views and its continue button, and clears them again on
 * unbind. The constructor looks up each view by id, with ButterKnife throwing if one is missing or
 * has an incompatible type, and routes debounced taps on the continue container to
 * onContinueClick. unbind drops the stored target and nulls the view fields so the fragment holds
 * no views once its layout is gone.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditApplicationPpsnDeferredFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private CreditApplicationPpsnDeferredFragment target;

  public CreditApplicationPpsnDeferredFragment_ViewBinding(CreditApplicationPpsnDeferredFragment target,
      View source) {
    this.target = target;

    target.mDeferredHeader = Utils.findRequiredViewAsType(source, R.id.credit_application_ppsn_deferred_header, "field 'mDeferredHeader'", TextView.class);
    target.mDeferredSubheader = Utils.findRequiredViewAsType(source, R.id.credit_application_ppsn_deferred_subheader, "field 'mDeferredSubheader'", TextView.class);
    target.mDeferredPleaseNoteBody = Utils.findRequiredViewAsType(source, R.id.credit_application_ppsn_deferred_please_note_body, "field 'mDeferredPleaseNoteBody'", TextView.class);
    target.mDeferredFooter = Utils.findRequiredViewAsType(source, R.id.credit_application_ppsn_deferred_footer, "field 'mDeferredFooter'",
        PtsbTextView.class);
    // Only the listener is needed for the button, so the view is not kept in a field.
    Utils.findRequiredView(source, R.id.credit_application_ppsn_deferred_continue_button_container, "method 'onContinueClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onContinueClick();
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditApplicationPpsnDeferredFragment target = this.target;
    // A second call finds the target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the click listener set in the constructor remains on the
    // button.
    target.mDeferredHeader = null;
    target.mDeferredSubheader = null;
    target.mDeferredPleaseNoteBody = null;
    target.mDeferredFooter = null;
  }
}
