/*
 * Abstract store for a credit card application's answers, with the picker option lists used to
 * enter them. Most answers are kept as strings (codes or amounts as entered) plus two Calendar
 * dates, and NOT_SET (null) marks an unanswered field. Several setters cascade: a stale start
 * date, a change to certain employment statuses, or a new dependant count clears the answers that
 * no longer apply. The subclass's setPreviousEmployment decides how that answer moves the previous
 * employment start date. Option labels are resolved from app string resources when a form is
 * constructed.
 */
package ie.calronia.ptsbandroid.overdraft;

import android.text.TextUtils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.model.NamedItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.LocalDate;
import org.joda.time.Period;

public abstract class CreditCardFormBase {

	/**
	 * Because this is null, comparisons against it with == or != are plain null checks.
	 */
	public static final String NOT_SET = null;

	private String loanPayments;
	private String creditCardPayments;
	private String hirePurchasePayments;
	
	private String onlyChildAge;
	private String youngestChildAge;
	private String eldestChildAge;

	private String maritalStatus;
	private String residencyStatus;
	
	/**
	 * Amounts are stored exactly as entered; the payload builder treats null and empty strings
	 * alike as "not provided".
	 */
	private String otherIncome;
	private String additionalOtherIncome;
	private String maintenanceIncome;
	private String pensionIncome;
	private String childBenefit;
	private String spouseIncome;
	private String investmentIncome;
	private String rentalIncome;

	private String incomeTaxBand;
	private String hasAdditionalIncome;
	
	private String ppsn;
	
	private String salaryAmount;
	private String salaryFrequency;
	private String salaryMandatedToPtsb;
	
	private String employmentStatus;
	private String employer;
	private String occupation;
	private String natureOfBusiness;
	private Calendar startDate;
	
	/**
	 * Protected so the subclass's setPreviousEmployment can read and write these fields directly.
	 */
	protected String previousEmployment;
	protected Calendar previousEmploymentStartDate;

	
	/**
	 * Each NamedItem pairs a code (its title) with a display label (its subtitle), which is how
	 * lookupLabel maps one to the other.
	 */
	ArrayList<NamedItem> yesNoOptions = new ArrayList<NamedItem>();
	ArrayList<NamedItem> childCountOptions = new ArrayList<NamedItem>();
	ArrayList<NamedItem> residentialStatusOptions = new ArrayList<NamedItem>();
	ArrayList<NamedItem> maritalStatusOptions = new ArrayList<NamedItem>();
	ArrayList<NamedItem> employmentStatusOptions = new ArrayList<NamedItem>();
	ArrayList<NamedItem> incomeFrequencyOptions = new ArrayList<NamedItem>();
	ArrayList<NamedItem> incomeTaxOptions = new ArrayList<NamedItem>();
	/**
	 * -1 means the dependant count has not been answered yet.
	 */
	private int numberOfDependents = -1;

	protected CreditCardFormBase() {
		// Labels are fetched through PtsbApplication.getInstance(), so the application object must
		// already exist when any form is constructed.
		initOptions();
	}
	
	public String getInvestmentIncome() {
		return investmentIncome;
	}

	public String getChildBenefit() {
		return childBenefit;
	}
	
	public String getPpsn() {
		return ppsn;
	}

	public String getPreviousEmployment() {
		return previousEmployment;
	}

	public Calendar getPreviousEmploymentStartDate() {
		return previousEmploymentStartDate;
	}

	public String getMaintenanceIncome() {
		return maintenanceIncome;
	}

	public String getHirePurchasePayments() {
		return hirePurchasePayments;
	}

	public String getRentalIncome() {
		return rentalIncome;
	}
	
	public String getResidencyStatus() {
		return residencyStatus;
	}

	public String getOccupation() {
		return occupation;
	}
	
	public String getSpouseIncome() {
		return spouseIncome;
	}
	
	public String getAdditionalOtherIncome() {
		return additionalOtherIncome;
	}
	
	public String getIncomeTaxBand() {
		return incomeTaxBand;
	}

	public String getYoungestChildAge() {
		return youngestChildAge;
	}
	
	protected boolean isEmployed() {
		// A null status counts as employed, since equals with null is false; R also counts as
		// employed here.
		return !"U".equals(getEmploymentStatus()) && 
			   !"H".equals(getEmploymentStatus()) && 
			   !"X".equals(getEmploymentStatus());
	}

	public String getHasAdditionalIncome() {
		return hasAdditionalIncome;
	}
	
	/**
	 * Fills each picker list once per construction. The yes/no, child count and residential lists
	 * are cleared and the marital list is replaced before filling; the employment, frequency and
	 * tax lists are appended to as they stand.
	 */
	protected void initOptions() {

		yesNoOptions.clear();
		addOption(yesNoOptions, "Y", R.string.button_yes);
		addOption(yesNoOptions, "N", R.string.button_no);
	
		childCountOptions.clear();
		// Code "0" gets a resource label, and codes 1 through 99 use the number itself as the
		// label, giving 100 entries.
		addOption(childCountOptions, "0", R.string.credit_card_about_under_1);
		for (int i = 1 ; i < 100 ; ++i) {
			addRawOption(childCountOptions, Integer.toString(i),  Integer.toString(i));
		}
		
		residentialStatusOptions.clear();
		addOption(residentialStatusOptions, "HO", R.string.credit_card_about_residential_1);
		addOption(residentialStatusOptions, "HM", R.string.credit_card_about_residential_2);
		addOption(residentialStatusOptions, "HT", R.string.credit_card_about_residential_3);
		addOption(residentialStatusOptions, "LT", R.string.credit_card_about_residential_4);
		addOption(residentialStatusOptions, "WP", R.string.credit_card_about_residential_5);
		addOption(residentialStatusOptions, "OT", R.string.credit_card_about_residential_6);
		
		// Assigns a new list rather than clearing, so a list obtained earlier from
		// getMaritalStatusOptions no longer reflects this field.
		maritalStatusOptions = new ArrayList<NamedItem>();
		addOption(maritalStatusOptions, "S", R.string.credit_card_about_marital_1);
		addOption(maritalStatusOptions, "M", R.string.credit_card_about_marital_2);
		addOption(maritalStatusOptions, "A", R.string.credit_card_about_marital_3);
		addOption(maritalStatusOptions, "D", R.string.credit_card_about_marital_4);
		addOption(maritalStatusOptions, "W", R.string.credit_card_about_marital_5);

		addOption(employmentStatusOptions, "F", R.string.credit_card_employment_status_1);
		addOption(employmentStatusOptions, "P", R.string.credit_card_employment_status_2);
		addOption(employmentStatusOptions, "H", R.string.credit_card_employment_status_3);
		addOption(employmentStatusOptions, "S", R.string.credit_card_employment_status_4);
		addOption(employmentStatusOptions, "R", R.string.credit_card_employment_status_5);
		addOption(employmentStatusOptions, "X", R.string.credit_card_employment_status_6);
		addOption(employmentStatusOptions, "C", R.string.credit_card_employment_status_7);
		addOption(employmentStatusOptions, "U", R.string.credit_card_employment_status_8);
		addOption(employmentStatusOptions, "T", R.string.credit_card_employment_status_9);
		addOption(employmentStatusOptions, "M", R.string.credit_card_employment_status_10);
		addOption(employmentStatusOptions, "B", R.string.credit_card_employment_status_11);
		
		addOption(incomeFrequencyOptions, "W", R.string.credit_card_financial_details_income_frequency_weekly);
		addOption(incomeFrequencyOptions, "F", R.string.credit_card_financial_details_income_frequency_fortnightly);
		addOption(incomeFrequencyOptions, "M", R.string.credit_card_financial_details_income_frequency_monthly);
		
		// The tax band codes are the descriptive strings themselves, and those strings are what
		// the payload sends.
		addOption(incomeTaxOptions, "Married - 1 Earner",    R.string.credit_card_financial_details_income_tax_married_one_earner);
		addOption(incomeTaxOptions, "Married - 2 Earners",  R.string.credit_card_financial_details_income_tax_married_two_earners);
		addOption(incomeTaxOptions, "Single",  R.string.credit_card_financial_details_income_tax_single);
	}

	/**
	 * True when the start date plus six months falls strictly before today. A start exactly six
	 * months ago is not yet stale; one day more makes it stale. A null date is never stale.
	 */
	public boolean isStartDateStale() {
		Calendar date = getStartDate();
		if (date == null)
			return false;
		
		// Converting to LocalDate drops the time of day, so the comparison works in whole days.
		LocalDate start = LocalDate.fromCalendarFields(date);
		Period period = new Period().withMonths(6);
		start = start.plus(period);
		return start.isBefore(LocalDate.now());
	}

	public void setOnlyChildAge(String onlyChildAge) {
		this.onlyChildAge = onlyChildAge;
	}
	
	public void setSalaryMandatedToPtsb(String value) {
		this.salaryMandatedToPtsb = value;
	}

	public void setCreditCardPayments(String creditCardPayments) {
		this.creditCardPayments = creditCardPayments;
	}

	public void setEldestChildAge(String eldestChildAge) {
		this.eldestChildAge = eldestChildAge;
	}

	public void setEmployer(String employer) {
		// Names longer than 60 characters are cut to their first 59; for example, 61 characters
		// become 59, while exactly 60 are kept.
		if (!TextUtils.isEmpty(employer) && employer.length() > 60) {
			employer = employer.substring(0, 59);
		}
		this.employer = employer;
	}

	public void setStartDate(Calendar startDate) {
		// The date must be stored first because isStartDateStale reads it. A stale date then
		// clears both the previous employment answer and its start date.
		this.startDate = startDate;
		if (isStartDateStale()) {
			setPreviousEmployment(NOT_SET);
			setPreviousEmploymentStartDate(null);
		}
	}

	public abstract void setPreviousEmployment(String previousEmployment);
	
	/**
	 * Clears the employer, occupation, business, start date and previous employment answers only
	 * when a status is already set, the new one differs, and the new one is R, H, X or U. A first
	 * choice never clears anything; for example F to R clears, while F to P keeps everything.
	 */
	public void setEmploymentStatus(String employmentStatus) {
		// Clear the employment details when the status changes to one of these codes
		if (this.employmentStatus != NOT_SET  && (!this.employmentStatus.equals(employmentStatus)) && 
				("R".equals(employmentStatus) ||
				 "H".equals(employmentStatus) ||
				 "X".equals(employmentStatus) ||
				 "U".equals(employmentStatus))) {
			
			setEmployer(NOT_SET);
			setOccupation(NOT_SET);
			setNatureOfBusiness(NOT_SET);
			setStartDate(null);
				
			setPreviousEmployment(NOT_SET);
			setPreviousEmploymentStartDate(null);
				
		}
		this.employmentStatus = employmentStatus;	
	}

	public void setSalaryAmount(String salaryAmount) {
		this.salaryAmount = salaryAmount;
	}

	protected void addOption(ArrayList<NamedItem> options, String option, int resource) {
		// The label is resolved once, here, in the locale in effect at that moment.
		options.add(new NamedItem(option, PtsbApplication.getInstance().getString(resource)));
	}

	public void setHasAdditionalIncome(String hasAdditionalIncome) {
		this.hasAdditionalIncome = hasAdditionalIncome;
	}

	protected void addRawOption(ArrayList<NamedItem> options, String option, String label) {
		// Uses the label exactly as given, with no resource lookup.
		options.add(new NamedItem(option, label));
	}
	
	public void setSalaryFrequency(String salaryFrequency) {
		this.salaryFrequency = salaryFrequency;
	}

	protected String formatDate(Calendar date) {
		// A null date yields null; any other date is formatted as two-digit day, two-digit month
		// and four-digit year, separated by slashes.
		String startDate = null;
		if (date !=null) {
			// A new formatter per call means no SimpleDateFormat instance is shared between calls.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			startDate = dateFormat.format(date.getTime());
		}
		return startDate;
	}

	public void setNatureOfBusiness(String natureOfBusiness) {
		this.natureOfBusiness = natureOfBusiness;
	}

	public String getOnlyChildAge() {
		return onlyChildAge;
	}

	public void setLoanPayments(String loanPayments) {
		this.loanPayments = loanPayments;
	}

	public String getSalaryMandatedToPtsb() {
		return salaryMandatedToPtsb;
	}

	public void setPensionIncome(String pensionIncome) {
		this.pensionIncome = pensionIncome;
	}

	public String getCreditCardPayments() {
		return creditCardPayments;
	}
	
	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	
	public String getEldestChildAge() {
		return eldestChildAge;
	}

	public void setNumberOfDependants(int numberOfDependents) {
		// Clears the ages that no longer apply. A count of 0 clears all three ages, 1 clears the
		// youngest and eldest but keeps the only-child age, and 2 or more clears the only-child
		// age. Negative values such as -1 clear nothing.
		this.numberOfDependents  = numberOfDependents;
		if (numberOfDependents == 0) {
			setOnlyChildAge(NOT_SET);
			setYoungestChildAge(NOT_SET);
			setEldestChildAge(NOT_SET);
			
		}
		if (this.numberOfDependents == 1) {
			setYoungestChildAge(NOT_SET);
			setEldestChildAge(NOT_SET);
		}
		if (this.numberOfDependents > 1) {
			setOnlyChildAge(NOT_SET);
		}
		
	}

	public String getEmployer() {
		return employer;
	}

	public void setOtherIncome(String otherIncome) {
		this.otherIncome = otherIncome;
	}
	
	public Calendar getStartDate() {
		return startDate;
	}
	
	public void setAdditionalOtherIncome(String additionalOtherIncome) {
		this.additionalOtherIncome = additionalOtherIncome;
	}
	
	public String getEmploymentStatus() {
		return employmentStatus;
	}
	
	public void setChildBenefit(String childBenefit) {
		this.childBenefit = childBenefit;
	}
	
	public String getSalaryAmount() { 
		return salaryAmount;
	}

	public void setPpsn(String ppsn) {
		this.ppsn = ppsn;
	}

	public String getSalaryFrequency() {
		return salaryFrequency;
	}

	public String getNatureOfBusiness() {
		return natureOfBusiness;
	}

	public void setPreviousEmploymentStartDate(Calendar previousEmploymentStartDate) {
		this.previousEmploymentStartDate = previousEmploymentStartDate;
	}

	public String getLoanPayments() {
		return loanPayments;
	}

	public void setMaintenanceIncome(String maintenanceIncome) {
		this.maintenanceIncome = maintenanceIncome;
	}

	public String getPensionIncome() {
		return pensionIncome;
	}

	public void setHirePurchasePayments(String hirePurchasePayments) {
		this.hirePurchasePayments = hirePurchasePayments;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setRentalIncome(String rentalIncome) {
		this.rentalIncome = rentalIncome;
	}

	public int getNumberOfDependants() {
		return numberOfDependents;
	}

	public void setResidencyStatus(String residencyStatus) {
		this.residencyStatus = residencyStatus;
	}
	
	public String lookupLabel(ArrayList<NamedItem> options, String id) {
		// A linear scan from code to label; null options, a null id or no matching code all return
		// null.
		if (options != null) {
			for (NamedItem namedItem : options) {
				if (namedItem.getTitle().equals(id)) {
					return namedItem.getSubtitle();
				}
			}
		}
		return null;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	
	/**
	 * These getters return the form's own lists, so changes made by a caller alter the options
	 * every other user of the form sees.
	 */
	public ArrayList<NamedItem> getChildCountOptions() {
		return childCountOptions;
	}
	
	public void setSpouseIncome(String spouseIncome) {
		this.spouseIncome = spouseIncome;
	}

	public ArrayList<NamedItem> getEmploymentStatusOptions() {
		return employmentStatusOptions;
	}
	
	public void setInvestmentIncome(String investmentIncome) {
		this.investmentIncome = investmentIncome;
	}

	public ArrayList<NamedItem> getIncomeFrequencyOptions() {
		return incomeFrequencyOptions;
	}

	public void setIncomeTaxBand(String incomeTaxBand) {
		this.incomeTaxBand = incomeTaxBand;
	}

	public ArrayList<NamedItem> getMaritalStatusOptions() {
		return maritalStatusOptions;
	}

	public void setYoungestChildAge(String youngestChildAge) {
		this.youngestChildAge = youngestChildAge;
	}

	public ArrayList<NamedItem> getResidentialStatusOptions() {
		return residentialStatusOptions;
	}

	public ArrayList<NamedItem> getIncomeTaxOptions() {
		return incomeTaxOptions;
	}

	public ArrayList<NamedItem> getYesNoOptions() {
		return yesNoOptions;
	}

	public String getOtherIncome() {
		return otherIncome;
	}
	
}
