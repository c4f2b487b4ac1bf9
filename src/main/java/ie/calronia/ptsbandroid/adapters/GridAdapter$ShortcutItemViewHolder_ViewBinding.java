/*
 * Fills a GridAdapter$ShortcutItemViewHolder from the item's root view: three views by id, each
 * lookup throwing if the id is absent or has the wrong class, and the circle size from the
 * dimension resource.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class GridAdapter$ShortcutItemViewHolder_ViewBinding implements Unbinder {
    public GridAdapter$ShortcutItemViewHolder_ViewBinding(GridAdapter$ShortcutItemViewHolder target, View source) {
        target.deleteButton = Utils.findRequiredView(source, R.id.welcome_menu_flow_item_delete, "field 'deleteButton'");
        target.badge = Utils.findRequiredViewAsType(source, R.id.welcome_menu_flow_item_badge, "field 'badge'", TextView.class);
        target.textViewContainer = Utils.findRequiredViewAsType(source, R.id.welcome_menu_item_container, "field 'textViewContainer'", ViewGroup.class);
        // getDimensionPixelSize rounds to whole pixels and keeps any nonzero size at one pixel or
        // more.
        target.welcomeShortcutCircleSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.welcome_shortcut_circle_size);
    }

    @Override
    public void unbind() {
    }
}
