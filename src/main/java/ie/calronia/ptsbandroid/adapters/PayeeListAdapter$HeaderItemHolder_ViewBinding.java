/*
 * Fills a PayeeListAdapter.HeaderItemHolder with its root layout and title text from the header
 * view, throwing if either id is missing or has another class; unbind releases nothing.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PayeeListAdapter$HeaderItemHolder_ViewBinding implements Unbinder {
    public PayeeListAdapter$HeaderItemHolder_ViewBinding(PayeeListAdapter.HeaderItemHolder target, View source) {
        target.mHeaderRoot = Utils.findRequiredViewAsType(source, R.id.payee_item_header_root, "field 'mHeaderRoot'", LinearLayout.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.payee_item_header_title, "field 'mTvHeaderTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
