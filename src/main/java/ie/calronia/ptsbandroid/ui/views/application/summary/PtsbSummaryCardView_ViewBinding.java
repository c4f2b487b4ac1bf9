/*
 * Looks up the five field views of PtsbSummaryCardView by id under the source view and stores them
 * in its package-private fields, all within the constructor.
 */
package ie.calronia.ptsbandroid.ui.views.application.summary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldTextView;

public class PtsbSummaryCardView_ViewBinding implements Unbinder {

    public PtsbSummaryCardView_ViewBinding(PtsbSummaryCardView target, View source) {
        // A missing id, or a view that is not a PtsbFieldTextView, makes findRequiredViewAsType
        // throw IllegalStateException with the quoted field name in its message.
        target.mLimitField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_card_limit_field, "field 'mLimitField'", PtsbFieldTextView.class);
        target.mTransferBalanceField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_card_transfer_balance_field, "field 'mTransferBalanceField'", PtsbFieldTextView.class);
        target.mNumberField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_card_number_field, "field 'mNumberField'", PtsbFieldTextView.class);
        target.mInstitutionField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_card_institution_field, "field 'mInstitutionField'", PtsbFieldTextView.class);
        target.mBalanceField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_card_balance_field, "field 'mBalanceField'", PtsbFieldTextView.class);
    }

    /**
     * This does nothing, so the target keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
