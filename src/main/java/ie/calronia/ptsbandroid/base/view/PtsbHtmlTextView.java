package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import ie.calronia.ptsbandroid.res.StyleableRes;

/**
 * Text view that renders its text resource as HTML.
 */

public class PtsbHtmlTextView extends PtsbTextView {
    // Resource id of the text attribute, cleared once the text has been rendered as HTML
    private int resourceId;

    public PtsbHtmlTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }


    private void readAttributes(final AttributeSet attrs) {
        setFocusable(false);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            resourceId = a.getResourceId(0, 0);
            // Only a resource reference sets resourceId. Literal text in XML leaves it 0, so the
            // conversion below is skipped.
            if (resourceId > 0) {
                setText(resourceId);
            }
            a.recycle();
            // Read from the <declare-styleable> of the attrs.xml
            a = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbTextView);
            // Defaults to true when the attribute is absent.
            setReformatUrls(a.getBoolean(StyleableRes.PtsbTextView_reformatUrls, true));

            a.recycle();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // resourceId is cleared first, so only the first setText after it was read is converted.
        // Later calls set text as given.
        if (resourceId > 0) {
            resourceId = 0;
            super.setText(androidx.core.text.HtmlCompat.fromHtml(text.toString(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            super.setText(text, type);
        }
    }

}
