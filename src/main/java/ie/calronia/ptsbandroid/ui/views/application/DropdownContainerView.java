/*
 * Builds a dropdown whose inflated layout holds a TitleSubtitleChevronClickableView header and a
 * container LinearLayout. setExpanded rotates the header's chevron and shows or hides the
 * container, while listeners given to setOnClickListener go to the header, so the caller decides
 * when to toggle. populateContent appends an optional title, one bullet row per item subtitle and
 * optional trailing text to the container, then replaces the container's margins. The expanded
 * flag is kept only in this view and starts false regardless of the layout's initial visibility.
 */
package ie.calronia.ptsbandroid.ui.views.application;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.nearform.ptsb.business24.R;

import androidx.appcompat.view.ContextThemeWrapper;

import ie.calronia.ptsbandroid.model.NamedItem;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Custom layout view with a container that can be shown or hidden. The view is comprised of a
 * [TitleSubtitleChevronClickableView] which acts as an anchor to toggle visibility of the container.
 */
public final class DropdownContainerView extends LinearLayout {

    /**
     * Read in field initialisers, which run after the superclass constructor and before initViews
     * uses them.
     */
    private final int margin = this.getResources().getDimensionPixelSize(R.dimen.margin);
    private final int marginThird = this.getResources().getDimensionPixelSize(R.dimen.margin_plus_third);
    private final int marginDouble = this.getResources().getDimensionPixelSize(R.dimen.margin_double);

    private void initViews(final Context ctx, final AttributeSet attrs) {
        View dropdownVw = View.inflate(ctx, R.layout.dropdown_w_container_view, this);
        dropdownText = (TitleSubtitleChevronClickableView) dropdownVw.findViewById(R.id.v_dropdown_text);
        Objects.requireNonNull(dropdownText);
        dropdownText.setSubtitleSize(getResources().getDimension(R.dimen.font_size_standard));

        // Setup content container.
        container = dropdownVw.findViewById(R.id.ll_expandable);

        // The transition is attached to the container, so adding or removing its children
        // animates, with removals slowed by the decelerating interpolator.
        LayoutTransition layoutTransition = new LayoutTransition();
        // Only removals decelerate. The other transition types keep their default interpolators.
        layoutTransition.setInterpolator(LayoutTransition.DISAPPEARING, new DecelerateInterpolator());
        Objects.requireNonNull(container);
        container.setLayoutTransition(layoutTransition);

        applyAttributes(ctx, attrs);
        setClickable(true);
    }

    private void applyAttributes(final Context ctx, final AttributeSet attrs) {
    }

    // True when the text is empty or holds only whitespace.
    private static boolean isBlank(String text) {
        // Testing both whitespace and space-char lets Unicode space separators such as a no-break
        // space count as blank; an empty string returns true.
        for (int index = 0; index < text.length(); index++) {
            char character = text.charAt(index);
            if (!Character.isWhitespace(character) && !Character.isSpaceChar(character)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Responsible for populating the container.
     */
    public final void populateContent(ArrayList<NamedItem> list, String title, String text) {
        // These become the container's margins: double margin at start and end, double at the
        // bottom, and a negative top margin when a title is added.
        final ViewGroup.MarginLayoutParams groupParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupParams.setMarginStart(marginDouble);
        groupParams.setMarginEnd(marginDouble);

        // Add title.
        if ((title == null) || isBlank(title)) {
        } else {
            PtsbTextView textView = new PtsbTextView(new ContextThemeWrapper(this.getContext(), R.style.Ptsb_Application_Text));
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_small));
            Objects.requireNonNull(container);
            container.addView(textView);
            // A negative third margin pulls the container up beneath the title row.
            groupParams.topMargin = -marginThird;
        }


        // Add list items.
        final ViewGroup.MarginLayoutParams itemParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row gets its own copy of these params, so the start margin set later for the
        // trailing text does not shift the bullet rows.
        itemParams.topMargin = marginThird;

        // Items are appended without removing earlier ones, so a second call duplicates content; a
        // null list throws here.
        for (NamedItem item : list) {
            PtsbTextView itemView = new PtsbTextView(new ContextThemeWrapper(this.getContext(), R.style.Ptsb_Application_Text_BulletDark));
            itemView.setText(item.getSubtitle());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_small));
            itemView.setLayoutParams(new LinearLayout.LayoutParams(itemParams));
            Objects.requireNonNull(container);
            container.addView(itemView);
        }


        // Add text.
        if ((text == null) || isBlank(text)) {
        } else {
            PtsbTextView textView = new PtsbTextView(new ContextThemeWrapper(this.getContext(), R.style.Ptsb_Application_Text));
            // Changes only the shared params after the bullet rows took their copies, indenting
            // just the trailing text.
            itemParams.setMarginStart(margin);
            textView.setLayoutParams(new LinearLayout.LayoutParams(itemParams));
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_extra_small));
            Objects.requireNonNull(container);
            container.addView(textView);
        }
        groupParams.bottomMargin = marginDouble;
        Objects.requireNonNull(container);
        // Replaces any params the container had, every call.
        container.setLayoutParams(new LinearLayout.LayoutParams(groupParams));
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * A true value rotates the chevron to 270 degrees and shows the container; false rotates it to
     * 90 degrees and removes the container from layout.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        Objects.requireNonNull(dropdownText);
        dropdownText.animateChevron(this.expanded);
        Objects.requireNonNull(container);
        container.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
    }

    public final LinearLayout getContainer() {
        return this.container;
    }

    public final TitleSubtitleChevronClickableView getDropdownText() {
        return this.dropdownText;
    }

    public final void setContainer(LinearLayout container) {
        this.container = container;
    }

    public final void setDropdownText(TitleSubtitleChevronClickableView chevronClickableFoot) {
        this.dropdownText = chevronClickableFoot;
    }

    /**
     * Sets external callback for container view a.k.a container view anchor.
     */
    @Override
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        // The listener is attached to the header only, so taps on the container or the rest of
        // this view do not fire it.
        Objects.requireNonNull(dropdownText);
        dropdownText.setOnClickListener(onClickListener);
    }

    public final void setSubtitleText(final String text) {
        Objects.requireNonNull(dropdownText);
        dropdownText.setSubtitleTextOnly(text);
    }

    public final void setTitleText(final String text) {
        Objects.requireNonNull(dropdownText);
        dropdownText.setTitleTextOnly(text);
    }

    public DropdownContainerView(final Context ctx, final AttributeSet attrs, final int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        initViews(ctx, attrs);
    }

    private boolean expanded;
    private LinearLayout container;
    private TitleSubtitleChevronClickableView dropdownText;

    /**
     * Mask 6 passes no attributes and no default style, for views built in code.
     */
    public DropdownContainerView(Context ctx) {
        this(ctx, null, 0, 6, null);
    }

    // Default-argument constructor: mask bit 2 drops the attributes, mask bit 4 uses no default style.
    public DropdownContainerView(Context ctx, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(ctx, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
