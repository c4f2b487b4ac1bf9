/*
 * Binds the header, the text view and the OK button of the address update fragment by layout id,
 * and fails at once if a required view is missing or has the wrong type. A click on the OK button
 * calls clickOk through a debouncing listener that drops rapid repeats. unbind does nothing, so
 * the fields keep their views.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditApplicationAddressUpdateFragment_ViewBinding implements Unbinder {
    public CreditApplicationAddressUpdateFragment_ViewBinding(CreditApplicationAddressUpdateFragment target, View source) {
        target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'mTvHeader'", TextView.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tvAddressText, "field 'mTvText'", PtsbTextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "method 'clickOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickOk();
            }});
    }

    @Override
    public void unbind() {

    }
}
