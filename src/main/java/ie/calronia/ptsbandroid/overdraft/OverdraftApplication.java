package ie.calronia.ptsbandroid.overdraft;

import android.text.TextUtils;

import g.b.c.i_2;
import g.b.c.o_2;

import java.util.Calendar;

/**
 * Form state for one overdraft application, kept as a single shared instance.
 */
public class OverdraftApplication extends CreditCardFormBase {

    /**
     * Replaced wholesale by resetInstance, so any reference obtained earlier keeps pointing at the
     * old form.
     */
    static OverdraftApplication instance;

    /**
     * Starts a fresh form; the lock only serialises concurrent resets, since getInstance reads
     * without it.
     */
    public static void resetInstance() {
        synchronized (OverdraftApplication.class) {
            instance = new OverdraftApplication();
        }
    }

    public static OverdraftApplication getInstance() {
        return instance;
    }

    static {
        instance = new OverdraftApplication();
    }

    private String personUId;
    private String smartLinkId;
    private String otherIncomeFlag;
    private String accountId;
    private int loanAmount;

    /**
     * Unset markers: NOT_SET for account fields, null for the ids, and -1 for a loan amount not
     * yet chosen.
     */
    private OverdraftApplication() {
        super();

        otherIncomeFlag = accountId = NOT_SET;
        personUId = smartLinkId = null;

        loanAmount = -1;
    }

    public int getLoanAmount() {
        return loanAmount;
    }

    public String getPersonUId() {
        return personUId;
    }

    public String getSmartLinkId() {
        return smartLinkId;
    }

    public void setAccountDetails(String accountId, String otherIncomeFlag) {
        this.accountId = accountId;
        this.otherIncomeFlag = otherIncomeFlag;
    }

    public void setLoanAmount(int loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setPersonUId(String personUId) {
        this.personUId = personUId;
    }

    public void setSmartLinkId(String smartLinkId) {
        this.smartLinkId = smartLinkId;
    }

    @Override
    public void setPreviousEmployment(String previouslyEmployed) {
        if ((previousEmployment == null && previouslyEmployed != null) ||
                (previousEmployment != null && !previousEmployment.equals(previouslyEmployed))) {
            // Any other value, including null, clears the start date.
            if ("N".equals(previouslyEmployed)) {
                // No previous employment: use 1 Jan 1900 as the placeholder start date
                Calendar now = Calendar.getInstance();
                // Month is zero-based, so 0 is January; the time of day stays at the current time.
                now.set(1900, 0, 1);

                OverdraftApplication.getInstance().setPreviousEmploymentStartDate(now);
            } else {
                setPreviousEmploymentStartDate(null);
            }
        }

        previousEmployment = previouslyEmployed;
    }

    public o_2 buildApplicationRequest() {
        o_2 applicationDetails = new o_2();

        applicationDetails.m("SmartLinkId", getSmartLinkId());
        applicationDetails.m("ProductType", "Overdraft");
        applicationDetails.m("PersonUId", getPersonUId());
        applicationDetails.m("AccountId", getAccountId());

        applicationDetails.l("LoanAmount", getLoanAmount());

        applicationDetails.m("ResidencyStatusUB", getResidencyStatus());
        applicationDetails.m("MaritalStatusUB", getMaritalStatus());
        // An unset count of -1 is sent as "0".
        applicationDetails.m("NumberOfDependantChildren", getNumberOfDependants() != -1 ? Integer.toString(getNumberOfDependants()) : "0");

        // One dependant reports only the single child's age; two or more report eldest and
        // youngest, with unset ages sent as null.
        if (getNumberOfDependants() == 1) {
            applicationDetails.m("AgeOfEldestChild", getOnlyChildAge());
        } else if (getNumberOfDependants() > 1) {
            applicationDetails.m("AgeOfEldestChild", getEldestChildAge() != NOT_SET ? getEldestChildAge() : null);
            applicationDetails.m("AgeOfYoungestChild", getYoungestChildAge() != NOT_SET ? getYoungestChildAge() : null);
        }

        applicationDetails.m("PPSN", getPpsn());
        applicationDetails.m("IncomeTaxBand", getIncomeTaxBand());

        i_2 incomeSources = new i_2();
        // Attached before it is filled, so the entries added below end up in the request; it is
        // sent empty when not employed.
        applicationDetails.k("IncomeSources", incomeSources);

        if (isEmployed()) {
            o_2 income = new o_2();
            income.m("SalaryFrequency", getSalaryFrequency());
            income.m("SourceUB", "101");
            income.m("Amount", getSalaryAmount());
            incomeSources.k(income);

            // Additional income counts only for employed applicants who answered "Y"; each blank
            // amount is skipped and the rest are sent as monthly.
            if ("Y".equals(getHasAdditionalIncome())) {
                if (!TextUtils.isEmpty(getSpouseIncome())) {
                    income = new o_2();
                    income.m("SourceUB", "102");
                    income.m("Amount", getSpouseIncome());
                    income.m("SalaryFrequency", "M");
                    incomeSources.k(income);
                }

                if (!TextUtils.isEmpty(getChildBenefit())) {
                    income = new o_2();
                    income.m("SourceUB", "103");
                    income.m("Amount", getChildBenefit());
                    income.m("SalaryFrequency", "M");
                    incomeSources.k(income);
                }

                if (!TextUtils.isEmpty(getPensionIncome())) {
                    income = new o_2();
                    income.m("SourceUB", "104");
                    income.m("Amount", getPensionIncome());
                    income.m("SalaryFrequency", "M");
                    incomeSources.k(income);
                }

                if (!TextUtils.isEmpty(getMaintenanceIncome())) {
                    income = new o_2();
                    income.m("SourceUB", "105");
                    income.m("Amount", getMaintenanceIncome());
                    income.m("SalaryFrequency", "M");
                    incomeSources.k(income);
                }

                if (!TextUtils.isEmpty(getAdditionalOtherIncome())) {
                    income = new o_2();
                    income.m("SourceUB", "107");
                    income.m("Amount", getAdditionalOtherIncome());
                    income.m("SalaryFrequency", "M");
                    incomeSources.k(income);
                }

                if (!TextUtils.isEmpty(getRentalIncome())) {
                    income = new o_2();
                    income.m("SourceUB", "108");
                    income.m("Amount", getRentalIncome());
                    income.m("SalaryFrequency", "M");
                    incomeSources.k(income);
                }

                // This and the investment entry share the same source code and are told apart only
                // by OtherIncomeTypeUB.
                if (!TextUtils.isEmpty(getOtherIncome())) {
                    income = new o_2();
                    income.m("SourceUB", "106");
                    income.m("Amount", getOtherIncome());
                    income.m("SalaryFrequency", "M");
                    income.m("OtherIncomeTypeUB", "010");
                    incomeSources.k(income);
                }

                if (!TextUtils.isEmpty(getInvestmentIncome())) {
                    income = new o_2();
                    income.m("SourceUB", "106");
                    income.m("Amount", getInvestmentIncome());
                    income.m("SalaryFrequency", "M");
                    income.m("OtherIncomeTypeUB", "020");
                    incomeSources.k(income);
                }
            }
        }

        i_2 commitments = new i_2();
        applicationDetails.k("Commitments", commitments);

        // Commitments are listed only for employed applicants, one entry per non-empty payment.
        if (isEmployed()) {
            if (!TextUtils.isEmpty(getLoanPayments())) {
                o_2 commitment = new o_2();
                commitment.m("CommitmentType", "205");
                commitment.m("Payment", getLoanPayments());
                commitment.m("Institution", "OTH");
                commitments.k(commitment);
            }

            if (!TextUtils.isEmpty(getCreditCardPayments())) {
                o_2 commitment = new o_2();
                commitment.m("CommitmentType", "206");
                commitment.m("Payment", getCreditCardPayments());
                commitment.m("Institution", "OTH");
                commitments.k(commitment);
            }

            if (!TextUtils.isEmpty(getHirePurchasePayments())) {
                o_2 commitment = new o_2();
                commitment.m("CommitmentType", "207");
                commitment.m("Payment", getHirePurchasePayments());
                commitment.m("Institution", "OTH");
                commitments.k(commitment);
            }
        }

        i_2 employmentUpdates = new i_2();
        applicationDetails.k("EmploymentUpdates", employmentUpdates);

        // The status is always sent; the statuses U, H, X and R carry no employer details.
        o_2 empl = new o_2();
        empl.m("EmploymentStatus", getEmploymentStatus());

        if (!"U".equals(getEmploymentStatus()) &&
                !"H".equals(getEmploymentStatus()) &&
                !"X".equals(getEmploymentStatus()) &&
                !"R".equals(getEmploymentStatus())) {
            empl.m("Employer", getEmployer());
            empl.m("EmploymentStatus", getEmploymentStatus());
            empl.m("Occupation", getOccupation());
            empl.m("NatureOfBusiness", getNatureOfBusiness());
            empl.m("SalaryMandatedToPtsb", getSalaryMandatedToPtsb());

            if (getStartDate() != null) {
                empl.m("StartDate", formatDate(getStartDate()));
            }

            // Building the request changes the form: with no previous start date it runs the "N"
            // path, so previousEmployment is "N" afterwards.
            if (getPreviousEmploymentStartDate() == null) {
                setPreviousEmployment("N");
            }

            empl.m("PreviousEmploymentStartDate", formatDate(getPreviousEmploymentStartDate()));
        }

        // Exactly one employment entry is sent per request.
        employmentUpdates.k(empl);

        return applicationDetails;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOtherIncomeFlag() {
        return otherIncomeFlag;
    }
}
