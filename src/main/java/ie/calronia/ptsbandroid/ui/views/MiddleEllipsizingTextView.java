/*
 * A text view that shortens over-long text by cutting characters from the middle and inserting an
 * ellipsis until the text fits a line limit. The limit is the maxLines value, or the number of
 * whole lines that fit the height when maxLines is unlimited. Text, size, padding and line-limit
 * changes only set needsRecompute. onDraw then runs ellipsizeText once, working from originalText,
 * and writes the result back through setText. While that write runs, updatingText is set so that
 * onTextChanged keeps the original text. Listeners are told only when the ellipsized state flips.
 */
package ie.calronia.ptsbandroid.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import ie.calronia.ptsbandroid.base.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MiddleEllipsizingTextView extends TextView  {
    private static final Pattern endPunctuationPattern
            = Pattern.compile("[.,\u2026;:\\s]*$", Pattern.DOTALL);

    public interface OnEllipsizeChangeListener {
        void onEllipsizeChanged(boolean ellipsized);
    }

    private final List<OnEllipsizeChangeListener>
            listeners = new ArrayList<>();

    /**
     * Set by any change that can alter the fit, and cleared after ellipsizeText writes its result.
     */
    private boolean needsRecompute;
    /**
     * True only while ellipsizeText calls setText, so onTextChanged can tell its own writes from
     * outside ones.
     */
    private boolean updatingText;
    private boolean ellipsized;

    /**
     * The full text last set from outside, and the starting point of every recompute.
     */
    private CharSequence originalText;
    private int maxLinesLimit;

    /**
     * These copies feed StaticLayout in buildLayout, and setLineSpacing keeps them in step with
     * the TextView.
     */
    private float lineSpacingExtra = 0f;
    private float lineSpacingMultiplier = 1f;

    public MiddleEllipsizingTextView(Context context,
                                     AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiddleEllipsizingTextView(Context context,
                                     AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run after the super constructor, so the spacing is read again here
        // from TextView.
        lineSpacingExtra = getLineSpacingExtra();
        lineSpacingMultiplier = getLineSpacingMultiplier();

        // the built-in ellipsizing is disabled; this view ellipsizes in the middle itself
        super.setEllipsize(null);

        // android:maxLines is read directly; when it is absent, the default Integer.MAX_VALUE
        // selects the height-based line count.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                new int[]{android.R.attr.maxLines});
        int maxLines = a.getInt(0, Integer.MAX_VALUE);
        setMaxLines(maxLines);
        a.recycle();


        setEndPunctuationPattern(endPunctuationPattern);
    }


    /**
     * Measures the text at the view's inner width minus a margin. The margin is 20dp for text
     * longer than 5 characters on density 3.5 or more, and 1dp otherwise. For example, width 1080
     * with no padding at density 3.5 gives 1080 - 70 = 1010; at density 2.625 it gives 1077.
     */
    private Layout buildLayout(CharSequence text) {
        float dp = getResources().getDisplayMetrics().density;

        int padding = getPaddingLeft() + getPaddingRight();
        int width = getWidth() - padding;

        int factor = text.length() > 5 && dp >= 3.5f ? 20 : 1;
        int reducedWidth = (int)(width - (factor * dp));
        Logger.debug(this,"width:"+width + " reducedWidth:" + reducedWidth + " density:" + dp);

        // A width of zero or less is clamped to 0 before it reaches StaticLayout.
        StaticLayout layout = new StaticLayout(
                text,
                getPaint(),
                reducedWidth <= 0 ? 0 : reducedWidth,
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra,
                false /* includepad */);
        return layout;
    }

    /**
     * Ellipsize the text by gradually removing characters from the
     * middle of the text until it fits in the allowed number of lines.
     */
    private void ellipsizeText() {
        int maxLines = getLinesCount();
        CharSequence text = originalText;

        boolean textChanged = false;
        // The first measure uses the full original text. If it fits, the original text is written
        // back, which also undoes an earlier cut.
        Layout layout = buildLayout(text);
        int linesCount = layout.getLineCount();
        if (linesCount > maxLines) {
            textChanged = true;
            // First cut drops two characters on each side of the midpoint, e.g. "abcdefgh" becomes
            // "ab…gh". A half shorter than two characters loses all it has.
            CharSequence leftHalf = text.subSequence(0, text.length() / 2);
            CharSequence rightHalf = text.subSequence(text.length() / 2, text.length());
            int ellipsisAt = Math.max(0, leftHalf.length() - 2);
            text = TextUtils.concat(
                    leftHalf.subSequence(0, ellipsisAt),
                    "\u2026",
                    rightHalf.subSequence(Math.min(2, rightHalf.length()), rightHalf.length()));

            boolean removeFromRight = true;
            // After the strip above, each pass drops one character beside the midpoint, from the
            // right half on odd i and from the left half on even i. Continuing the example:
            // "ab…gh" becomes "ab…h" at i = 3, then "…bh" at i = 4.
            for (int i = 3; buildLayout(text).getLineCount() > maxLines; ++i) {
                // Remove extra ellipsis to prevent stacking ellipsis from above
                CharSequence textWithoutEllipsis = TextUtils.concat(
                        text.subSequence(0, ellipsisAt),
                        text.subSequence(ellipsisAt + 1, text.length()));

                leftHalf = textWithoutEllipsis.subSequence(0, textWithoutEllipsis.length() / 2);
                rightHalf = textWithoutEllipsis.subSequence(textWithoutEllipsis.length() / 2, textWithoutEllipsis.length());
                removeFromRight = i % 2 == 0;

                ellipsisAt = Math.max(0, leftHalf.length() - (removeFromRight ? 1 : 0));
                text = TextUtils.concat(
                        leftHalf.subSequence(0, ellipsisAt),
                        "\u2026",
                        rightHalf.subSequence((removeFromRight ? 0 : 1), rightHalf.length()));
            }
        }

        // The text is written only when it differs, and the finally block clears updatingText even
        // if setText throws.
        if (!text.equals(getText())) {
            updatingText = true;
            try {
                setText(text);
            } finally {
                updatingText = false;
            }
        }

        // This is cleared after the write, because the write itself never sets it while
        // updatingText is true.
        needsRecompute = false;

        boolean ellipsized = textChanged;
        // Listeners run only when the state flips, not on every recompute.
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (OnEllipsizeChangeListener listener : listeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    /**
     * The line height comes from the first line bottom of an empty-text layout; for example, a 200
     * px height with 10 px padding top and bottom and 45 px lines gives 180 / 45 = 4.
     */
    private int getFullyVisibleLinesCount() {
        Layout layout = buildLayout("");
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / layout.getLineBottom(0);
    }

    private int getLinesCount() {
        if (hasUnlimitedLines()) {
            int fullyVisibleLinesCount = getFullyVisibleLinesCount();
            // Maps zero or less to a single line, e.g. height 0 with 45 px of padding and a 45 px
            // line gives -45 / 45 = -1.
            return fullyVisibleLinesCount <= 0 ? 1 : fullyVisibleLinesCount;
        } else {
            return maxLinesLimit;
        }
    }

    /**
     * Integer.MAX_VALUE is the constructor's default when maxLines is not set.
     */
    public boolean hasUnlimitedLines() {
        return maxLinesLimit == Integer.MAX_VALUE;
    }

    @Override
    @SuppressLint("Override")
    public int getMaxLines() {
        // Returns the value stored by setMaxLines, not the TextView's.
        return maxLinesLimit;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDES

    @Override
    protected void onDraw(Canvas canvas) {
        // The recompute waits until draw time, so that width and height are final and several
        // changes between frames cost one pass.
        if (needsRecompute) {
            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every mode depends on width, so a resize marks the text for recompute, except where a
        // wrap_content width follows the shortened text itself (cutting again would shrink it on).
        if (hasUnlimitedLines() || getLayoutParams() == null
                || getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            needsRecompute = true;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text,
                                 int start,
                                 int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // text set by ellipsizeText itself is not kept as the original text
        if (!updatingText) {
            // Every outside change replaces the original text, including text set while the view
            // is shown ellipsized.
            originalText = text;
            needsRecompute = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // The copies are updated before super, so the next buildLayout sees the new spacing.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // The stored limit drives getLinesCount; MAX_VALUE switches to fitting by height.
        super.setMaxLines(maxLines);

        this.maxLinesLimit = maxLines;
        needsRecompute = true;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);

        // A recompute is flagged here only when the line count comes from the height.
        if (hasUnlimitedLines()) {
            needsRecompute = true;
        }
    }

    public void setEndPunctuationPattern(Pattern pattern) {
    }


}
