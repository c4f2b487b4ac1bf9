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

/**
 * Holds five summary fields and assigns none of them; callers fill them through the getters.
 */
public class PtsbSummaryCardView extends LinearLayout {

    @BindView
    PtsbFieldTextView mLimitField;

    @BindView
    PtsbFieldTextView mTransferBalanceField;

    @BindView
    PtsbFieldTextView mNumberField;

    @BindView
    PtsbFieldTextView mInstitutionField;

    @BindView
    PtsbFieldTextView mBalanceField;

    /**
     * Only the XML-inflation constructor exists, so the layout is inflated and bound before the
     * view reaches any caller.
     */
    public PtsbSummaryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true adds the layout's children to this view and returns this, so bind
        // works on this instance's fields.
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
