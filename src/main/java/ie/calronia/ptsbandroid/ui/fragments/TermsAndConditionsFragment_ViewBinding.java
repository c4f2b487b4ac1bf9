/*
 * Binds the terms text view by id and sends clicks on the accept button to onAcceptPressed through
 * a debouncing listener, which drops rapid repeat clicks. unbind does nothing.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class TermsAndConditionsFragment_ViewBinding implements Unbinder {
  public TermsAndConditionsFragment_ViewBinding(final TermsAndConditionsFragment target, View source) {
    target.mTextViewTandC = Utils.findRequiredViewAsType(source, R.id.textViewTermsAndConditions, "field 'mTextViewTandC'", TextView.class);
    View view;
    // Fails if buttonAccept is missing; the quoted method name is used in that error message.
    view = Utils.findRequiredView(source, R.id.buttonAccept, "method 'onAcceptPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptPressed();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
