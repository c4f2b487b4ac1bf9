/*
 * Connects CreditCard2FactorAuthFragment to its inflated layout through Butter Knife. The
 * constructor runs the parent binding first, then finds each required view, stores it in the
 * matching fragment field, and routes clicks on the OK button to clickOk through a debouncing
 * listener. unbind reverses this by nulling the fields and the click listener before calling the
 * parent's unbind.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditCard2FactorAuthFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    /**
     * Held so that unbind can clear the fragment's fields. It is nulled on the first unbind, so
     * later calls skip that clearing.
     */
    private CreditCard2FactorAuthFragment target;

    /**
     * Kept only so unbind can detach the click listener from the same view.
     */
    private View viewButtonOk;

    public CreditCard2FactorAuthFragment_ViewBinding(CreditCard2FactorAuthFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id, so a
        // missing button shows up at bind time, not on first use.
        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "field 'mButtonOk' and method 'clickOk'");
        target.mButtonOk = view;
        viewButtonOk = view;
        // The debouncing listener drops a rapid second tap, so quick double taps cannot submit the
        // code twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickOk();
            }
        });
        target.mTvSmsSent = Utils.findRequiredViewAsType(source, R.id.credit_card_tv_sms_sent, "field 'mTvSmsSent'", TextView.class);
        target.mTvNoCodeInfo = Utils.findRequiredViewAsType(source, R.id.credit_card_tv_no_code_info, "field 'mTvNoCodeInfo'", PtsbTextView.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.editTextCode, "field 'mEtCode'", EditText.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ViewGroup.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        CreditCard2FactorAuthFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mButtonOk = null;
            target.mTvSmsSent = null;
            target.mTvNoCodeInfo = null;
            target.mEtCode = null;
            target.mProgressLayout = null;
            target.mMainLayout = null;
        }
        if (viewButtonOk != null) {
            viewButtonOk.setOnClickListener(null);
            viewButtonOk = null;
        }
        // The parent binding is released last, after this class's own fields and listener are
        // cleared.
        super.unbind();
    }
}
