package ie.calronia.ptsbandroid.base.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A {@link android.text.method.MovementMethod} which performs the provided action
 * when link (html a href) in the text is clicked on
 *
 * To use: Inherit from this class and implement
 * {@link #onLinkClick(String)}
 */

public abstract class LinkClickMovementMethod extends LinkMovementMethod {

	/**
	 * Receives the URL of the first URLSpan under the touch when the finger is released.
	 */
	public abstract void onLinkClick(String url);

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

		// Pass the event to the parent class for handling
		// Check if the click event is made on a clickable span and return the url of that span
		// then call onLinkClick

		if (event.getAction() != MotionEvent.ACTION_UP)
			return super.onTouchEvent(widget, buffer, event);


		int x = (int) event.getX();
		int y = (int) event.getY();

		// Moves the touch point from view coordinates into layout coordinates by removing padding
		// and adding scroll.
		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();
		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);

		// A zero-length range returns every span covering that offset; only the first is used.
		URLSpan[] spans = buffer.getSpans(off, off, URLSpan.class);
		if (spans.length != 0) {
			onLinkClick(spans[0].getURL());
		}
		// ACTION_UP is always consumed, even away from a link, so the superclass never handles the
		// release.
		return true;
	}
}
