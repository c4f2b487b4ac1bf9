/*
 * Inflates a fixed layout into this LinearLayout and exposes its account and limit
 * PtsbFieldTextView children. ButterKnife fills both fields during construction, so the two
 * getters return bound views.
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

public class PtsbSummaryOverdraftView extends LinearLayout {

    @BindView(R.id.credit_card_summary_overdraft_account_field)
    PtsbFieldTextView mAccountField;

    @BindView(R.id.credit_card_summary_overdraft_limit_field)
    PtsbFieldTextView mLimitField;

    public PtsbSummaryOverdraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root with attachToRoot true makes inflate return this view, which lets
        // bind find PtsbSummaryOverdraftView's binding class.
        View view = inflater.inflate(R.layout.view_ptsb_summary_overdraft, this, true);
        ButterKnife.bind(view);
    }

    public PtsbFieldTextView getAccountField() {
        return mAccountField;
    }

    public PtsbFieldTextView getLimitField() {
        return mLimitField;
    }
}
