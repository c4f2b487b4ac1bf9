package ie.calronia.ptsbandroid.ui.views.application;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.AttrIds;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Custom clickable view for use with father views.
 */
public final class TitleSubtitleChevronClickableView extends LinearLayout {

    /**
     * Instantiates the main view elements.
     */
    private void initViews(final Context ctx, final AttributeSet attrs) {
        // Inflating with this view as root returns this view, so the lookups below find its own
        // children.
        final View chevVw = View.inflate(ctx, R.layout.title_subtilte_chev_view, this);

        topFiller = (Space) chevVw.findViewById(R.id.space_filler_top);
        titleText = (TextView) chevVw.findViewById(R.id.tv_title_clickable_chev);
        subtitleText = (TextView) chevVw.findViewById(R.id.tv_subtitle_clickable_chev);
        bottomFiller = (Space) chevVw.findViewById(R.id.space_filler_bottom);
        chevron = (ImageView) chevVw.findViewById(R.id.iv_chevron);

        applyAttributes(ctx, attrs);
        setClickable(true);
    }

    /**
     * Sets the initial state for the view given the properties in the father view xml.
     */
    private void applyAttributes(final Context ctx, final AttributeSet attrs) {
        // Index 3 is read as the title, 1 as the subtitle, 4 and 2 as their sizes, and 0 as the
        // chevron-down flag. A missing size reads as 0, which keeps the layout's size.
        TypedArray args = ctx.obtainStyledAttributes(attrs, AttrIds.titleSubtitleChevronAttrs);

        String titleString = args.getString(3);
        String subtitleString = args.getString(1);
        float titleStringSize = args.getDimension(4, 0f);
        float subtitleStringSize = args.getDimension(2, 0f);
        boolean isDown = args.getBoolean(0, false);
        args.recycle();

        // Configure text
        if ((titleString == null) || (titleString.length() == 0)) {
            // A missing or empty title is hidden and the top filler is shown in its place. Throws
            // if either view is missing.
            Objects.requireNonNull(titleText);
            titleText.setVisibility(View.GONE);
            Objects.requireNonNull(topFiller);
            topFiller.setVisibility(View.VISIBLE);
        } else {
            setTitleSize(titleStringSize);
            if (titleText != null) {
                titleText.setText(titleString);
            }
        }

        // A missing or empty subtitle is hidden and the bottom filler is shown in its place.
        if ((subtitleString == null) || (subtitleString.length() == 0)) {
            Objects.requireNonNull(subtitleText);
            subtitleText.setVisibility(View.GONE);
            Objects.requireNonNull(bottomFiller);
            bottomFiller.setVisibility(View.VISIBLE);
        } else {
            setSubtitleSize(subtitleStringSize);
            Objects.requireNonNull(subtitleText);
            subtitleText.setText(subtitleString);
        }
        // Configure chevron position
        if (isDown) {
            // Only a true flag rotates the chevron; otherwise the layout's rotation stays.
            Objects.requireNonNull(chevron);
            chevron.setRotation(90f);
            // Lets the rotated chevron draw into this view's padding.
            setClipToPadding(false);
        }
    }

    /**
     * Animates and sets current visible icon.
     */
    public final void animateChevron(final boolean isDown) {
        // Expanded animates to 270 degrees and collapsed to 90, starting from the current
        // rotation.
        final float targetRotation = isDown ? 270f : 90f;

        Objects.requireNonNull(chevron);
        chevron.animate().rotation(targetRotation);
    }

    /**
     * This is used to swap the chevron position.
     */
    public final void setChevDown(boolean isDown) {
        // False leaves the rotation unchanged; it does not rotate the chevron back.
        if (isDown) {
            Objects.requireNonNull(chevron);
            chevron.setRotation(90f);
            setClipToPadding(false);
        }
    }

    /**
     * Sets the subtitle text property size.
     */
    public final void setSubtitleSize(float size) {
        // Sizes of 0 or less are ignored. The value is applied in pixels.
        if (size > 0) {
            Objects.requireNonNull(subtitleText);
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Shows the subtitle with the given text, showing the top filler and hiding the bottom one.
     */
    public final void setSubtitleTextOnly(final String string) {
        // Missing children are skipped here instead of throwing.
        if (subtitleText != null) {
            subtitleText.setVisibility(View.VISIBLE);
        }

        if (subtitleText != null) {
            subtitleText.setText(string);
        }

        if (topFiller != null) {
            topFiller.setVisibility(View.VISIBLE);
        }

        if (bottomFiller != null) {
            bottomFiller.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title text property size.
     */
    public final void setTitleSize(float size) {
        // Sizes of 0 or less are ignored. The value is applied in pixels.
        if (size > 0) {
            Objects.requireNonNull(titleText);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Shows the title with the given text, hiding the top filler and showing the bottom one.
     */
    public final void setTitleTextOnly(final String string) {
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
        }

        if (titleText != null) {
            titleText.setText(string);
        }

        if (topFiller != null) {
            topFiller.setVisibility(View.GONE);
        }

        if (bottomFiller != null) {
            bottomFiller.setVisibility(View.VISIBLE);
        }
    }

    public TitleSubtitleChevronClickableView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        initViews(ctx, attrs);
    }


    private Space topFiller;
    private TextView titleText;
    private TextView subtitleText;
    private Space bottomFiller;
    private ImageView chevron;

    /**
     * Mask 4 makes the delegate pass 0 as the default style, while the attributes pass through
     * unchanged.
     */
    public TitleSubtitleChevronClickableView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0, 4, null);
    }

    /**
     * Mask 6 passes no attributes and no default style, for views built in code.
     */
    public TitleSubtitleChevronClickableView(Context ctx) {
        this(ctx, null, 0, 6, null);
    }

    // Default-argument constructor: mask bit 2 drops the attributes, mask bit 4 uses no default style.
    public TitleSubtitleChevronClickableView(Context ctx, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(ctx, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
