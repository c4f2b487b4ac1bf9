/*
 * Filters typing in a date field. Input that parses with the form's date pattern passes through
 * whole. Input made only of digits is kept, with a slash added when the existing text has length 1
 * or 4. Anything else is dropped.
 */
package ie.calronia.ptsbandroid.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;

import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Filter user input to a date format, inserting a slash after the day and month digits.
 *
 */

public final class DateInputFilter implements InputFilter {
    public final boolean isDigits(CharSequence charSequence) {
        return new kotlin.text.Regex("\\d+").matches(charSequence);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern(FinApplicationForm.Companion.getDATE_FORMAT());
        try {
            Instant.parse(charSequence.toString(), dtf);
            return charSequence;
        } catch (IllegalArgumentException e) {
            if (isDigits(charSequence)) {
                // Traced: with "1" already entered, typing "2" returns "2/", giving "12/"; with
                // "12/0" entered, typing "5" gives "12/05/".
                return spanned.length() != 1 && spanned.length() != 4
                        ? charSequence.subSequence(start, end)
                        : charSequence.subSequence(start, end) + "/";
            }
            return "";
        }
    }
}
