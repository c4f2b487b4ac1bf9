/*
 * ButterKnife-style binding that finds the item text view in a grid cell and assigns it to the
 * holder's textView field; the lookup fails if the view is missing or is not a TextView, and
 * unbind does nothing.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ShortcutAddMenuDialog$AddShortcutGridAdapter$ItemToAddViewHolder_ViewBinding implements Unbinder {
    public ShortcutAddMenuDialog$AddShortcutGridAdapter$ItemToAddViewHolder_ViewBinding(ShortcutAddMenuDialog.AddShortcutGridAdapter.ItemToAddViewHolder target, View source) {
        target.textView = Utils.findRequiredViewAsType(source, R.id.welcome_menu_manage_item_textview, "field 'textView'", TextView.class);
    }

    public void unbind() {
    }
}
