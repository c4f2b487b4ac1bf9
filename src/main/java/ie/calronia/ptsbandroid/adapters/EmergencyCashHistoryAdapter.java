/*
 * Shows emergency cash requests as expandable sections, one header per EmergencyCashList with its
 * label and one child row per EmergencyCashListDetail. Child rows show the created date, a
 * whole-currency amount and a card and mobile summary, and only rows in the section whose label
 * matches the active-section string get a visible cancel button. A tap on that button goes to the
 * OnCancelClickListener set through setCancelListener, and a collapse hook called with a true flag
 * reports the group position to the ItemEventListener as deselected. The first header is styled
 * apart from the rest through its group view type.
 */
package ie.calronia.ptsbandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import ie.calronia.api.models.EmergencyCashListDetail;
import ie.calronia.ptsbandroid.adapters.callbacks.ItemEventListener;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.models.EmergencyCashList;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EmergencyCashHistoryAdapter extends AbstractExpandableItemAdapter<EmergencyCashHistoryAdapter.GroupViewHolder, EmergencyCashHistoryAdapter.ItemViewHolder> {


    public interface OnCancelClickListener {
        void onCancelRequested(View v, EmergencyCashListDetail emergencyCashListDetail);

    }


    /**
     * Used for string and colour lookups while binding.
     */
    private Context context;
    /**
     * Held by reference; counts and binds read it live.
     */
    private List<EmergencyCashList> sections;
    private OnCancelClickListener cancelListener;
    /**
     * Told through onItemDeselected when onHookGroupCollapse is called with its flag set.
     */
    private ItemEventListener selectionListener;
    /**
     * Adds a 24-hour time after the day, abbreviated month and year, with UK month names.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.UK);

    public EmergencyCashHistoryAdapter(Context context, List<EmergencyCashList> sections,
                                       ItemEventListener selectionListener) {
        this.context = context;
        this.sections = sections;
        this.selectionListener = selectionListener;

        // Position-based ids from getGroupId and getChildId are declared stable here.
        setHasStableIds(true);
    }

    /**
     * cancelListener is set only through setCancelListener, so that call must come before any
     * cancel tap reaches here.
     */
    private void onCancelClicked(EmergencyCashListDetail item, View v) {

        cancelListener.onCancelRequested(v, item);

    }

    @Override
    public boolean onHookGroupCollapse(int parentPosition, boolean isChecked) {
        super.onHookGroupCollapse(parentPosition, isChecked);
        // Reports the collapsed group as deselected only when the second argument is true; the
        // hook then answers true whatever super returned.
        if (isChecked) {
            selectionListener.onItemDeselected(parentPosition);
        }

        return true;
    }

    @Override
    public void onBindChildViewHolder(ItemViewHolder childViewHolder, int parentPosition, int childPosition, int payloadType) {

        EmergencyCashListDetail item = sections.get(parentPosition).getDetails().get(childPosition);

        // The first row of each section hides its divider; INVISIBLE keeps the divider's space, so
        // rows keep the same height.
        if (childPosition == 0) {
            childViewHolder.vDivider.setVisibility(View.INVISIBLE);
        } else {
            childViewHolder.vDivider.setVisibility(View.VISIBLE);
        }

        // Localised created label, a colon, then the setup time in dateFormat's pattern.
        String dateDisplay = String.format("%s: %s", context.getString(R.string.emergency_cash_history_created_label), dateFormat.format(item.getSetupDate()));
        childViewHolder.mTvDate.setText(dateDisplay);

        childViewHolder.mTvAmount.setText(MoneyFormatter.formatWholeCurrency(item.getAmount()));

        // %1$s, %2$s and %3$s take the last four card digits, the mobile number and the network;
        // the card is masked as four stars and a dash, and the newline puts the two parts on
        // separate lines.
        String info = String.format("From: ****-%1$s\nTo: %2$s (%3$s)", item.getLast4Digits(), item.getMobileNumber(), item.getNetwork());
        childViewHolder.mTvInfo.setText(info);

        // Matches by label text, so only a section whose label equals the active title string gets
        // a visible button; in that branch the progress bar keeps whatever visibility the layout
        // or an earlier bind gave it.
        if (sections.get(parentPosition).getLabel().equals(context.getResources().getString(R.string.emergency_cash_history_section_active_title))) {
            childViewHolder.mBtnCancel.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.mBtnCancel.setVisibility(View.GONE);
            childViewHolder.mProgressBarCancel.setVisibility(View.GONE);
        }

        // Set on every row, shown or not, and replaced on each bind so a reused holder cancels the
        // item it now shows.
        childViewHolder.mBtnCancel.setOnClickListener((v) -> {
            onCancelClicked(item, v);
        });

    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder parentViewHolder, int parentPosition, int parentType) {
        // Header text is the section's label, set on every bind because header holders are reused.
        String title = sections.get(parentPosition).getLabel();
        parentViewHolder.txtSectionTitle.setText(title);

        // Set on every bind, which onCheckCanExpandOrCollapseGroup relies on.
        parentViewHolder.itemView.setClickable(true);

        // Type 0 (the first section, see getGroupItemViewType) is white on accent, and type 1 is
        // accent on the sticky header colour. Any other type keeps the colours left by an
        // earlier bind.
        if (parentType == 0) {
            parentViewHolder.txtSectionTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            parentViewHolder.llRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.accent));
        } else if (parentType == 1) {
            parentViewHolder.txtSectionTitle.setTextColor(ContextCompat.getColor(context, R.color.accent));
            parentViewHolder.llRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.stickyHeaderBackground));
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder parent, int parentPosition, int childPosition, int payloadType, boolean isSelected) {
        // A header reacts to expand or collapse only while its view is both enabled and clickable.
        return parent.itemView.isEnabled() && parent.itemView.isClickable();
    }


    @Override
    public ItemViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        // The row layout holds the amount, date and info text, the cancel button with its progress
        // bar, and the divider.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emergency_cash_history_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_details_item_header, viewGroup, false);
        return new GroupViewHolder(view);
    }


    /**
     * The constructor does not set this listener, so it must be supplied before any cancel tap.
     */
    public void setCancelListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public long getChildId(int parentPosition, int childPosition) {
        // Stable id made of the 1-based parent position followed by the child position
        String parentId = "" + (parentPosition + 1);
        String childId = parentId + childPosition;
        // For parent 0 and child 4 the string is "1" followed by "4", which parses to 14.
        return Long.valueOf(childId);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Logs each recycled holder after super has handled it.
        Logger.log(this, "OnViewRecycled");
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildCount(int parentPosition) {
        // Counts the section's details list, the same list onBindChildViewHolder indexes into.
        return sections.get(parentPosition).getDetails().size();
    }

    @Override
    public int getGroupItemViewType(int position) {
        // Only the first section gets type 0 and the highlighted header style in
        // onBindGroupViewHolder.
        return (position == 0) ? 0 : 1;
    }

    @Override
    public long getGroupId(int parentPosition) {
        // The id is the position itself, so a group keeps its id only while sections keep their
        // order.
        return parentPosition;
    }

    @Override
    public int getChildItemViewType(int parentPosition, int childPosition) {
        // All children share the one history row layout.
        return 0;
    }


    /**
     * Header holder; ButterKnife.bind fills its two fields from the header layout's ids.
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
     * Row holder whose text, divider and cancel views are set by onBindChildViewHolder.
     */
    public class ItemViewHolder extends AbstractExpandableItemViewHolder {

        @BindView(R.id.emergency_cash_history_item_cancel_progress)
        ProgressBar mProgressBarCancel;

        @BindView(R.id.emergency_cash_history_item_cancel_button)
        RelativeLayout mBtnCancel;

        @BindView(R.id.emergency_cash_history_item_amount)
        TextView mTvAmount;

        @BindView(R.id.emergency_cash_history_item_date)
        TextView mTvDate;

        @BindView(R.id.emergency_cash_history_item_info)
        TextView mTvInfo;

        @BindView(R.id.item_divider)
        View vDivider;

        ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

}
