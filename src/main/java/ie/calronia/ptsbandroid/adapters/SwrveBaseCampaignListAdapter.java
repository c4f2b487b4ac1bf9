/*
 * Shows message-center campaigns in a RecyclerView with a selection mode for deleting several at
 * once. A tap on a row goes through onItemClicked to the OnCampaignSelectedListener. A long press
 * or a checkbox change writes the row's selection into the base class, which is built on a
 * SparseSelectionStore. setEditMode swaps checkboxes and arrows on every row and clears the
 * selection. deleteSelected removes the selected campaigns from the Swrve message center and from
 * the list.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrveSDKBase;
import com.swrve.sdk.messaging.SwrveBaseCampaign;
import com.swrve.sdk.messaging.SwrveCampaignState;

import java.text.SimpleDateFormat;
import java.util.List;

public class SwrveBaseCampaignListAdapter
        extends SelectableListAdapter<SwrveBaseCampaignListAdapter.ItemViewHolder, SwrveBaseCampaign> {

    @NonNull
    private OnCampaignSelectedListener listener;
    /**
     * The caller's list itself, also handed to the base class; deleteSelected removes items from
     * it in place.
     */
    private List<SwrveBaseCampaign> mDataset;
    /**
     * Read by every bind and changed only through setEditMode, which rebinds all rows.
     */
    private boolean editMode = false;

    public SwrveBaseCampaignListAdapter(
            @NonNull List<SwrveBaseCampaign> dataset,
            @NonNull OnCampaignSelectedListener listener) {
        super(new SparseSelectionStore(), dataset);
        this.mDataset = dataset;
        this.listener = listener;
    }

    public interface OnCampaignSelectedListener {
        void onCampaignSelected(SwrveBaseCampaign campaign);
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,
            View.OnLongClickListener,
            CompoundButton.OnCheckedChangeListener {

        @BindView(R.id.checkBox)
        CheckBox mCheckBox;
        @BindView(R.id.imageViewArrowRight)
        ImageView mImageViewArrow;
        @BindView(R.id.swrve_message_item_circle)
        ImageView mSwrveMessageItemCircle;
        @BindView(R.id.swrve_message_item_date)
        TextView mSwrveMessageItemDate;
        @BindView(R.id.swrve_message_item_desc)
        TextView mSwrveMessageItemDesc;
        @BindView(R.id.swrve_message_item_heading)
        TextView mSwrveMessageItemHeading;
        @BindView(R.id.containerMessage)
        ViewGroup mContainerMessage;

        private SelectableListAdapter adapter;
        private OnItemClickListener listener;

        ItemViewHolder(SelectableListAdapter adapter, View view, OnItemClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.adapter = adapter;
            this.listener = listener;

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            // Because this listener is set once here, the setChecked calls in bind and onLongClick
            // also reach onCheckedChanged and write the selection again whenever they change the
            // box.
            mCheckBox.setOnCheckedChangeListener(this);
        }

        void bind(SwrveBaseCampaign campaign, boolean editMode) {
            mContainerMessage.setVisibility(View.VISIBLE);
            if (campaign.getStatus() == SwrveCampaignState.Status.Unseen) {
                mSwrveMessageItemCircle.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the circle's space in the layout.
                mSwrveMessageItemCircle.setVisibility(View.INVISIBLE);
            }
            mSwrveMessageItemHeading.setText(campaign.getSubject());
            String subject = "";
            mSwrveMessageItemDesc.setText(subject);

            // The pattern gives the abbreviated weekday, the abbreviated month and a two-digit
            // day, in the device's default locale.
            final String DATE_FORMAT_1 = "EEE MMM dd";
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_1);
            String date = dateFormat.format(campaign.getStartDate());
            mSwrveMessageItemDate.setText(date);

            // Restores the checkbox from the stored selection, since holders are recycled across
            // positions.
            mCheckBox.setChecked(adapter.isSelected(getAdapterPosition()));
            if (editMode) {
                mCheckBox.setVisibility(View.VISIBLE);
                mImageViewArrow.setVisibility(View.INVISIBLE);
            } else {
                mCheckBox.setVisibility(View.INVISIBLE);
                mImageViewArrow.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press selects the row even outside edit mode, where the checkbox is
            // invisible.
            adapter.setSelected(getAdapterPosition(), true);
            mCheckBox.setChecked(true);
            // Returning true consumes the long press, so onClick is not called for it.
            return true;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            adapter.setSelected(getAdapterPosition(), isChecked);
        }

        interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swrve_message_item, parent, false);
        return new ItemViewHolder(this, view, position -> onItemClicked(position));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind(mDataset.get(position), editMode);
    }

    private void onItemClicked(int position) {
        FirebaseCrashlytics.getInstance().log("editMode:" + editMode);
        FirebaseCrashlytics.getInstance().log("mDataset.size:" + mDataset.size() + " pos:" + position);

        // getAdapterPosition returns NO_POSITION (-1) for a row that is removed or not yet laid
        // out, and such taps are dropped after logging.
        if (position != RecyclerView.NO_POSITION) {
            listener.onCampaignSelected(mDataset.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The selection is cleared on every switch, and notifyDataSetChanged rebinds each row so
        // that bind shows the checkboxes or the arrows for the new mode.
        clearSelection();
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        int count = mDataset.size();
        // The SDK removal runs first, by index, while the indices still match the selection.
        // Removing from the list first would shift the positions the selection refers to.
        for (int i = 0; i < count; i++) {
            SwrveBaseCampaign campaign = mDataset.get(i);
            if (isSelected(i)) {
                SwrveSDKBase.removeMessageCenterCampaign(campaign);
            }
        }

        // getSelectedItems is read before clearSelection, and removeAll drops every element equal
        // to a selected campaign.
        mDataset.removeAll(getSelectedItems());
        notifyDataSetChanged();
        clearSelection();
    }

    public boolean isEditMode() {
        return editMode;
    }
}
