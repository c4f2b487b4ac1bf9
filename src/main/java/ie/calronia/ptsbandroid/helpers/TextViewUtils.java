package ie.calronia.ptsbandroid.helpers;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.util.regex.Pattern;

import kotlin.Pair;

/**
 * Helpers for the text of text views: HTML markup, links made from phone numbers and web
 * addresses, and the links' style. Links are shown without underline, as everywhere in the app.
 * <p>
 * The helpers work on the text the view holds, so the text must be set before they are called.
 * Link taps are left to the view's movement method, which callers usually replace with a
 * {@link ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod}.
 */
public final class TextViewUtils {

    /**
     * An HTML tag or character entity, the sign that a text is HTML markup.
     */
    private static final Pattern HTML_MARKUP = Pattern.compile("<[a-zA-Z/][^>]*>|&[a-zA-Z]+;|&#[0-9]+;");

    private TextViewUtils() {
    }

    // HTML markup

    /**
     * Renders the view's text as HTML when it holds markup, so tags such as b and a become styles
     * and links. A text without markup, or one already styled, is left as it is.
     */
    public static void formatText(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null || text instanceof Spanned || !HTML_MARKUP.matcher(text).find()) {
            return;
        }
        textView.setText(HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Same as {@link #formatText(TextView)}.
     */
    public static void prepareText(TextView textView) {
        formatText(textView);
    }

    // Links

    /**
     * Turns the phone numbers and web addresses in the view's text into links without underline,
     * keeping the links the text already has, and makes the view's links tappable.
     */
    public static void applyLinks(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // The pattern variants of addLinks keep existing URLSpans; only the matches are added.
        Linkify.addLinks(spannable, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter,
                Linkify.sPhoneNumberTransformFilter);
        Linkify.addLinks(spannable, Patterns.WEB_URL, "https://", new String[]{"http://", "https://"},
                Linkify.sUrlMatchFilter, null);
        removeUnderlines(spannable);
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
        MovementMethod movementMethod = textView.getMovementMethod();
        if (!(movementMethod instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Same as {@link #applyLinks(TextView)}.
     */
    public static void prepareLinks(TextView textView) {
        applyLinks(textView);
    }

    /**
     * Same as {@link #applyLinks(TextView)}.
     */
    public static void formatLinks(TextView textView) {
        applyLinks(textView);
    }

    /**
     * Same as {@link #applyLinks(TextView)}.
     */
    public static void setLinkable(TextView textView) {
        applyLinks(textView);
    }

    /**
     * Same as {@link #applyLinks(TextView)}: the addresses in the text are linked anew.
     */
    public static void reformatUrls(TextView textView) {
        applyLinks(textView);
    }

    /**
     * Same as {@link #applyLinks(TextView)}.
     */
    public static void formatUrls(TextView textView) {
        applyLinks(textView);
    }

    /**
     * Removes every link from the view's text, keeping the words and any other style.
     */
    public static void clearLinks(TextView textView) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            spannable.removeSpan(span);
        }
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns the view to plain, untappable text: links are removed and so is the movement method
     * that made them tappable.
     */
    public static void resetTextView(TextView textView) {
        clearLinks(textView);
        textView.setMovementMethod(null);
    }

    // Link style

    /**
     * Shows the links of the view's text without underline.
     */
    public static void applyLinkStyle(TextView textView) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        removeUnderlines(spannable);
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same as {@link #applyLinkStyle(TextView)}.
     */
    public static void applyUrlStyle(TextView textView) {
        applyLinkStyle(textView);
    }

    /**
     * Same as {@link #applyLinkStyle(TextView)}: links get the app's default link style.
     */
    public static void applyDefaultStyle(TextView textView) {
        applyLinkStyle(textView);
    }

    /**
     * Makes each given part of the view's text a link that runs its listener when tapped. A part
     * that is not in the text is skipped; for a part found more than once, the first is linked.
     */
    @SafeVarargs
    public static void makeLinks(TextView textView, Pair<String, View.OnClickListener>... links) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        for (Pair<String, View.OnClickListener> link : links) {
            final String part = link.getFirst();
            final View.OnClickListener listener = link.getSecond();
            int start = part == null ? -1 : plain.indexOf(part);
            if (start < 0 || part.isEmpty()) {
                continue;
            }
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }
            }, start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces each URLSpan with one of the same URL drawn without underline.
     */
    private static void removeUnderlines(Spannable spannable) {
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            if (span instanceof NoUnderlineUrlSpan) {
                continue;
            }
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            spannable.setSpan(new NoUnderlineUrlSpan(span.getURL()), start, end, flags);
        }
    }

    private static class NoUnderlineUrlSpan extends URLSpan {
        NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
