/*
 * Collects a credit card applicant's answers in one process-wide form and turns them into a Gson
 * JSON request. Screens fill it through the setters, most of them inherited, and toRequestPayload
 * reads everything back to build the top-level fields plus three arrays: income sources,
 * commitments and employment updates. The single instance is replaced wholesale by resetInstance,
 * so all answers are discarded at once. This subclass supplies the previous-employment rule the
 * base class leaves abstract, keeping the previous employment start date in step with the yes/no
 * answer.
 */
package ie.calronia.ptsbandroid.overdraft;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

public class CreditCardForm extends CreditCardFormBase {

	/**
	 * -1 marks an amount that was never set; the payload still sends it, as the string "-1".
	 */
	private int loanAmount = -1;
	private String smartLinkId;
	private String personUId;
    /**
     * Boxed so that null can stand for "not answered", as distinct from an explicit false.
     */
    private Boolean consentGiven;
    
    static CreditCardForm instance = new CreditCardForm();

	private CreditCardForm() { 	}

	/**
	 * Builds a fresh form under the class lock; any reference fetched earlier from getInstance
	 * keeps pointing at the old object and its answers.
	 */
	public static void resetInstance() {  
		synchronized(CreditCardForm.class) {
			instance = new CreditCardForm();
		}
	}

	public static CreditCardForm getInstance() {
		return instance;
	}

	public String getSmartLinkId() {
		return smartLinkId;
	}

	public Boolean getConsentGiven() {
		return consentGiven;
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

	public void setConsentGiven(boolean checked) {
		consentGiven = checked;
	}

	@Override
	public void setPreviousEmployment(String previousEmployment) {
		if (this.previousEmployment == NOT_SET && previousEmployment != NOT_SET || this.previousEmployment != NOT_SET && !this.previousEmployment.equals(previousEmployment)) {
			if ("N".equals(previousEmployment)) {
				// Calendar.getInstance starts from the current moment, and only the year, month
				// and day are overwritten; formatDate prints just the day, month and year, so the
				// leftover time of day never reaches the payload.
				Calendar date = Calendar.getInstance();
				date.set(1900, Calendar.JANUARY, 1);
				setPreviousEmploymentStartDate(date);
			} else  {
				setPreviousEmploymentStartDate(null);
			}
		}
		this.previousEmployment = previousEmployment;
	}
	
	/**
	 * Builds the full request from the current answers. It can also change the form: when no
	 * previous employment start date is stored, it calls setPreviousEmployment with "N" before
	 * reading that date.
	 */
	public JsonObject toRequestPayload() {
		JsonObject requestPayload = new JsonObject();

		requestPayload.addProperty("SmartLinkId", getSmartLinkId());
		requestPayload.addProperty("ProductType", "CreditCard");
		requestPayload.addProperty("PersonUId", getPersonUId());
		requestPayload.addProperty("ResidencyStatusUB", getResidencyStatus());
		requestPayload.addProperty("MaritalStatusUB", getMaritalStatus());
		// An unset count of -1 is sent as "0"; any other count is sent as its decimal string.
		requestPayload.addProperty("NumberOfDependantChildren", getNumberOfDependants() != -1 ? Integer.toString(getNumberOfDependants()) : "0");
		// A single child's age goes under the AgeOfEldestChild key. With two or more children, the
		// eldest and youngest ages are both sent, and an unset age becomes JSON null.
		if (getNumberOfDependants() == 1) {
			requestPayload.addProperty("AgeOfEldestChild", getOnlyChildAge());
		}
		else if (getNumberOfDependants() > 1) {
			requestPayload.addProperty("AgeOfEldestChild",  (getEldestChildAge() != CreditCardFormBase.NOT_SET ? getEldestChildAge() : null));
			requestPayload.addProperty("AgeOfYoungestChild",  (getYoungestChildAge() != CreditCardFormBase.NOT_SET ? getYoungestChildAge() : null));
		}
		requestPayload.addProperty("PPSN", getPpsn());
		requestPayload.addProperty("IncomeTaxBand", getIncomeTaxBand());

		requestPayload.addProperty("LoanAmount", Integer.toString(getLoanAmount()));

		// Income sources
		JsonArray incomeSources = new JsonArray();
		// The array is attached first and filled afterwards; Gson keeps the same array object, so
		// entries added later still appear in the payload.
		requestPayload.add("IncomeSources", incomeSources);

		// Any status other than U, H and X counts as employed here, including a null status.
		if (isEmployed()) {
			JsonObject payload;

			// Salary income
			payload = new JsonObject();
			// The salary is always the first entry, with source 101 and the applicant's own
			// frequency; only the other entries are fixed to monthly.
			payload.addProperty("SalaryFrequency", getSalaryFrequency());
			payload.addProperty("SourceUB", "101");
			payload.addProperty("Amount", getSalaryAmount());

			incomeSources.add(payload);

			// Extra incomes are added only when the applicant answered "Y". Each one is skipped
			// when it is null or empty, so none, some or all may be sent.
			if ("Y".equals(getHasAdditionalIncome())) {
				if (!TextUtils.isEmpty(getSpouseIncome())) {
					payload = new JsonObject();
					payload.addProperty("SourceUB", "102");
					payload.addProperty("Amount", getSpouseIncome());
					payload.addProperty("SalaryFrequency", "M");
					incomeSources.add(payload);
				}

				if (!TextUtils.isEmpty(getChildBenefit())) { // Child benefit
					payload = new JsonObject();
					payload.addProperty("SourceUB", "103");
					payload.addProperty("Amount", getChildBenefit());
					payload.addProperty("SalaryFrequency", "M");
					incomeSources.add(payload);

				}

				if (!TextUtils.isEmpty(getPensionIncome())) {
					payload = new JsonObject();
					payload.addProperty("SourceUB", "104");
					payload.addProperty("Amount", getPensionIncome());
					payload.addProperty("SalaryFrequency", "M");
					incomeSources.add(payload);
				}

				if (!TextUtils.isEmpty(getMaintenanceIncome())) {
					payload = new JsonObject();
					payload.addProperty("SourceUB", "105");
					payload.addProperty("Amount", getMaintenanceIncome());
					payload.addProperty("SalaryFrequency", "M");
					incomeSources.add(payload);
				}

				if (!TextUtils.isEmpty(getAdditionalOtherIncome())) {
					payload = new JsonObject();
					payload.addProperty("SourceUB", "107");
					payload.addProperty("Amount", getAdditionalOtherIncome());
					payload.addProperty("SalaryFrequency", "M");
					incomeSources.add(payload);
				}

				if (!TextUtils.isEmpty(getRentalIncome())) {
					payload = new JsonObject();
					payload.addProperty("SourceUB", "108");
					payload.addProperty("Amount", getRentalIncome());
					payload.addProperty("SalaryFrequency", "M");
					incomeSources.add(payload);
				}

				// Other income and investment income share source 106 and are told apart only by
				// OtherIncomeTypeUB.
				if (!TextUtils.isEmpty(getOtherIncome())) {
					payload = new JsonObject();
					payload.addProperty("SourceUB", "106");
					payload.addProperty("Amount", getOtherIncome());
					payload.addProperty("SalaryFrequency", "M");
					payload.addProperty("OtherIncomeTypeUB", "010");
					incomeSources.add(payload);
				}

				if (!TextUtils.isEmpty(getInvestmentIncome())) {
					payload = new JsonObject();
					payload.addProperty("SourceUB", "106");
					payload.addProperty("Amount", getInvestmentIncome());
					payload.addProperty("SalaryFrequency", "M");
					payload.addProperty("OtherIncomeTypeUB", "020");
					incomeSources.add(payload);
				}
			}
		}
		// Commitments.
		JsonArray commitments = new JsonArray();
		requestPayload.add("Commitments", commitments);

		// Commitments are gated by the same employed test as the income sources.
		if (isEmployed()) {
			JsonObject payload;
			if (!TextUtils.isEmpty(getLoanPayments())) {
				payload = new JsonObject();
				payload.addProperty("CommitmentType", "205");
				payload.addProperty("Payment", getLoanPayments());
				payload.addProperty("Institution",  "OTH");
				commitments.add(payload);
			}

			if (!TextUtils.isEmpty(getCreditCardPayments())) {
				payload = new JsonObject();
				payload.addProperty("CommitmentType", "206");
				payload.addProperty("Payment", getCreditCardPayments());
				payload.addProperty("Institution",  "OTH");
				commitments.add(payload);
			}

			if (!TextUtils.isEmpty(getHirePurchasePayments())) {
				payload = new JsonObject();
				payload.addProperty("CommitmentType", "207");
				payload.addProperty("Payment", getHirePurchasePayments());
				payload.addProperty("Institution",  "OTH");
				commitments.add(payload);
			}
		}

		// Employment
		JsonArray employmentUpdates = new JsonArray();
		requestPayload.add("EmploymentUpdates", employmentUpdates);
		JsonObject employmentPayload = new JsonObject();
		// Employment details
		employmentPayload.addProperty("EmploymentStatus", getEmploymentStatus());
		// Statuses U, H and X, and R through the inner test, send only EmploymentStatus. Every
		// other status, including null, also sends the employer, occupation, business, mandate
		// flag and dates.
		if (!"U".equals(getEmploymentStatus()) && !"H".equals(getEmploymentStatus()) && !"X".equals(getEmploymentStatus())) {
			if (!"R".equals(getEmploymentStatus())) { 
				employmentPayload.addProperty("Employer", getEmployer());
				employmentPayload.addProperty("EmploymentStatus", getEmploymentStatus());
				employmentPayload.addProperty("Occupation", getOccupation());
				employmentPayload.addProperty("NatureOfBusiness", getNatureOfBusiness());
				employmentPayload.addProperty("SalaryMandatedToPtsb", getSalaryMandatedToPtsb());
				// StartDate is left out entirely when no date is stored.
				if (getStartDate() != null) {
					employmentPayload.addProperty("StartDate", formatDate(getStartDate()));
				}
				// setPreviousEmployment stores the 1900 placeholder only when the stored answer
				// changes to "N". If the answer was already "N" with no date, the date stays null
				// and the property below is sent as JSON null.
				if (getPreviousEmploymentStartDate() == null) { // Defaulting to "No"
					setPreviousEmployment("N");
				}
				employmentPayload.addProperty("PreviousEmploymentStartDate", formatDate(getPreviousEmploymentStartDate()));
			}
		}
		// Exactly one employment entry is sent, whatever the status.
		employmentUpdates.add(employmentPayload);
		return requestPayload;
	}

	public int getLoanAmount() {
		return loanAmount;
	}

	public String getPersonUId() {
		return personUId;
	}

}
