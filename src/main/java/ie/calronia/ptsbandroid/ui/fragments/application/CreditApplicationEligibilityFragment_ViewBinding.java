/*
 * Binds the eligibility fragment for ButterKnife: after the base binding, it finds the required OK
 * button by id and routes its debounced taps to clickOk, without storing the view in a field.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationEligibilityFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public CreditApplicationEligibilityFragment_ViewBinding(CreditApplicationEligibilityFragment target, View source) {
        super(target, source);

        View view;
        // The button must exist in the layout, or the lookup throws with the given description.
        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "method 'clickOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOk();
            }
        });
    }
}
