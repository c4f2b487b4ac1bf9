/*
 * Butter Knife binding for the views every question shares: the question text, the OK button with
 * its click handler, an optional progress spinner, and the maximum width used when measuring.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.PtsbSpinner;
import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionBaseView_ViewBinding implements Unbinder {
    public PtsbQuestionBaseView_ViewBinding(final PtsbQuestionBaseView target, View source) {
        target.mTvQuestionText = Utils.findRequiredViewAsType(source, IdRes.tvQuestionText, "field 'mTvQuestionText'", TextView.class);
        // One lookup serves both the field and the click handler, so a missing button fails here
        // with a message that names both.
        View okButton = Utils.findRequiredView(source, IdRes.btnOk, "field 'mBtnOk' and method 'clickOk'");
        target.mBtnOk = Utils.castView(okButton, IdRes.btnOk, "field 'mBtnOk'", Button.class);
        // The debouncing listener drops rapid repeat clicks, then calls clickOk, which subclasses
        // may override.
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOk();
            }
        });
        // This lookup is optional, so a layout without the spinner leaves the field null;
        // setProgressVisible checks for that.
        target.mQuestionProgress = Utils.findOptionalViewAsType(source, IdRes.questionProgress, "field 'mQuestionProgress'", PtsbSpinner.class);
        // This is a size in pixels; onMeasure re-measures at exactly this width when the view
        // comes out wider.
        target.mMaxWidth = source.getContext().getResources().getDimensionPixelSize(DimenRes.questionMaxWidth);
    }

    public void unbind() {
    }
}
