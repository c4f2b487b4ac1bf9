/*
 * Holds one applicant's personal, contact, employment and identifier data as Gson-mapped fields,
 * where each @SerializedName sets the JSON key independently of the Java field name. Getters and
 * setters share the fields with direct writers such as Gson, which fills fields by JSON key, so a
 * key missing from the JSON leaves its field null. Code reading the strict getters has to set
 * those fields first, through setters, direct assignment or deserialization. hasHomeAddress lets a
 * caller test for an address without triggering the exception in getHomeAddress. The Companion
 * builds a "|"-joined contact preference string from four flags, using the CONTACT_ constants.
 */
package ie.calronia.api.models.general.finacle;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applicant record whose fields fall into two groups. Most getters never return null: when the
 * field is unset they pass the field name to Intrinsics.throwUninitializedPropertyAccessException
 * and end in throw null. accountIban, gender, noOfDependents, occupation, open24Number and
 * referIdFlag instead return whatever is stored, null included. The public fields can be assigned
 * directly, bypassing the setters, so a null written that way only shows up at the next getter
 * call.
 */
public final class FinMainApplicant {
    /**
     * Single Companion instance; the constructor receives null for its DefaultConstructorMarker,
     * which only picks the public synthetic overload.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Text written by formatContactPreferences; these values decide the output, so changing one
     * changes every string it produces.
     */
    public static final String CONTACT_EMAIL = "Email";
    public static final String CONTACT_ONLINE = "Online";
    public static final String CONTACT_PHONE = "Phone";
    public static final String CONTACT_POST = "Post";
    public static final String CONTACT_SMS = "SMS";
    /**
     * The JSON key accountIBAN differs from the field name in case, so the annotation is what
     * links them; renaming the field keeps the JSON format, but editing the annotation value
     * breaks it.
     */
    @SerializedName(value = "accountIBAN")
    private String accountIban;
    @SerializedName(value = "addressDetailId")
    public String addressDetailId;
    @SerializedName(value = "cifId")
    public String cifId;
    @SerializedName(value = "contactDetailId")
    public String contactDetailId;
    @SerializedName(value = "contactEmailListId")
    public String contactEmailListId;
    @SerializedName(value = "contactPhoneListId")
    public String contactPhoneListId;
    @SerializedName(value = "countryCode")
    public String countryCode;
    @SerializedName(value = "countryOfBirth")
    public String countryOfBirth;
    @SerializedName(value = "customerDetailId")
    public String customerDetailId;
    @SerializedName(value = "dateOfBirth")
    public String dateOfBirth;
    @SerializedName(value = "emailId")
    public String emailId;
    @SerializedName(value = "employerName")
    public String employerName;
    @SerializedName(value = "employmentStatus")
    public String employmentStatus;
    @SerializedName(value = "firstName")
    public String firstName;
    @SerializedName(value = "gender")
    private String gender;
    @SerializedName(value = "homeAddress")
    public FinAddress homeAddress;
    @SerializedName(value = "identificationNumber")
    public String identificationNumber;
    /**
     * A String rather than a boolean; its accessors are isSubmitted() and setSubmitted(String),
     * not a get/set pair named after the field.
     */
    @SerializedName(value = "isSubmitted")
    public String isSubmitted;
    @SerializedName(value = "lastName")
    public String lastName;
    @SerializedName(value = "maritalStatus")
    public String maritalStatus;
    @SerializedName(value = "middleName")
    public String middleName;
    @SerializedName(value = "nationalOf")
    public String nationalOf;
    @SerializedName(value = "noOfDependents")
    private String noOfDependents;
    @SerializedName(value = "occupation")
    private String occupation;
    /**
     * The JSON key open24Number1 carries a trailing 1 that the field, getter and setter names
     * lack; only this annotation connects them.
     */
    @SerializedName(value = "open24Number1")
    private String open24Number;
    @SerializedName(value = "phoneNumber")
    public String phoneNumber;
    @SerializedName(value = "phoneType")
    public String phoneType;
    @SerializedName(value = "referIdFlag")
    private String referIdFlag;
    @SerializedName(value = "resStatus")
    public String resStatus;
    @SerializedName(value = "tempCifId")
    public String tempCifId;
    @SerializedName(value = "title")
    public String title;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Joins the selected contact channels with "|", or returns null when none is selected.
         */
        public final String formatContactPreferences(boolean sms, boolean email, boolean online, boolean phone) {
            // The non-short-circuit | still evaluates all four flags, which has no side effects
            // here; if every flag is false the method returns null rather than an empty string.
            if (phone | email | online | sms) {
                StringBuilder builder = new StringBuilder();
                // SMS always comes first when selected, so it never needs a separator in front of
                // it.
                if (sms) {
                    builder.append(CONTACT_SMS);
                }
                if (email) {
                    // The length check adds "|" only between entries, so no string starts with a
                    // separator; for example, email alone gives "Email", not "|Email".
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
                // Entries keep the fixed order SMS, Email, Online, Phone; for example sms=false,
                // email=true, online=false, phone=true gives "Email|Phone", and all four true
                // gives "SMS|Email|Online|Phone".
                return builder.toString();
            }
            // Callers that store or send this result have to handle null when no channel is
            // selected.
            return null;
        }
    }

    /**
     * Returns the stored value with no check, so it is null until set by the setter or by
     * deserialization.
     */
    public final String getAccountIban() {
        return this.accountIban;
    }

    /**
     * Never returns null: an unset addressDetailId is reported to
     * Intrinsics.throwUninitializedPropertyAccessException by name, then throw null. Every getter
     * below that ends in throw null follows the same pattern.
     */
    public final String getAddressDetailId() {
        // Reads the field once into a local, so the value that is checked is also the value
        // returned.
        String value = this.addressDetailId;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("addressDetailId");
        // The call before this line throws UninitializedPropertyAccessException naming the
        // property; the throw null statement only gives Java a method end without a return value.
        throw null;
    }

    public final String getCifId() {
        String value = this.cifId;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cifId");
        throw null;
    }

    public final String getContactDetailId() {
        String value = this.contactDetailId;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contactDetailId");
        throw null;
    }

    public final String getContactEmailListId() {
        String value = this.contactEmailListId;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contactEmailListId");
        throw null;
    }

    public final String getContactPhoneListId() {
        String value = this.contactPhoneListId;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contactPhoneListId");
        throw null;
    }

    public final String getCountryCode() {
        String value = this.countryCode;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("countryCode");
        throw null;
    }

    public final String getCountryOfBirth() {
        String value = this.countryOfBirth;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("countryOfBirth");
        throw null;
    }

    public final String getCustomerDetailId() {
        String value = this.customerDetailId;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("customerDetailId");
        throw null;
    }

    public final String getDateOfBirth() {
        String value = this.dateOfBirth;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dateOfBirth");
        throw null;
    }

    public final String getEmailId() {
        String value = this.emailId;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("emailId");
        throw null;
    }

    public final String getEmployerName() {
        String value = this.employerName;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("employerName");
        throw null;
    }

    public final String getEmploymentStatus() {
        String value = this.employmentStatus;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("employmentStatus");
        throw null;
    }

    public final String getFirstName() {
        String value = this.firstName;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstName");
        throw null;
    }

    /**
     * Returns the stored value, null included; there is no strict counterpart for gender.
     */
    public final String getGender() {
        return this.gender;
    }

    /**
     * Throws when no address is stored; call hasHomeAddress first where the address is optional.
     */
    public final FinAddress getHomeAddress() {
        FinAddress finAddress = this.homeAddress;
        if (finAddress != null) {
            return finAddress;
        }
        Intrinsics.throwUninitializedPropertyAccessException("homeAddress");
        throw null;
    }

    public final String getIdentificationNumber() {
        String value = this.identificationNumber;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("identificationNumber");
        throw null;
    }

    public final String getLastName() {
        String value = this.lastName;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastName");
        throw null;
    }

    public final String getMaritalStatus() {
        String value = this.maritalStatus;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("maritalStatus");
        throw null;
    }

    public final String getMiddleName() {
        String value = this.middleName;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("middleName");
        throw null;
    }

    public final String getNationalOf() {
        String value = this.nationalOf;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("nationalOf");
        throw null;
    }

    /**
     * Same nullable behaviour as getGender: a null from JSON or from the setter comes back
     * unchanged.
     */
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
        Intrinsics.throwUninitializedPropertyAccessException("phoneNumber");
        throw null;
    }

    public final String getPhoneType() {
        String value = this.phoneType;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("phoneType");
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
        Intrinsics.throwUninitializedPropertyAccessException("resStatus");
        throw null;
    }

    public final String getTempCifId() {
        String value = this.tempCifId;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tempCifId");
        throw null;
    }

    public final String getTitle() {
        String value = this.title;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title");
        throw null;
    }

    /**
     * Reads the field directly, so it never throws, unlike getHomeAddress; true after
     * setHomeAddress or after a direct assignment of a non-null address.
     */
    public final boolean hasHomeAddress() {
        return this.homeAddress != null;
    }

    /**
     * Strict getter for the isSubmitted field: it throws when the field is unset, so code checking
     * submission state has to set it first.
     */
    public final String isSubmitted() {
        String value = this.isSubmitted;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("isSubmitted");
        throw null;
    }

    /**
     * No null check, so passing null clears a stored IBAN and getAccountIban then returns null.
     */
    public final void setAccountIban(String accountIban) {
        this.accountIban = accountIban;
    }

    /**
     * Passes the value to Intrinsics.checkNotNullParameter before storing it, as do all setters
     * whose fields have getters ending in throw null.
     */
    public final void setAddressDetailId(String addressDetailId) {
        // A null argument throws here before the assignment, so the field keeps its previous
        // value; "<set-?>" is the parameter name reported in that exception.
        Intrinsics.checkNotNullParameter(addressDetailId, "<set-?>");
        this.addressDetailId = addressDetailId;
    }

    public final void setCifId(String cifId) {
        Intrinsics.checkNotNullParameter(cifId, "<set-?>");
        this.cifId = cifId;
    }

    public final void setContactDetailId(String contactDetailId) {
        Intrinsics.checkNotNullParameter(contactDetailId, "<set-?>");
        this.contactDetailId = contactDetailId;
    }

    public final void setContactEmailListId(String contactEmailListId) {
        Intrinsics.checkNotNullParameter(contactEmailListId, "<set-?>");
        this.contactEmailListId = contactEmailListId;
    }

    public final void setContactPhoneListId(String contactPhoneListId) {
        Intrinsics.checkNotNullParameter(contactPhoneListId, "<set-?>");
        this.contactPhoneListId = contactPhoneListId;
    }

    public final void setCountryCode(String countryCode) {
        Intrinsics.checkNotNullParameter(countryCode, "<set-?>");
        this.countryCode = countryCode;
    }

    public final void setCountryOfBirth(String countryOfBirth) {
        Intrinsics.checkNotNullParameter(countryOfBirth, "<set-?>");
        this.countryOfBirth = countryOfBirth;
    }

    public final void setCustomerDetailId(String customerDetailId) {
        Intrinsics.checkNotNullParameter(customerDetailId, "<set-?>");
        this.customerDetailId = customerDetailId;
    }

    public final void setDateOfBirth(String dateOfBirth) {
        Intrinsics.checkNotNullParameter(dateOfBirth, "<set-?>");
        this.dateOfBirth = dateOfBirth;
    }

    public final void setEmailId(String emailId) {
        Intrinsics.checkNotNullParameter(emailId, "<set-?>");
        this.emailId = emailId;
    }

    public final void setEmployerName(String employerName) {
        Intrinsics.checkNotNullParameter(employerName, "<set-?>");
        this.employerName = employerName;
    }

    public final void setEmploymentStatus(String employmentStatus) {
        Intrinsics.checkNotNullParameter(employmentStatus, "<set-?>");
        this.employmentStatus = employmentStatus;
    }

    public final void setFirstName(String firstName) {
        Intrinsics.checkNotNullParameter(firstName, "<set-?>");
        this.firstName = firstName;
    }

    /**
     * Accepts null, matching getGender, which returns the field without a check.
     */
    public final void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Rejects null, so this setter can store an address for hasHomeAddress to report but cannot
     * clear one; only direct assignment to the public field can.
     */
    public final void setHomeAddress(FinAddress finAddress) {
        Intrinsics.checkNotNullParameter(finAddress, "<set-?>");
        this.homeAddress = finAddress;
    }

    public final void setIdentificationNumber(String identificationNumber) {
        Intrinsics.checkNotNullParameter(identificationNumber, "<set-?>");
        this.identificationNumber = identificationNumber;
    }

    public final void setLastName(String lastName) {
        Intrinsics.checkNotNullParameter(lastName, "<set-?>");
        this.lastName = lastName;
    }

    public final void setMaritalStatus(String maritalStatus) {
        Intrinsics.checkNotNullParameter(maritalStatus, "<set-?>");
        this.maritalStatus = maritalStatus;
    }

    public final void setMiddleName(String middleName) {
        Intrinsics.checkNotNullParameter(middleName, "<set-?>");
        this.middleName = middleName;
    }

    public final void setNationalOf(String nationalOf) {
        Intrinsics.checkNotNullParameter(nationalOf, "<set-?>");
        this.nationalOf = nationalOf;
    }

    /**
     * No null check: noOfDependents, occupation, open24Number and referIdFlag may all be stored as
     * null through their setters.
     */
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
        Intrinsics.checkNotNullParameter(phoneNumber, "<set-?>");
        this.phoneNumber = phoneNumber;
    }

    public final void setPhoneType(String phoneType) {
        Intrinsics.checkNotNullParameter(phoneType, "<set-?>");
        this.phoneType = phoneType;
    }

    public final void setReferIdFlag(String referIdFlag) {
        this.referIdFlag = referIdFlag;
    }

    public final void setResStatus(String resStatus) {
        Intrinsics.checkNotNullParameter(resStatus, "<set-?>");
        this.resStatus = resStatus;
    }

    /**
     * Writes the isSubmitted field; the setter name drops the "is" prefix that the getter keeps.
     */
    public final void setSubmitted(String isSubmitted) {
        Intrinsics.checkNotNullParameter(isSubmitted, "<set-?>");
        this.isSubmitted = isSubmitted;
    }

    public final void setTempCifId(String tempCifId) {
        Intrinsics.checkNotNullParameter(tempCifId, "<set-?>");
        this.tempCifId = tempCifId;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }
}
