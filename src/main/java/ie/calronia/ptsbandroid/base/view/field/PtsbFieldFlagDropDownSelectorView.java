/*
 * Shows a labelled selector whose chosen entry is made of a key, a value text and a flag image.
 * The view stores the key itself and switches between a hint container and a content container.
 * setSelection fills the value and flag and shows the content; clearSelection empties both and
 * shows the hint again. The label and hint come from XML at construction.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleRes;
import ie.calronia.ptsbandroid.res.StyleableRes;

public class PtsbFieldFlagDropDownSelectorView extends LinearLayout {

    @BindView(IdRes.iv_icon) ImageView mIvIcon;
    @BindView(IdRes.hint_container) RelativeLayout mHintContainer;
    @BindView(IdRes.content_container) RelativeLayout mContentContainer;
    @BindView(IdRes.tv_hint) TextView mTvHint;
    @BindView(IdRes.tv_label) TextView mTvLabel;
    @BindView(IdRes.tv_value) TextView mTvValue;

    /**
     * The key is only stored here and is not shown in any view. It is null before any selection
     * and after clearSelection.
     */
    private String key;

    public PtsbFieldFlagDropDownSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        final View ll = LayoutInflater.from(getContext()).inflate(LayoutIds.field_flag_drop_down_selector, this, true);
        ButterKnife.bind(ll);
        setOrientation(LinearLayout.VERTICAL);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbField);
        CharSequence label = a.getText(StyleableRes.PtsbField_label);
        CharSequence hint = a.getText(StyleableRes.PtsbField_hint);

        setLabel(label);
        setHint(hint);

        //style text views
        mTvLabel.setTextAppearance(a.getResourceId(StyleableRes.PtsbField_labelAppearance, StyleRes.TextAppearance_Ptsb_FieldLabel));

        //recycle the typed array
        a.recycle();
    }

    public void clearSelection() {
        key = null;
        // The text is set to empty, so getValue returns "" after clearing.
        mTvValue.setText("");
        mIvIcon.setImageDrawable(null);
        mContentContainer.setVisibility(GONE);
        mHintContainer.setVisibility(VISIBLE);
    }

    /**
     * Key, value and flag are set together. A null flag leaves the image empty while the content
     * container still shows.
     */
    public void setSelection(String key, String value, Drawable flag) {
        this.key = key;
        mTvValue.setText(value);
        mIvIcon.setImageDrawable(flag);
        mContentContainer.setVisibility(VISIBLE);
        mHintContainer.setVisibility(GONE);
    }

    public RelativeLayout getContentContainer() {
        return mContentContainer;
    }

    public Drawable getIcon() {
        return mIvIcon.getDrawable();
    }

    public String getKey() {
        // An empty string is returned instead of null when nothing is selected.
        return key == null ? "" : key;
    }

    public String getValue() {
        return mTvValue.getText().toString();
    }

    public void setHint(CharSequence hint) {
        mTvHint.setHint(hint);
        // The hint container is shown without hiding the content container.
        mHintContainer.setVisibility(VISIBLE);
    }

    public void setLabel(CharSequence label) {
        // An empty or null label leaves the label as it was.
        if (!TextUtils.isEmpty(label)) {
            mTvLabel.setText(label);
            mTvLabel.setVisibility(VISIBLE);
        }
    }

    public void setLabel(@StringRes int resId) {
        mTvLabel.setText(resId);
        mTvLabel.setVisibility(VISIBLE);
    }

}
