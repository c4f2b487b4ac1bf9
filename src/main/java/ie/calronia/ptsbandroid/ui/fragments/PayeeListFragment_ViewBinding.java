/*
 * Binds the payee list fragment's view fields for Butterknife. The constructor looks up each id in
 * source and assigns the view to the matching field, failing with the quoted field description
 * when a view is missing or of the wrong type. Both the dialog and full-screen layouts therefore
 * need every one of these ids. The add-payee button also gets its click handler here.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PayeeListFragment_ViewBinding implements Unbinder {
  public PayeeListFragment_ViewBinding(final PayeeListFragment target, View source) {
    target.mContainerTitle = Utils.findRequiredViewAsType(source, R.id.containerTitle, "field 'mContainerTitle'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.payee_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.payee_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Found untyped first because the same view is both cast into mBtnAddPayee and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.buttonAddPayee, "field 'mBtnAddPayee' and method 'addPayeeButtonClick'");
    target.mBtnAddPayee = Utils.castView(view, R.id.buttonAddPayee, "field 'mBtnAddPayee'", RelativeLayout.class);
    // The debouncing listener drops repeat clicks that arrive while one is being handled, so a
    // quick double tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPayeeButtonClick();
      }
    });
    target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.payee_list_progress_text_view, "field 'mProgressTextView'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'mTvEmpty'", TextView.class);
    target.mTvFooterThirdParty = Utils.findRequiredViewAsType(source, R.id.payee_menu_item_swift_warning_third_party, "field 'mTvFooterThirdParty'", TextView.class);
    target.mTvFooterInternational = Utils.findRequiredViewAsType(source, R.id.payee_menu_item_swift_warning_international, "field 'mTvFooterInternational'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'mTvTitle'", TextView.class);
  }

  /**
   * Clears nothing, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
