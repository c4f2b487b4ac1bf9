/*
 * Menu row built from an inflated layout with title, subtitle and detail text views, filled from
 * XML attributes at construction. The title is shown whenever attributes are present. Subtitle and
 * detail appear only when their attribute has text.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleableRes;

public class ThreeLineMenuItem extends RelativeLayout {
    private TextView titleView;
    private TextView subtitleView;
    private TextView detailView;

    public ThreeLineMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        // Inflates the layout straight into this RelativeLayout, so the three text views can be
        // found on it right after.
        RelativeLayout.inflate(getContext(), LayoutIds.three_line_menu_item, this);

        this.titleView = findViewById(IdRes.menu_title);
        this.subtitleView = findViewById(IdRes.menu_subtitle);
        this.detailView = findViewById(IdRes.menu_detail);

        // With no attribute set, the views keep whatever text and visibility the inflated layout
        // gives them.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableRes.ThreeLineMenuItem, 0, 0);

            String title = array.getString(StyleableRes.ThreeLineMenuItem_menuTitle);
            String subtitle = array.getString(StyleableRes.ThreeLineMenuItem_menuSubtitle);
            String detail = array.getString(StyleableRes.ThreeLineMenuItem_menuDetail);

            // The title is set and shown even when the attribute is missing.
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
            // An empty or missing subtitle or detail leaves that view's visibility as the layout
            // defines it; nothing is hidden here.
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(subtitle);
            }
            if (!TextUtils.isEmpty(detail)) {
                detailView.setVisibility(VISIBLE);
                detailView.setText(detail);
            }

            // Recycling hands the TypedArray back for reuse, so it must not be read afterwards.
            array.recycle();
        }
    }
}
