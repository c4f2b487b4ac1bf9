/*
 * Inflates a layout holding two drop-down selector fields into this question view, binds them with
 * ButterKnife and hands them out through getters. Any error text set or cleared through this view
 * goes to the second selector only. The optional styled attributes can supply the question title
 * from android:text.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class PtsbQuestionTwoSelectorView extends PtsbQuestionBaseView {
    @BindView(IdRes.vSelector1)
    PtsbFieldDropDownSelectorView mVSelector1;
    @BindView(IdRes.vSelector2)
    PtsbFieldDropDownSelectorView mVSelector2;

    public PtsbQuestionTwoSelectorView(Context context) {
        super(context);
        setupView(null);
    }

    private void setupView(AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // With a parent and attachToRoot set to true, inflate returns that parent, so layoutRoot
        // is this view itself and the inflated children become its own subtree.
        View layoutRoot = layoutInflater.inflate(LayoutIds.questionTwoSelectorView,
                this, true);

        // Because layoutRoot is this view, ButterKnife uses it as both target and source and fills
        // mVSelector1 and mVSelector2 through the matching binding class; both fields are null
        // until this call returns.
        ButterKnife.bind(layoutRoot);

        if (attrs != null) {
            // Only android:text is requested, so index 0 of the returned TypedArray refers to that
            // attribute, and getText gives null when the attribute is not set.
            int[] attrsArr = { android.R.attr.text };
            TypedArray array = getContext().obtainStyledAttributes(attrs, attrsArr);

            CharSequence title = array.getText(0);
            setQuestionText(title);

            // Hands the TypedArray back to the framework's pool, so the array must not be read
            // after this point.
            array.recycle();
        }
    }

    public PtsbFieldDropDownSelectorView getSelector1() { return mVSelector1; }

    public PtsbFieldDropDownSelectorView getSelector2() { return mVSelector2; }

    public void setErrorText(CharSequence errorText) {
        mVSelector2.setErrorText(errorText);
    }

    public void clearErrorText() {
        mVSelector2.setErrorText(null);
    }

    public void setErrorText(int errorResId) {
        mVSelector2.setErrorText(errorResId);
    }
}
