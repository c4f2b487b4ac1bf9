/*
 * ButterKnife-style binding for the shortcut picker. The constructor finds six views in the
 * inflated layout and assigns them to the dialog's fields, and each lookup fails if its view is
 * missing or has the wrong type. unbind clears those fields and the reference to the dialog, and
 * returns early if called again.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ShortcutAddMenuDialog_ViewBinding implements Unbinder {
    private ShortcutAddMenuDialog target;

    public ShortcutAddMenuDialog_ViewBinding(ShortcutAddMenuDialog target, View source) {
        this.target = target;
        target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.welcome_add_shortcut_menu_add_selected, "field 'mAddBtn'", Button.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.welcome_add_shortcut_menu_item_grid, "field 'mGridView'", RecyclerView.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.welcome_add_shortcut_menu_cancel, "field 'mCancel'", TextView.class);
        target.mEmptyState = Utils.findRequiredViewAsType(source, R.id.welcome_add_shortcut_menu_empty_state, "field 'mEmptyState'", TextView.class);
        target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.welcome_add_shortcut_menu_select_all, "field 'mSelectAll'", TextView.class);
        // Looked up as a plain View because it only receives a click listener.
        target.mMarginTopView = Utils.findRequiredView(source, R.id.welcome_add_shortcut_menu_header_margin, "field 'mMarginTopView'");
    }

    public void unbind() {
        // Clearing target first makes any later call a no-op.
        ShortcutAddMenuDialog target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mAddBtn = null;
        target.mGridView = null;
        target.mCancel = null;
        target.mEmptyState = null;
        target.mSelectAll = null;
        target.mMarginTopView = null;
    }
}
