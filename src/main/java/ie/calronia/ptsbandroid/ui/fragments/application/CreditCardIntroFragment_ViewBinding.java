/*
 * Attaches the credit card intro fragment to its layout. The parent binding runs first, then the
 * text views, notice view and apply button are stored in the fragment's fields. Clicks on the
 * apply and "what you need" buttons reach clickApply and clickNeeds through debouncing listeners.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;

public class CreditCardIntroFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    public CreditCardIntroFragment_ViewBinding(final CreditCardIntroFragment target, View source) {
        // The parent binding must run first so the base fragment's views, such as the progress
        // layout, are set before the subclass uses them.
        super(target, source);

        target.mTvTellMeMore = Utils.findRequiredViewAsType(source, R.id.tvTellMeMore, "field 'mTvTellMeMore'", TextView.class);
        target.mTvFindOutMore = Utils.findRequiredViewAsType(source, R.id.text_find_out_more, "field 'mTvFindOutMore'", TextView.class);
        target.mTvDidYouKnow = Utils.findRequiredViewAsType(source, R.id.text_did_you_know, "field 'mTvDidYouKnow'", TextView.class);
        target.mTvNewCardCustomers = Utils.findRequiredViewAsType(source, R.id.tv_new_card_customers, "field 'mTvNewCardCustomers'", TextView.class);
        target.mTvTransferBalance = Utils.findRequiredViewAsType(source, R.id.tv_transfer_balance, "field 'mTvTransferBalance'", TextView.class);
        target.mVNotice = Utils.findRequiredViewAsType(source, R.id.vNotice, "field 'mVNotice'", PtsbNoticeView.class);
        View view;
        // The apply button is stored in mBtnApply and also gets the click listener that calls
        // clickApply.
        view = Utils.findRequiredView(source, R.id.credit_card_button_apply_now, "field 'mBtnApply' and method 'clickApply'");
        target.mBtnApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickApply();
            }
        });
        // The "what you need" button is bound only for clicks and has no field in the fragment.
        view = Utils.findRequiredView(source, R.id.credit_card_button_what_you_need, "method 'clickNeeds'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNeeds();
            }
        });
    }
}
