/*
 * Inflates a fixed layout into this LinearLayout and exposes five PtsbFieldTextView children
 * through getters. ButterKnife fills the @BindView fields from the matching _ViewBinding class
 * during construction. Every getter therefore returns a bound view once the constructor has
 * returned.
 */
package ie.calronia.ptsbandroid.ui.views.application.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldTextView;

public class PtsbSummaryCardView extends LinearLayout {

    @BindView(R.id.credit_card_summary_card_limit_field)
    PtsbFieldTextView mLimitField;

    @BindView(R.id.credit_card_summary_card_transfer_balance_field)
    PtsbFieldTextView mTransferBalanceField;

    @BindView(R.id.credit_card_summary_card_number_field)
    PtsbFieldTextView mNumberField;

    @BindView(R.id.credit_card_summary_card_institution_field)
    PtsbFieldTextView mInstitutionField;

    @BindView(R.id.credit_card_summary_card_balance_field)
    PtsbFieldTextView mBalanceField;

    /**
     * Inflation and binding both run inside the constructor, before any caller can reach the
     * getters.
     */
    public PtsbSummaryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // inflate returns this view because it is passed as root with attachToRoot true. bind
        // relies on that to pick PtsbSummaryCardView's binding class rather than one for the
        // layout's own root type.
        View view = inflater.inflate(R.layout.view_ptsb_summary_card, this, true);
        ButterKnife.bind(view);
    }

    public PtsbFieldTextView getBalanceField() {
        return mBalanceField;
    }

    public PtsbFieldTextView getInstitutionField() {
        return mInstitutionField;
    }

    public PtsbFieldTextView getLimitField() {
        return mLimitField;
    }

    public PtsbFieldTextView getNumberField() {
        return mNumberField;
    }

    public PtsbFieldTextView getTransferBalanceField() {
        return mTransferBalanceField;
    }
}
