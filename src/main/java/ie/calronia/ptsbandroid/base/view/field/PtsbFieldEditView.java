/*
 * Provides a labelled text-entry field with an optional sub-header, prefix text, right icon,
 * fixed-text alternative and inline error. The constructor inflates the layout and binds the
 * children. When XML attributes are present, it also applies the label, error, hint, appearances,
 * maximum length, background, right icon, click forwarding and hint color, then records the normal
 * label and hint colors. setErrorState and resetState switch the colors and background between the
 * error look and the normal look. Validation runs through OnValidateListener in two ways: a
 * delayed check after typing starts, and a check when focus leaves while one is still pending. A
 * prefix is shown by widening the text's left padding by the prefix's measured width.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.utils.InputWatcher;
import ie.calronia.ptsbandroid.base.view.PtsbEditText;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleRes;
import ie.calronia.ptsbandroid.res.StyleableRes;

public class PtsbFieldEditView extends ConstraintLayout {

    /**
     * This is the callback the field uses to validate its content. The boolean it returns is not
     * read by this class.
     */
    public interface OnValidateListener {
        boolean validate();
    }

    @BindView(IdRes.tv_sub_header) TextView mTvSubHeader;
    @BindView(IdRes.tv_label) TextView mTvLabel;
    @BindView(IdRes.tv_inline_error) TextView mTvInlineError;
    @BindView(IdRes.tv_prefix) TextView mTvPrefix;
    @BindView(IdRes.et_text) PtsbEditText mEtText;
    @BindView(IdRes.tv_fixed) PtsbTextView mTvFixed;
    @BindView(IdRes.right_icon) ImageView mRightIcon;

    /**
     * This watcher is created by setupValidation, and its input-started callback schedules the
     * delayed validation.
     */
    private InputWatcher textInputWatcher;
    /**
     * The flag is set when input starts. It is cleared when the delayed check runs or on any focus
     * change, so leaving the field validates only if the delayed check has not already run.
     */
    private boolean validationPending;
    private OnValidateListener validateListener;
    private int normalTextColor; //default color of label
    private int normalHintColor;
    private int errorColor;
    /**
     * This stays 0 until setMaxLength receives a positive value.
     */
    private int maxLength = 0;

    //prefix stuff
    int prefixWidth; //set when prefix is applied
    /**
     * This extra gap, in pixels, is added after the prefix's measured width.
     */
    int prefixSpacing = 3;
    /**
     * When true, the prefix stays visible even while the text is empty.
     */
    boolean prefixAlwaysShown = false;

    boolean invalid = false;


    public PtsbFieldEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        final View ll = LayoutInflater.from(getContext()).inflate(LayoutIds.field_edit, this, true);
        ButterKnife.bind(ll);

        //initial attributes
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbField);
            CharSequence label = a.getText(StyleableRes.PtsbField_label);
            CharSequence inlineError = a.getText(StyleableRes.PtsbField_errorText);
            CharSequence hint = a.getText(StyleableRes.PtsbField_hint);

            setLabel(label);
            setErrorText(inlineError);
            setHint(hint);

            //style text views
            mTvLabel.setTextAppearance(a.getResourceId(StyleableRes.PtsbField_labelAppearance, StyleRes.TextAppearance_Ptsb_FieldLabel));
            mTvInlineError.setTextAppearance(a.getResourceId(StyleableRes.PtsbField_errorAppearance, StyleRes.TextAppearance_Ptsb_FieldError));
            //recycle the typed array
            a.recycle();

            // This second attribute set is specific to edit fields. The same TypedArray variable
            // is reused after each recycle.
            a = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbFieldEdit);
            // A missing attribute gives 0, which setMaxLength ignores, so no length filter is
            // added.
            setMaxLength(a.getInt(StyleableRes.PtsbFieldEdit_maxLength, 0));
            mEtText.setBackgroundResource(a.getResourceId(StyleableRes.PtsbFieldEdit_fieldBackground, DrawableRes.edit_field_default));
            final int iconRes = a.getResourceId(StyleableRes.PtsbFieldEdit_rightIcon, 0);
            if (iconRes != 0) {
                final Drawable icon = getResources().getDrawable(iconRes, getContext().getTheme());
                // The right padding is set to the icon's intrinsic width so the text stops before
                // the icon.
                mEtText.setPadding(mEtText.getPaddingStart(), mEtText.getPaddingTop(), icon.getIntrinsicWidth(), mEtText.getPaddingBottom());
                mRightIcon.setImageDrawable(icon);
                mRightIcon.setVisibility(View.VISIBLE);
            }
            final boolean disableClick = a.getBoolean(StyleableRes.PtsbFieldEdit_disableClick, false);
            // With disableClick, the text cannot take focus by touch. Each tap on it is forwarded
            // as a click on the whole field, so a click listener set on this view receives it.
            if (disableClick) {
                mEtText.setFocusableInTouchMode(false);
                mEtText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performClick();
                    }
                });
            }
            a.recycle();

            // This reads the standard hint color attribute from the same XML. When it is absent,
            // the app's hint color is used.
            int[] attrsArray = new int [] { android.R.attr.textColorHint };
            a = getContext().obtainStyledAttributes(attrs, attrsArray);
            mEtText.setHintTextColor(a.getColor(0, getResources().getColor(ColorRes.hint, getContext().getTheme())));
            a.recycle();
        }

        // These are read after the attributes are applied, so resetState restores the styled
        // colors.
        normalTextColor = mTvLabel.getCurrentTextColor();
        normalHintColor = mEtText.getCurrentHintTextColor();
        errorColor = getResources().getColor(ColorRes.error, getContext().getTheme());

        //prevent state save of EditText views
        mEtText.setSaveEnabled(false);
    }

    private void setLeftPadding(int padding) {
        // Only the left padding is replaced; top, right and bottom are kept.
        mEtText.setPadding(padding, mEtText.getPaddingTop(), mEtText.getPaddingRight(), mEtText.getPaddingBottom());
    }

    private void setupValidation() {
        textInputWatcher = new InputWatcher(mEtText);
        textInputWatcher.setListener(new InputWatcher.InputWatcherListener() {
            @Override
            public void onInputStarted() {
                validationPending = true;
                // The check is posted to the EditText and runs on the UI thread 300 ms after input
                // starts.
                mEtText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the EditText is still focused, trigger validation
                        View editText = findFocus();
                        // findFocus searches within this field, and the check runs only if the
                        // EditText still holds focus. For example, typing and then moving to
                        // another field within 300 ms skips the check here, and the focus
                        // listener's check on focus loss runs instead.
                        if (editText == mEtText && validateListener != null) {
                            validateListener.validate();
                            validationPending = false;
                        }
                    }
                }, 300);
            }

            @Override
            public void onProgress(int progress) {
                // void for edit text view
            }
        });
    }

    private void updatePrefixVisibility(){
        // The prefix shows when it is sticky or the text is non-empty. With empty text and a
        // non-sticky prefix, it is hidden and the padding returns to 0.
        if (prefixAlwaysShown || mEtText.getText().toString() != null && mEtText.getText().toString().length() > 0) {
            mTvPrefix.setVisibility(View.VISIBLE);
            setLeftPadding(prefixWidth);
        } else {
            mTvPrefix.setVisibility(View.GONE);
            setLeftPadding(0);
        }
    }

    public void applyPrefix(String prefixText, final boolean isStickyPrefix) {
        prefixAlwaysShown = isStickyPrefix;

        //init prefix visibility
        mTvPrefix.setText(prefixText);
        //explicitly measure as we need the width up front
        // Unspecified specs give the text's natural width before any layout pass.
        mTvPrefix.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // For example, a prefix measuring 20 px gives a padding of 23 px with the default spacing
        // of 3.
        prefixWidth = mTvPrefix.getMeasuredWidth() + prefixSpacing;
        // A sticky prefix is shown at once, and no focus listener is installed.
        if (prefixAlwaysShown) {
            mTvPrefix.setVisibility(View.VISIBLE);
            setLeftPadding(prefixWidth);
        } else {
            //show the prefix when the view gains focus
            mEtText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On gaining focus, the prefix shows even with empty text and the soft
                    // keyboard is requested. On losing focus, the current text decides through
                    // updatePrefixVisibility.
                    if (hasFocus) {
                        mTvPrefix.setVisibility(VISIBLE);
                        setLeftPadding(prefixWidth);
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    } else {
                        updatePrefixVisibility();
                    }
                }
            });
        }
    }

    /**
     * Gets the editText view's text.
     * @return <code>String</code> text
     */
    public String getEditText() { return mEtText.getText().toString(); }

    public PtsbEditText getEditTextView() {
        return mEtText;
    }

    public CharSequence getErrorText() { return mTvInlineError.getText(); }

    public PtsbTextView getFixedTextView() {
        return mTvFixed;
    }

    public CharSequence getLabel() { return mTvLabel.getText(); }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * This returns the same string as getEditText.
     */
    public String getText() {
        return mEtText.getText().toString();
    }

    public void setEditText(CharSequence text) {
        // Unlike setText, this also updates the prefix visibility and the padding for the new
        // text.
        mEtText.setText(text, TextView.BufferType.NORMAL);
        updatePrefixVisibility();
    }

    public void setErrorState(CharSequence errorText) {
        mTvLabel.setTextColor(errorColor);
        mTvInlineError.setTextColor(errorColor);
        setErrorText(errorText);
        // When there is no message to show, the hint takes the error color, so an empty field
        // still signals the error.
        if (TextUtils.isEmpty(errorText)) {
            mEtText.setHintTextColor(errorColor);
        }
        mEtText.setBackgroundResource(DrawableRes.edit_field_error);
    }

    public void setErrorText(CharSequence errorText) {
        mTvInlineError.setText(errorText);
        mTvInlineError.setVisibility(TextUtils.isEmpty(errorText) ? View.GONE : View.VISIBLE);
    }

    public void setFixedValue(boolean fixedValue) {
        if (fixedValue) {
            mEtText.setVisibility(View.GONE);
            mTvFixed.setVisibility(VISIBLE);
        } else {
            mEtText.setVisibility(View.VISIBLE);
            mTvFixed.setVisibility(View.GONE);
        }
    }

    public void setHint(int resId) {
        mEtText.setHint(resId);
    }


    public void setInputType(int type) {
        mEtText.setInputType(type);
    }

    /**
     * The label is always shown. The content descriptions are set only when the string is
     * non-empty, and they are prefixed with "Edit " and "Fixed " so the two alternatives can be
     * told apart.
     */
    public void setLabel(@StringRes int text) {
        mTvLabel.setText(text);
        mTvLabel.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(getResources().getString(text))){
            mEtText.setContentDescription("Edit "+getResources().getString(text));
            mTvFixed.setContentDescription("Fixed "+getResources().getString(text));
        }
    }

    public void setMaxLength(int maxLength) {
        // Values of 0 or less are ignored. Each positive call appends another LengthFilter to the
        // filters already present, and every appended filter applies.
        if (maxLength > 0) {
            this.maxLength = maxLength;
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(this.maxLength);
            addInputFilter(filter);
        }
    }

    public void setOnValidateListener(OnValidateListener listener) {
        this.validateListener = listener;
        setupValidation();

        // A view holds a single focus listener. This one replaces the listener set by a non-sticky
        // applyPrefix, and a later non-sticky applyPrefix call replaces this one.
        mEtText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Trigger a validation when losing focus with a pending validation
                if (view == mEtText && !focused && validationPending && validateListener != null) {
                    validateListener.validate();
                }
                // The flag is cleared on every focus change, whether focus is gained or lost.
                validationPending = false;
            }
        });
    }

    public void setPrefix(String prefixText) {
        // The prefix is not sticky, so it shows only while the field is focused or holds text.
        applyPrefix(prefixText, false);
    }

    public void setSubHeader(@StringRes int text) {
        mTvSubHeader.setText(text);
        mTvSubHeader.setVisibility(VISIBLE);
    }

    public void setText(CharSequence text) {
        // This does not update the prefix; setEditText does.
        mEtText.setText(text);
    }

    public void addInputFilter(InputFilter filter) {
        // The existing filters are copied and the new one is appended last, so earlier filters
        // such as a length limit stay active.
        InputFilter[] currentFilters = mEtText.getFilters();
        int newLen = currentFilters == null ? 1 : currentFilters.length + 1;
        InputFilter[] newFilters = new InputFilter[newLen];
        for (int i = 0; i < currentFilters.length; i++) {
            newFilters[i] = currentFilters[i];
        }
        newFilters[newLen-1] = filter;
        mEtText.setFilters(newFilters);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        mEtText.addTextChangedListener(textWatcher);
    }

    /**
     * This restores the label and hint colors recorded at construction, sets the normal background
     * and hides the error line.
     */
    public void resetState() {
        mTvLabel.setTextColor(normalTextColor);
        setErrorText(null);
        mEtText.setHintTextColor(normalHintColor);
        mEtText.setBackgroundResource(DrawableRes.edit_field_normal);
    }
    public boolean isInvalid() {
        return invalid;
    }

    public void setHint(CharSequence hint) {
        mEtText.setHint(hint);
    }

    public void setErrorText(@StringRes int resId) {
        // A resource id of zero or less clears and hides the error line.
        if (resId <= 0) {
            mTvInlineError.setText(null);
        } else {
            mTvInlineError.setText(resId);
        }
        mTvInlineError.setVisibility(resId <= 0 ? View.GONE : View.VISIBLE);
    }
    public void setSubHeader(CharSequence text) {
        mTvSubHeader.setText(text);
        mTvSubHeader.setVisibility(VISIBLE);
    }

    public void setLabel(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mTvLabel.setText(text);
            mTvLabel.setVisibility(VISIBLE);
            mEtText.setContentDescription("Edit "+text);
            mTvFixed.setContentDescription("Fixed "+text);
        }
    }

    public void setErrorState(@StringRes int errorText) {
        mTvLabel.setTextColor(errorColor);
        mTvInlineError.setTextColor(errorColor);
        setErrorText(errorText);
        // An id of zero or less counts as no message, so the hint takes the error color instead.
        if (errorText <= 0) {
            mEtText.setHintTextColor(errorColor);
        }
        mEtText.setBackgroundResource(DrawableRes.edit_field_error);
    }

}
