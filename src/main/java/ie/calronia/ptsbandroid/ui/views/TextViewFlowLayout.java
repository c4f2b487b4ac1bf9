/*
 * A view group that places TextView children left to right, wraps them into rows, and centers each
 * row. onMeasure first tries the medium font size on every child and falls back to the small one
 * when the rows are too tall. It stores each child's position in FlowLayoutParams, and onLayout
 * then only places the children there. The chosen font index is kept in a static field, so after
 * the first choice every instance measures with that size in a single pass. drawChild adds red
 * separator and trailing marks as each child's params ask.
 */
package ie.calronia.ptsbandroid.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.AttrIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextViewFlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    private Paint linePaint;
    /**
     * Static, so shared by every instance: -1 means no choice yet, and once set, the loop starts
     * at it and returns after its first pass.
     */
    private static int cachedFontIndex = -1;

    public TextViewFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the styled attributes is the horizontal spacing and index 1 the vertical
        // spacing, both defaulting to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.flowLayoutAttrs);
        try {
            this.horizontalSpacing = a.getDimensionPixelSize(0, 0);
            this.verticalSpacing = a.getDimensionPixelSize(1, 0);
        } finally {
            a.recycle();
        }

        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(Color.RED);
        this.linePaint.setStrokeWidth(2.0F);
    }

    @Override
    protected FlowLayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected FlowLayoutParams generateLayoutParams(LayoutParams p) {
        // Only width and height are kept, so the child gets no separator and no trailing line.
        return new FlowLayoutParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean invalidate = super.drawChild(canvas, child, drawingTime);
        FlowLayoutParams lp = (FlowLayoutParams)child.getLayoutParams();
        float childRight;
        float childTop;
        float halfHeight;
        // The separator is drawn after the child: an 8 px tick at its right edge, a line across
        // separatorWidth at mid-height, and a closing tick.
        if (lp.separatorWidth > 0) {
            childRight = child.getRight();
            childTop = child.getTop();
            halfHeight = child.getHeight() / 2.0F;
            canvas.drawLine(childRight, childTop + halfHeight - 4.0F, childRight, 4.0F + childTop + halfHeight, this.linePaint);
            canvas.drawLine(childRight, childTop + halfHeight, childRight + lp.separatorWidth, childTop + halfHeight, this.linePaint);
            canvas.drawLine(childRight + lp.separatorWidth, childTop + halfHeight - 4.0F, childRight + lp.separatorWidth, 4.0F + childTop + halfHeight, this.linePaint);
        }

        // The trailing mark is an L shape running 6 px down from mid-height at the right edge,
        // then 6 px right.
        if (lp.hasTrailingLine) {
            childRight = child.getRight();
            childTop = child.getTop();
            halfHeight = child.getHeight() / 2.0F;
            canvas.drawLine(childRight, childTop + halfHeight, childRight, 6.0F + childTop + halfHeight, this.linePaint);
            canvas.drawLine(childRight, 6.0F + childTop + halfHeight, childRight + 6.0F, 6.0F + childTop + halfHeight, this.linePaint);
        }

        return invalidate;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            FlowLayoutParams lp = (FlowLayoutParams)child.getLayoutParams();
            // The positions come from onMeasure; this method moves no child itself.
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows wrap for EXACTLY and AT_MOST specs; with UNSPECIFIED every child stays on one row.
        boolean wrapWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int estimatedMinHeight = this.getPaddingTop();
        int width = 0;

        // Index 0 is the medium size and index 1 the small one, the last fallback.
        float[] textSize = new float[] {
                this.getResources().getDimension(R.dimen.welcome_grid_font_size_medium),
                this.getResources().getDimension(R.dimen.welcome_grid_font_size_small)
        };

        for(int fontIndex = cachedFontIndex != -1 ? cachedFontIndex : 0; fontIndex < textSize.length;
                fontIndex += 1) {
            width = 0;
            estimatedMinHeight = this.getPaddingTop();
            int x = this.getPaddingLeft();
            List<List<View>> liWraps = new ArrayList<>();
            List<View> line = new ArrayList<>();
            int count = this.getChildCount();
            int maxLineWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingRight();
            int maxLineHeight = 0;
            int xPadding = 0;
            boolean prevNeedsTrailingLine = false;

            for(int i = 0; i < count; ++i) {
                View child = this.getChildAt(i);
                // Every child must be a TextView, or this cast throws.
                TextView textViewChild = (TextView)child;

                // The size is in pixels and is set on each pass, so a fallback pass remeasures at
                // the smaller size.
                textViewChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize[fontIndex]);

                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

                TextViewFlowLayout.FlowLayoutParams lp = (TextViewFlowLayout.FlowLayoutParams)child.getLayoutParams();
                xPadding = this.horizontalSpacing;
                // A separatorWidth of 0 or more replaces horizontalSpacing as the gap after this
                // child; -1 keeps the spacing.
                if(lp.separatorWidth >= 0) {
                    xPadding = lp.separatorWidth;
                }
                // A row breaks after a child with a trailing line, or when this child would pass
                // maxLineWidth; for example, x 700 plus a 350 px child exceeds 1000 and wraps.
                if (wrapWidth && (prevNeedsTrailingLine || child.getMeasuredWidth() + x > maxLineWidth)) {
                    estimatedMinHeight += maxLineHeight + this.verticalSpacing;
                    width = Math.max(width, x - xPadding);
                    x = this.getPaddingLeft();
                    liWraps.add(line);
                    line = new ArrayList<>();
                    line.add(child);
                    maxLineHeight = 0;
                } else {
                    line.add(child);
                }
                // onLayout reads these values; the centering loop below may still shift left.
                lp.top = estimatedMinHeight;
                lp.left = x;
                x += child.getMeasuredWidth() + xPadding;
                maxLineHeight = Math.max(maxLineHeight, child.getMeasuredHeight());
                // Remembered so that the next child starts a new row.
                prevNeedsTrailingLine = lp.hasTrailingLine;
            }

            if (!line.isEmpty()) {
                liWraps.add(line);
            }

            // The last line is added here, whether or not its first child wrapped.
            estimatedMinHeight += maxLineHeight;
            width = Math.max(width, x - xPadding);

            width += this.getPaddingRight();
            estimatedMinHeight += this.getPaddingBottom();
            Iterator<List<View>> lineIterator = liWraps.iterator();

            // center each line horizontally
            while(lineIterator.hasNext()) {
                List<View> lineElements = lineIterator.next();
                x = 0;

                Iterator<View> elementIterator;
                // The loop body is empty; the update clause adds up the row's widths.
                for(elementIterator = lineElements.iterator(); elementIterator.hasNext(); x += elementIterator.next().getMeasuredWidth()) {
                }

                if (lineElements.size() > 1) {
                    x += this.horizontalSpacing*(lineElements.size()-1);
                }

                xPadding = maxLineWidth - x;
                if (xPadding >0) {
                    x = xPadding / 2;
                    elementIterator = lineElements.iterator();

                    while(elementIterator.hasNext()) {
                        View child = elementIterator.next();
                        TextViewFlowLayout.FlowLayoutParams lp = (TextViewFlowLayout.FlowLayoutParams)child.getLayoutParams();
                        lp.left += x;
                    }
                }
            }

            int maxHeight =  MeasureSpec.getSize(heightMeasureSpec);
            // Once a size is cached, the first pass is accepted whatever its height.
            if (cachedFontIndex != -1) {
                this.setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(estimatedMinHeight, heightMeasureSpec));
                return;
            }

            // The pass is accepted when it fits the height or when it is the small size, and its
            // index is cached; for example, a 620 px result against a 600 px limit moves on to the
            // small size.
            if (estimatedMinHeight < maxHeight || (  fontIndex == 1)) {
                this.setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(estimatedMinHeight, heightMeasureSpec));
                cachedFontIndex = fontIndex;
                return;
            }
        }

        this.setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(estimatedMinHeight, heightMeasureSpec));
        cachedFontIndex = 1;

    }

    /**
     * left and top are filled in by onMeasure. separatorWidth -1 means the default spacing is
     * used. hasTrailingLine forces a row break after the child and draws its mark.
     */
    public static class FlowLayoutParams extends LayoutParams {
        int left;
        int top;
        public int separatorWidth;
        boolean hasTrailingLine;

        public FlowLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ss = context.obtainStyledAttributes(attrs, AttrIds.flowLayoutParamsAttrs);

            try {
                // Index 1 of the styled attributes is the separator width, defaulting to -1, and
                // index 0 the trailing-line flag.
                this.separatorWidth = ss.getDimensionPixelSize(1, -1);
                this.hasTrailingLine = ss.getBoolean(0, false);
            } finally {
                ss.recycle();
            }

        }

        public FlowLayoutParams(int width, int height) {
            super(width, height);
            // Children created in code get no separator, so they fall back to horizontalSpacing.
            this.separatorWidth = -1;
        }
    }
}
