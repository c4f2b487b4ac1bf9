/*
 * Holds, in one mutable object, the answers a user gives while applying for an account, and turns
 * them into the request bodies that move the application on. loadFromResponse fills the fields
 * from a saved application and converts the birth date from ISO form to dd/MM/yyyy. The
 * fill…Request methods go the other way: through applyToApplicant, applyContactPreferences and
 * applyApplicantData they write the fields into the form's applicant and custom objects, then
 * attach those objects to a request. The detailsLocked flag, the launchingSection value and the
 * skipDetails arguments decide which fields are read or written. One form is shared through the
 * static instance field, which Companion wraps, and getMobileRedacted reads from that shared form
 * rather than from the object it is called on.
 */
package ie.calronia.ptsbandroid.features.application.model;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.calronia.api.models.general.finacle.FinAddressKt;
import ie.calronia.api.models.general.finacle.FinApplicationStage;
import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinCustomApplicantData;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.servicemesh.SMAddress;
import ie.calronia.api.models.requests.finacle.FinCreateECApplicationRequest;
import ie.calronia.api.models.requests.finacle.FinRegisterRequest;
import ie.calronia.api.models.requests.finacle.FinRetailApplicationRequest;
import ie.calronia.api.models.requests.finacle.FinSubmitApplication;
import ie.calronia.api.models.requests.finacle.FinUpdateMainApplicant;
import ie.calronia.api.models.responses.finacle.FinChannelContext;
import ie.calronia.api.models.responses.finacle.FinRetailApplicationResponse;

import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

/**
 *  The purpose of this class is to cache and collate data
 *  collected during the Finacle (online) application process
 *  to produce the request models required to progress the
 *  application in the back-end.
 */

public final class FinApplicationForm
{
    /**
     * Its methods forward to the static members below, so calls made through Companion and calls
     * made on the class reach the same instance field and the same date constants.
     */
    public static final Companion Companion = new Companion();


    /**
     * A new form starts with an empty applicant and custom block, so the fill methods can write
     * into them straight away. Only active, editable and saveEnabled start true; every other flag
     * starts false and every text or Boolean field starts null.
     */
    public FinApplicationForm() {
        this.applicant = new FinMainApplicant();
        this.custom = new FinCustom();
        this.active = true;
        this.editable = true;
        this.saveEnabled = true;
    }

    private String applicationDate;
    private String salutation;
    private String firstName;
    private String middleName;
    private String lastName;
    private String gender;
    /**
     * Held in display form dd/MM/yyyy, such as "21/05/1990". loadApplicant converts the stored ISO
     * value into this form, and toIsoDate converts it back whenever applyToApplicant (without
     * skipDetails) or fillRetailRequest runs, so a value in any other pattern makes those calls
     * throw.
     */
    private String dateOfBirth;
    private String title;
    private String emailId;

    private String maritalStatus;
    private String resStatus;
    private String industry;
    private String noOfDependents;
    private String employmentStatus;
    private String nationality;
    private String nationalityCode;
    private String nationalOf;
    private String countryOfBirth;
    private String placeOfBirth;


    private String sourceOfFunds;
    private String reasonForOpeningAccount;
    private String monthlyLodgements;
    /**
     * The Boolean answers are three-state: null means not answered and toYesNo sends it as an
     * empty string, true is sent as "Y" and false as "N".
     */
    private Boolean relatedSeniorParty;
    private String motherMaidenName;
    private Boolean usCitizen;
    private String usTaxpayerIdentificationNumber;
    private Boolean nonIrishResident;
    private String otherCountryOfTaxResidence;
    private String otherCountryTaxIdNumber;
    private String occupation;
    private String signatureName;
    private String rdcId;

    private String sectionId;
    private String launchingSection;
    private String applicationStatus;
    private String countryCode;
    private Boolean marketingConsent;
    private Boolean thirdPartyConsent;
    private String preferredLanguage;
    private String phoneNumber;
    private String applicationReference;
    private String parentApplicationId;

    private String campaignCode;
    private Boolean hasRelatedAccount;
    private String referralCode;
    private String branchCounty;
    private String branchName;
    private String branchId;



    /**
     * The fill methods change these two objects in place and then attach them to requests, so
     * whatever one request writes stays on them for the next request.
     */
    private FinMainApplicant applicant;

    private FinCustom custom;

    private IdDocumentType currentStep;
    private String userId;
    /**
     * Only loadFromResponse sets this, and nothing resets it, so it records whether a saved
     * application has ever been loaded into this form.
     */
    private boolean loaded;
    /**
     * Only the first four channel flags travel as the application's contact preference and are
     * restored by loadCustom. The other six go out through setOtherContactPreferences in
     * applyApplicantData and are never read back from a response.
     */
    private boolean smsContact;
    private boolean emailContact;
    private boolean onlineContact;
    private boolean phoneContact;
    private boolean postalContact;
    private boolean letterContact;
    private boolean thirdPartyContact;
    private boolean inPersonContact;
    private boolean branchContact;
    private boolean active;
    private boolean editable;
    /**
     * This is a public field, and its setter is named setAwaitingSubmission.
     */
    public boolean pendingSubmission;
    private boolean eligible;
    /**
     * When true, loadApplicant keeps the identity fields the form already holds, loadCustom keeps
     * relatedSeniorParty, and applyApplicantData does not send relatedSeniorParty.
     */
    public boolean detailsLocked;
    private boolean saveEnabled;

    private DateTime lastModified;

    private String channelCode;
    /**
     * Holds the single-line JSON text built by setChannelContext.
     */
    private String channelContextXml;

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return editable;
    }

    public final void setDetailsLocked(boolean detailsLocked) {
        this.detailsLocked = detailsLocked;
    }

    public final boolean isDetailsLocked() {
        return detailsLocked;
    }

    /**
     * The setter's name differs from the field; it writes pendingSubmission, which
     * isPendingSubmission reads back.
     */
    public final void setAwaitingSubmission(boolean pendingSubmission) {
        this.pendingSubmission = pendingSubmission;
    }

    public final boolean isPendingSubmission() {
        return pendingSubmission;
    }

    public final void setEligible(boolean elligible) {
        this.eligible = elligible;
    }

    public final boolean isEligible() {
        return eligible;
    }

    public final void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    public final boolean isSaveEnabled() {
        return saveEnabled;
    }

    public final FinMainApplicant getApplicant() {
        return applicant;
    }

    public final void setApplicant(FinMainApplicant value) {

        // Precondition: value must be non-null, because its address detail id is read straight
        // after it is stored. For example, an id of "A1" with a home address present gives the
        // home address "A1" as well. An empty or null id leaves the home address's own id as it
        // was.
        this.applicant = value;
        CharSequence addressDetailId = value.getAddressDetailId();
        // Propagate the applicant's address detail id to the home address when one is set
        if (addressDetailId != null && addressDetailId.length() != 0 && this.applicant.hasHomeAddress()) {
            this.applicant.getHomeAddress().setAddressDetailId(this.applicant.getAddressDetailId());
        }

    }

    public final void setCustom(FinCustom custom) {
        this.custom = custom;
    }

    public final IdDocumentType getCurrentStep() {
        return currentStep;
    }

    public final void setCurrentStep(IdDocumentType currentStep) {
        this.currentStep = currentStep;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getMiddleName() {
        return this.middleName;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getGender() {
        return this.gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final String getDateOfBirth() {
        return this.dateOfBirth;
    }

    public final void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final String getMaritalStatus() {
        return this.maritalStatus;
    }

    public final void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public final String getResStatus() {
        return this.resStatus;
    }

    public final void setResStatus(String resStatus) {
        this.resStatus = resStatus;
    }

    public final String getEmploymentStatus() {
        return this.employmentStatus;
    }

    public final void setEmploymentStatus(String employmentStatus) {
        this.employmentStatus = employmentStatus;
    }

    public final String getIndustry() {
        return this.industry;
    }

    public final void setIndustry(String industry) {
        this.industry = industry;
    }

    public final String getOccupation() {
        return this.occupation;
    }

    public final void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public final String getNationality() {
        return this.nationality;
    }

    public final void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public final String getNationalityCode() {
        return this.nationalityCode;
    }

    public final void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public final String getMotherMaidenName() {
        return this.motherMaidenName;
    }

    public final void setMotherMaidenName(String motherMaidenName) {
        this.motherMaidenName = motherMaidenName;
    }


    public final String getNoOfDependents() {
        return this.noOfDependents;
    }

    public final void setNoOfDependents(String noOfDependents) {
        this.noOfDependents = noOfDependents;
    }

    //Anti money Laundering
    public final String getReasonForOpeningAccount() {
        return this.reasonForOpeningAccount;
    }

    public final void setReasonForOpeningAccount(String reasonForOpeningAccount) {
        this.reasonForOpeningAccount = reasonForOpeningAccount;
    }

    public final String getMonthlyLodgements() {
        return this.monthlyLodgements;
    }

    public final void setMonthlyLodgements(String monthlyLodgements) {
        this.monthlyLodgements = monthlyLodgements;
    }

    public final String getSourceOfFunds() {
        return this.sourceOfFunds;
    }

    public final void setSourceOfFunds(String sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

    public final String getRdcId() {
        return rdcId;
    }

    public final void setRdcId(String rdcId) {
        this.rdcId = rdcId;
    }

    public final String getNationalOf() {
        return this.nationalOf;
    }

    public final void setNationalOf(String nationalOf) {
        this.nationalOf = nationalOf;
    }

    public final String getCountryOfBirth() {
        return this.countryOfBirth;
    }

    public final void setCountryOfBirth(String countryOfBirth) {
        this.countryOfBirth = countryOfBirth;
    }

    /**
     * A place of birth given as a country name, which the additional-details screen turns into a
     * country key. Nothing stores one: the ID check and the customer details give countryOfBirth
     * as a code, so this stays null.
     */
    public final String getPlaceOfBirth() {
        return this.placeOfBirth;
    }

    //Tax Information
    public final Boolean getUsCitizen() {
        return this.usCitizen;
    }

    public final void setUsCitizen(Boolean usCitizen) {
        this.usCitizen = usCitizen;
    }

    public final String getUsTaxpayerIdentificationNumber() {
        return this.usTaxpayerIdentificationNumber;
    }

    public final void setUsTaxpayerIdentificationNumber(String usTaxpayerIdentificationNumber) {
        this.usTaxpayerIdentificationNumber = usTaxpayerIdentificationNumber;
    }

    public final Boolean getNonIrishResident() {
        return this.nonIrishResident;
    }

    public final void setNonIrishResident(Boolean nonIrishResident) {
        this.nonIrishResident = nonIrishResident;
    }

    public final String getOtherCountryOfTaxResidence() {
        return this.otherCountryOfTaxResidence;
    }

    public final void setOtherCountryOfTaxResidence(String otherCountryOfTaxResidence) {
        this.otherCountryOfTaxResidence = otherCountryOfTaxResidence;
    }

    public final String getOtherCountryTaxIdNumber() {
        return this.otherCountryTaxIdNumber;
    }

    public final void setOtherCountryTaxIdNumber(String otherCountryTaxIdNumber) {
        this.otherCountryTaxIdNumber = otherCountryTaxIdNumber;
    }

    public final Boolean getRelatedSeniorParty() {
        return this.relatedSeniorParty;
    }

    public final void setRelatedSeniorParty(Boolean relatedSeniorParty) {
        this.relatedSeniorParty = relatedSeniorParty;
    }

    public final String getEmailId() {
        return this.emailId;
    }

    public final void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    // Masks all but the last four digits of the shared instance's phone number
    public final String getMobileRedacted() {
        // Reads the phone number of the shared instance, not this object's, so setInstance or
        // initInstance must have run first. A null number, or one shorter than five characters,
        // gives an empty string. For example, "0871234567" has length 10: the method keeps "4567",
        // and the loop runs from 6 down to 1, adding six stars, to give "******4567".
        FinApplicationForm form = instance;
        if (form.phoneNumber != null) {
            String phone = instance.phoneNumber;
            if (phone.length() >= 5) {
                String masked = phone.substring(phone.length() - 4);
                for (int i = phone.length() - 4; i > 0; i--) {
                    masked = "*" + masked;
                }
                return masked;
            }
        }
        return "";
    }

    public final boolean getSmsContact() {
        return this.smsContact;
    }

    public final void setSmsContact(boolean smsContact) {
        this.smsContact = smsContact;
    }

    public final boolean getEmailContact() {
        return this.emailContact;
    }

    public final void setEmailContact(boolean emailContact) {
        this.emailContact = emailContact;
    }

    public final boolean getOnlineContact() {
        return this.onlineContact;
    }

    public final void setOnlineContact(boolean onlineContact) {
        this.onlineContact = onlineContact;
    }

    public final boolean getPhoneContact() {
        return this.phoneContact;
    }

    public final void setPhoneContact(boolean phoneContact) {
        this.phoneContact = phoneContact;
    }

    public final boolean getPostalContact() {
        return this.postalContact;
    }

    public final void setPostalContact(boolean postalContact) {
        this.postalContact = postalContact;
    }

    public final boolean getLetterContact() {
        return this.letterContact;
    }

    public final void setLetterContact(boolean letterContact) {
        this.letterContact = letterContact;
    }

    public final boolean getThirdPartyContact() {
        return this.thirdPartyContact;
    }

    public final void setThirdPartyContact(boolean thirdPartyContact) {
        this.thirdPartyContact = thirdPartyContact;
    }

    public final boolean getInPersonContact() {
        return this.inPersonContact;
    }

    public final void setInPersonContact(boolean inPersonContact) {
        this.inPersonContact = inPersonContact;
    }

    public final boolean getBranchContact() {
        return this.branchContact;
    }

    public final void setBranchContact(boolean branchContact) {
        this.branchContact = branchContact;
    }

    public final Boolean getMarketingConsent() {
        return this.marketingConsent;
    }

    public final void setMarketingConsent(Boolean marketingConsent) {
        this.marketingConsent = marketingConsent;
    }

    public final Boolean getThirdPartyConsent() {
        return this.thirdPartyConsent;
    }

    public final void setThirdPartyConsent(Boolean thirdPartyConsent) {
        this.thirdPartyConsent = thirdPartyConsent;
    }

    private final String toYesNo(Boolean value) {
        if (value == null) {
            return "";
        }
        return value ? "Y" : "N";
    }

    public final void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public final String getPreferredLanguage() {
        return this.preferredLanguage;
    }

    public final DateTime getLastModified() {
        return this.lastModified;
    }

    public final void setLastModified(DateTime lastModified) {
        this.lastModified = lastModified;
    }

    public final void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public final String getSectionId() {
        return this.sectionId;
    }

    public final String getLaunchingSection() {
        return this.launchingSection;
    }

    public final void setLaunchingSection(String launchingSection) {
        this.launchingSection = launchingSection;
    }


    public final String getChannelCode() {
        return channelCode;
    }

    public final void setChannelCode(String value) {
        channelCode = value;
    }

    public final String getChannelContextXml() {
        return channelContextXml;
    }

    public final void setChannelContext(FinChannelContext context) {
        // UPPER_CAMEL_CASE makes Gson capitalise the first letter of each field name, so a field
        // called channelId appears as "ChannelId" in the output.
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        Gson gson = builder.create();
        channelContextXml = gson.toJson(context);

        // Stripping carriage returns and line feeds keeps the stored text on a single line.
        channelContextXml = channelContextXml.replace("\n", "");
        channelContextXml = channelContextXml.replace("\r", "");
    }

    public final String getApplicationReference() {
        return this.applicationReference;
    }

    public final void setApplicationReference(String applicationReference) {
        this.applicationReference = applicationReference;
    }

    public final String getParentApplicationId() {
        return this.parentApplicationId;
    }

    public final void setParentApplicationId(String parentApplicationId) {
        this.parentApplicationId = parentApplicationId;
    }

    public final String getBranchCounty() {
        return this.branchCounty;
    }

    public final void setBranchCounty(String branchCounty) {
        this.branchCounty = branchCounty;
    }

    public final String getBranchName() {
        return this.branchName;
    }

    public final void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public final String getBranchId() {
        return this.branchId;
    }

    public final void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public final Boolean getHasRelatedAccount() {
        return this.hasRelatedAccount;
    }

    public final void setHasRelatedAccount(Boolean hasRelatedAccount) {
        this.hasRelatedAccount = hasRelatedAccount;
    }

    public final String getReferralCode() {
        return this.referralCode;
    }

    public final void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public final String getCampaignCode() {
        return this.campaignCode;
    }

    public final void setCampaignCode(String campaignCode) {
        this.campaignCode = campaignCode;
    }

    public final String getApplicationDate() {
        return this.applicationDate;
    }

    public final void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }


    public final String getSalutation() {
        return this.salutation;
    }

    public final void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public final String getSignatureName() {
        return this.signatureName;
    }

    public final void setSignatureName(String signatureName) {
        this.signatureName = signatureName;
    }

    public final String getApplicationStatus() {
        return this.applicationStatus;
    }

    public final void setApplicationStatus(String applicationStatus) {
        this.applicationStatus = applicationStatus;
    }


    /**
     * Copies a loaded applicant into the form's fields and then adopts that same object as the
     * form's applicant. The identity fields in the first block are copied only while details are
     * unlocked.
     */
    private final void loadApplicant(FinMainApplicant applicant) {
        if (!detailsLocked) {
            title = applicant.getTitle();
            firstName = applicant.getFirstName();
            middleName = applicant.getMiddleName();
            lastName = applicant.getLastName();
            gender = applicant.getGender();
            // Converts the stored ISO date-time to display form; for example,
            // "1990-05-21T00:00:00.000" becomes "21/05/1990".
            dateOfBirth = Companion.toDisplayDate(applicant.getDateOfBirth());
            countryCode = applicant.getCountryCode();
            phoneNumber = applicant.getPhoneNumber();
        }
        // These fields are always overwritten, even with null, so any earlier answers the form
        // held are replaced by what the response carries.
        emailId = applicant.getEmailId();
        employmentStatus = applicant.getEmploymentStatus();
        occupation = applicant.getOccupation();
        noOfDependents = applicant.getNoOfDependents();
        countryOfBirth = applicant.getCountryOfBirth();
        nationalOf = applicant.getNationalOf();
        maritalStatus = applicant.getMaritalStatus();
        resStatus = applicant.getResStatus();
        // This runs last, so the address id is propagated on the loaded applicant, and later fill
        // calls write into the object that came from the response.
        setApplicant(applicant);

    }

    /**
     * Restores the contact flags, branch choice and related-senior-party answer from a loaded
     * custom block, then adopts that block as the form's own.
     */
    private final void loadCustom(FinCustom custom) {
        // The contact preference text must be non-null. Each flag is set by a substring test: for
        // example, "SMS,Email" sets sms and email to true and online and phone to false.
        String contactPref = custom.getApplicationData().getApplicationContactPref();
        smsContact = contactPref.contains("SMS");
        emailContact = contactPref.contains("Email");
        onlineContact = contactPref.contains("Online");
        phoneContact = contactPref.contains("Phone");
        // If a call here throws, the exception is printed and swallowed. Branch fields assigned
        // before the failing call keep their new values, and the rest keep their old ones.
        try {
            branchName = custom.getApplicantData().getBranchName();
            branchCounty = custom.getApplicantData().getBranchCounty();
            branchId = custom.getApplicantData().getBranchId();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // "Y" gives true and any other non-null text gives false. A null answer, or locked
        // details, leaves the current value in place.
        if (!detailsLocked && custom.getApplicantData().getRelatedSeniorParty() != null) {
            relatedSeniorParty = custom.getApplicantData().getRelatedSeniorParty().equals("Y");
        }
        setCustom(custom);
    }


    /**
     * Order matters: the reference, parent id and launching section are taken first, then userId
     * and loaded are set, then the applicant and custom blocks are copied. Both copy steps check
     * detailsLocked, so it must be set before this call if the identity fields and
     * relatedSeniorParty are to be kept.
     */
    public final void loadFromResponse(String userId, FinRetailApplicationResponse app) {
        applicationReference = app.getApplicationDetails().getApplicationData().getApplicationReferenceNumber();
        parentApplicationId = app.getApplicationDetails().getApplicationData().getParentApplicationId();

        launchingSection = app.getApplicationDetails().getApplicationData().getLaunchingSection();
        app.getApplicationDetails().getApplicationData().getSelfieVerifyAttemptOver();
        app.getApplicationDetails().getApplicationData().getAddressVerifyAttemptOver();
        app.getApplicationDetails().getApplicationData().getIdVerifyAttemptOver();


        setUserId(userId);
        loaded = true;

        loadApplicant(app.getMainApplicant());

        loadCustom(app.getCustom());
    }

    /**
     * When skipDetails is true, the application is marked as an existing customer ("Y"). When it
     * is false, that flag is left as it was. In both cases the four channel flags are written to
     * custom.
     */
    public final void applyContactPreferences(FinCustom custom, boolean skipDetails) {
        if (skipDetails) {
            custom.getApplicationData().setExistingCustomer("Y");
        }
        custom.setContactPreferences(smsContact, emailContact, onlineContact, phoneContact);
    }

    /**
     * Writes the consent, contact, anti-money-laundering, tax, industry and branch answers into
     * custom's applicant data, creating that block first if it is missing.
     */
    public final void applyApplicantData(FinCustom custom) {
        if (!custom.hasApplicantData()) {
            custom.setApplicantData(new FinCustomApplicantData());
        }


        FinCustomApplicantData applicantData = custom.getApplicantData();

        // This variable never changes. It supplies an empty string for the combined marketing
        // contact preference, the fallback tax-residence country and industry, and the replacement
        // for dashes in branchId.
        String contactPref = "";
        applicantData.setMarketingConsent(toYesNo(marketingConsent));
        applicantData.setThirdPartyConsent(toYesNo(thirdPartyConsent));


        applicantData.setMrktAndThrdPrtyContPref(contactPref);
        applicantData.setOtherContactPreferences(postalContact, thirdPartyContact, branchContact, inPersonContact, letterContact);

        String it;

        it = sourceOfFunds;


        // A null answer is skipped, so whatever custom already held for that field stays in place.
        if (it != null) {
            applicantData.setSourceOfFunds(it);
        }
        it = reasonForOpeningAccount;

        if (it != null) {
            applicantData.setReasonForOpeningAccount(it);
        }
        it = monthlyLodgements;

        if (it != null) {
            applicantData.setMonthlyLodgements(it);
        }
        Boolean flag = usCitizen;

        if (flag != null) {
            applicantData.setUsCitizen(toYesNo(flag));
        }
        it = usTaxpayerIdentificationNumber;

        if (it != null) {
            applicantData.setUsTaxpayerIdentificationNumber(it);
        }
        flag = nonIrishResident;

        if (flag != null) {
            applicantData.setNonIrishresident(toYesNo(flag));
        }
        it = otherCountryOfTaxResidence;

        // Unlike most fields here, a null other country of tax residence, or a null industry
        // below, is written as an empty string and overwrites the earlier value.
        if (it != null) {
            applicantData.setOtherCountryOfTaxResidence(it);
        } else {
            applicantData.setOtherCountryOfTaxResidence(contactPref);
        }
        it = otherCountryTaxIdNumber;

        if (it != null) {
            applicantData.setOtherCountryTaxIdNumber(it);
        }
        it = motherMaidenName;

        if (it != null) {
            applicantData.setMotherMaidenName(it);
        }
        it = industry;

        if (it != null) {
            applicantData.setIndustry(it);
        } else {
            applicantData.setIndustry(contactPref);
        }
        it = branchId;

        if (it != null) {
            // Dashes are removed, so "90-12-34" becomes "901234". String.valueOf turns a null
            // branch name or county into the text "null". The branch fields are written only when
            // branchId is non-null.
            applicantData.setBranchId(it.replace("-", contactPref));
            applicantData.setBranchName(String.valueOf(branchName));
            applicantData.setBranchCounty(String.valueOf(branchCounty));

        }

        // relatedSeniorParty is sent only when it has been answered, the launching section is the
        // additional-details stage, and details are unlocked.
        if (relatedSeniorParty != null
                && Objects.equals(launchingSection, FinApplicationStage.keys.getLAUNCHING_SECTION_ADDITIONAL())
                && !detailsLocked) {
            applicantData.setRelatedSeniorParty(toYesNo(relatedSeniorParty));
        }
    }

    /**
     * Copies the form's fields onto the given applicant. When skipDetails is true, the identity
     * fields (title, names, gender, birth date, country code and phone) on the applicant are left
     * untouched.
     */
    public final void applyToApplicant(FinMainApplicant applicant, boolean skipDetails) {

        if (!skipDetails) {
            applicant.setCountryCode(this.countryCode);
            // Converts the display date back to ISO form; for example, "21/05/1990" becomes
            // "1990-05-21T00:00:00.000Z". A date in any other pattern throws.
            applicant.setDateOfBirth(toIsoDate(this.dateOfBirth));
            applicant.setFirstName(this.firstName);
            applicant.setMiddleName(this.middleName);
            applicant.setLastName(this.lastName);
            applicant.setGender(this.gender);
            applicant.setPhoneNumber(this.phoneNumber);
            applicant.setTitle(this.title);
        }
        // The email is written every time, so a null email on the form clears the applicant's
        // email.
        applicant.setEmailId(this.emailId);
        String resStatus = this.resStatus;

        if (resStatus != null) {

            applicant.setResStatus(resStatus);
        }
        // A null occupation is sent as an empty string. The fields below it are written only when
        // they are non-null.
        String value = this.occupation;
        if (value != null) {
            applicant.setOccupation(value);
        } else {
            applicant.setOccupation("");
        }
        value = countryOfBirth;

        if (value != null) {

            applicant.setCountryOfBirth(value);
        }
        value = nationalOf;

        if (value != null) {

            applicant.setNationalOf(value);
        }
        value = maritalStatus;

        if (value != null) {

            applicant.setMaritalStatus(value);
        }
        value = noOfDependents;

        if (value != null) {

            applicant.setNoOfDependents(value);
        }
        value = employmentStatus;

        if (value != null) {

            applicant.setEmploymentStatus(value);
        }
    }

    /**
     * Clears the employment and household answers so they must be given again. The email is also
     * cleared unless cifStatusNotNew is true.
     */
    public final void clearApplicantFields(boolean cifStatusNotNew) {
        maritalStatus = null;
        noOfDependents = null;
        resStatus = null;
        employmentStatus = null;
        occupation = null;
        industry = null;
        if (!cifStatusNotNew) {
            emailId = null;

        }
    }

    /**
     * Replaces the applicant's home address with one converted from address. The residing-from
     * date is set on that new object afterwards, in toIsoDateTime's form.
     */
    public final void applyHomeAddress(SMAddress address, DateTime residingSince) {
        applicant.setHomeAddress(FinAddressKt.FinAddress(address));
        applicant.getHomeAddress().setResidingFromDate(toIsoDateTime(residingSince));
    }

    /**
     * Always applies the full identity details and the applicant data, whatever the launching
     * section. The launching section is set on the request even when it is null, while the
     * reference and parent id are set only when present.
     */
    public final void fillRegisterRequest(FinRegisterRequest req) {
        FinMainApplicant applicant = this.getApplicant();

        this.applyToApplicant(applicant, false);
        req.setApplicant(this.getApplicant());
        this.applyContactPreferences(this.custom, false);
        this.applyApplicantData(this.custom);
        req.setCustom(this.custom);




        String applicationReference = this.applicationReference;

        if (applicationReference != null) {
            req.setApplicationReference(applicationReference);
        }
        String parentApplicationId = this.parentApplicationId;

        if (parentApplicationId != null) {
            req.setApplicationParentId(parentApplicationId);
        }
        req.setLaunchingSection(launchingSection);
    }

    /**
     * Fills an update request. When submitted is true, it marks the applicant as submitted and
     * sets the terms and deposit-guarantee answers to "Y". Applicant data is rewritten only in the
     * additional-details stage.
     */
    public final void fillUpdateRequest(FinUpdateMainApplicant req, boolean submitted, boolean skipDetails) {
        applyToApplicant(applicant, skipDetails);

        if (submitted) {
            applicant.setSubmitted("Y");
        }
        req.setApplicant(applicant);
        // The applicant-data block is created if missing before the submitted flags are set on it,
        // because those setters need it to exist.
        if (!custom.hasApplicantData()) {
            custom.setApplicantData(new FinCustomApplicantData());
        }

        if (submitted) {
            custom.getApplicantData().setTermsNConditions("Y");
        }
        if (submitted) {
            custom.getApplicantData().setDepositGuaranteeScheme("Y");
        }
        applyContactPreferences(custom, skipDetails);
        if (Objects.equals(launchingSection, FinApplicationStage.keys.getLAUNCHING_SECTION_ADDITIONAL())) {
            applyApplicantData(custom);
        }
        req.setCustom(custom);

        // A null reference, parent id or launching section is left off the request rather than
        // sent as null.
        if (applicationReference != null) {

            req.setApplicationReference(applicationReference);
        }
        if (parentApplicationId != null) {
            req.setApplicationParentId(parentApplicationId);
        }
        if (launchingSection != null) {

            req.setLaunchingSection(launchingSection);
        }
    }

    /**
     * Fills a retail application request. Identity fields are copied directly rather than through
     * applyToApplicant, and a null middle name leaves the applicant's existing one in place.
     */
    public final void fillRetailRequest(FinRetailApplicationRequest req) {

        FinMainApplicant applicant = this.applicant;


        applicant.setCountryCode(this.getCountryCode());
        applicant.setDateOfBirth(toIsoDate(this.getDateOfBirth()));
        applicant.setEmailId(this.getEmailId());
        applicant.setFirstName(this.getFirstName());
        applicant.setLastName(this.getLastName());
        if (this.getMiddleName() != null) {
            applicant.setMiddleName(this.getMiddleName());
        }
        applicant.setGender(this.getGender());
        applicant.setPhoneNumber(this.getPhoneNumber());
        applicant.setTitle(this.getTitle());


        // A new retail application always goes out as not submitted.
        applicant.setSubmitted("N");




        req.setApplicant(this.applicant);
        this.applyContactPreferences(this.custom, false);
        // applyApplicantData runs before launchingSection is changed below, so its
        // relatedSeniorParty check sees the previous stage.
        this.applyApplicantData(this.custom);
        req.setCustom(this.custom);
        // This changes the form's own launching section to the identity stage. As a result,
        // fillUpdateRequest skips applyApplicantData until the section is changed again.
        launchingSection = FinApplicationStage.keys.getLAUNCHING_SECTION_IDENTITY();
        req.setLaunchingSection(launchingSection);
        // The four channel flags are set on the request as well as on custom.
        req.setContactPreferences(smsContact, emailContact, onlineContact, phoneContact);
    }

    /**
     * Like fillUpdateRequest, but the applicant data is always applied, no submitted or terms
     * flags are set, and no launching section is sent.
     */
    public final void fillSubmitRequest(FinSubmitApplication req, boolean skipDetails) {
        this.applyToApplicant(this.applicant, skipDetails);
        req.setApplicant(this.applicant);
        this.applyContactPreferences(this.custom, skipDetails);
        this.applyApplicantData(this.custom);
        req.setCustom(this.custom);

        if (applicationReference != null) {
            req.setApplicationReference(applicationReference);
        }
        if (parentApplicationId != null) {
            req.setApplicationParentId(parentApplicationId);
        }
    }

    /**
     * Works on the request's own nested applicant and custom objects rather than on the form's,
     * copying across only the cif id, the email and the four channel flags. A resident-of-Ireland
     * "Y" is added only when the request has no applicant data; existing applicant data is left
     * unchanged. The form's launching section is also switched to the additional-details stage.
     */
    public final void fillEcApplicationRequest(FinCreateECApplicationRequest req, String cifId) {
        req.getApplicationDetails().getApplicationData().getApplicantDetails().getMainApplicant().setCifId(cifId);
        FinMainApplicant mainApplicant =
                req.getApplicationDetails().getApplicationData().getApplicantDetails().getMainApplicant();
        mainApplicant.setEmailId(emailId);
        req.getApplicationDetails().getApplicationData().getCustom()
                .setContactPreferences(smsContact, emailContact, onlineContact, phoneContact);
        req.getApplicationDetails().getApplicationData().getCustom().getApplicationData().setExistingCustomer("Y");
        boolean missingApplicantData = !req.getApplicationDetails().getApplicationData().getCustom().hasApplicantData();
        if (missingApplicantData) {
            req.getApplicationDetails().getApplicationData().getCustom()
                    .setApplicantData(new FinCustomApplicantData());
            req.getApplicationDetails().getApplicationData().getCustom().getApplicantData().setResidentOfIreland("Y");
        }
        launchingSection = FinApplicationStage.keys.getLAUNCHING_SECTION_ADDITIONAL();
        FinCreateECApplicationRequest.FinECApplicationDetails.FinECApplicationData applicationData =
                req.getApplicationDetails().getApplicationData();
        applicationData.setLaunchingSection(launchingSection);
    }

    private final String toIsoDate(String date) {
        // The text must match dd/MM/yyyy; Joda's parseDateTime throws IllegalArgumentException for
        // anything else.
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern(DATE_FORMAT);
        DateTime datetime = timeFormatter.parseDateTime(date);
        return toIsoDateTime(datetime);
    }

    /**
     * Prints the DateTime's own local fields and appends a literal "Z", with no shift to another
     * zone. For example, 21 May 1990 at 14:05:09.007 becomes "1990-05-21T14:05:09.007Z".
     */
    private final String toIsoDateTime(DateTime time) {
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        DateTimeFormatter formatter = (new DateTimeFormatterBuilder()).appendPattern(pattern).toFormatter();

        return formatter.print(time) + "Z";
    }

    /**
     * The form shared across screens. It is null until initInstance or setInstance runs, and
     * getMobileRedacted reads it directly.
     */
    public static FinApplicationForm instance;


    public static final FinApplicationForm getInstance() {
        return instance;
    }

    public static final void setInstance(FinApplicationForm value) {
        instance = value;
    }

    public static final String getDATE_FORMAT() {
        return DATE_FORMAT;
    }

    public static final String getDEFAULT_DATE() {
        return DEFAULT_DATE;
    }

    /**
     * Static-style access to Companion.toDisplayDate, for callers that name it on the class.
     */
    public static final String toDisplayDate(String date) {
        return Companion.toDisplayDate(date);
    }

    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private static final String DEFAULT_DATE = "01/01/1900";
    public static final class Companion {
        private Companion() {

        }

        public final String getDATE_FORMAT() {
            return FinApplicationForm.getDATE_FORMAT();
        }

        public final String getDEFAULT_DATE() {
            return FinApplicationForm.getDEFAULT_DATE();
        }

        public final FinApplicationForm getInstance() {
            return FinApplicationForm.getInstance();
        }

        /**
         * Any existing shared form is replaced, and every answer it held is lost.
         */
        public final void initInstance() {
            setInstance(new FinApplicationForm());
        }

        public final boolean hasInstance() {
            return this.getInstance() != null;
        }

        /**
         * The input must end after the milliseconds, as in "1990-05-21T00:00:00.000", which
         * becomes "21/05/1990". Joda rejects trailing text, so a value ending in "Z", such as one
         * from toIsoDateTime, throws.
         */
        public final String toDisplayDate(String date) {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
            DateTimeFormatter formatter = (new DateTimeFormatterBuilder()).appendPattern(pattern).toFormatter();
            DateTime datetime = formatter.parseDateTime(date);
            DateTimeFormatter displayFormatter = DateTimeFormat.forPattern(this.getDATE_FORMAT());
            return displayFormatter.print(datetime);
        }

        public final void setInstance(FinApplicationForm form) {
            FinApplicationForm.setInstance(form);
        }
    }

    /**
     * If bit value 2 is set in mask, skipDetails is replaced by false: mask 2 always gives false,
     * and mask 0 passes the given value through. The marker argument is not read.
     */
    public static void applyToApplicant$default(FinApplicationForm form, FinMainApplicant applicant, boolean skipDetails, int mask, Object marker) {
        form.applyToApplicant(applicant, (mask & 2) != 0 ? false : skipDetails);
    }

    /**
     * Uses the same mask rule as above: when bit value 2 is set, contact preferences are applied
     * with skipDetails false, so the existing-customer flag is left alone.
     */
    public static void applyContactPreferences$default(FinApplicationForm form, FinCustom custom, boolean skipDetails, int mask, Object marker) {
        form.applyContactPreferences(custom, (mask & 2) != 0 ? false : skipDetails);
    }
}
