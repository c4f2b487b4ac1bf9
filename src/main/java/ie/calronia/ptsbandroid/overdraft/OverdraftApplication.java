/*
 * Collects a customer's overdraft application answers in one shared instance and turns them into a
 * JSON request. Fields are filled through setters here and in CreditCardFormBase, then
 * buildApplicationRequest reads them back through getters and nests income sources, commitments
 * and one employment entry into arrays. resetInstance swaps in a fresh object, so answers last
 * only until the next reset. setPreviousEmployment keeps the previous-employment start date in
 * step with the yes/no answer.
 */
package ie.calronia.ptsbandroid.overdraft;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

public class OverdraftApplication extends CreditCardFormBase {

    /**
     * Shared instance, created by the static initializer and replaced by resetInstance; the
     * constructor is private, so these are the only ways an instance is made.
     */
    static OverdraftApplication instance;

    /**
     * Discards every stored answer by building a new instance under the class lock; code still
     * holding the previous object keeps reading its old values.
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
    /**
     * Requested amount; it stays -1 until setLoanAmount is called and is sent as -1 in that case.
     */
    private int loanAmount;

    private OverdraftApplication() {
        super();

        // Account id and other-income flag start as the base class's NOT_SET marker, while the two
        // identifiers start null, which the request later sends as JSON nulls.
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
        // Reacts only when the answer changes, including to or from null; for example, a stored Y
        // followed by N sets the placeholder date, while N followed by N leaves the date alone.
        if ((previousEmployment == null && previouslyEmployed != null) ||
                (previousEmployment != null && !previousEmployment.equals(previouslyEmployed))) {
            if ("N".equals(previouslyEmployed)) {
                // No previous employment: use 1 Jan 1900 as the placeholder start date
                Calendar startDate = Calendar.getInstance();
                // The time of day stays at the current time.
                startDate.set(1900, Calendar.JANUARY, 1);

                setPreviousEmploymentStartDate(startDate);
            } else {
                // Any new value other than N, null included, clears the start date.
                setPreviousEmploymentStartDate(null);
            }
        }

        // Stored last and unconditionally, so the comparison above sees the old answer.
        previousEmployment = previouslyEmployed;
    }

    /**
     * Builds a fresh JsonObject from the current answers on each call; it can also change state,
     * since a missing previous start date triggers setPreviousEmployment.
     */
    public JsonObject buildApplicationRequest() {
        JsonObject applicationDetails = new JsonObject();

        // Null identifiers become JSON null values rather than being left out.
        applicationDetails.addProperty("SmartLinkId", getSmartLinkId());
        applicationDetails.addProperty("ProductType", "Overdraft");
        applicationDetails.addProperty("PersonUId", getPersonUId());
        applicationDetails.addProperty("AccountId", getAccountId());

        // Sent as a number, -1 when no amount was set.
        applicationDetails.addProperty("LoanAmount", getLoanAmount());

        applicationDetails.addProperty("ResidencyStatusUB", getResidencyStatus());
        applicationDetails.addProperty("MaritalStatusUB", getMaritalStatus());
        // Sent as a string; an unset count of -1 becomes "0", while 3 gives "3".
        applicationDetails.addProperty("NumberOfDependantChildren", getNumberOfDependants() != -1 ? Integer.toString(getNumberOfDependants()) : "0");

        // One child sends the only-child age under the eldest key; two or more send eldest and
        // youngest; zero or unset sends no age fields.
        if (getNumberOfDependants() == 1) {
            applicationDetails.addProperty("AgeOfEldestChild", getOnlyChildAge());
        } else if (getNumberOfDependants() > 1) {
            // An age equal to NOT_SET is sent as JSON null.
            applicationDetails.addProperty("AgeOfEldestChild", getEldestChildAge() != NOT_SET ? getEldestChildAge() : null);
            applicationDetails.addProperty("AgeOfYoungestChild", getYoungestChildAge() != NOT_SET ? getYoungestChildAge() : null);
        }

        applicationDetails.addProperty("PPSN", getPpsn());
        applicationDetails.addProperty("IncomeTaxBand", getIncomeTaxBand());

        // The array is attached before it is filled; Gson keeps the reference, so entries added
        // below still appear in the output.
        JsonArray incomeSources = new JsonArray();
        applicationDetails.add("IncomeSources", incomeSources);

        // Income entries exist only for employed applicants; otherwise IncomeSources stays an
        // empty array.
        if (isEmployed()) {
            JsonObject income = new JsonObject();
            income.addProperty("SalaryFrequency", getSalaryFrequency());
            // Salary always goes first with source code 101, using the applicant's own frequency.
            income.addProperty("SourceUB", "101");
            income.addProperty("Amount", getSalaryAmount());
            incomeSources.add(income);

            // Extra sources need the Y answer; each non-empty amount adds one entry with frequency
            // M, in the fixed order 102, 103, 104, 105, 107, 108, 106, 106.
            if ("Y".equals(getHasAdditionalIncome())) {
                if (!TextUtils.isEmpty(getSpouseIncome())) {
                    income = new JsonObject();
                    income.addProperty("SourceUB", "102");
                    income.addProperty("Amount", getSpouseIncome());
                    income.addProperty("SalaryFrequency", "M");
                    incomeSources.add(income);
                }

                if (!TextUtils.isEmpty(getChildBenefit())) {
                    income = new JsonObject();
                    income.addProperty("SourceUB", "103");
                    income.addProperty("Amount", getChildBenefit());
                    income.addProperty("SalaryFrequency", "M");
                    incomeSources.add(income);
                }

                if (!TextUtils.isEmpty(getPensionIncome())) {
                    income = new JsonObject();
                    income.addProperty("SourceUB", "104");
                    income.addProperty("Amount", getPensionIncome());
                    income.addProperty("SalaryFrequency", "M");
                    incomeSources.add(income);
                }

                if (!TextUtils.isEmpty(getMaintenanceIncome())) {
                    income = new JsonObject();
                    income.addProperty("SourceUB", "105");
                    income.addProperty("Amount", getMaintenanceIncome());
                    income.addProperty("SalaryFrequency", "M");
                    incomeSources.add(income);
                }

                if (!TextUtils.isEmpty(getAdditionalOtherIncome())) {
                    income = new JsonObject();
                    income.addProperty("SourceUB", "107");
                    income.addProperty("Amount", getAdditionalOtherIncome());
                    income.addProperty("SalaryFrequency", "M");
                    incomeSources.add(income);
                }

                if (!TextUtils.isEmpty(getRentalIncome())) {
                    income = new JsonObject();
                    income.addProperty("SourceUB", "108");
                    income.addProperty("Amount", getRentalIncome());
                    income.addProperty("SalaryFrequency", "M");
                    incomeSources.add(income);
                }

                // Other and investment income share source 106 and are told apart by
                // OtherIncomeTypeUB, 010 versus 020.
                if (!TextUtils.isEmpty(getOtherIncome())) {
                    income = new JsonObject();
                    income.addProperty("SourceUB", "106");
                    income.addProperty("Amount", getOtherIncome());
                    income.addProperty("SalaryFrequency", "M");
                    income.addProperty("OtherIncomeTypeUB", "010");
                    incomeSources.add(income);
                }

                if (!TextUtils.isEmpty(getInvestmentIncome())) {
                    income = new JsonObject();
                    income.addProperty("SourceUB", "106");
                    income.addProperty("Amount", getInvestmentIncome());
                    income.addProperty("SalaryFrequency", "M");
                    income.addProperty("OtherIncomeTypeUB", "020");
                    incomeSources.add(income);
                }
            }
        }

        // Commitments follow the same rule: an empty array unless employed, then one entry per
        // non-empty payment, each with institution OTH.
        JsonArray commitments = new JsonArray();
        applicationDetails.add("Commitments", commitments);

        if (isEmployed()) {
            if (!TextUtils.isEmpty(getLoanPayments())) {
                JsonObject commitment = new JsonObject();
                commitment.addProperty("CommitmentType", "205");
                commitment.addProperty("Payment", getLoanPayments());
                commitment.addProperty("Institution", "OTH");
                commitments.add(commitment);
            }

            if (!TextUtils.isEmpty(getCreditCardPayments())) {
                JsonObject commitment = new JsonObject();
                commitment.addProperty("CommitmentType", "206");
                commitment.addProperty("Payment", getCreditCardPayments());
                commitment.addProperty("Institution", "OTH");
                commitments.add(commitment);
            }

            if (!TextUtils.isEmpty(getHirePurchasePayments())) {
                JsonObject commitment = new JsonObject();
                commitment.addProperty("CommitmentType", "207");
                commitment.addProperty("Payment", getHirePurchasePayments());
                commitment.addProperty("Institution", "OTH");
                commitments.add(commitment);
            }
        }

        // Exactly one employment entry is always added, carrying at least the status.
        JsonArray employmentUpdates = new JsonArray();
        applicationDetails.add("EmploymentUpdates", employmentUpdates);

        JsonObject empl = new JsonObject();
        empl.addProperty("EmploymentStatus", getEmploymentStatus());

        // Statuses U, H, X and R send only the status; every other value, null included, adds
        // employer, occupation, business, salary mandate and dates.
        if (!"U".equals(getEmploymentStatus()) &&
                !"H".equals(getEmploymentStatus()) &&
                !"X".equals(getEmploymentStatus()) &&
                !"R".equals(getEmploymentStatus())) {
            empl.addProperty("Employer", getEmployer());
            empl.addProperty("EmploymentStatus", getEmploymentStatus());
            empl.addProperty("Occupation", getOccupation());
            empl.addProperty("NatureOfBusiness", getNatureOfBusiness());
            empl.addProperty("SalaryMandatedToPtsb", getSalaryMandatedToPtsb());

            // StartDate is left out when no date is set.
            if (getStartDate() != null) {
                empl.addProperty("StartDate", formatDate(getStartDate()));
            }

            // A missing previous start date triggers setPreviousEmployment with N, which sets the
            // 1 Jan 1900 placeholder when the stored answer was not already N.
            if (getPreviousEmploymentStartDate() == null) {
                setPreviousEmployment("N");
            }

            empl.addProperty("PreviousEmploymentStartDate", formatDate(getPreviousEmploymentStartDate()));
        }

        employmentUpdates.add(empl);

        return applicationDetails;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOtherIncomeFlag() {
        return otherIncomeFlag;
    }
}
