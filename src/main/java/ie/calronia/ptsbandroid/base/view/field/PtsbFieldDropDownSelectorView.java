/*
 * Wraps a drop-down selector in a vertical field that also has a label, an inline error line and a
 * fixed-text alternative. The constructor inflates the field layout into this view, binds its
 * children, and applies the label, error, hint and end padding from XML attributes. It then
 * records the label's styled color so that resetState can restore it after setErrorState recolors
 * it. Selection reads and writes go straight to the inner selector, which holds the key and value.
 * setFixedValue chooses which of the selector and the fixed text is shown.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.view.PtsbDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleRes;
import ie.calronia.ptsbandroid.res.StyleableRes;

public class PtsbFieldDropDownSelectorView extends LinearLayout {

    /**
     * These view fields are filled by the binding class when ButterKnife.bind runs in initView.
     * They are package-private so that class, which is in the same package, can assign them.
     */
    @BindView(IdRes.tv_label) TextView mTvLabel;
    @BindView(IdRes.tv_inline_error) TextView mTvInlineError;
    @BindView(IdRes.selector) PtsbDropDownSelectorView mSelector;
    @BindView(IdRes.fixed_text) PtsbTextView mFixedText;

    private int normalTextColor;
    private int errorColor;

    public PtsbFieldDropDownSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Because attachToRoot is true, inflate returns this view itself, so the binding below
        // looks up the children beneath this field.
        final View ll = LayoutInflater.from(getContext()).inflate(LayoutIds.field_drop_down_selector, this, true);
        ButterKnife.bind(ll);
        setOrientation(LinearLayout.VERTICAL);

        // Attributes come from the shared PtsbField set. A missing label, error or hint reads as
        // null, and the setters below treat null as empty.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbField);
        CharSequence label = a.getText(StyleableRes.PtsbField_label);
        CharSequence errorText = a.getText(StyleableRes.PtsbField_errorText);
        CharSequence hint = a.getText(StyleableRes.PtsbField_hint);
        // getDimension returns pixels as a float, and the cast truncates it, e.g. 12.7 px becomes
        // 12. A missing attribute gives 0.
        int paddingEnd = (int)a.getDimension(StyleableRes.PtsbField_fieldPaddingEnd, 0);

        setLabel(label);
        setErrorText(errorText);
        setHint(hint);
        setSelectorPaddingEnd(paddingEnd);

        //style text views
        mTvLabel.setTextAppearance(a.getResourceId(StyleableRes.PtsbField_labelAppearance, StyleRes.TextAppearance_Ptsb_FieldLabel));
        mTvInlineError.setTextAppearance(a.getResourceId(StyleableRes.PtsbField_errorAppearance, StyleRes.TextAppearance_Ptsb_FieldError));

        //recycle the typed array
        a.recycle();

        // This is read after the label appearance has been applied, so it is the style's color
        // that resetState restores.
        normalTextColor = mTvLabel.getCurrentTextColor();
        errorColor = getResources().getColor(ColorRes.error, getContext().getTheme());
    }

    private void setSelectorPaddingEnd(int paddingEnd) {
        // Start, top and bottom padding are set to zero; only the end value is kept.
        mSelector.setPadding(0, 0, paddingEnd, 0);
    }

    public void clearSelection() {
        getSelectorView().setKeyValue(null, null);
    }

    public void setSelection(String key, String value) {
        getSelectorView().setKeyValue(key, value);
    }

    public PtsbTextView getFixedTextView() {
        return mFixedText;
    }

    public PtsbDropDownSelectorView getSelectorView() {
        return mSelector;
    }

    public String getValue() {
        return getSelectorView().getValue();
    }

    public String getValueKey() {
        return getSelectorView().getKey();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The change reaches direct children only.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setEnabled(enabled);
            // Disabled children are drawn at half opacity and return to full opacity when enabled
            // again.
            v.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    /**
     * Both the label and the error line take the theme error color. resetState restores only the
     * label's color.
     */
    public void setErrorState(CharSequence errorText) {
        mTvLabel.setTextColor(errorColor);
        mTvInlineError.setTextColor(errorColor);
        mSelector.applyLoadingStyle();
        setErrorText(errorText);
    }

    public void setErrorText(CharSequence errorText) {
        mTvInlineError.setText(errorText);
        // Null or empty text hides the error line with GONE, so it takes no space in the layout.
        mTvInlineError.setVisibility(TextUtils.isEmpty(errorText) ? View.GONE : View.VISIBLE);
    }

    public void setFixedValue(boolean fixedValue) {
        if (fixedValue) {
            mSelector.setVisibility(View.GONE);
            mFixedText.setVisibility(VISIBLE);
        } else {
            mSelector.setVisibility(View.VISIBLE);
            mFixedText.setVisibility(View.GONE);
        }
    }

    public void setHint(CharSequence hint) {
        getSelectorView().setHint(hint);
    }

    public void setLabel(CharSequence label) {
        // A null or empty label leaves the current label and its visibility untouched. Otherwise
        // the label also becomes the accessibility description of both the selector and the fixed
        // text.
        if (!TextUtils.isEmpty(label)) {
            mTvLabel.setText(label);
            mTvLabel.setVisibility(VISIBLE);
            mSelector.setContentDescription(label);
            mFixedText.setContentDescription(label);
        }
    }

    public void setOnShowPicker(PtsbDropDownSelectorView.ShowPickerListener listener) {
        // If the selector field is null, the listener is silently not set.
        if (mSelector != null) {
            mSelector.setOnShowPicker(listener);
        }
    }

    public void setState(int state) {
        mSelector.setState(state);
    }

    public void resetState() {
        mTvLabel.setTextColor(normalTextColor);
        mSelector.applyDefaultStyle();
        setErrorText(null);
    }

    public void setHint(@StringRes int resId) {
        getSelectorView().setHint(resId);
    }

    public void setErrorText(@StringRes int resId) {
        // Ids of zero or less count as no error, so passing 0 clears and hides the line in the
        // same way as setErrorText(null).
        mTvInlineError.setText(resId <= 0 ? null : getResources().getText(resId));
        mTvInlineError.setVisibility(resId <= 0 ? View.GONE : View.VISIBLE);
    }

    public void setErrorState(@StringRes int errorText) {
        mTvLabel.setTextColor(errorColor);
        mTvInlineError.setTextColor(errorColor);
        mSelector.applyLoadingStyle();
        setErrorText(errorText);
    }

    /**
     * Unlike the CharSequence overload, this always shows the label. getString throws for an id
     * that is not in the resources.
     */
    public void setLabel(@StringRes int resId) {
        mTvLabel.setText(resId);
        mTvLabel.setVisibility(VISIBLE);
        mSelector.setContentDescription(this.getResources().getString(resId));
        mFixedText.setContentDescription(this.getResources().getString(resId));
    }

}
