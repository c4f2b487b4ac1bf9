/*
 * Shows a read-only label and value pair, inflated from a fixed layout and bound through
 * ButterKnife; it reads no XML attributes. Setting either text also makes its view visible.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class PtsbFieldTextView extends LinearLayout {

    @BindView(IdRes.tv_label) TextView mTvLabel;
    @BindView(IdRes.tv_value) TextView mTvValue;

    public PtsbFieldTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView();
    }

    private void initView() {
        final View v = LayoutInflater.from(getContext()).inflate(LayoutIds.field_text, this, true);
        ButterKnife.bind(v);
    }

    public void ellipsizeValue() {
        // The value is forced onto one line, and overlong text is cut in the middle with an
        // ellipsis so both its start and its end stay visible.
        mTvValue.setSingleLine();
        mTvValue.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public void setLabel(@StringRes int label) {
        mTvLabel.setText(label);
        mTvLabel.setVisibility(VISIBLE);
    }

    public void setValue(String value) {
        mTvValue.setText(value);
        // The view is made visible even when the value is null, in which case it shows empty text.
        mTvValue.setVisibility(VISIBLE);
    }

}
