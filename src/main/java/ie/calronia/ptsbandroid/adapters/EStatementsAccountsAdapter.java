/*
 * Shows account sections as an expandable list: each TaggedStringList becomes a header showing its
 * label, with one child row per string item. Row looks come from a SelectionStateProvider, which
 * the adapter asks for an item's CheckState when binding and again when the row is tapped; the
 * adapter keeps no selection state of its own. In TOGGLE mode each row shows a checkbox image and
 * background for that state and is repainted on tap, while in ARROW mode it shows an arrow and
 * taps go to onArrowClicked. Group and child ids are built from positions alone.
 */
package ie.calronia.ptsbandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import ie.calronia.ptsbandroid.models.TaggedStringList;

import java.util.ArrayList;

public class EStatementsAccountsAdapter  extends AbstractExpandableItemAdapter<EStatementsAccountsAdapter.GroupViewHolder, EStatementsAccountsAdapter.ItemViewHolder> {

    /**
     * How a row is drawn: NOT_SELECTED gives an off box on the panel colour, SELECTED an on box on
     * the selected colour, and CHECKED the registered box on the panel colour.
     */
    public enum CheckState{
        NOT_SELECTED,
        SELECTED,
        CHECKED
    }

    /**
     * Picked once per adapter, so every row shares one behaviour.
     */
    public enum ClickMode{
        TOGGLE,
        ARROW
    }

    /**
     * Items are identified only by their text, so two rows with equal text always get the same
     * state. getItemState is read when a row is bound and getItemStateForClick when it is tapped.
     */
    public interface SelectionStateProvider{
        CheckState getItemState(String item);
        CheckState getItemStateForClick(String item);
    }

    private Context context;
    /**
     * Held by reference, not copied; getGroupCount and getChildCount read it live, so changes to
     * it only show after a RecyclerView notify call.
     */
    private ArrayList<TaggedStringList> sections;
    private SelectionStateProvider selectionStateProvider;
    /**
     * With a null mode neither branch in onBindChildViewHolder runs, so no row gets a click
     * handler.
     */
    private ClickMode clickMode;

    public EStatementsAccountsAdapter(Context context, ArrayList<TaggedStringList> sections,
                                      ClickMode clickMode, SelectionStateProvider selectionStateProvider){
        this.context = context;
        this.sections = sections;
        this.clickMode = clickMode;
        this.selectionStateProvider = selectionStateProvider;


        // Ids come from getGroupId and getChildId below, so each must return the same value for
        // the same position.
        setHasStableIds(true);
    }

    /**
     * Repaints a row right after a tap. The three branches must stay in step with the ones in
     * onBindChildViewHolder, or a row looks different once it is rebound.
     */
    private void updateCheckbox(String item, RelativeLayout mRlMainContainer, ImageView mCheckbox, View v){
        //Check the check state of the checkbox
        CheckState checkState = selectionStateProvider.getItemStateForClick(item);
        if(checkState == CheckState.NOT_SELECTED){
            mRlMainContainer.setBackgroundColor(ContextCompat.getColor(mRlMainContainer.getContext(), R.color.mainPanelBackground));
            mCheckbox.setImageResource(R.drawable.ic_checkbox_off);
        }else if(checkState == CheckState.SELECTED){
            mRlMainContainer.setBackgroundColor(ContextCompat.getColor(mRlMainContainer.getContext(), R.color.simpleMenuSelectedBg));
            mCheckbox.setImageResource(R.drawable.ic_checkbox_on);
        }else {
            mRlMainContainer.setBackgroundColor(ContextCompat.getColor(mRlMainContainer.getContext(), R.color.mainPanelBackground));
            mCheckbox.setImageResource(R.drawable.ic_checkbox_registered);
        }

    }

    /**
     * Tap handler for ARROW rows; it passes the tapped item to getItemStateForClick.
     */
    private void onArrowClicked(String item, View v){
        CheckState checkState = selectionStateProvider.getItemStateForClick(item);

    }

    @Override
    public boolean onHookGroupExpand(int parentPosition, boolean isExpanded) {
        // Runs super's hook, then answers false regardless of what super returned.
        super.onHookGroupExpand(parentPosition, isExpanded);

        return false;
    }

    @Override
    public boolean onHookGroupCollapse(int parentPosition, boolean isChecked) {
        // Same as the expand hook: super runs, and the answer is always false.
        super.onHookGroupCollapse(parentPosition, isChecked);

        return false;
    }

    @Override
    public void onBindChildViewHolder(ItemViewHolder holder, int parentPosition, int childPosition, int viewType) {
        // This never runs on a null item list, because getChildCount reports 0 children for it.
        final String item = sections.get(parentPosition).getItems().get(childPosition);

        // Sets the row text on every bind, since holders are reused across items.
        holder.mTvText.setText(item);

        holder.itemView.setClickable(true);

        // Background, image and listener are all reset here on each bind, so a reused holder never
        // shows the state of the item it held before.
        if(clickMode == ClickMode.TOGGLE) {
            CheckState checkState = selectionStateProvider.getItemState(item);
            if(checkState == CheckState.NOT_SELECTED){
                holder.mRlMainContainer.setBackgroundColor(ContextCompat.getColor(holder.mRlMainContainer.getContext(), R.color.mainPanelBackground));
                holder.mCheckbox.setImageResource(R.drawable.ic_checkbox_off);
            }else if(checkState == CheckState.SELECTED){
                holder.mRlMainContainer.setBackgroundColor(ContextCompat.getColor(holder.mRlMainContainer.getContext(), R.color.simpleMenuSelectedBg));
                holder.mCheckbox.setImageResource(R.drawable.ic_checkbox_on);
            }else {
                holder.mRlMainContainer.setBackgroundColor(ContextCompat.getColor(holder.mRlMainContainer.getContext(), R.color.mainPanelBackground));
                holder.mCheckbox.setImageResource(R.drawable.ic_checkbox_registered);
            }

            // Local copies let the lambda capture the views directly; because the listener is
            // replaced on every bind, a tap always reports the item last bound to this row.
            ImageView mCheckbox = holder.mCheckbox;
            RelativeLayout mRlMainContainer = holder.mRlMainContainer;
            holder.mRlMainContainer.setOnClickListener( (v) ->  {
                updateCheckbox(item, mRlMainContainer, mCheckbox, v);
            });
        }else if(clickMode == ClickMode.ARROW){
            // Only the image and listener change in ARROW mode; the row background is not set
            // here.
            holder.mCheckbox.setImageResource(R.drawable.ic_arrow_right);
            holder.mRlMainContainer.setOnClickListener( (v) ->  {
                onArrowClicked(item, v);
            });

        }

    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder parentViewHolder, int parentPosition, int parentType) {
        // Header text is the section's label; the colours below are reapplied on every bind
        // because header holders are reused.
        String title = sections.get(parentPosition).getLabel();
        parentViewHolder.txtSectionTitle.setText(title);

        parentViewHolder.itemView.setClickable(true);

        parentViewHolder.txtSectionTitle.setTextColor(ContextCompat.getColor(context, R.color.accent));
        parentViewHolder.llRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.stickyHeaderBackground));
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder parent, int parentPosition, int childPosition, int payloadType, boolean isSelected) {
        // A header reacts only while its view is enabled and clickable; onBindGroupViewHolder
        // makes it clickable on every bind.
        return parent.itemView.isEnabled() && parent.itemView.isClickable();
    }


    @Override
    public ItemViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout's params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.estatements_list_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        // Headers reuse the account details header layout, whose two ids GroupViewHolder binds.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_details_item_header, viewGroup, false);
        return new GroupViewHolder(view);
    }

    @Override
    public long getChildId(int parentPosition, int childPosition) {
        // Stable id made of the 1-based parent position followed by the child position
        String parentId = "" + (parentPosition+1);
        String childId= parentId + childPosition;
        // For parent 2 and child 10 the string is "3" followed by "10", which parses to 310.
        return Long.valueOf(childId);
    }

    @Override
    public void onViewRecycled( RecyclerView.ViewHolder holder) {
        // Only delegates to super; no per-row cleanup happens here.
        super.onViewRecycled(holder);
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildCount(int parentPosition) {
        // A null list and an empty list both give 0, so such a section shows only its header.
        if (sections.get(parentPosition).getItems() == null || sections.get(parentPosition).getItems().isEmpty()) {
            return 0;
        }
        return (sections.get(parentPosition).getItems().size());
    }

    @Override
    public int getGroupItemViewType(int position) {
        // All headers share one type, so onBindGroupViewHolder styles them all the same way.
        return 1;
    }

    @Override
    public long getGroupId(int parentPosition) {
        // The id is the position itself, so a group keeps its id only while the sections list
        // keeps its order.
        return parentPosition;
    }

    @Override
    public int getChildItemViewType(int parentPosition, int childPosition) {
        // Every child uses the one row layout from onCreateChildViewHolder.
        return 0;
    }


    /**
     * Header holder; ButterKnife.bind fills both fields from the header layout's ids.
     */
    public class GroupViewHolder extends AbstractExpandableItemViewHolder {

        @BindView(R.id.account_details_list_item_header_root)
        LinearLayout llRoot;

        @BindView(R.id.account_details_list_item_header_title)
        TextView txtSectionTitle;

        GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder whose checkbox, container and text are written by onBindChildViewHolder.
     */
    public class ItemViewHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.item_checkbox)
        ImageView mCheckbox;

        @BindView(R.id.item_main)
        RelativeLayout mRlMainContainer;

        @BindView(R.id.item_text)
        TextView mTvText;

        @BindView(R.id.item_divider)
        View vDivider;

        ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

}
