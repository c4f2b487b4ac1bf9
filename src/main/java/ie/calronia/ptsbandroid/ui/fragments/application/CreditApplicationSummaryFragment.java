/*
 * Builds a read-only review screen for a credit card or overdraft application and then asks the
 * service to start that application. onViewCreated picks the shared form singleton for the current
 * application type and stores it in applicationData. It fills the product section, then the
 * about-you section, and then the employment and financial sections that the employment status
 * code allows. okClick shows progress and calls CreditCardApplicationService with request code 1.
 * The answer arrives as a StartApplicationEvent on the Otto bus, which records the smart link id
 * on the same singleton and opens the submission activity. Error events only hide the progress
 * indicator.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.CreditCardApplicationService;
import ie.calronia.api.models.CustomerData;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StartApplicationEvent;
import ie.calronia.ptsbandroid.helpers.stores.LookupStore;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.overdraft.CreditCardForm;
import ie.calronia.ptsbandroid.overdraft.CreditCardFormBase;
import ie.calronia.ptsbandroid.overdraft.OverdraftApplication;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationSubmissionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardIntroActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftIntroActivity;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryAboutView;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryCardView;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryEmploymentView;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryFinancialsView;
import ie.calronia.ptsbandroid.ui.views.application.summary.PtsbSummaryOverdraftView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Summary screen where the customer reviews the details
 * they have provided before sending the application.
 */
public class CreditApplicationSummaryFragment extends CreditApplicationBaseFragment {

    /**
     * Read from the fragment arguments in onViewCreated and may stay null; it is used only to
     * decide whether the PPSN row is shown.
     */
    private CustomerData    customerData;
    /**
     * Assigned in onViewCreated before any populate method runs, either the CreditCardForm or the
     * OverdraftApplication singleton; populateCardSummary and populateOverdraftSummary cast it, so
     * its runtime type must match the application type.
     */
    private CreditCardFormBase applicationData;
    /**
     * Set by the employment-status switch in onViewCreated immediately before
     * populateEmploymentSummary reads it.
     */
    private boolean     showCurrentEmployment;

    /**
     * These views are assigned by the generated CreditApplicationSummaryFragment_ViewBinding
     * constructor, so they are only usable after the view has been bound.
     */
    @BindView(R.id.credit_card_summary_card_view)
    PtsbSummaryCardView       mCardSummaryView;
    @BindView(R.id.credit_card_summary_overdraft_view)
    PtsbSummaryOverdraftView  mOverdraftSummaryView;
    @BindView(R.id.credit_card_summary_about_view)
    PtsbSummaryAboutView      mAboutSummaryView;
    @BindView(R.id.credit_card_summary_employment_view)
    PtsbSummaryEmploymentView mEmploymentSummaryView;
    @BindView(R.id.credit_card_summary_financials_view)
    PtsbSummaryFinancialsView mFinancialsSummaryView;
    @BindView(R.id.credit_card_summary_employment_divider)
    View                      mEmploymentDivider;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments travel in the Bundle set by newInstance instead.
     */
    public CreditApplicationSummaryFragment() {
    }

    /**
     * Formats the month abbreviation and four-digit year in the default locale, which is why
     * lint's SimpleDateFormat warning is suppressed.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDate(Calendar date) {

        //  The date may be missing, so return null instead of throwing a NPE.

        if (date != null) {
            return (new SimpleDateFormat("MMM yyyy")).format(date.getTime());
        } else {
            return null;
        }
    }

    /**
     * Packs the customer data and the integer application type into the arguments, so both survive
     * recreation; the type is later compared with the CreditBaseActivity APPLICATION_TYPE
     * constants.
     */
    public static CreditApplicationSummaryFragment newInstance(CustomerData customerData, int applicationType) {
        CreditApplicationSummaryFragment fragment = new CreditApplicationSummaryFragment();

        Bundle args = new Bundle();
        args.putParcelable("extra_customer_data", customerData);
        args.putInt("arg_applicationType", applicationType);
        fragment.setArguments(args);

        return fragment;
    }

    private void populateAboutSummary() {
        mAboutSummaryView.getResidentialField().setLabel(R.string.credit_card_summary_about_residential_label);
        // lookupLabel turns the stored option code into its display label using the matching
        // options list; the same pattern is used for every coded field below.
        mAboutSummaryView.getResidentialField().setValue(applicationData.lookupLabel(applicationData.getResidentialStatusOptions(), applicationData.getResidencyStatus()));

        mAboutSummaryView.getMaritalField().setLabel(R.string.credit_card_summary_about_marital_label);
        mAboutSummaryView.getMaritalField().setValue(applicationData.lookupLabel(applicationData.getMaritalStatusOptions(), applicationData.getMaritalStatus()));

        mAboutSummaryView.getDependentsField().setLabel(R.string.credit_card_summary_about_dependents_label);
        mAboutSummaryView.getDependentsField().setValue(Integer.toString(applicationData.getNumberOfDependants()));

        // With zero dependants no age rows are touched. With one, the eldest row is relabelled as
        // the single child's age. With more than one, both the eldest and the youngest rows are
        // filled.
        if (applicationData.getNumberOfDependants() > 0) {
            if (applicationData.getNumberOfDependants() == 1) {
                String childAge = applicationData.getOnlyChildAge();
                // An age of "0" is shown as "Under 1"; for example, one dependant with age "0"
                // displays "Under 1" in the child row.
                if(childAge.equals("0")){
                    childAge = "Under 1";
                }
                mAboutSummaryView.getEldestField().setLabel(R.string.credit_card_summary_about_child_label);
                mAboutSummaryView.getEldestField().setValue(childAge);
                // An age of "-1" hides the row. The "0" replacement above cannot produce "-1", so
                // the two rules never clash.
                boolean visible = !childAge.equals("-1");
                mAboutSummaryView.getEldestField().setVisibility(visible ? View.VISIBLE : View.GONE);
            } else {
                String eldest = applicationData.getEldestChildAge();
                if(eldest.equals("0")){
                    eldest = "Under 1";
                }

                String youngest = applicationData.getYoungestChildAge();
                if(youngest.equals("0")){
                    youngest = "Under 1";
                }

                mAboutSummaryView.getEldestField().setLabel(R.string.credit_card_summary_about_eldest_label);
                mAboutSummaryView.getEldestField().setValue(eldest);
                boolean visible = !eldest.equals("-1");
                mAboutSummaryView.getEldestField().setVisibility(visible ? View.VISIBLE : View.GONE);

                mAboutSummaryView.getYoungestField().setLabel(R.string.credit_card_summary_about_youngest_label);
                mAboutSummaryView.getYoungestField().setValue(youngest);

                visible = !youngest.equals("-1");
                mAboutSummaryView.getYoungestField().setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        // The PPSN row is made visible only when there is no customer data or the customer has no
        // PPSN on record; otherwise it keeps the layout's default visibility.
        if (customerData == null || !customerData.hasPpsn()) {
            mAboutSummaryView.getPpsnField().setLabel(R.string.credit_card_summary_about_ppsn_label);
            mAboutSummaryView.getPpsnField().setValue(applicationData.getPpsn());
            mAboutSummaryView.getPpsnField().setVisibility(View.VISIBLE);
        }
    }

    private void populateCardSummary() {
        // A local cast shadows the field so that card-only getters can be used; it is only reached
        // from the credit card branch of onViewCreated.
        CreditCardForm applicationData = (CreditCardForm)this.applicationData;
        mCardSummaryView.getLimitField().setLabel(R.string.credit_card_summary_card_limit_label);
        // The limit is the integer loan amount prefixed with a euro sign, so 1500 is shown as
        // "€1500".
        mCardSummaryView.getLimitField().setValue("€" + Integer.toString(applicationData.getLoanAmount()));

        mCardSummaryView.getTransferBalanceField().setLabel(R.string.credit_card_summary_card_transfer_label);
        // When consent is null the transfer row keeps its label but gets no value.
        if (applicationData.getConsentGiven() != null) {
            mCardSummaryView.getTransferBalanceField().setValue(applicationData.getConsentGiven() ? "Yes" : "No");
        }
    }

    private void populateEmploymentSummary() {
        mEmploymentSummaryView.getEmploymentStatusField().setLabel(R.string.credit_card_summary_employment_status_label);
        mEmploymentSummaryView.getEmploymentStatusField().setValue(applicationData.lookupLabel(applicationData.getEmploymentStatusOptions(), applicationData.getEmploymentStatus()));

        // For status codes that skip current employment, only the status row is filled and the
        // current and previous employment blocks are left as the layout has them.
        if (showCurrentEmployment) {
            mEmploymentSummaryView.getCurrentEmploymentContainer().setVisibility(View.VISIBLE);

            mEmploymentSummaryView.getCurrentEmployerField().setLabel(R.string.credit_card_summary_employment_current_employer_label);
            mEmploymentSummaryView.getCurrentEmployerField().setValue(applicationData.getEmployer());

            mEmploymentSummaryView.getCurrentRoleField().setLabel(R.string.credit_card_summary_employment_current_role_label);
            mEmploymentSummaryView.getCurrentRoleField().setValue(applicationData.lookupLabel(LookupStore.getInstance().getTypeThreeItems(), applicationData.getOccupation()));

            mEmploymentSummaryView.getCurrentIndustryField().setLabel(R.string.credit_card_summary_employment_current_industry_label);
            mEmploymentSummaryView.getCurrentIndustryField().setValue(applicationData.lookupLabel(LookupStore.getInstance().getTypeTwoItems(), applicationData.getNatureOfBusiness()));

            mEmploymentSummaryView.getCurrentStartDateField().setLabel(R.string.credit_card_summary_employment_current_date_label);
            // formatDate returns null for a missing start date, and that null is passed straight
            // to setValue.
            mEmploymentSummaryView.getCurrentStartDateField().setValue(formatDate(applicationData.getStartDate()));

            // A null previous-employment answer leaves the whole previous block untouched. "Y"
            // shows "Yes" and reveals the previous start date. Any other value shows "No" and
            // keeps the date row hidden.
            if (applicationData.getPreviousEmployment() != null) {
                boolean visible = applicationData.getPreviousEmployment().equals("Y");

                mEmploymentSummaryView.getPreviousEmploymentContainer().setVisibility(View.VISIBLE);
                mEmploymentSummaryView.getPreviousEmploymentField().setLabel(R.string.credit_card_summary_employment_previous_label);
                mEmploymentSummaryView.getPreviousEmploymentField().setValue(visible ? "Yes" : "No");

                if (visible) {
                    mEmploymentSummaryView.getPreviousStartDateField().setLabel(R.string.credit_card_summary_employment_previous_date_label);
                    mEmploymentSummaryView.getPreviousStartDateField().setValue(formatDate(applicationData.getPreviousEmploymentStartDate()));
                    mEmploymentSummaryView.getPreviousStartDateField().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The divider and the financials section are made visible only here, so they appear only for
     * the status branches in onViewCreated that call this method.
     */
    private void populateFinancialsSummary() {
        mEmploymentDivider.setVisibility(View.VISIBLE);
        mFinancialsSummaryView.setVisibility(View.VISIBLE);

        mFinancialsSummaryView.getIncomeSalaryField().setLabel(R.string.credit_card_summary_financials_income_salary_label);
        mFinancialsSummaryView.getIncomeSalaryField().setValue("€" + applicationData.getSalaryAmount());

        mFinancialsSummaryView.getIncomeFrequencyField().setLabel(R.string.credit_card_summary_financials_income_frequency_label);
        mFinancialsSummaryView.getIncomeFrequencyField().setValue(applicationData.lookupLabel(applicationData.getIncomeFrequencyOptions(), applicationData.getSalaryFrequency()));

        mFinancialsSummaryView.getIncomePtsbField().setLabel(R.string.credit_card_summary_financials_income_ptsb_label);
        // Comparing from the literal side means a null answer counts as "No" rather than throwing.
        boolean salaryMandated = "Y".equals(applicationData.getSalaryMandatedToPtsb());
        mFinancialsSummaryView.getIncomePtsbField().setValue(salaryMandated ? "Yes" : "No");

        mFinancialsSummaryView.getIncomeTaxField().setLabel(R.string.credit_card_summary_financials_income_tax_label);
        mFinancialsSummaryView.getIncomeTaxField().setValue(applicationData.lookupLabel(applicationData.getIncomeTaxOptions(), applicationData.getIncomeTaxBand()));

        boolean visible = applicationData.getHasAdditionalIncome().equals("Y");
        mFinancialsSummaryView.getIncomeOtherSourcesField().setLabel(R.string.credit_card_summary_financials_income_other_sources_label);
        mFinancialsSummaryView.getIncomeOtherSourcesField().setValue(visible ? "Yes" : "No");
        // The other-income amounts are shown only when the additional-income answer is "Y";
        // otherwise the section shows "No" and the container keeps its layout visibility.
        if (visible) {
            mFinancialsSummaryView.getOtherIncomeContainer().setVisibility(View.VISIBLE);

            String value = applicationData.getAdditionalOtherIncome();
            mFinancialsSummaryView.getOtherIncomeWelfareField().setLabel(R.string.credit_card_summary_financials_other_income_welfare_label);
            // An empty amount string is shown as "€0" and any other text is prefixed as it stands,
            // so "" becomes "€0" and "250" becomes "€250"; the same rule applies to every amount
            // below.
            mFinancialsSummaryView.getOtherIncomeWelfareField().setValue("€" + (value.equals("") ? "0" : value));

            value = applicationData.getSpouseIncome();
            mFinancialsSummaryView.getOtherIncomeSecondJobField().setLabel(R.string.credit_card_summary_financials_other_income_second_job_label);
            mFinancialsSummaryView.getOtherIncomeSecondJobField().setValue("€" + (value.equals("") ? "0" : value));

            value = applicationData.getRentalIncome();
            mFinancialsSummaryView.getOtherIncomeRentalField().setLabel(R.string.credit_card_summary_financials_other_income_rental_label);
            mFinancialsSummaryView.getOtherIncomeRentalField().setValue("€" + (value.equals("") ? "0" : value));

            value = applicationData.getChildBenefit();
            mFinancialsSummaryView.getOtherIncomePensionField().setLabel(R.string.credit_card_summary_financials_other_income_pension_label);
            mFinancialsSummaryView.getOtherIncomePensionField().setValue("€" + (value.equals("") ? "0" : value));

            value = applicationData.getPensionIncome();
            mFinancialsSummaryView.getOtherIncomeMaintenanceField().setLabel(R.string.credit_card_summary_financials_other_income_maintenance_label);
            mFinancialsSummaryView.getOtherIncomeMaintenanceField().setValue("€" + (value.equals("") ? "0" : value));

            value = applicationData.getMaintenanceIncome();
            mFinancialsSummaryView.getOtherIncomeRemunerationField().setLabel(R.string.credit_card_summary_financials_other_income_remuneration_label);
            mFinancialsSummaryView.getOtherIncomeRemunerationField().setValue("€" + (value.equals("") ? "0" : value));

            value = applicationData.getInvestmentIncome();
            mFinancialsSummaryView.getOtherIncomeSelfEmployedField().setLabel(R.string.credit_card_summary_financials_other_income_self_employed_label);
            mFinancialsSummaryView.getOtherIncomeSelfEmployedField().setValue("€" + (value.equals("") ? "0" : value));

            value = applicationData.getOtherIncome();
            mFinancialsSummaryView.getOtherIncomePayeField().setLabel(R.string.credit_card_summary_financials_other_income_paye_label);
            mFinancialsSummaryView.getOtherIncomePayeField().setValue("€" + (value.equals("") ? "0" : value));
        }

        // The commitment rows are filled whatever the additional-income answer is, using the same
        // empty-to-zero rule.
        String maintenanceCommitments = applicationData.getLoanPayments();
        mFinancialsSummaryView.getCommitmentsMaintenanceField().setLabel(R.string.credit_card_summary_financials_commitments_maintenance_label);
        mFinancialsSummaryView.getCommitmentsMaintenanceField().setValue("€" + (maintenanceCommitments.equals("") ? "0" : maintenanceCommitments));

        String childcareCommitments = applicationData.getCreditCardPayments();
        mFinancialsSummaryView.getCommitmentsChildcareField().setLabel(R.string.credit_card_financial_details_monthly_commitments_childcare);
        mFinancialsSummaryView.getCommitmentsChildcareField().setValue("€" + (childcareCommitments.equals("") ? "0" : childcareCommitments));

        String rentCommitments = applicationData.getHirePurchasePayments();
        mFinancialsSummaryView.getCommitmentsRentField().setLabel(R.string.credit_card_summary_financials_commitments_rent_label);
        mFinancialsSummaryView.getCommitmentsRentField().setValue("€" + (rentCommitments.equals("") ? "0" : rentCommitments));
    }

    private void populateOverdraftSummary() {
        // A local cast shadows the field so that overdraft getters can be used; it is only reached
        // from the non-credit-card branch of onViewCreated.
        OverdraftApplication applicationData = (OverdraftApplication)this.applicationData;

        mOverdraftSummaryView.getAccountField().setLabel(R.string.overdraft_summary_overdraft_account);
        mOverdraftSummaryView.getAccountField().setValue(applicationData.getOtherIncomeFlag());
        // The account value may be long, so it is truncated with an ellipsis to fit the row.
        mOverdraftSummaryView.getAccountField().ellipsizeValue();

        mOverdraftSummaryView.getLimitField().setLabel(R.string.credit_card_summary_card_limit_label);
        mOverdraftSummaryView.getLimitField().setValue("€" + Integer.toString(applicationData.getLoanAmount()));
    }

    @OnClick
    public void okClick() {
        // Progress stays visible until a StartApplicationEvent or one of the two error events
        // hides it.
        setProgressShowing(true);
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
            // The product name selects what the service starts. The final 1 is the request code
            // that onStartApplicationEvent checks before it acts on the answer.
            CreditCardApplicationService.startApplication("MP-not-set", "MP-not-set", "CreditCard", 1);
        } else if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            CreditCardApplicationService.startApplication("MP-not-set", "MP-not-set", "Overdraft", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class call runs first for its side effects, but its return value is ignored in
        // favour of this screen's own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_credit_card_summary, container, false);
    }

    /**
     * TODO implement edit functionality
     */
    @OnClick
    public void onEditClick(View view) {
        // Each edit button's id maps to its own short Toast message; any id not listed falls
        // through and shows "No match".
        String message = "No match";
        switch (view.getId()) {
            case R.id.credit_card_summary_card_edit_button:
                message = "TODO: Edit Your Card";
                break;

            case R.id.credit_card_summary_about_edit_button:
                message = "TODO: Edit About You";
                break;

            case R.id.credit_card_summary_employment_edit_button:
                message = "TODO: Edit Employment";
                break;

            case R.id.credit_card_summary_financials_edit_button:
                message = "TODO: Edit Financials";
                break;
        }

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the progress shown by okClick when the request ends with an API error.
     */
    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        setProgressShowing(false);
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        // Acts only on a disabled toggle and re-enables it before showing the cancel prompt, so
        // one event leads to one prompt.
        if(!event.isEnabled()){
            event.setEnabled(true);
            // Every type other than credit card is treated as overdraft when choosing which intro
            // activity shows the cancel prompt.
            if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
                CreditCardIntroActivity.showCancelApplication(getActivity());
            } else {
                OverdraftIntroActivity.showCancelApplication(getActivity());
            }
        }
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        // Clears the progress shown by okClick when the request fails at network level.
        setProgressShowing(false);
    }

    @Subscribe
    public void onStartApplicationEvent(StartApplicationEvent event) {
        setProgressShowing(false);

        // Only request code 1, the code okClick sends, is handled; other start events just hide
        // the progress.
        if(event.getRequestCode() == 1) {
            if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
                // The smart link id is stored on the same singleton this screen displays, before
                // the submission activity is launched, so that activity can read it there.
                CreditCardForm.getInstance().setSmartLinkId(event.getSmartLinkId());
            }
            if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
                OverdraftApplication.getInstance().setSmartLinkId(event.getSmartLinkId());
            }
            // Launched for request code 1 whatever the type, with the application type passed on.
            CreditApplicationSubmissionActivity.launchActivity(getContext(), getApplicationType());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments customerData stays null, which makes populateAboutSummary show the
        // PPSN row.
        if (getArguments() != null) {
            customerData = getArguments().getParcelable("extra_customer_data");
        }

        // applicationData must be chosen before any populate method runs, because each one reads
        // from it. Only the section for the current product is left visible.
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
            applicationData = CreditCardForm.getInstance();

            populateCardSummary();

            mCardSummaryView.setVisibility(View.VISIBLE);
            mOverdraftSummaryView.setVisibility(View.GONE);
        } else {
            applicationData = OverdraftApplication.getInstance();

            populateOverdraftSummary();

            mCardSummaryView.setVisibility(View.GONE);
            mOverdraftSummaryView.setVisibility(View.VISIBLE);
        }

        populateAboutSummary();

        // The status must be non-null here, since a switch on a String throws NullPointerException
        // for null.
        String employmentStatus = applicationData.getEmploymentStatus();
        switch (employmentStatus) {
            // These three codes show only the employment status row, with no current-employment
            // details and no financials section.
            case "H":
            case "U":
            case "X":
                showCurrentEmployment = false;
                populateEmploymentSummary();
                break;

            // "R" skips current-employment details but still shows the financials section.
            case "R":
                showCurrentEmployment = false;
                populateEmploymentSummary();
                populateFinancialsSummary();
                break;

            // Any other code, including an empty string, shows current employment, previous
            // employment and financials.
            default:
                showCurrentEmployment = true;
                populateEmploymentSummary();
                populateFinancialsSummary();
                break;
        }
    }
}
