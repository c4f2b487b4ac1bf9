package ie.calronia.ptsbandroid.base.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class TextFormatter {

	public static void setLinkifiedText(PtsbTextView tv, Spannable spannable) {
		// Only phone numbers become links, using the platform phone pattern and its match filter.
		Linkify.addLinks(spannable, Patterns.PHONE, null, Linkify.sPhoneNumberMatchFilter, null);
		tv.setText(spannable, TextView.BufferType.SPANNABLE);
	}

	public static void setLinkifiedCharSequence(PtsbTextView tv, CharSequence cs) {
		setLinkifiedText(tv, new SpannableString(cs));
	}

	/**
	 * Converts a string to title case
	 * <p>
	 * FIRST LETTER OF EACH WORD IS UPPER CASE. ALL REMAINING CHARACTERS ARE LOWER CASE. EXCEPTIONS INCLUDE
	 * LETTERS DIRECTLY FOLLOWING HYPHENS OR SINGLE QUOTES.
	 * @param input the text to format
	 * @param trim set to true to remove leading and duplicate whitespace.
	 */
	public static String toTitleCase(String input, boolean trim) {
		if (input == null) return null;
		StringBuilder titleCase = new StringBuilder(input);
		// Title case applies at the start and after whitespace or a hyphen. A letter right after
		// an apostrophe keeps its case, so "O'NEILL ANNE-MARIE" becomes "O'Neill Anne-Marie".
		boolean nextTitleCase = true;

		for (int i = 0; i < titleCase.length(); i++) {
			char c = titleCase.charAt(i);

			if (nextTitleCase) {
				if (!Character.isWhitespace(c)) {
					// switch character to title case
					titleCase.setCharAt(i, Character.toTitleCase(c));
					nextTitleCase = false;
				} else if (trim && i < titleCase.length()) {
					// remove extra whitespace
					titleCase.delete(i, i + 1);
					i--;
				}

			} else {
				if (!Character.isWhitespace(c) && c != '-') {
					if (i >= 1) {
						// letters following an apostrophe or hyphen keep their case
						if ((titleCase.charAt(i - 1) == '\'' || titleCase.charAt(i - 1) == '-')) {
							continue;
						}
					}
					titleCase.setCharAt(i, Character.toLowerCase(c));
				} else {
					nextTitleCase = true;
				}
			}
		}
		return titleCase.toString();
	}
}
