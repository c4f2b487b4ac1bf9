/*
 * Connects the fragment's view fields and its Cancel button to the inflated layout. The
 * constructor looks up each view by id, throwing if one is missing or has the wrong type, and
 * routes Cancel clicks through a debouncing listener to clickCancel. unbind clears those fields
 * and the click listener.
 */
package ie.calronia.ptsbandroid.base.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class ListPickerFragment_ViewBinding implements Unbinder {
	private ListPickerFragment target;
	
	private View viewCancel;
	
	public ListPickerFragment_ViewBinding(ListPickerFragment target, View source) {
		this.target = target;
		target.mTvLabel = Utils.findRequiredViewAsType(source, IdRes.label, "field 'mTvLabel'", TextView.class);
		target.mSearch = Utils.findRequiredViewAsType(source, IdRes.search, "field 'mSearch'", ViewGroup.class);
		target.mSearchView = Utils.findRequiredViewAsType(source, IdRes.search_view, "field 'mSearchView'", SearchView.class);
		target.mSearchIcon = Utils.findRequiredViewAsType(source, IdRes.search_icon, "field 'mSearchIcon'", ImageView.class);
		target.mRvOptions = Utils.findRequiredViewAsType(source, IdRes.rv_options, "field 'mRvOptions'", RecyclerView.class);
		
		viewCancel = Utils.findRequiredView(source, IdRes.cancel, "method 'clickCancel'");
		// The debouncing listener ignores rapid repeat clicks, so Cancel does not run twice from a
		// double tap.
		viewCancel.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.clickCancel();
			}
		});
	}

	@Override
	public void unbind() {
		ListPickerFragment target = this.target;
		// A second unbind returns here, because the target reference is cleared before anything
		// else.
		if (target == null) return;
		this.target = null;
		
		target.mTvLabel = null;
		target.mSearch = null;
		target.mSearchView = null;
		target.mSearchIcon = null;
		target.mRvOptions = null;
		
		// Removing the listener drops its reference to the fragment.
		viewCancel.setOnClickListener(null);
		viewCancel = null;
	}
}
