package ie.calronia.ptsbandroid.ui.views.application;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.AttrIds;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Custom toggle view with the following properties:
 *
 * - Main text.
 * - Sub text.
 * - Toggle.
 */
public final class ToggleTextSubTextView extends LinearLayout {

    /**
     * Instantiates the main view elements.
     */
    private void initViews(final Context ctx, final AttributeSet attrs) {
        // Inflating with this view as root makes the lookups below find its own children.
        View toogleVw = View.inflate(ctx, R.layout.view_toggle_text_subtext, this);

        mainText = (TextView) toogleVw.findViewById(R.id.tv_toogle_main_text);
        subText = (TextView) toogleVw.findViewById(R.id.tv_toogle_sub_text);
        toggle = (SwitchCompat) toogleVw.findViewById(R.id.switch_toogle_right);

        applyAttributes(ctx, attrs);
        setClickable(true);
    }

    /**
     * Sets the initial state for the view given the properties in the father view xml.
     */
    private void applyAttributes(final Context ctx, final AttributeSet attrs) {
        // Index 1 is read as the main text and index 0 as the sub text.
        TypedArray args = ctx.obtainStyledAttributes(attrs, AttrIds.toggleTextSubTextAttrs);

        String textMain = args.getString(1);
        String textSub = args.getString(0);
        args.recycle();

        // Set the text.
        if (mainText != null) {
            // A missing main text shows as empty text.
            mainText.setText(textMain);
        }

        // Only a missing sub text hides the sub line. An empty string leaves the line visible.
        if (textSub != null) {
            if (subText != null) {
                subText.setText(textSub);
            }
        } else {
            if (subText != null) {
                subText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Getter for toggle state.
     */
    public final boolean getToggleState() {
        // Throws NullPointerException if the layout has no switch.
        Objects.requireNonNull(toggle);
        return toggle.isChecked();
    }

    /**
     * Externally set callback in case a parent views needs to catch the toggle click.
     */
    public final void setOnCheckChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        // A null listener removes the callback. The listener also fires when setToggleState
        // changes the state.
        if (toggle != null) {
            toggle.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * Setter for the toggle state.
     */
    public final void setToggleState(boolean checked) {
        Objects.requireNonNull(toggle);
        toggle.setChecked(checked);
    }

    public ToggleTextSubTextView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        initViews(ctx, attrs);
    }

    private TextView mainText;
    private TextView subText;
    private SwitchCompat toggle;

    public ToggleTextSubTextView(Context ctx, AttributeSet attrs) {
        // Mask 4 makes the delegate pass 0 as the default style, while the attributes pass through
        // unchanged.
        this(ctx, attrs, 0, 4, null);
    }

    // Default-argument constructor: mask bit 2 drops the attributes, mask bit 4 uses no default style.
    public ToggleTextSubTextView(Context ctx, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(ctx, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
