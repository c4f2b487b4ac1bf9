/*
 * Holds the body of an identity-document verification reply as Gson maps it from JSON, in three
 * nested layers: the outer response wraps a data object, and that data object holds an
 * identification-document object and a party-verification object. Gson fills the fields by
 * reflection, so the setters and their null checks play no part in parsing. Reads go through
 * getters that throw an UninitializedPropertyAccessException when a String field was never filled.
 * The has-methods test those same fields for null, so callers ask them first and call the matching
 * getter only on true. The outer class passes its birth place, nationality and attempts-left
 * queries down to the nested objects.
 */
package ie.calronia.api.models.responses.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Entry point for a parsed reply. Its own methods reach into data so callers need not walk the
 * nesting; for example, getNationality goes from data to identificationDocument to
 * nationalityShortOnDocument.
 */
public final class SMIdVerificationResponse {

    /**
     * Response data for SM idVerification
     */
    @SerializedName("data")
    private SMIdVerificationData data = new SMIdVerificationData();

    /**
     * Has birth place
     */
    public final boolean hasBirthPlace(){ return data.hasBirthPlace(); }

    /**
     * Has Nationality
     */
    public final boolean hasNationality() { return data.getIdentificationDocument().hasNationality(); }

    /**
     * Has attempts left
     */
    public final boolean hasAttemptsLeft(){
        // Reports only whether the count is present. A count of 0 still gives true, because the
        // test is against null, not against the number.
        return data.hasAttemptsLeft();
    }

    /**
     * Get birth place
     */
    public final String getBirthPlace() {
        // Throws instead of returning null when the reply had no birthPlaceShortOnDocument. Guard
        // it with hasBirthPlace, which tests the same field.
        return data.getBirthPlaceShortOnDocument();
    }

    /**
     * Get nationality
     */
    public final String getNationality() {
        // Goes two levels down and throws if nationalityShortOnDocument is missing; hasNationality
        // is the matching guard for this call.
        return data.getIdentificationDocument().getNationalityShortOnDocument();
    }

    /**
     * Get Data
     */
    public final SMIdVerificationData getData() {
        // Returns the held instance itself, so changes made through it are seen by this response
        // too.
        return data;
    }

    /**
     * Set data
     */
    public final void setData(SMIdVerificationData data) {
        // Kotlin runtime check: a null argument throws here, so this path only ever replaces data
        // with a non-null object.
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }

    /**
     * SMIdVerificationData class
     */
    public static final class SMIdVerificationData {

        /**
         * Get attempts left
         */
        public final Integer getAttemptsLeft() {
            // Unlike the String getters in this file, this returns null instead of throwing when
            // attemptsLeft was absent, because the field is a nullable Integer that is returned as
            // it is.
            return attemptsLeft;
        }

        /**
         * Get birth place
         */
        public final String getBirthPlaceShortOnDocument() {
            String value = this.birthPlaceShortOnDocument;
            // A null field means the key was absent from the parsed JSON, or the field was never
            // set. The getter turns that into an exception instead of passing null on.
            if (value == null) {
                // This call throws, naming the field in its message. The throw null after it is
                // never reached; it only lets the Java compiler see that this branch cannot fall
                // through to the return.
                Intrinsics.throwUninitializedPropertyAccessException("birthPlaceShortOnDocument");
                throw null;
            }

            return value;
        }

        /**
         * Get identification document for SMIdVerificationData
         */
        public final SMIdVerificationData.SMIdentificationDocument getIdentificationDocument() {
            // Returns the empty instance created when the field was initialised if the JSON had no
            // identificationDocument key. In that case all of its String getters throw and
            // hasNationality gives false.
            return identificationDocument;
        }

        /**
         * Get party identity verification for SMIdVerificationData
         */
        public final SMIdVerificationData.SMPartyIdentityVerification getPartyIdentityVerification() {
            // As with the identification document, a reply without this key leaves the empty
            // default instance, whose getters both throw.
            return this.partyIdentityVerification;
        }

        /**
         * Has attempts left for SMIdVerificationData
         */
        public final boolean hasAttemptsLeft() {
            // Example: with a data object holding attemptsLeft 2, this gives true and
            // getAttemptsLeft returns 2. With the key left out, this gives false and the getter
            // returns null.
            return attemptsLeft != null;
        }

        /**
         * Has birth place for SMIdVerificationData
         */
        public final boolean hasBirthPlace() {
            // Reads the same field that getBirthPlaceShortOnDocument checks, so a true result
            // means that getter will return without throwing.
            String value = birthPlaceShortOnDocument;
            return value != null;
        }

        /**
         * Set attempts left for SMIdVerificationData
         */
        public final void setAttemptsLeft(Integer attemptsLeft) {
            // No null check here, which matches the nullable Integer field; passing null makes
            // hasAttemptsLeft false again.
            this.attemptsLeft = attemptsLeft;
        }

        /**
         * Set birth place for SMIdVerificationData
         */
        public final void setBirthPlaceShortOnDocument(String birthPlaceShortOnDocument) {
            // Rejects null, so after this call hasBirthPlace is true. The field itself is public
            // and can still be assigned null directly, which this check does not cover.
            Intrinsics.checkNotNullParameter(birthPlaceShortOnDocument, "<set-?>");
            this.birthPlaceShortOnDocument = birthPlaceShortOnDocument;
        }

        /**
         * Set identification document for SMIdVerificationData
         */
        public final void setIdentificationDocument(SMIdVerificationData.SMIdentificationDocument identificationDocument) {
            // Both nested-object setters refuse null. When objects are set through them, the
            // chained calls in the outer class never meet a null at this level.
            Intrinsics.checkNotNullParameter(identificationDocument, "<set-?>");
            this.identificationDocument = identificationDocument;
        }

        /**
         * Set party identity verification for SMIdVerificationData
         */
        public final void setPartyIdentityVerification(SMIdVerificationData.SMPartyIdentityVerification partyIdentityVerification) {
            Intrinsics.checkNotNullParameter(partyIdentityVerification, "<set-?>");
            this.partyIdentityVerification = partyIdentityVerification;
        }

        /**
         * Attempts left for SMIdVerification data
         */
        @SerializedName("attemptsLeft")
        private Integer attemptsLeft;

        /**
         * Party identity verification for SMIdVerification data
         */
        @SerializedName("partyIdentityVerification")
        private SMIdVerificationData.SMPartyIdentityVerification partyIdentityVerification = new SMIdVerificationData.SMPartyIdentityVerification();

        /**
         * Identification document for SMIdVerification data
         */
        @SerializedName("identificationDocument")
        private SMIdVerificationData.SMIdentificationDocument identificationDocument = new SMIdVerificationData.SMIdentificationDocument();

        /**
         * Birth place short for SMIdVerification data
         */
        @SerializedName("birthPlaceShortOnDocument")
        public String birthPlaceShortOnDocument;

        /**
         * Flat holder of the document's String fields, each mapped from the JSON key of the same
         * name. Every getter throws when its field is null and every setter rejects null. Only
         * nationalityShortOnDocument has a has-method to test first.
         */
        public static final class SMIdentificationDocument {

            /**
             * get Birth date on document
             */
            public final String getBirthDateOnDocument() {
                // This field has no has-method, so a caller must either know the key is present or
                // handle the exception thrown when it is absent.
                String value = this.birthDateOnDocument;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("birthDateOnDocument");
                    throw null;
                }

                return value;
            }

            /**
             * get Birth place on document
             */
            public final String getBirthPlaceOnDocument() {
                String value = this.birthPlaceOnDocument;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("birthPlaceOnDocument");
                    throw null;
                }

                return value;
            }

            /**
             * get Country short on document
             */
            public final String getCountryShortOnDocument() {
                String value = this.countryShortOnDocument;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("countryShortOnDocument");
                    throw null;
                }

                return value;
            }

            /**
             * Get document expiration date
             */
            public final String getDocumentExpirationDate() {
                // Dates are kept as the raw JSON strings; nothing in this class parses them or
                // checks their format.
                String value = this.documentExpirationDate;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("documentExpirationDate");
                    throw null;
                }

                return value;
            }

            /**
             * Get document issuing country
             */
            public final String getDocumentIssuingCountry() {
                // The issuing country and countryShortOnDocument map separate JSON keys and are
                // filled independently of each other.
                String value = this.documentIssuingCountry;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("documentIssuingCountry");
                    throw null;
                }

                return value;
            }

            /**
             * Get document issuing date
             */
            public final String getDocumentIssuingDate() {
                String value = this.documentIssuingDate;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("documentIssuingDate");
                    throw null;
                }

                return value;
            }

            /**
             * Get document number
             */

            public final String getDocumentNumber() {
                // Returned exactly as received. No masking or formatting is applied to the number
                // here.
                String value = this.documentNumber;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("documentNumber");
                    throw null;
                }

                return value;
            }

            /**
             * Get first name on document
             */
            public final String getFirstNameOnDocument() {
                String value = this.firstNameOnDocument;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firstNameOnDocument");
                    throw null;
                }

                return value;
            }

            /**
             * Get last name  on document
             */
            public final String getLastNameOnDocument() {
                String value = this.lastNameOnDocument;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lastNameOnDocument");
                    throw null;
                }

                return value;
            }

            /**
             * Get middle name on document
             */
            public final String getMiddleNameOnDocument() {
                // An absent middle name makes this throw, as with every other field of this class;
                // the absence is not turned into an empty value.
                String value = this.middleNameOnDocument;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("middleNameOnDocument");
                    throw null;
                }

                return value;
            }

            /**
             * Get nationality on document
             */
            public final String getNationalityOnDocument() {
                // Separate from nationalityShortOnDocument: each field maps its own JSON key.
                // hasNationality tests only the short one, so its true result says nothing about
                // this field.
                String value = this.nationalityOnDocument;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nationalityOnDocument");
                    throw null;
                }

                return value;
            }

            /**
             * Get  nationality short on document
             */
            public final String getNationalityShortOnDocument() {
                String value = this.nationalityShortOnDocument;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nationalityShortOnDocument");
                    throw null;
                }

                return value;
            }

            /**
             * Has nationality
             */
            public final  boolean hasNationality() {
                // Tests nationalityShortOnDocument only, so a reply that carries only
                // nationalityOnDocument still gives false.
                String value = nationalityShortOnDocument;
                return value != null;
            }

            /**
             * set Birth date on document
             */
            public final void setBirthDateOnDocument(String birthDateOnDocument) {
                // Gson fills these fields by reflection, so this check applies only to values set
                // in code, not to parsed ones.
                Intrinsics.checkNotNullParameter(birthDateOnDocument, "<set-?>");
                this.birthDateOnDocument = birthDateOnDocument;
            }

            /**
             * set Birth place on document
             */

            public final void setBirthPlaceOnDocument(String birthPlaceOnDocument) {
                Intrinsics.checkNotNullParameter(birthPlaceOnDocument, "<set-?>");
                this.birthPlaceOnDocument = birthPlaceOnDocument;
            }

            /**
             * set Country short on document
             */
            public final void setCountryShortOnDocument(String countryShortOnDocument) {
                Intrinsics.checkNotNullParameter(countryShortOnDocument, "<set-?>");
                this.countryShortOnDocument = countryShortOnDocument;
            }

            /**
             * set Document expiration date
             */
            public final void setDocumentExpirationDate(String documentExpirationDate) {
                Intrinsics.checkNotNullParameter(documentExpirationDate, "<set-?>");
                this.documentExpirationDate = documentExpirationDate;
            }

            /**
             * set Document issuing country
             */
            public final void setDocumentIssuingCountry(String documentIssuingCountry) {
                Intrinsics.checkNotNullParameter(documentIssuingCountry, "<set-?>");
                this.documentIssuingCountry = documentIssuingCountry;
            }

            /**
             * set Document issuing date
             */
            public final void setDocumentIssuingDate(String documentIssuingDate) {
                Intrinsics.checkNotNullParameter(documentIssuingDate, "<set-?>");
                this.documentIssuingDate = documentIssuingDate;
            }

            /**
             * set Document number
             */
            public final void setDocumentNumber(String documentNumber) {
                Intrinsics.checkNotNullParameter(documentNumber, "<set-?>");
                this.documentNumber = documentNumber;
            }

            /**
             * set First name on document
             */
            public final void setFirstNameOnDocument(String firstNameOnDocument) {
                Intrinsics.checkNotNullParameter(firstNameOnDocument, "<set-?>");
                this.firstNameOnDocument = firstNameOnDocument;
            }

            /**
             * set Last name on document
             */
            public final void setLastNameOnDocument(String lastNameOnDocument) {
                Intrinsics.checkNotNullParameter(lastNameOnDocument, "<set-?>");
                this.lastNameOnDocument = lastNameOnDocument;
            }

            /**
             * set Middle name on document
             */
            public final void setMiddleNameOnDocument(String middleNameOnDocument) {
                Intrinsics.checkNotNullParameter(middleNameOnDocument, "<set-?>");
                this.middleNameOnDocument = middleNameOnDocument;
            }

            /**
             * set Nationality on document
             */
            public final void setNationalityOnDocument(String nationalityOnDocument) {
                Intrinsics.checkNotNullParameter(nationalityOnDocument, "<set-?>");
                this.nationalityOnDocument = nationalityOnDocument;
            }

            /**
             * set  Nationality short on document
             */
            public final void setNationalityShortOnDocument(String nationalityShortOnDocument) {
                Intrinsics.checkNotNullParameter(nationalityShortOnDocument, "<set-?>");
                this.nationalityShortOnDocument = nationalityShortOnDocument;
            }

            /**
             * Birth date on document for SMIdentificationDocument
             */
            @SerializedName("birthDateOnDocument")
            public String birthDateOnDocument;

            /**
             * Birth place on document for SMIdentificationDocument
             */
            @SerializedName("birthPlaceOnDocument")
            public String birthPlaceOnDocument;

            /**
             * Country short on document for SMIdentificationDocument
             */
            @SerializedName("countryShortOnDocument")
            public String countryShortOnDocument;

            /**
             * Document expiration date for SMIdentificationDocument
             */
            @SerializedName("documentExpirationDate")
            public String documentExpirationDate;

            /**
             * Document issuing country for SMIdentificationDocument
             */
            @SerializedName("documentIssuingCountry")
            public String documentIssuingCountry;

            /**
             * Document issuing date for SMIdentificationDocument
             */
            @SerializedName("documentIssuingDate")
            public String documentIssuingDate;

            /**
             * Document number for SMIdentificationDocument
             */
            @SerializedName("documentNumber")
            public String documentNumber;

            /**
             * First name on document for SMIdentificationDocument
             */
            @SerializedName("firstNameOnDocument")
            public String firstNameOnDocument;

            /**
             * Last name on document for SMIdentificationDocument
             */
            @SerializedName("lastNameOnDocument")
            public String lastNameOnDocument;

            /**
             * Middle name on document for SMIdentificationDocument
             */
            @SerializedName("middleNameOnDocument")
            public String middleNameOnDocument;

            /**
             * Nationality on document for SMIdentificationDocument
             */
            @SerializedName("nationalityOnDocument")
            public String nationalityOnDocument;

            /**
             * Nationality short on document for SMIdentificationDocument
             */
            @SerializedName("nationalityShortOnDocument")
            public String nationalityShortOnDocument;
        }

        /**
         * Holds the verification result code and its description. Neither field has a has-method,
         * so both getters throw when the reply left the key out.
         */
        public static final class SMPartyIdentityVerification {

            /**
             * Get verification response code
             */
            public final String getVerificationResponseCode() {
                // Returned as the raw String from JSON; this class does no mapping of codes to
                // meanings.
                String value = this.verificationResponseCode;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("verificationResponseCode");
                    throw null;
                }

                return value;
            }

            /**
             * Get verification response description
             */
            public final String getVerificationResponseDescription() {
                String value = this.verificationResponseDescription;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("verificationResponseDescription");
                    throw null;
                }

                return value;
            }

            /**
             * Set verification response code
             */
            public final void setVerificationResponseCode(String verificationResponseCode) {
                // Rejects null, so once this has been called, getVerificationResponseCode returns
                // without throwing unless the public field is later assigned null directly.
                Intrinsics.checkNotNullParameter(verificationResponseCode, "<set-?>");
                this.verificationResponseCode = verificationResponseCode;
            }

            /**
             * Set verification response description
             */
            public final void setVerificationResponseDescription(String verificationResponseDescription) {
                Intrinsics.checkNotNullParameter(verificationResponseDescription, "<set-?>");
                this.verificationResponseDescription = verificationResponseDescription;
            }

            /**
             * verification response code for SMPartyIdentityVerification
             */
            @SerializedName("verificationResponseCode")
            public String verificationResponseCode;

            /**
             * verification response description for SMPartyIdentityVerification
             */
            @SerializedName("verificationResponseDescription")
            public String verificationResponseDescription;
        }
    }
}
