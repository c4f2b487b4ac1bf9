/*
 * Question view with one edit field and an optional footer; calls for label, hint, error, prefix,
 * input type, max length and text are forwarded to the field. The OK button hides the keyboard
 * before the base class notifies its click listener. Footer text comes from an HTML string or a
 * string resource. The footer is hidden when the string is empty or the id is not positive.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.calronia.ptsbandroid.base.utils.TextFormatter;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

/**
 * A question view that contains the a normal edit view.
 */
public class PtsbQuestionEditView extends PtsbQuestionBaseView {

    @BindView(IdRes.editField)
    PtsbFieldEditView mEditField;

    @BindView(IdRes.tvFooter)
    PtsbTextView mTvFooter;

    public PtsbQuestionEditView(Context context) {
        super(context);
        // Null attributes skip reading the question text from XML, so it must be set through
        // setQuestionText.
        initView(null);
    }

    private void initView(AttributeSet attrs) {
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutIds.questionEditView, this, true);
        ButterKnife.bind(inflate);
        if (attrs != null) {
            int[] set = {
                    android.R.attr.text
            };
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, set);
            setQuestionText(typedArray.getText(0));
            typedArray.recycle();
        }
    }

    @Override
    @OnClick(IdRes.btnOk)
    public void clickOk() {
        // The keyboard is hidden first, using the edit field's window token, and then the listener
        // runs.
        hideKeyboard(mEditField.getEditTextView());

        super.clickOk();
    }

    public PtsbFieldEditView getEditField() {
        return mEditField;
    }

    public String getEditText() {
        return mEditField.getEditText();
    }

    public TextView getFooterTextView() {
        return mTvFooter;
    }

    public void setEditText(CharSequence text) {
        mEditField.setEditText(text);
    }

    public void setErrorText(CharSequence label) {
        mEditField.setErrorText(label);
    }

    public void setFooterHtml(String html) {
        // Empty or null HTML hides and clears the footer; any other HTML is parsed in legacy mode.
        mTvFooter.setVisibility(TextUtils.isEmpty(html) ? GONE : VISIBLE);
        mTvFooter.setText(TextUtils.isEmpty(html) ? null : HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    public void setHint(int hint) {
        mEditField.setHint(hint);
    }

    public void setInputType(int inputType) {
        // The type is set directly on the inner edit text and replaces any type set earlier.
        mEditField.getEditTextView().setInputType(inputType);
    }

    public void setLabel(int labelRes) {
        mEditField.setLabel(labelRes);
    }

    public void setMaxLength(int length) {
        mEditField.setMaxLength(length);
    }

    public void setPrefix(String resource) {
        mEditField.setPrefix(resource);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        // Watchers accumulate, since each call adds another one to the inner edit text.
        mEditField.getEditTextView().addTextChangedListener(textWatcher);
    }

    public void setFooterText(int stringResource, boolean linkify) {
        mTvFooter.setVisibility(stringResource <= 0 ? GONE : VISIBLE);
        // A non-positive id hides the footer and returns early, which leaves its previous text in
        // place.
        if (stringResource <= 0) {
            return;
        }
        Spanned spanned = HtmlCompat.fromHtml(getContext().getResources().getString(stringResource), HtmlCompat.FROM_HTML_MODE_LEGACY);
        // The parsed text is copied into a SpannableStringBuilder. It is then either linkified
        // through TextFormatter or set as spannable text.
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        if (linkify) {
            TextFormatter.setLinkifiedText(mTvFooter, sb);
        } else {
            mTvFooter.setText(sb, TextView.BufferType.SPANNABLE);
        }
    }

    public void setEditFieldText(String text, boolean isNumber){
        mEditField.applyPrefix(text, isNumber);
    }

    public void setErrorText(int labelRes) {
        mEditField.setErrorText(labelRes);
    }

    public void setLabel(CharSequence label) {
        mEditField.setLabel(label);
    }

    /**
     * Unlike the String overload, this one goes through setFooterText without linkifying.
     */
    public void setFooterHtml(int footerResource) {
        setFooterText(footerResource, false);
    }
}
