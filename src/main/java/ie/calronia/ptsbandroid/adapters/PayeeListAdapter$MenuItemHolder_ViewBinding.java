/*
 * Fills a PayeeListAdapter.MenuItemHolder with the arrow image and the payee name and info texts
 * found in the row view. Each lookup throws if its id is missing or the view has another class,
 * and unbind releases nothing.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PayeeListAdapter$MenuItemHolder_ViewBinding implements Unbinder {
    public PayeeListAdapter$MenuItemHolder_ViewBinding(PayeeListAdapter.MenuItemHolder target, View source) {
        target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'mRightArrow'", ImageView.class);
        target.mTvPayeeName = Utils.findRequiredViewAsType(source, R.id.payee_menu_item_payee_name, "field 'mTvPayeeName'", TextView.class);
        target.mTvPayeeInfo = Utils.findRequiredViewAsType(source, R.id.payee_menu_item_payee_info, "field 'mTvPayeeInfo'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
