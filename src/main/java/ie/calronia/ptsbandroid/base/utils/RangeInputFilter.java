package ie.calronia.ptsbandroid.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that keeps a numeric field at or below a maximum, included. Values under the minimum
 * are let through while typing, since more digits may still bring them into range. The
 * field may carry a "€ " prefix that its screen writes itself; the prefix is left out of the check.
 * An empty field, or one holding only a decimal point, is allowed so typing can start.
 */
public class RangeInputFilter implements InputFilter {

    private final double min;
    private final double max;

    public RangeInputFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = (dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length())).replace("\u20ac ", "");
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            // null keeps the input as typed; "" drops it.
            return value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
