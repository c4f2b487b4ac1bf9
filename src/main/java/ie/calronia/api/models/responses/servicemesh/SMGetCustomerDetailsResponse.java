/*
 * Models the JSON response to a customer-details request as a tree: data holds a Party, which
 * holds a Customer, a Person with a profile and a compliance profile, a PostalAddress with a
 * contact profile, and a Branch. Nested objects start as empty instances and their setters reject
 * null, so a chain such as getData().getParty().getPerson().getPersonProfile() stays non-null
 * through the setters. Leaf strings start null, are returned unchanged and accept null, so callers
 * handle missing values themselves. The MlComplianceId enum pairs compliance names with short
 * codes.
 */
package ie.calronia.api.models.responses.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMGetCustomerDetailsResponse {

    /**
     * Starts as an empty CustomerDetailsResponse; setData near the end of the class throws on
     * null.
     */
    @SerializedName("data")
    private CustomerDetailsResponse data = new CustomerDetailsResponse();

    /**
     * Wrapper for the data key; its only content is the party object.
     */
    public static final class CustomerDetailsResponse {

        @SerializedName("party")
        private Party party = new Party();

        //region Getters
        public final Party getParty() {
            return this.party;
        }
        //endregion

        //region Setters
        public final void setParty(final Party party) {
            Intrinsics.checkNotNullParameter(party, "<set-?>");
            this.party = party;
        }
        //endregion
    }

    /**
     * Groups the four parts of a customer record; each starts as an empty instance, and each
     * setter throws on null.
     */
    public static final class Party {

        @SerializedName("customer")
        private Customer customer = new Customer();

        @SerializedName("person")
        private Person person = new Person();

        @SerializedName("postalAddress")
        private PostalAddress postalAddress = new PostalAddress();

        @SerializedName("branch")
        private Branch branch = new Branch();

        //region Getters
        public final Branch getBranch() {
            return this.branch;
        }

        public final Customer getCustomer() {
            return this.customer;
        }

        public final Person getPerson() {
            return this.person;
        }

        public final PostalAddress getPostalAddress() {
            return this.postalAddress;
        }
        //endregion

        //region Setters
        public final void setBranch(final Branch branch) {
            Intrinsics.checkNotNullParameter(branch, "<set-?>");
            this.branch = branch;
        }

        public final void setCustomer(final Customer customer) {
            Intrinsics.checkNotNullParameter(customer, "<set-?>");
            this.customer = customer;
        }

        public final void setPerson(final Person person) {
            Intrinsics.checkNotNullParameter(person, "<set-?>");
            this.person = person;
        }

        public final void setPostalAddress(final PostalAddress postalAddress) {
            Intrinsics.checkNotNullParameter(postalAddress, "<set-?>");
            this.postalAddress = postalAddress;
        }
        //endregion
    }

    /**
     * Holds a single creation date, kept as the raw string from the JSON with no parsing.
     */
    public static final class Customer {

        @SerializedName("unibanksCreatedDate")
        private String unibanksCreatedDate;

        //region Getters
        public final String getUnibanksCreatedDate() {
            return this.unibanksCreatedDate;
        }
        //endregion

        //region Setters
        public final void setUnibanksCreatedDate(final String unibanksCreatedDate) {
            this.unibanksCreatedDate = unibanksCreatedDate;
        }
        //endregion
    }

    /**
     * Unlike the two nested profiles, every string field here starts null and its setter accepts
     * null, so a getter returns null for any key absent from the response.
     */
    public static final class Person {

        @SerializedName("personProfile")
        private PersonProfile personProfile = new PersonProfile();

        @SerializedName("personComplianceProfile")
        private PersonComplianceProfile personComplianceProfile = new PersonComplianceProfile();

        @SerializedName("title")
        private String title;

        @SerializedName("firstName")
        private String firstName;

        @SerializedName("middleName")
        private String middleName;

        @SerializedName("lastName")
        private String lastName;

        /**
         * Dates in this class are plain strings with no format enforced, so any parsing is left to
         * the caller.
         */
        @SerializedName("birthDate")
        private String birthDate;

        @SerializedName("countryOfBirth")
        private String countryOfBirth;

        @SerializedName("nationality")
        private String nationality;

        @SerializedName("motherMaidenName")
        private String motherMaidenName;

        @SerializedName("genderType")
        private String genderType;

        /**
         * An indicator carried as text rather than a boolean, so compare the raw value instead of
         * assuming how true or false is spelled.
         */
        @SerializedName("irelandResidentIndicator")
        private String irelandResidentIndicator;

        /**
         * Compliance data; mlComplianceId holds the raw code, and the MlComplianceId enum at the
         * end of this file exposes codes through getCode() for comparison.
         */
        public static final class PersonComplianceProfile {

            @SerializedName("identificationDocumentType")
            private String identificationDocumentType;

            @SerializedName("proofOfAddressDocumentType")
            private String proofOfAddressDocumentType;

            @SerializedName("mlComplianceId")
            private String mlComplianceId;

            //region Getters
            public final String getIdentificationDocumentType() {
                return this.identificationDocumentType;
            }

            public final String getMlComplianceId() {
                return this.mlComplianceId;
            }

            public final String getProofOfAddressDocumentType() {
                return this.proofOfAddressDocumentType;
            }
            //endregion

            //region Setters
            public final void setIdentificationDocumentType(final String identificationDocumentType) {
                this.identificationDocumentType = identificationDocumentType;
            }

            public final void setMlComplianceId(final String mlComplianceId) {
                this.mlComplianceId = mlComplianceId;
            }

            public final void setProofOfAddressDocumentType(final String proofOfAddressDocumentType) {
                this.proofOfAddressDocumentType = proofOfAddressDocumentType;
            }
            //endregion
        }

        /**
         * Employment data, a save date and an identifier, all nullable strings passed through
         * unchanged.
         */
        public static final class PersonProfile {

            @SerializedName("employmentCode")
            private String employmentCode;

            @SerializedName("lastFactFindSaveDate")
            private String lastFactFindSaveDate;

            @SerializedName("siebelId")
            private String siebelId;

            //region Getters
            public final String getEmploymentCode() {
                return this.employmentCode;
            }

            public final String getLastFactFindSaveDate() {
                return this.lastFactFindSaveDate;
            }

            public final String getSiebelId() {
                return this.siebelId;
            }
            //endregion

            //region Setters
            public final void setEmploymentCode(final String employmentCode) {
                this.employmentCode = employmentCode;
            }

            public final void setLastFactFindSaveDate(final String lastFactFindSaveDate) {
                this.lastFactFindSaveDate = lastFactFindSaveDate;
            }

            public final void setSiebelId(final String siebelId) {
                this.siebelId = siebelId;
            }
            //endregion
        }

        //region Getters
        public final String getBirthDate() {
            return this.birthDate;
        }

        public final String getCountryOfBirth() {
            return this.countryOfBirth;
        }

        public final String getFirstName() {
            return this.firstName;
        }

        public final String getGenderType() {
            return this.genderType;
        }

        public final String getIrelandResidentIndicator() {
            return this.irelandResidentIndicator;
        }

        public final String getLastName() {
            return this.lastName;
        }

        public final String getMiddleName() {
            return this.middleName;
        }

        public final String getMotherMaidenName() {
            return this.motherMaidenName;
        }

        public final String getNationality() {
            return this.nationality;
        }

        public final PersonComplianceProfile getPersonComplianceProfile() {
            return this.personComplianceProfile;
        }

        public final PersonProfile getPersonProfile() {
            return this.personProfile;
        }

        public final String getTitle() {
            return this.title;
        }
        //endregion

        //region Setters
        public final void setBirthDate(final String birthDate) {
            this.birthDate = birthDate;
        }

        public final void setCountryOfBirth(final String countryOfBirth) {
            this.countryOfBirth = countryOfBirth;
        }

        public final void setFirstName(final String firstName) {
            this.firstName = firstName;
        }

        public final void setGenderType(final String genderType) {
            this.genderType = genderType;
        }

        public final void setIrelandResidentIndicator(final String irelandResidentIndicator) {
            this.irelandResidentIndicator = irelandResidentIndicator;
        }

        public final void setLastName(final String lastName) {
            this.lastName = lastName;
        }

        public final void setMiddleName(final String middleName) {
            this.middleName = middleName;
        }

        public final void setMotherMaidenName(final String motherMaidenName) {
            this.motherMaidenName = motherMaidenName;
        }

        public final void setNationality(final String nationality) {
            this.nationality = nationality;
        }

        /**
         * Only the two nested profile setters check for null; the plain string setters above and
         * below let null through.
         */
        public final void setPersonComplianceProfile(final PersonComplianceProfile personComplianceProfile) {
            Intrinsics.checkNotNullParameter(personComplianceProfile, "<set-?>");
            this.personComplianceProfile = personComplianceProfile;
        }

        public final void setPersonProfile(final PersonProfile personProfile) {
            Intrinsics.checkNotNullParameter(personProfile, "<set-?>");
            this.personProfile = personProfile;
        }

        public final void setTitle(final String title) {
            this.title = title;
        }
        //endregion
    }

    /**
     * Postal address of the party: five address lines, a county and an Eircode as nullable
     * strings, plus an address type and a contact profile that starts as an empty instance.
     */
    public static final class PostalAddress {

        @SerializedName("partyContactProfile")
        private PartyContactProfile partyContactProfile = new PartyContactProfile();

        @SerializedName("postalAddressType")
        private String postalAddressType;

        @SerializedName("addressLine1")
        private String addressLine1;

        @SerializedName("addressLine2")
        private String addressLine2;

        @SerializedName("addressLine3")
        private String addressLine3;

        @SerializedName("addressLine4")
        private String addressLine4;

        @SerializedName("addressLine5")
        private String addressLine5;

        @SerializedName("county")
        private String county;

        /**
         * The JSON key is eirCode with a capital C, while the field and its accessors use eircode;
         * the field can be renamed, but the key must stay exactly as written.
         */
        @SerializedName("eirCode")
        private String eircode;

        /**
         * Contact details tied to the address: a mobile number and an address-since date, both raw
         * nullable strings.
         */
        public static final class PartyContactProfile {

            @SerializedName("mobileSubscriberNumber")
            private String mobileSubscriberNumber;

            @SerializedName("addressSinceDate")
            private String addressSinceDate;

            //region Getters
            public final String getAddressSinceDate() {
                return this.addressSinceDate;
            }

            public final String getMobileSubscriberNumber() {
                return this.mobileSubscriberNumber;
            }
            //endregion

            //region Setters
            public final void setAddressSinceDate(final String addressSinceDate) {
                this.addressSinceDate = addressSinceDate;
            }

            public final void setMobileSubscriberNumber(final String mobileSubscriberNumber) {
                this.mobileSubscriberNumber = mobileSubscriberNumber;
            }
            //endregion
        }

        //region Getters
        public final String getAddressLine1() {
            return this.addressLine1;
        }

        public final String getAddressLine2() {
            return this.addressLine2;
        }

        public final String getAddressLine3() {
            return this.addressLine3;
        }

        public final String getAddressLine4() {
            return this.addressLine4;
        }

        public final String getAddressLine5() {
            return this.addressLine5;
        }

        public final String getCounty() {
            return this.county;
        }

        public final String getEircode() {
            return this.eircode;
        }

        public final PartyContactProfile getPartyContactProfile() {
            return this.partyContactProfile;
        }

        public final String getPostalAddressType() {
            return this.postalAddressType;
        }
        //endregion

        //region Setters
        public final void setAddressLine1(final String addressLine1) {
            this.addressLine1 = addressLine1;
        }

        public final void setAddressLine2(final String addressLine2) {
            this.addressLine2 = addressLine2;
        }

        public final void setAddressLine3(final String addressLine3) {
            this.addressLine3 = addressLine3;
        }

        public final void setAddressLine4(final String addressLine4) {
            this.addressLine4 = addressLine4;
        }

        public final void setAddressLine5(final String addressLine5) {
            this.addressLine5 = addressLine5;
        }

        public final void setCounty(final String county) {
            this.county = county;
        }

        public final void setEircode(final String eircode) {
            this.eircode = eircode;
        }

        /**
         * Throws on null, so getPartyContactProfile keeps returning an object.
         */
        public final void setPartyContactProfile(final PartyContactProfile partyContactProfile) {
            Intrinsics.checkNotNullParameter(partyContactProfile, "<set-?>");
            this.partyContactProfile = partyContactProfile;
        }

        public final void setPostalAddressType(final String postalAddressType) {
            this.postalAddressType = postalAddressType;
        }
        //endregion
    }

    /**
     * Branch identifier only, nullable like the other leaf strings.
     */
    public static final class Branch {

        @SerializedName("branchId")
        private String branchId;

        //region Getters
        public final String getBranchId() {
            return this.branchId;
        }
        //endregion

        //region Setters
        public final void setBranchId(final String branchId) {
            this.branchId = branchId;
        }
        //endregion
    }

    //region Getters
    public final CustomerDetailsResponse getData() {
        return this.data;
    }
    //endregion

    //region Setters
    public final void setData(final CustomerDetailsResponse data) {
        // Throws on null, so getData() keeps returning an object when it is set through this
        // method.
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }
    //endregion

    public static enum MlComplianceId {

        //region Enums
        COMPLIANT("C"),
        /**
         * Codes are distinct and one or two letters long; constants whose codes share a first
         * letter differ by a second letter, such as C and CI, or W and WP.
         */
        COMPLIANT_DUE_TO_INFORMATION("CI"),
        DECEASED("D"),
        INTERNAL("I"),
        LOCKDOWN("LD"),
        WITH_DOCUMENT_VERIFICATION("W"),
        WITHDRAWN("WP");
        //endregion

        private final String code;

        //region Getters
        public final String getCode() {
            // Returns the code a constant stands for; there is no lookup from code back to
            // constant here, so matching a received string means comparing it with getCode() of
            // each entry in values().
            return this.code;
        }
        //endregion

        private MlComplianceId(final String code) {
            // Each constant's code is fixed where the constant is declared and cannot change
            // afterwards.
            this.code = code;
        }
    }
}
