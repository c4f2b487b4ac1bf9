/*
 * Butter Knife view binding for the summary fragment, run against the inflated root view. The
 * constructor first lets the base binding bind its own views, then looks up each annotated view by
 * id and assigns it into the fragment's fields with the declared type. It then attaches debouncing
 * click listeners that forward the OK button to okClick and the four edit buttons to onEditClick.
 * The description strings name the field or method when a required view is absent from the layout.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryAboutView;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryCardView;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryEmploymentView;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryFinancialsView;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryOverdraftView;

/**
 * Automatically generated code to bind views programmatically
 */
public class CreditApplicationSummaryFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding
{
    public CreditApplicationSummaryFragment_ViewBinding(final CreditApplicationSummaryFragment target, View view)
    {
        // The base binding runs first so that the inherited views are bound before this fragment's
        // own views.
        super(target, view);

        // findRequiredViewAsType fails if the id is absent or the view has the wrong class, so the
        // layout must contain every one of these ids.
        target.mCardSummaryView = Utils.findRequiredViewAsType(view, R.id.credit_card_summary_card_view, "field 'mCardSummaryView'", PtsbSummaryCardView.class);
        target.mOverdraftSummaryView = Utils.findRequiredViewAsType(view, R.id.credit_card_summary_overdraft_view, "field 'mOverdraftSummaryView'", PtsbSummaryOverdraftView.class);
        target.mAboutSummaryView = Utils.findRequiredViewAsType(view, R.id.credit_card_summary_about_view, "field 'mAboutSummaryView'", PtsbSummaryAboutView.class);
        target.mEmploymentSummaryView = Utils.findRequiredViewAsType(view, R.id.credit_card_summary_employment_view, "field 'mEmploymentSummaryView'", PtsbSummaryEmploymentView.class);
        target.mFinancialsSummaryView = Utils.findRequiredViewAsType(view, R.id.credit_card_summary_financials_view, "field 'mFinancialsSummaryView'", PtsbSummaryFinancialsView.class);
        // The divider is bound as a plain View because only its visibility is changed.
        target.mEmploymentDivider = Utils.findRequiredView(view, R.id.credit_card_summary_employment_divider, "field 'mEmploymentDivider'");
        // The OK button takes no argument, so the clicked view is dropped; debouncing stops rapid
        // repeat taps from starting the application twice.
        Utils.findRequiredView(view, R.id.credit_card_button_ok, "method 'okClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p_clicked)
            {
                target.okClick();
            }
        });
        // The edit buttons pass the clicked view along, because onEditClick switches on its id to
        // pick a message.
        Utils.findRequiredView(view, R.id.credit_card_summary_card_edit_button, "method 'onEditClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p_clicked)
            {
                target.onEditClick(p_clicked);
            }
        });
        // Same forwarding as the card edit button, for the about-you section.
        Utils.findRequiredView(view, R.id.credit_card_summary_about_edit_button, "method 'onEditClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p_clicked)
            {
                target.onEditClick(p_clicked);
            }
        });
        // Same forwarding as the card edit button, for the employment section.
        Utils.findRequiredView(view, R.id.credit_card_summary_employment_edit_button, "method 'onEditClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p_clicked)
            {
                target.onEditClick(p_clicked);
            }
        });
        // Same forwarding as the card edit button, for the financials section.
        Utils.findRequiredView(view, R.id.credit_card_summary_financials_edit_button, "method 'onEditClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p_clicked)
            {
                target.onEditClick(p_clicked);
            }
        });
    }
}
