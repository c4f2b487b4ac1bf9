/*
 * Binds the local-branch text view after the base class's bindings and wires the OK button to
 * clickOk through a debouncing listener that drops rapid repeat clicks. A missing or wrongly typed
 * view fails at once, with the description string naming the field or method.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditApplicationAmlFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    public CreditApplicationAmlFragment_ViewBinding(CreditApplicationAmlFragment target, View source) {
        super(target, source);

        target.mTvLocalBranch = Utils.findRequiredViewAsType(source, R.id.tv_local_branch, "field 'mTvLocalBranch'", PtsbTextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "method 'clickOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickOk();
            }});
    }
}
