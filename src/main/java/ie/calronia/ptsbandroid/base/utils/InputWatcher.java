package ie.calronia.ptsbandroid.base.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the text of an edit text and reports each change to its listener: that input starts,
 * that the text changed, and how much of the field's length cap is used and left. It attaches
 * itself to the edit text when made; a change reaches the listener once one is set.
 */
public class InputWatcher implements TextWatcher {

    /**
     * Callbacks of an InputWatcher. Each has an empty default, so a listener implements only the
     * ones it needs.
     */
    public interface InputWatcherListener {

        /**
         * The text is about to change, before each edit.
         */
        default void onInputStarted() {
        }

        /**
         * The text has changed, after each edit.
         */
        default void onTextChanged() {
        }

        /**
         * After each edit, the share of the length cap now used, from 0 to 100. Not called when
         * the field has no length cap.
         */
        default void onProgress(int progress) {
        }

        /**
         * After each edit, the number of characters that can still be typed before the length
         * cap. Not called when the field has no length cap.
         */
        default void onRemainingLengthChanged(int lengthLeft) {
        }
    }

    private final EditText editText;
    private InputWatcherListener listener;

    public InputWatcher(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public void setListener(InputWatcherListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) {
            listener.onInputStarted();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener == null) {
            return;
        }
        listener.onTextChanged();
        int maxLength = getMaxLength();
        if (maxLength > 0) {
            int length = Math.min(s.length(), maxLength);
            listener.onProgress(length * 100 / maxLength);
            listener.onRemainingLengthChanged(maxLength - length);
        }
    }

    /**
     * The smallest cap of the edit text's length filters, or -1 when it has none.
     */
    private int getMaxLength() {
        int maxLength = -1;
        for (InputFilter filter : editText.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                int max = ((InputFilter.LengthFilter) filter).getMax();
                if (maxLength < 0 || max < maxLength) {
                    maxLength = max;
                }
            }
        }
        return maxLength;
    }
}
