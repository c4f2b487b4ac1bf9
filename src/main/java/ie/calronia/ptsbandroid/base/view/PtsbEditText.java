/*
 * An edit text that can keep showing the rest of its hint after the typed text: typing ab against
 * a hint abcd draws cd in the hint colour just after the text. setPersistHintText toggles this and
 * invalidates the view so onDraw runs again.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ie.calronia.ptsbandroid.res.LayoutRes;

public class PtsbEditText extends AppCompatEditText {
    /**
     * Starts false, so hint persistence is off until setPersistHintText(true).
     */
    Boolean persistHint = false;

    public PtsbEditText(Context context, AttributeSet attrs) {
        super(context, attrs, LayoutRes.contentLayout);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (persistHint) {
            // Draw the part of the hint not yet covered by the typed text
            int textLength = (getText() == null) ? 0 : getText().length();
            int hintLength = (getHint() == null) ? 0 : getHint().length();
            // Nothing extra is drawn when the field is empty, because the normal hint shows then,
            // or when the text is at least as long as the hint.
            if (textLength > 0 && textLength < hintLength) {
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(getCurrentHintTextColor());
                textPaint.setTextSize(getTextSize());
                // Integer halves plus a float size: for a 100 px canvas and 40 px text this is 50
                // + 50 - 20 = 80, and 6 less gives a baseline of 74.
                int y = (int) ((canvas.getHeight() / 2) + canvas.getHeight() / 2 - (getTextSize() / 2));
                y -= 6;
                // Starts 2 px right of the typed text's width, measured with the same text size.
                int x = (int) (textPaint.measureText(getText().toString())) + 2;
                // Hint characters are skipped by count, not matched, so the remainder starts at
                // position textLength whatever was typed.
                String remainingHint = getHint().subSequence(textLength, getHint().length()).toString();
                canvas.drawText(remainingHint, x, y, textPaint);
            }
        }
    }

    public void setPersistHintText(boolean persistHintText) {
        persistHint = persistHintText;
        invalidate();
    }
}
