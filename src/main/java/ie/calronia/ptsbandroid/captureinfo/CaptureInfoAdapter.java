/*
 * Feeds a RecyclerView with CaptureInfo entries, each drawn by its own CaptureInfoView that fills
 * the whole list area. setItems swaps in a new list and triggers a full rebind; getItemCount then
 * reports its size, and onBindViewHolder hands the entry at each position to the holder, which
 * passes its title, icon and message to the view. Until setItems is called the list is null and
 * the adapter shows nothing.
 */
package ie.calronia.ptsbandroid.captureinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ie.calronia.ptsbandroid.features.application.identity.ui.view.CaptureInfoView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureInfoAdapter
    extends RecyclerView.Adapter<CaptureInfoAdapter.CaptureInfoViewHolder> {
    /**
     * Null until setItems is called; getItemCount treats null as zero rows.
     */
    private List<CaptureInfoAdapter.CaptureInfo> items;

    public void onBindViewHolder(CaptureInfoViewHolder holder, int position) {
        List<CaptureInfoAdapter.CaptureInfo> items = this.items;
        // Throws if the list is null, but with a null list getItemCount returns 0, so no bind is
        // requested.
        Intrinsics.checkNotNull(items);
        holder.bind(items.get(position));
    }

    public CaptureInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // A new CaptureInfoView is built for each holder; the holder's cast relies on this type.
        CaptureInfoView view = new CaptureInfoView(context);
        // Every item fills the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CaptureInfoViewHolder(view);
    }

    public final void setItems(List<CaptureInfoAdapter.CaptureInfo> items) {
        this.items = items;
        // Invalidates every row rather than computing a diff, so any list change redraws all
        // items.
        this.notifyDataSetChanged();
    }

    public int getItemCount() {
        List<CaptureInfoAdapter.CaptureInfo> items = this.items;
        int count = items != null ? items.size() : 0;
        return count;
    }

    public static final class CaptureInfoViewHolder extends RecyclerView.ViewHolder {
        private final CaptureInfoView captureView;

        public CaptureInfoViewHolder(View itemView) {
            super(itemView);
            // Requires the item view to be a CaptureInfoView; onCreateViewHolder guarantees this.
            this.captureView = (CaptureInfoView) itemView;
        }

        public final void bind(CaptureInfo info) {
            this.captureView.bind(info.getTitle(), info.getIconResId(), info.getMessage());
        }
    }

    /**
     * Immutable value describing one entry: a title, a drawable resource id for the icon, and a
     * message.
     */
    public static final class CaptureInfo {
        private final String title;
        private final int iconResId;
        private final String message;

        public CaptureInfo(String title, int iconResId, String message) {
            super();
            this.title = title;
            this.iconResId = iconResId;
            this.message = message;
        }

        public final int getIconResId() {
            return this.iconResId;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getTitle() {
            return this.title;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof CaptureInfo)) {
                return false;
            } else {
                CaptureInfo other = (CaptureInfo) o;
                // Compares all three fields in order; Intrinsics.areEqual lets two null titles or
                // messages count as equal.
                if (!Intrinsics.areEqual(this.title, other.title)) {
                    return false;
                } else if (this.iconResId != other.iconResId) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.message, other.message);
                }
            }
        }

        public int hashCode() {
            // Combines the fields with the usual multiplier 31; e.g. title hash 1, icon 2 and
            // message hash 3 give (1*31+2)*31+3 = 1026.
            return (this.title.hashCode() * 31 + this.iconResId) * 31 + this.message.hashCode();
        }

        public String toString() {
            return "CaptureInfo(title=" + this.title + ", iconResId=" + this.iconResId + ", message=" + this.message + ")";
        }
    }
}
