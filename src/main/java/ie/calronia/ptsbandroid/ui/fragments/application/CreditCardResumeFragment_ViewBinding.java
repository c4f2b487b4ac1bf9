/*
 * Binds the resume container to mResumeButton and onResumeClicked, and the "not now" container to
 * onNotNowClicker. It keeps the target and both views so that unbind can detach the listeners and
 * clear the fragment field.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditCardResumeFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    /**
     * Held only so that unbind can clear the fragment's field; it is set to null on the first
     * unbind.
     */
    private CreditCardResumeFragment target;

    private View resumeButtonView;

    private View notNowButtonView;

    public CreditCardResumeFragment_ViewBinding(final CreditCardResumeFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mResumeButton = Utils.findRequiredView(source, R.id.credit_card_resume_application_resume_button_container, "field 'mResumeButton' and method 'onResumeClicked'");
        // The same view is kept in both the fragment field and this binding. That way its listener
        // can still be removed after the fragment's reference is nulled.
        resumeButtonView = target.mResumeButton;
        target.mResumeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onResumeClicked();
            }
        });
        notNowButtonView = Utils.findRequiredView(source, R.id.credit_card_resume_application_not_now_button_container, "method 'onNotNowClicker'");
        notNowButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNotNowClicker();
            }
        });
    }

    /**
     * Runs in a fixed order: clear the fragment field, detach and drop both click listeners, then
     * let the superclass release its bindings. A second call finds every reference already null
     * and only reaches super.unbind().
     */
    @Override
    public void unbind() {
        CreditCardResumeFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mResumeButton = null;
        }
        if (resumeButtonView != null) {
            resumeButtonView.setOnClickListener(null);
            resumeButtonView = null;
        }
        if (notNowButtonView != null) {
            notNowButtonView.setOnClickListener(null);
            notNowButtonView = null;
        }
        super.unbind();
    }
}
