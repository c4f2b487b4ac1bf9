/*
 * Binds OverdraftIntroFragment's fields to views in its layout after the base class binds its own.
 * It also wires the apply and what-you-need buttons to clickApply and clickNeeds. Each lookup
 * fails with an exception naming the field or method if the id is missing or the view has the
 * wrong type.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;

public class OverdraftIntroFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public OverdraftIntroFragment_ViewBinding(OverdraftIntroFragment target, View source) {
        super(target, source);

        target.mVFeaturesText1 = Utils.findRequiredViewAsType(source, R.id.overdraft_intro_features_text_1, "field 'mVFeaturesText1'", TextView.class);
        target.mVFeaturesText2 = Utils.findRequiredViewAsType(source, R.id.overdraft_intro_features_text_2, "field 'mVFeaturesText2'", TextView.class);
        target.mVFeaturesText3 = Utils.findRequiredViewAsType(source, R.id.overdraft_intro_features_text_3, "field 'mVFeaturesText3'", TextView.class);
        target.mVFeaturesText4 = Utils.findRequiredViewAsType(source, R.id.overdraft_intro_features_text_4, "field 'mVFeaturesText4'", TextView.class);
        target.mFeesText1 = Utils.findRequiredViewAsType(source, R.id.overdraft_fees_text_1, "field 'mFeesText1'", TextView.class);
        target.mVTerms = Utils.findRequiredViewAsType(source, R.id.text_terms_and_conditions, "field 'mVTerms'", TextView.class);
        target.mVNotice = Utils.findRequiredViewAsType(source, R.id.vNotice, "field 'mVNotice'", PtsbNoticeView.class);
        // Looked up as a plain View, so the apply button can be any view type.
        target.mBtnApply = Utils.findRequiredView(source, R.id.overdraft_button_apply_now, "field 'mBtnApply' and method 'clickApply'");

        target.mBtnApply.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickApply();
            }
        });

        // This button has no field and is found only to attach the click listener. Like apply, its
        // debouncing listener drops quick repeated taps.
        Utils.findRequiredView(source, R.id.overdraft_button_what_you_need, "method 'clickNeeds'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNeeds();
            }
        });
    }
}
