/*
 * Binds OverdraftApplyFragment's three fields to views in its layout after the base binding runs,
 * and fails if an id is missing. Taps on the apply button are routed to clickApply.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class OverdraftApplyFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    public OverdraftApplyFragment_ViewBinding(OverdraftApplyFragment target, View source) {
        super(target, source);

        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.overdraft_confirmation_account, "field 'mTvAccount'", TextView.class);
        target.mFeesText = Utils.findRequiredViewAsType(source, R.id.overdraft_confirmation_text_2, "field 'mFeesText'", TextView.class);
        target.mBtnApply = Utils.findRequiredView(source, R.id.overdraft_button_apply_now, "field 'mBtnApply' and method 'clickApply'");

        // The debouncing listener drops taps that come in quick succession, which limits duplicate
        // calls to clickApply.
        target.mBtnApply.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickApply();
            }
        });
    }
}
