/*
 * Binds the title text view of an ordinary section row. bindItemGroup later writes the group name
 * into it, and a missing or mistyped id makes holder construction throw.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FilterTransactionsAdapter$ItemGroupViewHolder_ViewBinding implements Unbinder
{
    public FilterTransactionsAdapter$ItemGroupViewHolder_ViewBinding(FilterTransactionsAdapter.ItemGroupViewHolder itemGroupViewHolder, View view)
    {
        itemGroupViewHolder.txtSectionTitle = Utils.findRequiredViewAsType(view, R.id.account_details_list_item_header_title, "field 'txtSectionTitle'", TextView.class);
    }

    @Override
    public void unbind()
    {
    }
}
