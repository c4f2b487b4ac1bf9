/*
 * Fills a SwrveBaseCampaignListAdapter.ItemViewHolder with its checkbox, arrow and circle images,
 * its date, description and heading texts, and its message container, all found by id in the row
 * view. Each lookup throws if its id is missing or the view has another class, and the error
 * message names the field.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class SwrveBaseCampaignListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public SwrveBaseCampaignListAdapter$ItemViewHolder_ViewBinding(SwrveBaseCampaignListAdapter.ItemViewHolder target, View source) {
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
        target.mImageViewArrow = Utils.findRequiredViewAsType(source, R.id.imageViewArrowRight, "field 'mImageViewArrow'", ImageView.class);
        target.mSwrveMessageItemCircle = Utils.findRequiredViewAsType(source, R.id.swrve_message_item_circle, "field 'mSwrveMessageItemCircle'", ImageView.class);
        target.mSwrveMessageItemDate = Utils.findRequiredViewAsType(source, R.id.swrve_message_item_date, "field 'mSwrveMessageItemDate'", TextView.class);
        target.mSwrveMessageItemDesc = Utils.findRequiredViewAsType(source, R.id.swrve_message_item_desc, "field 'mSwrveMessageItemDesc'", TextView.class);
        target.mSwrveMessageItemHeading = Utils.findRequiredViewAsType(source, R.id.swrve_message_item_heading, "field 'mSwrveMessageItemHeading'", TextView.class);
        // Typed as ViewGroup, so any container class may sit at that id.
        target.mContainerMessage = Utils.findRequiredViewAsType(source, R.id.containerMessage, "field 'mContainerMessage'", ViewGroup.class);
    }

    /**
     * Nothing is cleared; the holder keeps these view references.
     */
    @Override
    public void unbind() {
    }
}
