package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

/**
 * Binds the resume screen. Both containers are required views in fragment_credit_card_resume.
 */
public class CreditCardResumeFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    public CreditCardResumeFragment_ViewBinding(final CreditCardResumeFragment target, View source) {
        super(target, source);

        // The field holds the container, so setProgressShowing enables and disables the whole
        // container.
        target.mResumeButton = Utils.findRequiredView(source, R.id.credit_card_resume_application_resume_button_container, "field 'mResumeButton' and method 'onResumeClicked'");
        target.mResumeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onResumeClicked();
            }
        });
        // The not-now container is bound only for its click; no field is kept.
        Utils.findRequiredView(source, R.id.credit_card_resume_application_not_now_button_container, "method 'onNotNowClicker'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNotNowClicker();
            }
        });
    }
}
