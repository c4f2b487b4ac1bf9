/*
 * Binds the consent fragment for ButterKnife: after the base binding, it stores the body and
 * footer text views in their fields and routes debounced taps on the OK button to clickOk. Each
 * lookup is required, so a layout missing any of these ids throws when the binding is created.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationIcbConsentFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public CreditApplicationIcbConsentFragment_ViewBinding(CreditApplicationIcbConsentFragment target, View source) {
        super(target, source);

        View view;
        target.mTvIcbContent = Utils.findRequiredViewAsType(source, R.id.tvICBContent, "field 'mTvIcbContent'", TextView.class);
        target.mTvIcbFooter = Utils.findRequiredViewAsType(source, R.id.tvFooter, "field 'mTvIcbFooter'", TextView.class);
        // The OK button is looked up but not stored in a field; only its click listener is
        // attached.
        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "method 'clickOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOk();
            }
        });
    }
}
