package ie.calronia.ptsbandroid.helpers;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of the field as an asterisk at once, without the platform password
 * field's brief display of the last typed character. It is a PasswordTransformationMethod, so
 * callers can tell a masked field by that type.
 */
public class MaskingPasswordTransformation extends PasswordTransformationMethod {

    private static final char MASK = '*';

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    /**
     * A live view of the source text with each character replaced by the mask, so edits to the
     * source show up at once.
     */
    private static class MaskedCharSequence implements CharSequence {

        private final CharSequence source;

        MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return MASK;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new MaskedCharSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            char[] masked = new char[length()];
            java.util.Arrays.fill(masked, MASK);
            return new String(masked);
        }
    }
}
