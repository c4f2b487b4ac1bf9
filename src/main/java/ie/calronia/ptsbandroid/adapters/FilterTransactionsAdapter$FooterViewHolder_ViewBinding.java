package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.nearform.ptsb.business24.R;

/**
 * Assigns the footer views and routes clicks on both footer buttons to the holder.
 */
public class FilterTransactionsAdapter$FooterViewHolder_ViewBinding implements Unbinder
{
    public FilterTransactionsAdapter$FooterViewHolder_ViewBinding(FilterTransactionsAdapter.FooterViewHolder footViewHolder, View view)
    {
        // Each button is used both as a field and as a click source. The shared onShowMoreClicked
        // can only tell them apart by the view passed in.
        View button = c.c(view, R.id.MoreTransactionsButton, "field 'mButtonShowMore' and method 'onShowMoreClicked'");
        footViewHolder.mButtonShowMore = c.a(button, R.id.MoreTransactionsButton, "field 'mButtonShowMore'", ViewGroup.class);
        button.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                footViewHolder.onShowMoreClicked(view);
            }
        });

        View button2 = c.c(view, R.id.ShowOlderTransactionsButton, "field 'mButtonShowOlder' and method 'onShowMoreClicked'");
        footViewHolder.mButtonShowOlder = c.a(button2, R.id.ShowOlderTransactionsButton, "field 'mButtonShowOlder'", ViewGroup.class);
        button2.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                footViewHolder.onShowMoreClicked(view);
            }
        });


        // Both labels are toggled by the footer branch of the section bind.
        footViewHolder.mTvNoMoreTransactions = c.d(view, R.id.EndOfTransactionHistoryLabel, "field 'mTvNoMoreTransactions'", TextView.class);
        footViewHolder.mTvNoTransactionsBeforeLoadMore = c.d(view, R.id.NoTransactionHistoryLabel, "field 'mTvNoTransactionsBeforeLoadMore'", TextView.class);
    }

    /**
     * Nothing is cleared, so the holder keeps its view references.
     */
    @Override
    public void unbind()
    {
    }
}
