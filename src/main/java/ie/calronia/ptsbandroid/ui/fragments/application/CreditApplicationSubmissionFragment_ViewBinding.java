/*
 * Binds the submission fragment's views after the base binding has bound its own, using the submit
 * container both as the mRlSubmissionButton field and as the submitClick trigger. It keeps the
 * target and the button view so that unbind can null every field, detach the click listener and
 * then let the base class clear its part. A second unbind throws.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;

/**
 * CreditApplicationSubmissionFragment View Binding
 * <p>
 */
public class CreditApplicationSubmissionFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    /**
     * Non-null until unbind; its null value is how a repeated unbind is detected.
     */
    private CreditApplicationSubmissionFragment target;

    /**
     * Kept so unbind can remove the click listener, which holds the fragment.
     */
    private View submitButtonView;

    public CreditApplicationSubmissionFragment_ViewBinding(final CreditApplicationSubmissionFragment target, View view) {
        super(target, view);
        this.target = target;

        // view references
        target.mTvSubmissionAgreementOne = Utils.findRequiredViewAsType(view, R.id.credit_card_submit_agreement_one, "field 'mTvSubmissionAgreementOne'", TextView.class);
        target.mTvSubmissionAgreementTwo = Utils.findRequiredViewAsType(view, R.id.credit_card_submit_agreement_two, "field 'mTvSubmissionAgreementTwo'", TextView.class);
        target.mTvSubmissionAgreementThree = Utils.findRequiredViewAsType(view, R.id.credit_card_submit_agreement_three, "field 'mTvSubmissionAgreementThree'", TextView.class);
        target.mTvSubmissionAgreementFour = Utils.findRequiredViewAsType(view, R.id.credit_card_submit_agreement_four, "field 'mTvSubmissionAgreementFour'", TextView.class);
        target.mTvSubmissionTextTwo = Utils.findRequiredViewAsType(view, R.id.credit_card_submit_text_two, "field 'mTvSubmissionTextTwo'", TextView.class);
        target.mNvSubmissionNotice = Utils.findRequiredViewAsType(view, R.id.credit_card_submit_notice, "field 'mNvSubmissionNotice'", PtsbNoticeView.class);
        target.mCbSubmissionConfirmation = Utils.findRequiredViewAsType(view, R.id.credit_card_submit_confirmation_box, "field 'mCbSubmissionConfirmation'", CheckBox.class);
        // One lookup serves both the field and the click method, so the description names both for
        // the error message.
        View submitButton = Utils.findRequiredView(view, R.id.credit_card_submit_button_container, "field 'mRlSubmissionButton' and method 'submitClick'");
        // castView throws if the view is not a RelativeLayout.
        target.mRlSubmissionButton = Utils.castView(submitButton, R.id.credit_card_submit_button_container, "field 'mRlSubmissionButton'", RelativeLayout.class);
        submitButtonView = submitButton;

        // events
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.submitClick();
            }
        });

    }

    @Override
    public void unbind() {
        CreditApplicationSubmissionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so any later unbind hits the check above.
        this.target = null;

        target.mTvSubmissionAgreementOne = null;
        target.mTvSubmissionAgreementTwo = null;
        target.mTvSubmissionAgreementThree = null;
        target.mTvSubmissionAgreementFour = null;
        target.mTvSubmissionTextTwo = null;
        target.mNvSubmissionNotice = null;
        target.mCbSubmissionConfirmation = null;
        target.mRlSubmissionButton = null;

        // Removing the listener drops the view's reference to the fragment through the anonymous
        // listener.
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;

        // The base class unbinds last, after this class has cleared its own fields.
        super.unbind();
    }

}
