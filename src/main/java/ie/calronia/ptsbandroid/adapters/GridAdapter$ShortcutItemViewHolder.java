/*
 * Holds a shortcut grid item's badge text, delete view and container view, plus a circle size in
 * pixels, all filled through GridAdapter$ShortcutItemViewHolder_ViewBinding.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.nearform.ptsb.business24.R;

public class GridAdapter$ShortcutItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * A pixel value read from a dimension resource, not a view.
     */
    @BindDimen(R.dimen.welcome_shortcut_circle_size) int welcomeShortcutCircleSize;

    @BindView(R.id.welcome_menu_flow_item_badge) public TextView badge;
    @BindView(R.id.welcome_menu_flow_item_delete) public View deleteButton;
    @BindView(R.id.welcome_menu_item_container) public ViewGroup textViewContainer;

    protected GridAdapter$ShortcutItemViewHolder() {
        super(null);
    }

}
