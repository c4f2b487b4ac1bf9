/*
 * Shows a list of RestrictionSettings as RecyclerView rows with a title, an optional icon, up to
 * three subtitle lines, a right arrow and a divider. getItemViewType turns each item into a view
 * type, onCreateViewHolder picks the layout and clickability from that type, and onBindViewHolder
 * fills the holder from the item at the same position. A row click goes through the holder's own
 * listener into one of two private methods, and both forward the position to the
 * OnMenuItemClickListener given to the constructor.
 */
package ie.calronia.ptsbandroid.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.models.RestrictionSettings;

import java.util.List;

public class FourLineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the standard layout; it equals the enforcement code of DONT_ENFORCE, so only
     * enabled items with that mode get the standard row.
     */
    private static final int STANDARD_ITEM = RestrictionSettings.EnforcementMode.DONT_ENFORCE.getCode();
    /**
     * View type for disabled items; it selects the fixed-min-height layout and a non-clickable
     * holder.
     */
    private static final int FIXED_MIN_HEIGHT_ITEM = 321;

    private List<RestrictionSettings> items;
    private OnMenuItemClickListener menuItemListener;

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(int position);
    }

    public static class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.icon)
        ImageView mIvIcon;

        @BindView(R.id.right_arrow)
        ImageView mIvRightArrow;

        @BindView(R.id.text_container)
        LinearLayout mLlTextContainer;

        @BindView(R.id.menu_item_subtitle1)
        TextView mTvSubtitle1;

        @BindView(R.id.menu_item_subtitle2)
        TextView mTvSubtitle2;

        @BindView(R.id.menu_item_subtitle3)
        TextView mTvSubtitle3;

        @BindView(R.id.menu_item_title)
        TextView mTvTitle;

        @BindView(R.id.account_details_item_divider)
        View mDivider;

        private FourLineMenuItemListener listener;

        MenuItemHolder(View view, FourLineMenuItemListener listener, boolean clickable) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
            view.setOnClickListener(this);
            // This must follow setOnClickListener, because Android's setOnClickListener turns
            // clickable back on.
            view.setClickable(clickable);
        }

        @Override
        public void onClick(View view) {
            listener.onMenuItemClicked(getAdapterPosition());
        }

        public interface FourLineMenuItemListener {
            void onMenuItemClicked(int position);
        }

    }

    public FourLineListAdapter(List<RestrictionSettings> items, OnMenuItemClickListener menuItemListener) {
        this.items = items;
        this.menuItemListener = menuItemListener;
    }

    private void onMenuItemTapped(int position) {
        menuItemListener.onMenuItemClicked(position);
    }

    private void onFixedMenuItemClicked(int position) {
        menuItemListener.onMenuItemClicked(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Disabled items always map to FIXED_MIN_HEIGHT_ITEM. Enabled items use their enforcement
        // code, which onCreateViewHolder compares against STANDARD_ITEM.
        if (!items.get(position).isEnabled()) {
            return FIXED_MIN_HEIGHT_ITEM;
        }
        return items.get(position).getEnforcement().getCode();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        RestrictionSettings item = items.get(position);
        // Every holder comes from onCreateViewHolder, which only creates MenuItemHolder, so this
        // cast holds.
        MenuItemHolder itemHolder = (MenuItemHolder) holder;

        // Each field sets its visibility in both branches because holders are recycled; otherwise
        // a row reused from an item with a title would keep showing that title.
        if (item.getReference() != null) {
            itemHolder.mTvTitle.setText(item.getReference());
            itemHolder.mTvTitle.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mTvTitle.setVisibility(View.GONE);
        }

        // The type code is used directly as a drawable resource id, and -1 means no icon.
        if (item.getTypeCode() != -1) {
            itemHolder.mIvIcon.setImageResource(item.getTypeCode());
            itemHolder.mIvIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mIvIcon.setVisibility(View.GONE);
        }

        if (item.getPrimaryText() != null) {
            itemHolder.mTvSubtitle1.setText(item.getPrimaryText());
            itemHolder.mTvSubtitle1.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mTvSubtitle1.setVisibility(View.GONE);
        }

        if (item.getSecondaryText() != null) {
            itemHolder.mTvSubtitle2.setText(item.getSecondaryText());
            itemHolder.mTvSubtitle2.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mTvSubtitle2.setVisibility(View.GONE);
        }

        Logger.log(this, "subTitle3: " + item.getTertiaryText());

        if (item.getTertiaryText() != null) {
            itemHolder.mTvSubtitle3.setText(item.getTertiaryText());
            itemHolder.mTvSubtitle3.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mTvSubtitle3.setVisibility(View.GONE);
        }

        if (!item.isActive()) {
            itemHolder.mIvRightArrow.setVisibility(View.GONE);
        } else {
            itemHolder.mIvRightArrow.setVisibility(View.VISIBLE);
        }

        // The cast requires the divider's parent in both row layouts to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.mDivider.getLayoutParams();
        int paddingSize = 0;
        // Active rows except the last get a 16dp left inset on the divider, and inactive rows and
        // the last row get 0. For example, with three active items, positions 0 and 1 get 16dp and
        // position 2 gets 0.
        if (item.isActive() && position < items.size() - 1) {
            paddingSize = 16;
        }
        // Converts dp to pixels by multiplying by the screen density and truncating, so 16dp at a
        // density of 2.0 becomes 32 pixels.
        int intSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingSize, itemHolder.mDivider.getContext().getResources().getDisplayMetrics());
        params.setMargins(intSize, 0, 0, 0);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only STANDARD_ITEM gets the standard layout; any other type, including an enabled item
        // with another enforcement code, gets the fixed-min-height layout.
        if (viewType == STANDARD_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.four_line_menu_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.four_line_menu_item_fixed_min_height, parent, false);
        }

        // Only disabled items are non-clickable: an enabled item with a non-standard code gets the
        // fixed layout but still a clickable holder.
        if (viewType == FIXED_MIN_HEIGHT_ITEM) {
            return new MenuItemHolder(view, position -> onFixedMenuItemClicked(position), false);
        }
        return new MenuItemHolder(view, position -> onMenuItemTapped(position), true);
    }
}
