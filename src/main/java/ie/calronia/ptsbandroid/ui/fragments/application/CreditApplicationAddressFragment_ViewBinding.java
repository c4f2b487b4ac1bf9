/*
 * Binds the address fragment's views and OK button on top of its base class's bindings. Each field
 * is looked up by layout id, checked against the expected type and assigned, and a click on the OK
 * button calls clickOk. A missing or wrongly typed view fails at once, with the description string
 * naming the field or method.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditApplicationAddressFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    public CreditApplicationAddressFragment_ViewBinding(CreditApplicationAddressFragment target, View source) {
        // Base-class views are bound first, and the subclass fields are then set in addition.
        super(target, source);

        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tvAddressText, "field 'mTvText'", PtsbTextView.class);
        target.mTvAddressLine1 = Utils.findRequiredViewAsType(source, R.id.tvAddressLine1, "field 'mTvAddressLine1'", TextView.class);
        target.mTvAddressLine2 = Utils.findRequiredViewAsType(source, R.id.tvAddressLine2, "field 'mTvAddressLine2'", TextView.class);
        target.mTvAddressLine3 = Utils.findRequiredViewAsType(source, R.id.tvAddressLine3, "field 'mTvAddressLine3'", TextView.class);
        target.mTvAddressLine4 = Utils.findRequiredViewAsType(source, R.id.tvAddressLine4, "field 'mTvAddressLine4'", TextView.class);
        target.mTvAddressLine5 = Utils.findRequiredViewAsType(source, R.id.tvAddressLine5, "field 'mTvAddressLine5'", TextView.class);
        target.mTvAddressEircode = Utils.findRequiredViewAsType(source, R.id.tvAddressEircode, "field 'mTvAddressEircode'", TextView.class);
        target.mTvAddressSince = Utils.findRequiredViewAsType(source, R.id.tvAddressSince, "field 'mTvAddressSince'", TextView.class);
        target.mTvAddressFooter = Utils.findRequiredViewAsType(source, R.id.tv_address_footer, "field 'mTvAddressFooter'", TextView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "method 'clickOk'");
        // The debouncing listener drops rapid repeat clicks, so a double tap does not launch the
        // application activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickOk();
            }});
    }
}
