/*
 * Form field combining a label, a drop-down selector, an edit text and an inline error line,
 * configured from two XML attribute sets at inflation. Values come out as the edit text's string
 * and the selector's key. Validation runs through the listener given to setOnValidateListener. A
 * text change marks a pending check and runs it after 300 ms if the edit text still has focus;
 * otherwise losing focus runs it. setErrorState and clearErrorState switch the label color and
 * selector style, and the error line is hidden whenever its text is empty or its resource id is
 * not positive.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.utils.InputWatcher;
import ie.calronia.ptsbandroid.base.view.PtsbDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.PtsbEditText;
import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleRes;
import ie.calronia.ptsbandroid.res.StyleableRes;
import ie.calronia.ptsbandroid.res.IdRes;

/**
 * 一个下拉输入框控件
 */
public class PtsbFieldDropDownEditView extends ConstraintLayout {

    /**
     * Error color comes from resources, and the label color is captured after the label appearance
     * is applied; setErrorState and clearErrorState swap between the two.
     */
    private int errorColor;
    private InputWatcher watcher;
    /**
     * The listener type belongs to PtsbFieldEditView; only its validate method is used here.
     */
    private PtsbFieldEditView.OnValidateListener validateListener;
    /**
     * True after a text change until either the delayed check validates or a focus change clears
     * it.
     */
    private boolean focusedValidation;
    private int labelColor;
    /**
     * Last positive limit passed to setMaxLength; 0 means none was set here.
     */
    private int maxLength = 0;

    @BindView(IdRes.tv_label)
    TextView mTvLabel;
    @BindView(IdRes.tv_inline_error)
    TextView mTvInlineError;
    @BindView(IdRes.selector)
    PtsbDropDownSelectorView mSelector;
    @BindView(IdRes.et_text)
    PtsbEditText mEtText;

    public PtsbFieldDropDownEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating with attach set to true returns this view itself, so binding v fills this
        // view's fields.
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.field_drop_down_edit_view, this, true);
        ButterKnife.bind(v);
        mEtText.setFocusable(true);
        mEtText.setFocusableInTouchMode(true);
        // Passes the enabled state down to every direct child through the override below.
        setEnabled(true);
        if (attrs != null) {

            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbField);
            setLabel(array.getText(StyleableRes.PtsbField_label));
            setErrorText(array.getText(StyleableRes.PtsbField_errorText));
            setHint(array.getText(StyleableRes.PtsbField_hint));
            // Unset appearance attributes fall back to the default field label and error styles.
            mTvLabel.setTextAppearance(array.getResourceId(StyleableRes.PtsbField_labelAppearance, StyleRes.TextAppearance_Ptsb_FieldLabel));
            mTvInlineError.setTextAppearance(array.getResourceId(StyleableRes.PtsbField_errorAppearance, StyleRes.TextAppearance_Ptsb_FieldError));

            array.recycle();

            // Edit-specific attributes live in a second styleable set, so the first array is
            // recycled before this one is read.
            array = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbFieldEdit);
            // A missing or non-positive maxLength adds no length filter.
            setMaxLength(array.getInt(StyleableRes.PtsbFieldEdit_maxLength, 0));
            mEtText.setBackgroundResource(array.getResourceId(StyleableRes.PtsbFieldEdit_fieldBackground, DrawableRes.edit_text_background));

            array.recycle();
        }
        // Read after the appearance is applied, so clearErrorState restores the styled color
        // rather than the layout's.
        labelColor = mTvLabel.getCurrentTextColor();
        errorColor = getResources().getColor(ColorRes.error_text, getContext().getTheme());

        // Each instance inflates the same child ids, so child state saving is turned off to keep
        // instances on one screen from sharing keys in the saved-state map.
        mEtText.setSaveEnabled(false);
        mSelector.setSaveEnabled(false);
    }

    private void setupWatcher() {
        // Each call builds a new InputWatcher on the edit text; only its text-change callback does
        // anything here.
        watcher = new InputWatcher(this.mEtText);
        watcher.setListener(new InputWatcher.InputWatcherListener() {
            @Override
            public void onRemainingLengthChanged(int lengthLeft) {
            }

            @Override
            public void onTextChanged() {
                PtsbFieldDropDownEditView.this.focusedValidation = true;
                // Each change posts its own check to run 300 ms later. The check validates only if
                // the edit text still holds focus then; otherwise it leaves the flag for the focus
                // listener.
                PtsbFieldDropDownEditView.this.mEtText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PtsbFieldDropDownEditView.this.findFocus() == PtsbFieldDropDownEditView.this.mEtText) {
                            if (PtsbFieldDropDownEditView.this.validateListener != null) {
                                PtsbFieldDropDownEditView.this.validateListener.validate();
                                PtsbFieldDropDownEditView.this.focusedValidation = false;
                            }
                        }
                    }
                }, 300);
            }
        });
    }

    public String getEditText() {
        return mEtText.getText().toString();
    }

    public PtsbEditText getEditTextView() {
        return mEtText;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public PtsbDropDownSelectorView getSelectorView() {
        return mSelector;
    }

    public String getText() {
        return mEtText.getText().toString();
    }

    /**
     * Key chosen in the selector, as opposed to the typed text that getText returns.
     */
    public String getValueKey() {
        return getSelectorView().getKey();
    }

    public void addFilter(InputFilter inputFilter) {
        InputFilter[] oldFilters = mEtText.getFilters();
        InputFilter[] newFilters;

        boolean hasLengthfilter = false;
        if (oldFilters != null) {
            for (int index = 0; index < oldFilters.length; index++) {
                if (oldFilters[index] instanceof InputFilter.LengthFilter) {
                    hasLengthfilter = true;
                    break;
                }
            }
        }

        // Any LengthFilter already present is left out, and the new filter takes the last slot.
        // For example, [A, Length(10)] plus Length(20) becomes [A, Length(20)], while [A] plus B
        // becomes [A, B].
        int length = oldFilters == null ? 1 : hasLengthfilter ? oldFilters.length : (oldFilters.length + 1);
        newFilters = new InputFilter[length];
        for (int index = 0; index < oldFilters.length; index++) {
            if (!(oldFilters[index] instanceof InputFilter.LengthFilter)) {
                newFilters[index] = oldFilters[index];
            }
        }

        newFilters[newFilters.length - 1] = inputFilter;
        mEtText.setFilters(newFilters);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Reaches direct children only; deeper views get the flag only if a child passes it on.
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).setClickable(clickable);
        }
    }

    public void setEditText(CharSequence text) {
        mEtText.setText(text, TextView.BufferType.NORMAL);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).setEnabled(enabled);
        }
    }

    public void setErrorState(CharSequence inlineError) {
        mTvLabel.setTextColor(errorColor);
        mTvInlineError.setTextColor(errorColor);
        // The error state switches the selector with applyLoadingStyle, and clearErrorState
        // switches it back with applyDefaultStyle.
        mSelector.applyLoadingStyle();
        setErrorText(inlineError);
    }

    public void setErrorText(CharSequence inlineError) {
        mTvInlineError.setText(inlineError);
        // Null or empty text hides the error line; clearErrorState relies on this by passing null.
        mTvInlineError.setVisibility(TextUtils.isEmpty(inlineError) ? GONE : VISIBLE);
    }

    public void setHint(CharSequence hint) {
        getEditTextView().setHint(hint);
    }

    public void setInputType(int typeId) {
        mEtText.setInputType(typeId);
    }

    public void setLabel(CharSequence label) {
        // An empty label leaves the current label and its visibility unchanged, unlike the
        // resource overload, which always shows it.
        if (!TextUtils.isEmpty(label)) {
            mTvLabel.setText(label);
            mTvLabel.setVisibility(VISIBLE);
        }
    }

    public void setMaxLength(int maxLength) {
        // Non-positive values are ignored, keeping any earlier limit and its filter.
        if (maxLength > 0) {
            this.maxLength = maxLength;
            addFilter(new InputFilter.LengthFilter(this.maxLength));
        }
    }

    public void setOnShowPicker(PtsbDropDownSelectorView.ShowPickerListener listener) {
        if (this.mSelector != null)
            this.mSelector.setOnShowPicker(listener);
    }

    public void setOnValidateListener(PtsbFieldEditView.OnValidateListener listener) {
        this.validateListener = listener;
        // Calling this again rebuilds the watcher and replaces the focus listener.
        setupWatcher();
        this.mEtText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                // Validation on focus loss runs only while a text change is still pending, so
                // leaving an untouched field does not validate it.
                if (view == PtsbFieldDropDownEditView.this.mEtText && !z && PtsbFieldDropDownEditView.this.focusedValidation &&
                        PtsbFieldDropDownEditView.this.validateListener != null) {
                    PtsbFieldDropDownEditView.this.validateListener.validate();
                }
                // Any focus change, gained or lost, clears the pending flag.
                PtsbFieldDropDownEditView.this.focusedValidation = false;
            }
        });
    }

    public void setState(int state) {
        mSelector.setState(state);

    }

    public void setText(CharSequence text) {
        this.mEtText.setText(text);
    }

    public void clearErrorState() {
        // Undoes setErrorState's label color and selector style, and hides the error line by
        // passing null.
        mTvLabel.setTextColor(labelColor);
        mSelector.applyDefaultStyle();
        setErrorText(null);
    }

    public void setSelectorValues(String valueStr1, String valueStr2) {
        getSelectorView().setKeyValue(valueStr1, valueStr2);
    }

    public void setHint(int resid) {
        getEditTextView().setHint(resid);
    }

    public void setErrorText(int resid) {
        // Ids of 0 or below clear and hide the error line; a positive id is resolved to text from
        // the resources.
        mTvInlineError.setText(resid <= 0 ? null : getContext().getResources().getText(resid));
        mTvInlineError.setVisibility(resid <= 0 ? GONE : VISIBLE);
    }

    public void setLabel(int resid) {
        mTvLabel.setText(resid);
        mTvLabel.setVisibility(VISIBLE);
    }

    /**
     * Same as the CharSequence overload, except the error text comes from a resource id through
     * setErrorText(int).
     */
    public void setErrorState(int reid) {
        mTvLabel.setTextColor(errorColor);
        mTvInlineError.setTextColor(errorColor);
        mSelector.applyLoadingStyle();
        setErrorText(reid);
    }
}
