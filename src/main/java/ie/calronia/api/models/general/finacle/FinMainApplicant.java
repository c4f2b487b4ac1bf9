package ie.calronia.api.models.general.finacle;

import g.b.c.y.c;

import l.a0.d.g_2;
import l.a0.d.l_2;

/**
 * Applicant record whose fields fall into two groups. Most getters never return null: when the
 * field is unset they pass the field name to l_2.q and end in throw null. accountIban, gender,
 * noOfDependents, occupation, open24Number and referIdFlag instead return whatever is stored, null
 * included. The public fields can be assigned directly, bypassing the setters, so a null written
 * that way only shows up at the next getter call.
 */
public final class FinMainApplicant {
    public static final Companion Companion = new Companion(null);
    public static final String CONTACT_EMAIL = "Email";
    public static final String CONTACT_ONLINE = "Online";
    public static final String CONTACT_PHONE = "Phone";
    public static final String CONTACT_POST = "Post";
    public static final String CONTACT_SMS = "SMS";
    @c(value = "accountIBAN")
    private String accountIban;
    @c(value = "addressDetailId")
    public String addressDetailId;
    @c(value = "cifId")
    public String cifId;
    @c(value = "contactDetailId")
    public String contactDetailId;
    @c(value = "contactEmailListId")
    public String contactEmailListId;
    @c(value = "contactPhoneListId")
    public String contactPhoneListId;
    @c(value = "countryCode")
    public String countryCode;
    @c(value = "countryOfBirth")
    public String countryOfBirth;
    @c(value = "customerDetailId")
    public String customerDetailId;
    @c(value = "dateOfBirth")
    public String dateOfBirth;
    @c(value = "emailId")
    public String emailId;
    @c(value = "employerName")
    public String employerName;
    @c(value = "employmentStatus")
    public String employmentStatus;
    @c(value = "firstName")
    public String firstName;
    @c(value = "gender")
    private String gender;
    @c(value = "homeAddress")
    public FinAddress homeAddress;
    @c(value = "identificationNumber")
    public String identificationNumber;
    @c(value = "isSubmitted")
    public String isSubmitted;
    @c(value = "lastName")
    public String lastName;
    @c(value = "maritalStatus")
    public String maritalStatus;
    @c(value = "middleName")
    public String middleName;
    @c(value = "nationalOf")
    public String nationalOf;
    @c(value = "noOfDependents")
    private String noOfDependents;
    @c(value = "occupation")
    private String occupation;
    @c(value = "open24Number1")
    private String open24Number;
    @c(value = "phoneNumber")
    public String phoneNumber;
    @c(value = "phoneType")
    public String phoneType;
    @c(value = "referIdFlag")
    private String referIdFlag;
    @c(value = "resStatus")
    public String resStatus;
    @c(value = "tempCifId")
    public String tempCifId;
    @c(value = "title")
    public String title;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The argument is ignored; this only delegates to the private constructor, and the
         * Companion field above passes null here.
         */
        public /* synthetic */ Companion(g_2 defaultConstructorMarker) {
            this();
        }

        /**
         * Joins the selected contact channels with "|", or returns null when none is selected.
         */
        public final String formatContactPreferences(boolean sms, boolean email, boolean online, boolean phone) {
            // With every flag false this returns null, not an empty string, so callers must handle
            // null. Output order is always SMS, Email, Online, Phone; for example email and phone
            // set gives "Email|Phone", and all four set gives "SMS|Email|Online|Phone".
            if (phone | email | online | sms) {
                StringBuilder builder = new StringBuilder();
                if (sms) {
                    builder.append(CONTACT_SMS);
                }
                if (email) {
                    // The length check puts "|" only between entries, so the result never starts
                    // or ends with a separator. SMS needs no check because it is always first.
                    if (builder.length() > 0) {
                        builder.append("|");
                    }
                    builder.append(CONTACT_EMAIL);
                }
                if (online) {
                    if (builder.length() > 0) {
                        builder.append("|");
                    }
                    builder.append(CONTACT_ONLINE);
                }
                if (phone) {
                    if (builder.length() > 0) {
                        builder.append("|");
                    }
                    builder.append(CONTACT_PHONE);
                }
                return builder.toString();
            }
            return null;
        }
    }

    public final String getAccountIban() {
        return this.accountIban;
    }

    /**
     * Never returns null: an unset addressDetailId is reported to l_2.q by name, then throw null.
     * Every getter below that ends in throw null follows the same pattern.
     */
    public final String getAddressDetailId() {
        String value = this.addressDetailId;
        if (value != null) {
            return value;
        }
        l_2.q("addressDetailId");
        throw null;
    }

    public final String getCifId() {
        String value = this.cifId;
        if (value != null) {
            return value;
        }
        l_2.q("cifId");
        throw null;
    }

    public final String getContactDetailId() {
        String value = this.contactDetailId;
        if (value != null) {
            return value;
        }
        l_2.q("contactDetailId");
        throw null;
    }

    public final String getContactEmailListId() {
        String value = this.contactEmailListId;
        if (value != null) {
            return value;
        }
        l_2.q("contactEmailListId");
        throw null;
    }

    public final String getContactPhoneListId() {
        String value = this.contactPhoneListId;
        if (value != null) {
            return value;
        }
        l_2.q("contactPhoneListId");
        throw null;
    }

    public final String getCountryCode() {
        String value = this.countryCode;
        if (value != null) {
            return value;
        }
        l_2.q("countryCode");
        throw null;
    }

    public final String getCountryOfBirth() {
        String value = this.countryOfBirth;
        if (value != null) {
            return value;
        }
        l_2.q("countryOfBirth");
        throw null;
    }

    public final String getCustomerDetailId() {
        String value = this.customerDetailId;
        if (value != null) {
            return value;
        }
        l_2.q("customerDetailId");
        throw null;
    }

    public final String getDateOfBirth() {
        String value = this.dateOfBirth;
        if (value != null) {
            return value;
        }
        l_2.q("dateOfBirth");
        throw null;
    }

    public final String getEmailId() {
        String value = this.emailId;
        if (value != null) {
            return value;
        }
        l_2.q("emailId");
        throw null;
    }

    public final String getEmployerName() {
        String value = this.employerName;
        if (value != null) {
            return value;
        }
        l_2.q("employerName");
        throw null;
    }

    public final String getEmploymentStatus() {
        String value = this.employmentStatus;
        if (value != null) {
            return value;
        }
        l_2.q("employmentStatus");
        throw null;
    }

    public final String getFirstName() {
        String value = this.firstName;
        if (value != null) {
            return value;
        }
        l_2.q("firstName");
        throw null;
    }

    /**
     * Belongs to the nullable group: it returns the stored value, null included, with no check.
     */
    public final String getGender() {
        return this.gender;
    }

    /**
     * Fails like the other checked getters when homeAddress is unset; call hasHomeAddress first
     * when the address may be absent.
     */
    public final FinAddress getHomeAddress() {
        FinAddress finAddress = this.homeAddress;
        if (finAddress != null) {
            return finAddress;
        }
        l_2.q("homeAddress");
        throw null;
    }

    public final String getIdentificationNumber() {
        String value = this.identificationNumber;
        if (value != null) {
            return value;
        }
        l_2.q("identificationNumber");
        throw null;
    }

    public final String getLastName() {
        String value = this.lastName;
        if (value != null) {
            return value;
        }
        l_2.q("lastName");
        throw null;
    }

    public final String getMaritalStatus() {
        String value = this.maritalStatus;
        if (value != null) {
            return value;
        }
        l_2.q("maritalStatus");
        throw null;
    }

    public final String getMiddleName() {
        String value = this.middleName;
        if (value != null) {
            return value;
        }
        l_2.q("middleName");
        throw null;
    }

    public final String getNationalOf() {
        String value = this.nationalOf;
        if (value != null) {
            return value;
        }
        l_2.q("nationalOf");
        throw null;
    }

    public final String getNoOfDependents() {
        return this.noOfDependents;
    }

    public final String getOccupation() {
        return this.occupation;
    }

    public final String getOpen24Number() {
        return this.open24Number;
    }

    public final String getPhoneNumber() {
        String value = this.phoneNumber;
        if (value != null) {
            return value;
        }
        l_2.q("phoneNumber");
        throw null;
    }

    public final String getPhoneType() {
        String value = this.phoneType;
        if (value != null) {
            return value;
        }
        l_2.q("phoneType");
        throw null;
    }

    public final String getReferIdFlag() {
        return this.referIdFlag;
    }

    public final String getResStatus() {
        String value = this.resStatus;
        if (value != null) {
            return value;
        }
        l_2.q("resStatus");
        throw null;
    }

    public final String getTempCifId() {
        String value = this.tempCifId;
        if (value != null) {
            return value;
        }
        l_2.q("tempCifId");
        throw null;
    }

    public final String getTitle() {
        String value = this.title;
        if (value != null) {
            return value;
        }
        l_2.q("title");
        throw null;
    }

    /**
     * The only accessor here that tests homeAddress without going through the failing getter path.
     */
    public final boolean hasHomeAddress() {
        return this.homeAddress != null;
    }

    /**
     * Returns the String held in isSubmitted, not a boolean; the matching setter is setSubmitted.
     */
    public final String isSubmitted() {
        String value = this.isSubmitted;
        if (value != null) {
            return value;
        }
        l_2.q("isSubmitted");
        throw null;
    }

    /**
     * Stores the argument as given, null included. The same holds for the setters of gender,
     * noOfDependents, occupation, open24Number and referIdFlag.
     */
    public final void setAccountIban(String accountIban) {
        this.accountIban = accountIban;
    }

    /**
     * Passes the value to l_2.e before storing it, as do all setters whose fields have getters
     * ending in throw null.
     */
    public final void setAddressDetailId(String addressDetailId) {
        l_2.e(addressDetailId, "<set-?>");
        this.addressDetailId = addressDetailId;
    }

    public final void setCifId(String cifId) {
        l_2.e(cifId, "<set-?>");
        this.cifId = cifId;
    }

    public final void setContactDetailId(String contactDetailId) {
        l_2.e(contactDetailId, "<set-?>");
        this.contactDetailId = contactDetailId;
    }

    public final void setContactEmailListId(String contactEmailListId) {
        l_2.e(contactEmailListId, "<set-?>");
        this.contactEmailListId = contactEmailListId;
    }

    public final void setContactPhoneListId(String contactPhoneListId) {
        l_2.e(contactPhoneListId, "<set-?>");
        this.contactPhoneListId = contactPhoneListId;
    }

    public final void setCountryCode(String countryCode) {
        l_2.e(countryCode, "<set-?>");
        this.countryCode = countryCode;
    }

    public final void setCountryOfBirth(String countryOfBirth) {
        l_2.e(countryOfBirth, "<set-?>");
        this.countryOfBirth = countryOfBirth;
    }

    public final void setCustomerDetailId(String customerDetailId) {
        l_2.e(customerDetailId, "<set-?>");
        this.customerDetailId = customerDetailId;
    }

    public final void setDateOfBirth(String dateOfBirth) {
        l_2.e(dateOfBirth, "<set-?>");
        this.dateOfBirth = dateOfBirth;
    }

    public final void setEmailId(String emailId) {
        l_2.e(emailId, "<set-?>");
        this.emailId = emailId;
    }

    public final void setEmployerName(String employerName) {
        l_2.e(employerName, "<set-?>");
        this.employerName = employerName;
    }

    public final void setEmploymentStatus(String employmentStatus) {
        l_2.e(employmentStatus, "<set-?>");
        this.employmentStatus = employmentStatus;
    }

    public final void setFirstName(String firstName) {
        l_2.e(firstName, "<set-?>");
        this.firstName = firstName;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setHomeAddress(FinAddress finAddress) {
        l_2.e(finAddress, "<set-?>");
        this.homeAddress = finAddress;
    }

    public final void setIdentificationNumber(String identificationNumber) {
        l_2.e(identificationNumber, "<set-?>");
        this.identificationNumber = identificationNumber;
    }

    public final void setLastName(String lastName) {
        l_2.e(lastName, "<set-?>");
        this.lastName = lastName;
    }

    public final void setMaritalStatus(String maritalStatus) {
        l_2.e(maritalStatus, "<set-?>");
        this.maritalStatus = maritalStatus;
    }

    public final void setMiddleName(String middleName) {
        l_2.e(middleName, "<set-?>");
        this.middleName = middleName;
    }

    public final void setNationalOf(String nationalOf) {
        l_2.e(nationalOf, "<set-?>");
        this.nationalOf = nationalOf;
    }

    public final void setNoOfDependents(String noOfDependents) {
        this.noOfDependents = noOfDependents;
    }

    public final void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public final void setOpen24Number(String open24Number) {
        this.open24Number = open24Number;
    }

    public final void setPhoneNumber(String phoneNumber) {
        l_2.e(phoneNumber, "<set-?>");
        this.phoneNumber = phoneNumber;
    }

    public final void setPhoneType(String phoneType) {
        l_2.e(phoneType, "<set-?>");
        this.phoneType = phoneType;
    }

    public final void setReferIdFlag(String referIdFlag) {
        this.referIdFlag = referIdFlag;
    }

    public final void setResStatus(String resStatus) {
        l_2.e(resStatus, "<set-?>");
        this.resStatus = resStatus;
    }

    /**
     * Pairs with isSubmitted(). The field and getter share the name isSubmitted, so this setter
     * drops the "is".
     */
    public final void setSubmitted(String isSubmitted) {
        l_2.e(isSubmitted, "<set-?>");
        this.isSubmitted = isSubmitted;
    }

    public final void setTempCifId(String tempCifId) {
        l_2.e(tempCifId, "<set-?>");
        this.tempCifId = tempCifId;
    }

    public final void setTitle(String title) {
        l_2.e(title, "<set-?>");
        this.title = title;
    }
}
