package ie.calronia.ptsbandroid.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter that drops the characters a payment scheme does not allow. It is given the
 * pattern of the disallowed runs (see MoneyFormatter.getValidationPattern); every match in the
 * typed or pasted text is removed and the rest is kept. A null pattern lets everything through.
 */
public class AllowedCharsFilter implements InputFilter {

    private final Pattern disallowed;

    public AllowedCharsFilter(String disallowedPattern) {
        this.disallowed = disallowedPattern == null ? null : Pattern.compile(disallowedPattern);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (disallowed == null) {
            return null;
        }
        CharSequence input = source.subSequence(start, end);
        String allowed = disallowed.matcher(input).replaceAll("");
        // null keeps the input as typed.
        return allowed.length() == input.length() ? null : allowed;
    }
}
