package ie.calronia.ptsbandroid.overdraft;

import android.text.TextUtils;

import g.b.c.i_2;
import g.b.c.o_2;

import java.util.Calendar;

/**
 * Process-wide form singleton. resetInstance swaps in a fresh form, so references taken before the
 * reset still point to the old one.
 */
public class CreditCardForm extends CreditCardFormBase {

	private int loanAmount = -1;
	private String smartLinkId;
	private String personUId;
    private Boolean consentGiven;
    
    static CreditCardForm instance = new CreditCardForm();

	private CreditCardForm() { 	}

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
		// The previous start date is changed only when the answer actually changes. "N" sets a
		// fixed placeholder date, and any other answer clears it.
		if (this.previousEmployment == NOT_SET && previousEmployment != NOT_SET || this.previousEmployment != NOT_SET && !this.previousEmployment.equals(previousEmployment)) {
			if ("N".equals(previousEmployment)) {
				Calendar date = Calendar.getInstance();
				date.set(1900, 0, 1);
				getInstance().setPreviousEmploymentStartDate(date);
			} else  {
				setPreviousEmploymentStartDate(null);
			}
		}
		this.previousEmployment = previousEmployment;
	}
	
	public o_2 toRequestPayload() {
		o_2 requestPayload = new o_2();

		requestPayload.m("SmartLinkId", getSmartLinkId());
		requestPayload.m("ProductType", "CreditCard");
		requestPayload.m("PersonUId", getPersonUId());
		requestPayload.m("ResidencyStatusUB", getResidencyStatus());
		requestPayload.m("MaritalStatusUB", getMaritalStatus());
		// An unanswered count (-1) is sent as "0".
		requestPayload.m("NumberOfDependantChildren", getNumberOfDependants() != -1 ? Integer.toString(getNumberOfDependants()) : "0");
		if (getNumberOfDependants() == 1) {
			// With one child, the only-child age is sent under the eldest-child key.
			requestPayload.m("AgeOfEldestChild", getOnlyChildAge());
		}
		else if (getNumberOfDependants() > 1) {
			requestPayload.m("AgeOfEldestChild",  (getEldestChildAge() != CreditCardFormBase.NOT_SET ? getEldestChildAge() : null));
			requestPayload.m("AgeOfYoungestChild",  (getYoungestChildAge() != CreditCardFormBase.NOT_SET ? getYoungestChildAge() : null));
		}
		requestPayload.m("PPSN", getPpsn());
		requestPayload.m("IncomeTaxBand", getIncomeTaxBand());

		// If the amount was never set, "-1" is sent.
		requestPayload.m("LoanAmount", Integer.toString(getLoanAmount()));

		// Income sources
		i_2 incomeSources = new i_2();
		// The income and commitment arrays are always attached, but they stay empty when
		// isEmployed() is false.
		requestPayload.k("IncomeSources", incomeSources);

		if (isEmployed()) {
			o_2 payload;

			// Salary income
			payload = new o_2();
			payload.m("SalaryFrequency", getSalaryFrequency());
			payload.m("SourceUB", "101");
			payload.m("Amount", getSalaryAmount());

			incomeSources.k(payload);

			// Extra sources are added only when the flag is exactly "Y". Blank amounts are
			// skipped, and every extra source is sent as monthly.
			if ("Y".equals(getHasAdditionalIncome())) {
				if (!TextUtils.isEmpty(getSpouseIncome())) {
					payload = new o_2();
					payload.m("SourceUB", "102");
					payload.m("Amount", getSpouseIncome());
					payload.m("SalaryFrequency", "M");
					incomeSources.k(payload);
				}

				if (!TextUtils.isEmpty(getChildBenefit())) { // Child benefit
					payload = new o_2();
					payload.m("SourceUB", "103");
					payload.m("Amount", getChildBenefit());
					payload.m("SalaryFrequency", "M");
					incomeSources.k(payload);

				}

				if (!TextUtils.isEmpty(getPensionIncome())) {
					payload = new o_2();
					payload.m("SourceUB", "104");
					payload.m("Amount", getPensionIncome());
					payload.m("SalaryFrequency", "M");
					incomeSources.k(payload);
				}

				if (!TextUtils.isEmpty(getMaintenanceIncome())) {
					payload = new o_2();
					payload.m("SourceUB", "105");
					payload.m("Amount", getMaintenanceIncome());
					payload.m("SalaryFrequency", "M");
					incomeSources.k(payload);
				}

				if (!TextUtils.isEmpty(getAdditionalOtherIncome())) {
					payload = new o_2();
					payload.m("SourceUB", "107");
					payload.m("Amount", getAdditionalOtherIncome());
					payload.m("SalaryFrequency", "M");
					incomeSources.k(payload);
				}

				if (!TextUtils.isEmpty(getRentalIncome())) {
					payload = new o_2();
					payload.m("SourceUB", "108");
					payload.m("Amount", getRentalIncome());
					payload.m("SalaryFrequency", "M");
					incomeSources.k(payload);
				}

				if (!TextUtils.isEmpty(getOtherIncome())) {
					// Other income and investment income share source "106"; OtherIncomeTypeUB is
					// what tells them apart.
					payload = new o_2();
					payload.m("SourceUB", "106");
					payload.m("Amount", getOtherIncome());
					payload.m("SalaryFrequency", "M");
					payload.m("OtherIncomeTypeUB", "010");
					incomeSources.k(payload);
				}

				if (!TextUtils.isEmpty(getInvestmentIncome())) {
					payload = new o_2();
					payload.m("SourceUB", "106");
					payload.m("Amount", getInvestmentIncome());
					payload.m("SalaryFrequency", "M");
					payload.m("OtherIncomeTypeUB", "020");
					incomeSources.k(payload);
				}
			}
		}
		// Commitments.
		i_2 commitments = new i_2();
		requestPayload.k("Commitments", commitments);

		if (isEmployed()) {
			o_2 payload;
			if (!TextUtils.isEmpty(getLoanPayments())) {
				payload = new o_2();
				payload.m("CommitmentType", "205");
				payload.m("Payment", getLoanPayments());
				payload.m("Institution",  "OTH");
				commitments.k(payload);
			}

			if (!TextUtils.isEmpty(getCreditCardPayments())) {
				payload = new o_2();
				payload.m("CommitmentType", "206");
				payload.m("Payment", getCreditCardPayments());
				payload.m("Institution",  "OTH");
				commitments.k(payload);
			}

			if (!TextUtils.isEmpty(getHirePurchasePayments())) {
				payload = new o_2();
				payload.m("CommitmentType", "207");
				payload.m("Payment", getHirePurchasePayments());
				payload.m("Institution",  "OTH");
				commitments.k(payload);
			}
		}

		// Employment
		i_2 employmentUpdates = new i_2();
		requestPayload.k("EmploymentUpdates", employmentUpdates);
		o_2 employmentPayload = new o_2();
		// Employment details
		employmentPayload.m("EmploymentStatus", getEmploymentStatus());
		// For codes U, H, X and R only the status is sent; every other status adds the employer
		// fields.
		if (!"U".equals(getEmploymentStatus()) && !"H".equals(getEmploymentStatus()) && !"X".equals(getEmploymentStatus())) {
			if (!"R".equals(getEmploymentStatus())) { 
				employmentPayload.m("Employer", getEmployer());
				employmentPayload.m("EmploymentStatus", getEmploymentStatus());
				employmentPayload.m("Occupation", getOccupation());
				employmentPayload.m("NatureOfBusiness", getNatureOfBusiness());
				employmentPayload.m("SalaryMandatedToPtsb", getSalaryMandatedToPtsb());
				if (getStartDate() != null) {
					employmentPayload.m("StartDate", formatDate(getStartDate()));
				}
				if (getPreviousEmploymentStartDate() == null) { // Defaulting to "No"
					// This changes the form itself. The placeholder date appears only if the
					// stored answer was not already "N"; otherwise the date stays null and null is
					// sent.
					setPreviousEmployment("N");
				}
				employmentPayload.m("PreviousEmploymentStartDate", formatDate(getPreviousEmploymentStartDate()));
			}
		}
		employmentUpdates.k(employmentPayload);
		return requestPayload;
	}

	public int getLoanAmount() {
		return loanAmount;
	}

	public String getPersonUId() {
		return personUId;
	}

}
