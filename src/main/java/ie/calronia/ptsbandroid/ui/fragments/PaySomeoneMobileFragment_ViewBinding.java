/*
 * Wires PaySomeoneMobileFragment's fields to the inflated layout. Each view is found by id and
 * cast, and a missing or mistyped required view fails with the quoted field description. The card
 * button and the Review group each get a debouncing click listener that calls the fragment's
 * handler.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.TwoLabelButton;

/**
 * Binds PaySomeoneMobileFragment's card button, the four fields and Review.
 */
public class PaySomeoneMobileFragment_ViewBinding implements Unbinder {
  public PaySomeoneMobileFragment_ViewBinding(final PaySomeoneMobileFragment target, View source) {
    target.mEditTextMobileNumber = Utils.findRequiredViewAsType(source, R.id.editTextMobileNumber, "field 'mEditTextMobileNumber'", EditText.class);
    target.mEditTextRecipientName = Utils.findRequiredViewAsType(source, R.id.editTextRecipientName, "field 'mEditTextRecipientName'", EditText.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEtAmount'", EditText.class);
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.editTextNote, "field 'mEtNote'", EditText.class);
    View view;
    // One lookup serves both the field and its click handler, so the description names both for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount' and method 'fromAccountClicked'");
    target.mBtnFromAccount = Utils.castView(view, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount'", TwoLabelButton.class);
    // DebouncingOnClickListener drops a click that follows too closely on another, so a double tap
    // calls fromAccountClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fromAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonReview, "field 'mBtnReview' and method 'onReviewButtonClicked'");
    target.mBtnReview = Utils.castView(view, R.id.buttonReview, "field 'mBtnReview'", ViewGroup.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReviewButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
