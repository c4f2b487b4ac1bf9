/*
 * An edit field with two looks, switched by applyHiddenDotStyle and applyShapePanStyle. The
 * hidden-dot look is a disabled 8 px dot and is applied in the constructor. The other look is an
 * enabled 40 px box with 18dp text. The setters only swap the drawables, and a new one shows on
 * the next apply call.
 */
package ie.calronia.ptsbandroid.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.nearform.ptsb.business24.R;

public final class PanEditText extends AppCompatEditText {
    /**
     * Field initializers run after the super constructor, so resources are available here; both
     * drawables load before the constructor body applies a style.
     */
    private Drawable hiddenDot = androidx.core.content.res.ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_pan_ellipse_24, null);
    private Drawable shapePan = androidx.core.content.res.ResourcesCompat.getDrawable(this.getResources(), R.drawable.shape_pan_quicklogin, null);

    public final Drawable getHiddenDot() {
        return this.hiddenDot;
    }

    public final void setHiddenDot(Drawable hiddenDot) {
        this.hiddenDot = hiddenDot;
    }

    public final Drawable getShapePan() {
        return this.shapePan;
    }

    public final void setShapePan(Drawable shapePan) {
        this.shapePan = shapePan;
    }

    public final void applyShapePanStyle() {
        this.setBackground(this.shapePan);
        // setWidth and setHeight take pixels, so this box is 40 px wide and high whatever the
        // density.
        this.setWidth(40);
        this.setHeight(40);
        this.setEnabled(true);
        this.setPadding(0, 0, 0, 3 );
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }


    public final void applyHiddenDotStyle() {
        this.setBackground(this.hiddenDot);
        this.setWidth(8);
        this.setHeight(8);
        // Disabling the field in this look keeps it from taking input while it shows as a dot.
        this.setEnabled(false);
    }

    public PanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every new instance starts in the hidden-dot look.
        this.applyHiddenDotStyle();
    }

}
