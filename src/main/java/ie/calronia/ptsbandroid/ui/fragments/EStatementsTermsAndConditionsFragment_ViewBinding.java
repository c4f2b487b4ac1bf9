/*
 * Binds the terms text view of an EStatementsTermsAndConditionsFragment and sends taps on its
 * cancel and agree buttons to the fragment's handlers. Every lookup is required and throws through
 * ButterKnife's Utils when the id is absent.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsTermsAndConditionsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value makes any later unbind call return at once.
   */
  private EStatementsTermsAndConditionsFragment target;

  private View viewButtonCancel;

  private View viewButtonAgree;

  public EStatementsTermsAndConditionsFragment_ViewBinding(
      final EStatementsTermsAndConditionsFragment target, View source) {
    this.target = target;
    target.mTvTermsConditions = Utils.findRequiredViewAsType(source, R.id.estatements_tc_textview, "field 'mTvTermsConditions'", TextView.class);
    View view;
    // The buttons are wired to handlers and kept only so their listeners can be cleared. Their clicks are debounced.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onButtonCancelClicked'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_agree, "method 'onButtonAgreeClicked'");
    viewButtonAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonAgreeClicked();
      }
    });
  }

  public void unbind() {
    EStatementsTermsAndConditionsFragment target = this.target;
    // Guards against a repeated unbind, which would otherwise call setOnClickListener on
    // references that are already null.
    if (target == null) return;
    this.target = null;

    target.mTvTermsConditions = null;

    // Detaching the listeners frees the button views from the captured fragment.
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonAgree.setOnClickListener(null);
    viewButtonAgree = null;
  }
}
