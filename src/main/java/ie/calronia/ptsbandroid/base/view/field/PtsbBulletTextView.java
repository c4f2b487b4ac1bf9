/*
 * Row with a bullet image beside a text view, inflated once at construction and filled from XML
 * attributes. The bullet falls back to the default bullet drawable when no icon attribute is
 * given. The text is set only when a text resource is given. Afterwards, text and size can be
 * changed through the public setters.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleableRes;

/**
 * Layout containing a bullet image and a TextView content.
 */
public final class PtsbBulletTextView extends ConstraintLayout {

    private ImageView bulletView;
    private TextView textView;

    public PtsbBulletTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated against this layout for its layout params but not attached, then added
        // explicitly, so the lookups below find the children on this view.
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.bullet_text_view, this, false);
        addView(contentView);
        bulletView = findViewById(IdRes.iv_bullet);
        textView = findViewById(IdRes.tv_text);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.PtsbBulletTextView);
            setBulletResource(array.getResourceId(StyleableRes.PtsbBulletTextView_bulletIcon, DrawableRes.ic_bullet));
            // A resource id of 0 means the attribute is absent, so the layout's own text stays.
            int textId = array.getResourceId(StyleableRes.PtsbBulletTextView_bulletText, 0);
            if (textId != 0) {
                setText(textId);
            }
            array.recycle();
        }
    }

    public PtsbBulletTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Private overload for resource ids; outside callers use the String version.
     */
    private final void setText(int textId) {
        textView.setText(textId);
    }

    private final void setBulletResource(int drawableId) {
        bulletView.setImageResource(drawableId);
    }

    public final void setText(String text) {
        textView.setText(text);
    }

    public final void setTextSize(int textSize) {
        // Takes a dimension resource id, not a size. Pixels match getDimension, so no further
        // scaling is applied.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSize));
    }

}
