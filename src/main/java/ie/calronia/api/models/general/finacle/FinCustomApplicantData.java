/*
 * Holds extra applicant details as plain strings for Gson, with each field's @SerializedName
 * giving the exact JSON key it is written to and read from. Callers fill it through the setters
 * or, for most fields, by assigning the public fields directly, since the setters add no checks.
 * Two fields start with values: BiometricConsent is fixed at N and has no setter, and
 * ResidentOfIreland starts at Y until setResidentOfIreland replaces it. setOtherContactPreferences
 * derives mrktAndThrdPrtyContPref from five channel flags, so whichever of it and
 * setMrktAndThrdPrtyContPref runs last decides that value.
 */
package ie.calronia.api.models.general.finacle;

import com.google.gson.annotations.SerializedName;

public final class FinCustomApplicantData {

    /**
     * Final with a constant initialiser and no setter, so code in this class cannot change it and
     * it serializes as N; the JSON key keeps its capital B.
     */
    @SerializedName(value = "BiometricConsent")
    private final String BiometricConsent = "N";

    /**
     * Defaults to Y for each new object; unlike BiometricConsent it can be overwritten through
     * setResidentOfIreland, including with null.
     */
    @SerializedName(value = "ResidentOfIreland")
    private String ResidentOfIreland = "Y";

    @SerializedName(value = "sourceOfFunds")
    public String sourceOfFunds;
    @SerializedName(value = "usCitizen")
    public String usCitizen;
    @SerializedName(value = "usTaxpayerIdentificationNumber")
    public String usTaxpayerIdentificationNumber;
    @SerializedName(value = "otherCountryOfTaxResidence")
    public String otherCountryOfTaxResidence;
    @SerializedName(value = "otherCountryTaxIdNumber")
    public String otherCountryTaxIdNumber;
    @SerializedName(value = "monthlyLodgements")
    public String monthlyLodgements;
    @SerializedName(value = "reasonForOpeningAccount")
    public String reasonForOpeningAccount;
    @SerializedName(value = "depositGuaranteeScheme")
    public String depositGuaranteeScheme;
    @SerializedName(value = "termsNConditions")
    public String termsNConditions;
    @SerializedName(value = "marketingConsent")
    public String marketingConsent;
    @SerializedName(value = "thirdPartyConsent")
    public String thirdPartyConsent;
    /**
     * Carries the joined contact channels; setOtherContactPreferences writes it, and a later
     * direct assignment or setter call replaces that result.
     */
    @SerializedName(value = "mrktAndThrdPrtyContPref")
    public String mrktAndThrdPrtyContPref;
    /**
     * The only private field besides the two with defaults above, so outside code reaches it
     * through its getter and setter alone.
     */
    @SerializedName(value = "relatedSeniorParty")
    private String relatedSeniorParty;
    @SerializedName(value = "motherMaidenName")
    public String motherMaidenName;
    @SerializedName(value = "industry")
    public String industry;
    /**
     * The JSON key keeps its lowercase r, so changing the annotation value would change the key in
     * the JSON.
     */
    @SerializedName(value = "nonIrishresident")
    public String nonIrishresident;
    @SerializedName(value = "branchCounty")
    public String branchCounty;
    @SerializedName(value = "branchId")
    public String branchId;
    @SerializedName(value = "branchName")
    public String branchName;

    /**
     * Like the other setters, stores the argument as given with no check, so null or empty strings
     * pass straight into the JSON.
     */
    public final void setSourceOfFunds(String sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

    public final String getSourceOfFunds() {
        return sourceOfFunds;
    }

    public final void setUsCitizen(String usCitizen) {
        this.usCitizen = usCitizen;
    }

    public final String getUsCitizen() {
        return usCitizen;
    }

    public final void setUsTaxpayerIdentificationNumber(String usTaxpayerIdentificationNumber) {
        this.usTaxpayerIdentificationNumber = usTaxpayerIdentificationNumber;
    }

    public final String getUsTaxpayerIdentificationNumber() {
        return usTaxpayerIdentificationNumber;
    }

    public final void setOtherCountryOfTaxResidence(String otherCountryOfTaxResidence) {
        this.otherCountryOfTaxResidence = otherCountryOfTaxResidence;
    }

    public final String getOtherCountryOfTaxResidence() {
        return otherCountryOfTaxResidence;
    }

    public final void setOtherCountryTaxIdNumber(String otherCountryTaxIdNumber) {
        this.otherCountryTaxIdNumber = otherCountryTaxIdNumber;
    }

    public final String getOtherCountryTaxIdNumber() {
        return otherCountryTaxIdNumber;
    }



    public final void setMonthlyLodgements(String monthlyLodgements) {
        this.monthlyLodgements = monthlyLodgements;
    }

    public final String getMonthlyLodgements() {
        return monthlyLodgements;
    }

    public final void setReasonForOpeningAccount(String reasonForOpeningAccount) {
        this.reasonForOpeningAccount = reasonForOpeningAccount;
    }

    public final String getReasonForOpeningAccount() {
        return reasonForOpeningAccount;
    }

    public final void setDepositGuaranteeScheme(String depositGuaranteeScheme) {
        this.depositGuaranteeScheme = depositGuaranteeScheme;
    }

    public final String getDepositGuaranteeScheme() {
        return depositGuaranteeScheme;
    }

    public final void setTermsNConditions(String termsNConditions) {
        this.termsNConditions = termsNConditions;
    }

    public final String getTermsNConditions() {
        return termsNConditions;
    }

    public final void setMarketingConsent(String marketingConsent) {
        this.marketingConsent = marketingConsent;
    }

    public final String getMarketingConsent() {
        return marketingConsent;
    }

    public final void setThirdPartyConsent(String thirdPartyConsent) {
        this.thirdPartyConsent = thirdPartyConsent;
    }

    public final String getThirdPartyConsent() {
        return thirdPartyConsent;
    }

    public final void setMrktAndThrdPrtyContPref(String mrktAndThrdPrtyContPref) {
        this.mrktAndThrdPrtyContPref = mrktAndThrdPrtyContPref;
    }

    public final String getMrktAndThrdPrtyContPref() {
        return mrktAndThrdPrtyContPref;
    }

    public final void setRelatedSeniorParty(String relatedSeniorParty) {
        this.relatedSeniorParty = relatedSeniorParty;
    }

    public final String getRelatedSeniorParty() {
        return relatedSeniorParty;
    }

    public final void setMotherMaidenName(String motherMaidenName) {
        this.motherMaidenName = motherMaidenName;
    }

    public final String getMotherMaidenName() {
        return motherMaidenName;
    }

    public final void setIndustry(String industry) {
        this.industry = industry;
    }

    public final String getIndustry() {
        return industry;
    }

    public final void setNonIrishresident(String nonIrishresident) {
        this.nonIrishresident = nonIrishresident;
    }

    public final String getNonIrishresident() {
        return nonIrishresident;
    }

    /**
     * Returns the fixed N value; there is no matching setter.
     */
    public final String getBiometricConsent() {
        return BiometricConsent;
    }



    public final void setBranchCounty(String branchCounty) {
        this.branchCounty = branchCounty;
    }

    public final String getBranchCounty() {
        return branchCounty;
    }

    public final void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public final String getBranchId() {
        return branchId;
    }

    public final void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public final String getBranchName() {
        return branchName;
    }
    
    /**
     * Replaces the Y default; passing null leaves the field null, which Gson's default settings
     * omit from the output.
     */
    public final void setResidentOfIreland(String ResidentOfIreland) {
        this.ResidentOfIreland = ResidentOfIreland;
    }

    public final String getResidentOfIreland() {
        return ResidentOfIreland;
    }
    
    /**
     * Builds a "|"-separated list of the chosen contact channels, or an empty string if none is chosen.
     */
    public final void setOtherContactPreferences(boolean isSms, boolean isPost, boolean isPhone, boolean isOnline, boolean isEmail) {
        // With no flag set the else branch stores an empty string, so a call with all five false
        // clears any earlier preference rather than leaving it in place.
        if (isPhone || isEmail || isOnline || isSms || isPost) {
            // Channels are appended in the fixed order SMS, Email, Online, Phone, Post, not the
            // parameter order; for example isEmail and isPhone true with the rest false gives
            // Email|Phone.
            StringBuilder prefs = new StringBuilder();
            if (isSms) {
                prefs.append("SMS");
            }
            if (isEmail) {
                // A separator is added only once something is already in the builder, so the first
                // chosen channel never starts with |, whichever channel it is.
                if (prefs.length() > 0) {
                    prefs.append("|");
                }
                prefs.append("Email");
            }
            if (isOnline) {
                if (prefs.length() > 0) {
                    prefs.append("|");
                }
                prefs.append("Online");
            }
            if (isPhone) {
                if (prefs.length() > 0) {
                    prefs.append("|");
                }
                prefs.append("Phone");
            }
            if (isPost) {
                if (prefs.length() > 0) {
                    prefs.append("|");
                }
                prefs.append("Post");
            }

            // Overwrites mrktAndThrdPrtyContPref through its setter; with all five flags true the
            // value is SMS|Email|Online|Phone|Post.
            setMrktAndThrdPrtyContPref((prefs.toString()));
        } else {
            setMrktAndThrdPrtyContPref("");
        }
    }
    
}
