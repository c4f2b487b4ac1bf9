/*
 * Binds CreditCardDirectDebitFragment's fields to views in its layout. Clicks on the save and
 * close buttons reach clickSave and clickClose through debouncing listeners. Every lookup is
 * required, so a missing or mistyped view fails during binding with a message naming the field.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditCardDirectDebitFragment_ViewBinding implements Unbinder {
    public CreditCardDirectDebitFragment_ViewBinding(final CreditCardDirectDebitFragment target, View source) {
        target.mVAddAccountFields = Utils.findRequiredView(source, R.id.v_add_account_fields, "field 'mVAddAccountFields'");
        target.mVDdFields = Utils.findRequiredView(source, R.id.v_dd_fields, "field 'mVDdFields'");
        target.mAccountSelector = Utils.findRequiredViewAsType(source, R.id.vAccount, "field 'mAccountSelector'", PtsbDropDownSelectorView.class);
        target.mRgAmount = Utils.findRequiredViewAsType(source, R.id.radio_amount, "field 'mRgAmount'", RadioGroup.class);
        View view;
        // The save button is stored as a plain View and also gets the click listener. This way the
        // fragment can both toggle its visibility and receive its clicks.
        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "field 'mBtnSave' and method 'clickSave'");
        target.mBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
        target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", PtsbTextView.class);
        target.mTvAddAccountNote = Utils.findRequiredViewAsType(source, R.id.tv_add_account_note, "field 'mTvAddAccountNote'", PtsbTextView.class);
        // The close button has no field, only a click binding; this is what connects the id-less
        // @OnClick on clickClose.
        view = Utils.findRequiredView(source, R.id.button_close, "method 'clickClose'");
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
