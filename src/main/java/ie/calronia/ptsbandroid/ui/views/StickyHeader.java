/*
 * Manages a sticky list header by inflating the same layout twice: once into parentView as the
 * header and once into stickyView as the replacement. Both start invisible at y = 0. A layout
 * listener keeps the header's height in stickyOffset. updateStickyHeader moves the header up while
 * the next divider overlaps it and resets both views otherwise. showHeader and hideHeaders switch
 * visibility, and a GONE state set by hideHeaders survives resets.
 */
package ie.calronia.ptsbandroid.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;

public class StickyHeader {

    private View headerRoot;
    private TextView headerTitle;
    private View replacementRoot;
    private TextView replacementTitle;

    private int stickyOffset;

    /**
     * parentView must not be null, or this throws; stickyView is not checked.
     */
    public StickyHeader(Context context, int headerLayout, FrameLayout parentView, FrameLayout stickyView) {
        if(parentView == null) {
            Logger.log(this, "parentView is null!");
            throw new RuntimeException("parentView is null!");
        }
        // inflate with a root attaches the layout and returns the root, so the id lookup searches
        // the whole parent.
        headerRoot = LayoutInflater.from(context).inflate(headerLayout, parentView)
                .findViewById(R.id.account_details_list_item_header_root);
        headerTitle = headerRoot.findViewById(R.id.account_details_list_item_header_title);
        // This placeholder stays until showHeader sets a real title.
        headerTitle.setText("STICKY HEADER");

        // The listener runs on every layout, so stickyOffset follows header height changes.
        headerRoot.addOnLayoutChangeListener(this::onHeaderLayoutChanged);
        headerRoot.setVisibility(View.INVISIBLE);
        headerRoot.setY(0);

        replacementRoot = LayoutInflater.from(context).inflate(headerLayout, stickyView)
                .findViewById(R.id.account_details_list_item_header_root);
        replacementTitle = replacementRoot.findViewById(R.id.account_details_list_item_header_title);
        replacementTitle.setText("STICKY HEADER REPLACEMENT");

        replacementRoot.setVisibility(View.INVISIBLE);
        replacementRoot.setY(0);

    }

    private void onHeaderLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // This is the header's height, e.g. 48 - 0 = 48.
        stickyOffset = bottom-top;
    }

    private void resetHeaders() {
        // GONE is left as it is, so hideHeaders stays in force through later resets.
        if(replacementRoot.getVisibility() != View.GONE) {
            replacementRoot.setVisibility(View.INVISIBLE);
        }
        headerRoot.setY(0);
        replacementRoot.setY(0);
    }

    public void updateStickyHeader(int scrollOffset, int dividerY, int dividerHeight, String dividerTitle) {
        replacementTitle.setText(dividerTitle);
        // Example: dividerY 300, scrollOffset 320, dividerHeight 10 gives -10, which is in range,
        // so the header moves up 10 px. With dividerY 500 the result is 190, and the headers
        // reset.
        int offset = dividerY - scrollOffset + dividerHeight;
        // The lower bound is the same as dividerY + dividerHeight being at least 0.
        if(offset >= -scrollOffset && offset <= 0) {
            headerRoot.setY(offset);
        } else {
            resetHeaders();
        }
    }

    public View getHeaderView() {
        return headerRoot;
    }

    public TextView getHeaderTitle() {
        return headerTitle;
    }

    public int getStickyOffset() {
        return stickyOffset;
    }

    public View getReplacementView() {
        return replacementRoot;
    }

    public TextView getReplacementTitle() {
        return replacementTitle;
    }

    /**
     * Only showHeader with non-null text makes the header visible again; the replacement stays
     * GONE.
     */
    public void hideHeaders() {
        headerRoot.setVisibility(View.GONE);
        replacementRoot.setVisibility(View.GONE);
    }

    public void showHeader(String headerText) {
        headerRoot.setY(0);
        replacementRoot.setY(0);
        // A null title hides the header but leaves GONE unchanged.
        if(headerText != null) {
            headerTitle.setText(headerText);
            headerRoot.setVisibility(View.VISIBLE);
        } else if(headerRoot.getVisibility() != View.GONE) {
            headerRoot.setVisibility(View.INVISIBLE);
        }
        if(replacementRoot.getVisibility() != View.GONE) {
            replacementRoot.setVisibility(View.INVISIBLE);
        }
    }
}
