/*
 * Draws a filled circle holding one character, or a tick icon in place of the character once
 * ticked, in an active or inactive color scheme. ButterKnife fills the font size and text color
 * before init builds the paints. onSizeChanged then sets the circle bounds and centers and scales
 * the tick. Each setter stores its value and invalidates, so onDraw repaints with it.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.DrawableRes;

public class PtsbTickableCharacterView extends View {
    protected int activeColor;
    protected Paint backgroundPaint;
    protected Character character;
    protected RectF drawBounds;
    @BindDimen(DimenRes.character_font_size)
    int mFontSize;
    @BindColor(ColorRes.character_text)
    int mTextColor;
    protected int inactiveColor;
    protected boolean active = false;
    protected boolean ticked = false;
    protected TextPaint textPaint;
    protected Drawable tickDrawable;

    public PtsbTickableCharacterView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Must run first: it fills mFontSize and mTextColor, and the text size set below reads
        // mFontSize.
        ButterKnife.bind(this);

        this.backgroundPaint = new Paint();

        this.activeColor = ContextCompat.getColor(context, ColorRes.character_active);
        this.inactiveColor = ContextCompat.getColor(context, ColorRes.character_inactive);

        this.textPaint = new TextPaint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(mFontSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        this.tickDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_tick);
    }

    public char getCharacter() {
        return character;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Active draws a white character on the active color; inactive draws mTextColor on the
        // inactive color.
        backgroundPaint.setColor(active ? activeColor : inactiveColor);
        canvas.drawArc(this.drawBounds, 0, 360, true, backgroundPaint);
        textPaint.setColor(active ? Color.WHITE : mTextColor);
        // A ticked view shows only the tick. The text baseline is the canvas center minus half of
        // descent plus ascent: with ascent -20 and descent 6 on a 100-pixel canvas it is 50 + 7 =
        // 57, which centers the glyphs vertically.
        if (character != null & !ticked)
            canvas.drawText(new String() + character,

                    // Center text horizontally
                    canvas.getWidth() / 2,

                    // Center text vertically
                    (canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2),
                    textPaint
            );
        if (ticked) {
            tickDrawable.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // onDraw paints the circle into these bounds, so the circle always fills the current view
        // size.
        drawBounds = new RectF(0, 0, w, h);
        if (tickDrawable != null) {
            // Scales the tick so its height equals the font size, keeping its aspect ratio.
            float scale = (float) mFontSize / tickDrawable.getIntrinsicHeight();
            int drawWidth = (int) (tickDrawable.getIntrinsicWidth() * scale);
            // Subtraction binds tighter than the shift, so this is (w - drawWidth) / 2. Example:
            // font 24, tick 36 by 48, view 100 by 100 gives scale 0.5, width 18, left 41, top 38
            // and bounds 41,38 to 59,62.
            int left = w - drawWidth >> 1;
            int top = h - mFontSize >> 1;
            tickDrawable.setBounds(new Rect(left, top, left + drawWidth, top + mFontSize));
        }
        invalidate();
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public void setCharacter(char character) {
        this.character = character;
        invalidate();
    }

    public void setTicked(boolean ticked) {
        this.ticked = ticked;
        invalidate();
    }
}
