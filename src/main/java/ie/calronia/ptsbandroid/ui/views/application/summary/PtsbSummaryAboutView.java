/*
 * Inflates a fixed layout into this LinearLayout and hands out six PtsbFieldTextView children
 * through getters. The constructor inflates the layout, then ButterKnife fills the @BindView
 * fields by id through the matching _ViewBinding class. The getters therefore return bound
 * references as soon as construction ends.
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

public class PtsbSummaryAboutView extends LinearLayout {

    /**
     * The fields are package-private, not private, because the binding class in this package
     * assigns them directly.
     */
    @BindView(R.id.credit_card_summary_about_residential_field)
    PtsbFieldTextView mResidentialField;

    @BindView(R.id.credit_card_summary_about_marital_field)
    PtsbFieldTextView mMaritalField;

    @BindView(R.id.credit_card_summary_about_dependents_field)
    PtsbFieldTextView mDependentsField;

    @BindView(R.id.credit_card_summary_about_eldest_field)
    PtsbFieldTextView mEldestField;

    @BindView(R.id.credit_card_summary_about_youngest_field)
    PtsbFieldTextView mYoungestField;

    @BindView(R.id.credit_card_summary_about_ppsn_field)
    PtsbFieldTextView mPpsnField;

    /**
     * The only constructor is the form that takes an AttributeSet, so code that creates this view
     * must pass one.
     */
    public PtsbSummaryAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root with attachToRoot true makes inflate return this view itself, so
        // the bind call below resolves this class's binding.
        View view = inflater.inflate(R.layout.view_ptsb_summary_about, this, true);
        ButterKnife.bind(view);
    }

    public PtsbFieldTextView getDependentsField() {
        return mDependentsField;
    }

    public PtsbFieldTextView getEldestField() {
        return mEldestField;
    }

    public PtsbFieldTextView getMaritalField() {
        return mMaritalField;
    }

    public PtsbFieldTextView getPpsnField() {
        return mPpsnField;
    }

    public PtsbFieldTextView getResidentialField() {
        return mResidentialField;
    }

    public PtsbFieldTextView getYoungestField() {
        return mYoungestField;
    }
}
