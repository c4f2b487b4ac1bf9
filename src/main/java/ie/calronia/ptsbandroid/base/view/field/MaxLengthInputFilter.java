/*
 * Flags a PtsbFieldEditView when an edit would make its text reach the view's maximum length, but
 * never blocks the typed characters. Each call works out the length after the edit, then either
 * shows an error message and marks the view invalid, or clears an earlier character-limit error.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

public final class MaxLengthInputFilter implements InputFilter {

    /**
     * The edit view this filter is attached to
     */
    private PtsbFieldEditView editView;

    /**
     * Custom text for the maximum length error
     */
    private String maxLengthErrorText;

    public MaxLengthInputFilter(PtsbFieldEditView editView) {
        this(editView, "");
    }

    public MaxLengthInputFilter(PtsbFieldEditView editView, String maxLengthErrorText) {
        this.editView = editView;
        this.maxLengthErrorText = maxLengthErrorText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            int maxLength = editView.getMaxLength();
            // The new length is the current length, minus the replaced span, plus the inserted
            // span. With 8 characters, nothing replaced, 2 typed and a max of 10, 8 - 0 + 2 = 10,
            // so reaching the limit already counts.
            if (dest.length() - (dend - dstart) + (end - start) >= maxLength) {
                // Null or blank custom text falls back to a generated message built from the max
                // length.
                if (maxLengthErrorText == null || StringsKt.isBlank(maxLengthErrorText)) {
                    editView.setErrorState(editView.getMaxLength() + " character limit");
                } else {
                    editView.setErrorState(maxLengthErrorText);
                }
                editView.invalid = true;
            } else {
                CharSequence errorText = editView.getErrorText();
                if (StringsKt.contains(errorText, "character limit", false)) {
                    editView.resetState();
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        // Returning the unchanged input accepts the edit in every case.
        return source.subSequence(start, end);
    }
}
