/*
 * Shows RestrictionOption entries as rows with an optional icon, title, two subtitles, a right
 * arrow and a divider, and reports row clicks by position. Each option's enforcement mode code
 * also serves as its view type, which picks one of two row layouts. A click travels from the
 * holder's own listener through dispatchMenuItemClick to the listener given to the constructor.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.models.RestrictionOption;

import java.util.List;

public class ThreeLineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RestrictionOption> menuItems;
    private OnMenuItemClickListener listener;

    public ThreeLineListAdapter(List<RestrictionOption> menuItems, OnMenuItemClickListener listener) {
        this.menuItems = menuItems;
        this.listener = listener;
    }

    private void dispatchMenuItemClick(int position) {
        listener.onMenuItemClicked(position);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the mode code as the view type makes RecyclerView reuse a holder only for rows
        // with the same code, so a row is never bound into the other layout.
        return menuItems.get(position).getMode().getCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RestrictionOption menuItem = menuItems.get(position);

        MenuItemHolder menuItemHolder = (MenuItemHolder) holder;

        // Each optional part sets both visibility states because holders are reused: a part hidden
        // for one row must be shown again for the next.
        if (menuItem.getKey() != null) {
            menuItemHolder.mTvTitle.setText(menuItem.getKey());
            menuItemHolder.mTvTitle.setVisibility(View.VISIBLE);
        } else {
            menuItemHolder.mTvTitle.setVisibility(View.GONE);
        }

        // getCount is used here as a drawable resource id, and -1 means no icon.
        if (menuItem.getCount() != -1) {
            menuItemHolder.mIvIcon.setImageResource(menuItem.getCount());
            menuItemHolder.mIvIcon.setVisibility(View.VISIBLE);
        } else {
            menuItemHolder.mIvIcon.setVisibility(View.GONE);
        }

        if (menuItem.getLabel() != null) {
            menuItemHolder.mTvSubtitle1.setText(menuItem.getLabel());
            menuItemHolder.mTvSubtitle1.setVisibility(View.VISIBLE);
        } else {
            menuItemHolder.mTvSubtitle1.setVisibility(View.GONE);
        }

        if (menuItem.getDescription() != null) {
            menuItemHolder.mTvSubtitle2.setText(menuItem.getDescription());
            menuItemHolder.mTvSubtitle2.setVisibility(View.VISIBLE);
        } else {
            menuItemHolder.mTvSubtitle2.setVisibility(View.GONE);
        }

        if (!menuItem.isEnabled()) {
            menuItemHolder.mIvRightArrow.setVisibility(View.GONE);
        } else {
            menuItemHolder.mIvRightArrow.setVisibility(View.VISIBLE);
        }

        // The divider must sit in a RelativeLayout in both row layouts, or this cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuItemHolder.mDivider.getLayoutParams();

        // Enabled rows other than the last get a 16dp left inset, while disabled rows and the last
        // row get a full-width divider. With 5 items, an enabled row at position 3 gets 16dp and
        // position 4 gets 0.
        float dividerOffsetInDP = menuItem.isEnabled() && position < menuItems.size() - 1 ? 16 : 0;
        // At density 2.0, 16dp becomes 32px; the int cast below drops any fraction.
        float dividerOffsetInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerOffsetInDP, menuItemHolder.mDivider.getContext().getResources().getDisplayMetrics());

        // This writes into the holder's existing params object, replacing the margin set by an
        // earlier bind.
        layoutParams.setMargins((int) dividerOffsetInPixels, 0, 0, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Only DONT_ENFORCE gets the flexible layout; every other mode code gets the
        // fixed-minimum-height layout.
        if (viewType == RestrictionOption.EnforcementMode.DONT_ENFORCE.getCode())
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_line_menu_item, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_line_menu_item_fixed_min_height, parent, false);

        return new MenuItemHolder(view, position -> dispatchMenuItemClick(position));
    }

    public static class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(com.ca.mas.storage.R.id.icon) ImageView mIvIcon;
        @BindView(R.id.menu_item_title) TextView mTvTitle;
        @BindView(R.id.text_container) LinearLayout mLlTextContainer;
        @BindView(R.id.right_arrow) ImageView mIvRightArrow;
        @BindView(R.id.account_details_item_divider) View mDivider;
        @BindView(R.id.menu_item_subtitle1) TextView mTvSubtitle1;
        @BindView(R.id.menu_item_subtitle2) TextView mTvSubtitle2;

        private MenuItemClickListener listener;

        MenuItemHolder(View itemView, MenuItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is passed on as is, so during a pending adapter update the listener can
            // receive RecyclerView.NO_POSITION (-1).
            listener.onMenuItemClicked(getAdapterPosition());
        }

        public interface MenuItemClickListener {
            void onMenuItemClicked(int position);
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(int position);
    }
}
