/*
 * Binds the footer holder's two load buttons and two labels, and sends clicks on either button to
 * the holder's onShowMoreClicked, so both buttons share one handler. ButterKnife.bind in the
 * holder's constructor reaches this constructor by class name.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FilterTransactionsAdapter$FooterViewHolder_ViewBinding implements Unbinder
{
    public FilterTransactionsAdapter$FooterViewHolder_ViewBinding(FilterTransactionsAdapter.FooterViewHolder footViewHolder, View view)
    {
        // The raw view is kept in a local so the click listener can be attached to it. castView
        // then checks that it is a ViewGroup before storing it.
        View button = Utils.findRequiredView(view, R.id.MoreTransactionsButton, "field 'mButtonShowMore' and method 'onShowMoreClicked'");
        footViewHolder.mButtonShowMore = Utils.castView(button, R.id.MoreTransactionsButton, "field 'mButtonShowMore'", ViewGroup.class);
        // While one click is being handled, further clicks on any debouncing listener are dropped
        // until a reset posted to the main thread runs, so a quick double tap calls
        // onShowMoreClicked once.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                footViewHolder.onShowMoreClicked(view);
            }
        });

        View button2 = Utils.findRequiredView(view, R.id.ShowOlderTransactionsButton, "field 'mButtonShowOlder' and method 'onShowMoreClicked'");
        footViewHolder.mButtonShowOlder = Utils.castView(button2, R.id.ShowOlderTransactionsButton, "field 'mButtonShowOlder'", ViewGroup.class);
        button2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                footViewHolder.onShowMoreClicked(view);
            }
        });


        footViewHolder.mTvNoMoreTransactions = Utils.findRequiredViewAsType(view, R.id.EndOfTransactionHistoryLabel, "field 'mTvNoMoreTransactions'", TextView.class);
        footViewHolder.mTvNoTransactionsBeforeLoadMore = Utils.findRequiredViewAsType(view, R.id.NoTransactionHistoryLabel, "field 'mTvNoTransactionsBeforeLoadMore'", TextView.class);
    }

    @Override
    public void unbind()
    {
    }
}
