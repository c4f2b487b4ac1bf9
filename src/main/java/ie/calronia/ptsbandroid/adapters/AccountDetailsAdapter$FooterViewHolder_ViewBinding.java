/*
 * Looks up the footer's two button containers and two labels in the footer view, stores them on
 * the holder, and sends clicks on either button to the holder's onShowMoreClicked.
 * ButterKnife.bind in the holder's constructor finds this class by the holder's class name.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountDetailsAdapter$FooterViewHolder_ViewBinding implements Unbinder {
	public AccountDetailsAdapter$FooterViewHolder_ViewBinding(final AccountDetailsAdapter.FooterViewHolder target, View source) {

		View view;
		// Throws if the id is missing from the footer layout, and the description string names the
		// field and method in that error.
		view = Utils.findRequiredView(source, R.id.MoreTransactionsButton, "field 'mButtonShowMore' and method 'onShowMoreClicked'");
		target.mButtonShowMore = Utils.castView(view, R.id.MoreTransactionsButton, "field 'mButtonShowMore'", ViewGroup.class);
		// The debouncing listener drops a repeat click that arrives before the first is handled,
		// on top of the holder disabling the button.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onShowMoreClicked(clickedView);
			}
		});
		// Both buttons share one handler, which gets the clicked view so that only that button is
		// disabled.
		view = Utils.findRequiredView(source, R.id.ShowOlderTransactionsButton, "field 'mButtonShowOlder' and method 'onShowMoreClicked'");
		target.mButtonShowOlder = Utils.castView(view, R.id.ShowOlderTransactionsButton, "field 'mButtonShowOlder'", ViewGroup.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onShowMoreClicked(clickedView);
			}
		});
		target.mTvNoMoreTransactions = Utils.findRequiredViewAsType(source, R.id.EndOfTransactionHistoryLabel, "field 'mTvNoMoreTransactions'", TextView.class);
		target.mTvNoTransactionsBeforeLoadMore = Utils.findRequiredViewAsType(source, R.id.NoTransactionHistoryLabel, "field 'mTvNoTransactionsBeforeLoadMore'", TextView.class);
	}
	
	@Override
	public void unbind() {

	}
}
