/*
 * Binds the payee list fragment's views with Butter Knife. The constructor finds each required
 * view by ID, assigns it to the matching field, and attaches a debounced click listener that calls
 * addPayeeButtonClick. unbind nulls those fields, removes the listener, and does nothing on a
 * second call.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ManagePayeeListFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which marks the binding as released.
	 */
	private ManagePayeeListFragment target;

	/**
	 * Kept so that unbind can remove the click listener from the add-payee view.
	 */
	private View viewAddPayee;

	public ManagePayeeListFragment_ViewBinding(final ManagePayeeListFragment target, View view) {
		this.target = target;
		// Throws an exception that names the field if the view is missing or has another type. The
		// same applies to every required lookup below.
		target.mContainerTitle = Utils.findRequiredViewAsType(view, R.id.containerTitle, "field 'mContainerTitle'", FrameLayout.class);
		target.mContainerFooter = Utils.findRequiredViewAsType(view, R.id.containerFooter, "field 'mContainerFooter'", LinearLayout.class);
		target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.payee_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.payee_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		// The lookup and the cast are done separately because this one view both fills a field and
		// receives the click handler. The description string names both.
		View view2 = Utils.findRequiredView(view, R.id.buttonAddPayee, "field 'mBtnAddPayee' and method 'addPayeeButtonClick'");
		target.mBtnAddPayee = Utils.castView(view2, R.id.buttonAddPayee, "field 'mBtnAddPayee'", RelativeLayout.class);
		// DebouncingOnClickListener drops clicks that repeat in quick succession, so one tap
		// starts the add-payee screen once.
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.addPayeeButtonClick();
			}
		});
		this.viewAddPayee = view2;
		target.mProgressTextView = Utils.findRequiredViewAsType(view, R.id.payee_list_progress_text_view, "field 'mProgressTextView'", TextView.class);
		target.mTvEmpty = Utils.findRequiredViewAsType(view, R.id.textViewEmpty, "field 'mTvEmpty'", TextView.class);
		target.mTvFooterInternational = Utils.findRequiredViewAsType(view, R.id.payee_menu_item_swift_warning_international, "field 'mTvFooterInternational'", TextView.class);
		target.mTvFooterThirdParty = Utils.findRequiredViewAsType(view, R.id.payee_menu_item_swift_warning_third_party, "field 'mTvFooterThirdParty'", TextView.class);
		target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.textViewTitle, "field 'mTvTitle'", TextView.class);
	}

	@Override
	public void unbind() {
		ManagePayeeListFragment target = this.target;
		// Returns early if the binding was already released, so calling unbind twice has no
		// effect.
		if (target == null) return;
		this.target = null;

		target.mContainerTitle = null;
		target.mContainerFooter = null;
		target.mProgressBar = null;
		target.mRecyclerView = null;
		target.mBtnAddPayee = null;
		target.mProgressTextView = null;
		target.mTvEmpty = null;
		target.mTvFooterInternational = null;
		target.mTvFooterThirdParty = null;
		target.mTvTitle = null;

		// Removing the listener means the view no longer calls back into the fragment after
		// unbinding.
		viewAddPayee.setOnClickListener(null);
		viewAddPayee = null;
	}
}
