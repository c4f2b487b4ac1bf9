/*
 * Binds the divider shared by every child row. It stays an untyped View because
 * onBindChildViewHolder only toggles its visibility, hiding it for the first child of each
 * section.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FilterTransactionsAdapter$ItemViewHolder_ViewBinding implements Unbinder
{
    public FilterTransactionsAdapter$ItemViewHolder_ViewBinding(FilterTransactionsAdapter.ItemViewHolder itemViewHolder, View view)
    {
        itemViewHolder.vDivider = Utils.findRequiredView(view, R.id.account_details_item_divider, "field 'vDivider'");
    }

    @Override
    public void unbind()
    {
    }
}
