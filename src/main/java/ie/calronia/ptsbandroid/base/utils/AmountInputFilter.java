package ie.calronia.ptsbandroid.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for money amounts: digits with at most one decimal point and at most two digits
 * after it. The field may carry a "€ " prefix that its screen writes itself; the prefix is left out
 * of the check. A change that would break the format is refused and the field keeps its text.
 */
public class AmountInputFilter implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the input as typed; "" drops it.
        return AMOUNT.matcher(result.replace("\u20ac ", "")).matches() ? null : "";
    }
}
