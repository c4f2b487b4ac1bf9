package ie.calronia.ptsbandroid.ui.views.application;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.AttrIds;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Item view for the address search result listing.
 */
public final class AddressSearchListItemView extends LinearLayout {

    /**
     * Inflates into this view and applies the optional initial text from XML.
     */
    private void initViews(final Context ctx, final AttributeSet attrs) {
        View addressListVw = View.inflate(ctx, R.layout.view_address_search_list_item, this);
        textView = (TextView) addressListVw.findViewById(R.id.tv_address_list_item_text);
        applyAttributes(ctx, attrs);
        setClickable(true);
    }

    private void applyAttributes(final Context ctx, final AttributeSet attrs) {
        // Index 0 of addressSearchListItemAttrs is read as the initial text. A missing value keeps
        // the layout's text.
        final TypedArray args = ctx.obtainStyledAttributes(attrs, AttrIds.addressSearchListItemAttrs);
        String initialText = args.getString(0);
        args.recycle();

        if (initialText != null) {
            if (textView != null) {
                textView.setText(initialText);
            }
        }
    }


    /**
     * Setter for item text.
     */
    public final void setText(final String text) {
        // Does nothing if the layout has no text view.
        if (textView != null) {
            textView.setText(text);
        }
    }

    public AddressSearchListItemView(final Context ctx, final android.util.AttributeSet attrs, final int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        initViews(ctx, attrs);
    }

    private TextView textView;

    /**
     * Mask 6 passes no attributes and no default style, for views built in code.
     */
    public AddressSearchListItemView(Context ctx) {
        this(ctx, null, 0, 6, null);
    }

    // Default-argument constructor: mask bit 2 drops the attributes, mask bit 4 uses no default style.
    public AddressSearchListItemView(Context ctx, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(ctx, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
