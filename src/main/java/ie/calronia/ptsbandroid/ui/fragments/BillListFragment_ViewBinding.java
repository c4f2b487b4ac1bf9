/*
 * Binds BillListFragment's six view fields and the add-payee button's click handler from the
 * inflated view, and clears them again in unbind.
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

public class BillListFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fragment's fields before dropping this reference.
   */
  private BillListFragment target;

  /**
   * The add-payee button has no field in the fragment, so its view is kept here to detach the
   * listener later.
   */
  private View viewButtonAddPayee;

  public BillListFragment_ViewBinding(final BillListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, so
    // the layout must supply all six views with these types.
    target.mContainerTitle = Utils.findRequiredViewAsType(source, R.id.containerTitle, "field 'mContainerTitle'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.bill_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.containerFooter, "field 'mContainerFooter'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewSelectAccount, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'mTvEmpty'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonAddPayee, "method 'addBillButtonClick'");
    viewButtonAddPayee = view;
    // Debounced, so repeated taps made before the main thread re-enables clicks start the
    // add-payee screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBillButtonClick();
      }
    });
  }

  /**
   * Clears the bound fields and detaches the click listener.
   */
  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the binding drops its
    // reference while the fragment's fields stay reachable.
    BillListFragment target = this.target;
    this.target = null;

    target.mContainerTitle = null;
    target.mProgressBar = null;
    target.mContainerFooter = null;
    target.mRecyclerView = null;
    target.mTvEmpty = null;
    target.mTvTitle = null;

    viewButtonAddPayee.setOnClickListener(null);
    viewButtonAddPayee = null;
  }
}
