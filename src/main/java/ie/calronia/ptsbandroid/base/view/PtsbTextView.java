/*
 * Re-styles URL links in the displayed text so they draw without an underline, when the
 * reformatUrls attribute or setter turns this on. Each setText passes through applyUrlStyle. That
 * method swaps every URLSpan for a NoUnderlineUrlSpan with the same URL and range, then sets the
 * rebuilt text back. A flag stops that inner setText from restyling again.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ie.calronia.ptsbandroid.res.StyleableRes;

/**
 * 格式化超链接
 *
 */
public class PtsbTextView extends AppCompatTextView {
    private boolean reformatUrls;
    /**
     * True only while applyUrlStyle is inside its own setText call; it keeps the overridden
     * setText from recursing.
     */
    private boolean reformatting;

    public PtsbTextView(Context context) {
        super(context);
    }

    /**
     * Only the constructor that takes attributes calls this; views built from code start with
     * reformatting off.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbTextView);
        setReformatUrls(array.getBoolean(StyleableRes.PtsbTextView_reformatUrls, false));
        array.recycle();
    }

    protected void applyUrlStyle() {
        if (!reformatUrls || reformatting) {
            return;
        }
        reformatting = true;

        URLSpan[] oldSpans;
        SpannableString buffer = new SpannableString(getText());

        oldSpans = buffer.getSpans(0, buffer.length(), URLSpan.class);
        for (URLSpan oldSpan : oldSpans) {
            int start = buffer.getSpanStart(oldSpan);
            int end = buffer.getSpanEnd(oldSpan);
            buffer.removeSpan(oldSpan);
            buffer.setSpan(new NoUnderlineUrlSpan(oldSpan.getURL()), start, end, 0);
        }

        // This call re-enters the setText override, and the reformatting flag makes that nested
        // applyUrlStyle return at once.
        setText(buffer);
        reformatting = false;
    }

    public void setReformatUrls(boolean reformatUrls) {
        this.reformatUrls = reformatUrls;
        // Turning it on restyles the current text right away; turning it off leaves spans already
        // swapped in place.
        if (reformatUrls)
            applyUrlStyle();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        applyUrlStyle();
    }

    public PtsbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private class NoUnderlineUrlSpan extends URLSpan {
        public NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drops the underline after the superclass has applied the link color and underline.
            ds.setUnderlineText(false);
        }
    }
}
