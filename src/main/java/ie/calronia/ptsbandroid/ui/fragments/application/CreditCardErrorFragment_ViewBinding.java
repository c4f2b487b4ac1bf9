/*
 * Binds the title and message views into CreditCardErrorFragment. Clicks on credit_card_button_ok
 * reach clickClose through a debouncing listener, and unbind does nothing.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditCardErrorFragment_ViewBinding implements Unbinder {
    public CreditCardErrorFragment_ViewBinding(final CreditCardErrorFragment target, View source) {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mTvMessage'", PtsbTextView.class);
        View view;
        // The OK button id, not a close-button id, is wired to clickClose, so pressing OK returns
        // to the home screen.
        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "method 'clickClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
