/*
 * A text span that applies one typeface, built once from a family name and style, to both drawing
 * and measuring, and turns on subpixel text positioning each time.
 */
package ie.calronia.ptsbandroid.typeface;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Style a span of text.
 */

public class TypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;

    public TypefaceSpan(String fontName, int typefaceStyle) {
        typeface = Typeface.create(
            fontName,
            typefaceStyle
        );
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Measuring uses the same typeface and flags as drawing, so widths computed at layout
        // match the drawn text.
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
