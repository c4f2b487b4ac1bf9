package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

/**
 * Binds the terms text view and the agree and cancel buttons. Each lookup throws if its id is
 * missing from the layout.
 */
public class EStatementsTermsAndConditionsFragment_ViewBinding implements Unbinder {
  public EStatementsTermsAndConditionsFragment_ViewBinding(
      final EStatementsTermsAndConditionsFragment target, View source) {
    target.mTvTermsConditions = Utils.findRequiredViewAsType(source, R.id.estatements_tc_textview, "field 'mTvTermsConditions'", TextView.class);
    View view;
    // The buttons are only wired to handlers and not stored as fields. Their clicks are debounced.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onButtonCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_agree, "method 'onButtonAgreeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonAgreeClicked();
      }
    });
  }

  public void unbind() {
  }
}
