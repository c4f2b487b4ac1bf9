/*
 * Binds the two fields of PtsbSummaryOverdraftView by id in its constructor.
 * findRequiredViewAsType throws IllegalStateException naming the field if either id is missing or
 * is not a PtsbFieldTextView. unbind does nothing.
 */
package ie.calronia.ptsbandroid.ui.views.application.summary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldTextView;

public class PtsbSummaryOverdraftView_ViewBinding implements Unbinder {

    public PtsbSummaryOverdraftView_ViewBinding(PtsbSummaryOverdraftView target, View source) {
        target.mAccountField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_overdraft_account_field, "field 'mAccountField'", PtsbFieldTextView.class);
        target.mLimitField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_overdraft_limit_field, "field 'mLimitField'", PtsbFieldTextView.class);
    }

    @Override
    public void unbind() {
    }
}
