/*
 * Models the JSON response to an address verification as nested classes: a data block with the
 * attempts left and a proof-of-address document, which holds a document code, an issuing date and
 * a party address verification result. Each string field is public and starts null. Its getter
 * throws UninitializedPropertyAccessException while it is null, and its setter rejects null, so
 * callers test the has methods before reading values that may be missing. The data block also
 * reaches through the document to read the refer-to-AML value as a boolean.
 */
package ie.calronia.api.models.responses.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMAddressVerificationResponse {

    /**
     * Starts as an empty block, and setData throws on null, so getData() keeps returning an object
     * through these methods.
     */
    @SerializedName("data")
    private SMAddressVerificationData data = new SMAddressVerificationData();

    //region Getters
    public final SMAddressVerificationData getData() {
        return data;
    }
    //endregion

    //region Setters
    public final void setData(final SMAddressVerificationData data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }
    //endregion

    public static final class SMAddressVerificationData {

        /**
         * Kept as the raw string from the JSON; being public and initially null, it can also be
         * read directly, without the getter that throws.
         */
        @SerializedName("attemptsLeft")
        public String attemptsLeft;

        /**
         * The document and its nested verification start as empty objects, so getReferAddressToAML
         * and hasReferAddressToAML can walk the chain without null checks; the setters keep that
         * true by refusing null.
         */
        @SerializedName("proofOfAddressDocument")
        private SMProofOfAddressDocument proofOfAddressDocument = new SMProofOfAddressDocument();

        public static final class SMProofOfAddressDocument {

            /**
             * Public and null until set; getDocumentCode and getDocumentIssuingDate throw while
             * null, and the issuing date stays an unparsed string.
             */
            @SerializedName("documentCode")
            public String documentCode;

            @SerializedName("documentIssuingDate")
            public String documentIssuingDate;

            @SerializedName("partyAddressVerification")
            private SMPartyAddressVerification partyAddressVerification = new SMPartyAddressVerification();

            /**
             * The four string fields all follow one rule: null until filled, the getter throws
             * while null, and the setter refuses null.
             */
            public static final class SMPartyAddressVerification {

                /**
                 * Stored as text; SMAddressVerificationData.getReferAddressToAML turns it into a
                 * boolean.
                 */
                @SerializedName("referAddressToAML")
                public String referAddressToAML;

                @SerializedName("verificationConfidence")
                public String verificationConfidence;

                @SerializedName("verificationResponseCode")
                public String verificationResponseCode;

                @SerializedName("verificationResponseDescription")
                public String verificationResponseDescription;

                //region Getters
                public final String getReferAddressToAML() {
                    // A null value means the field was never filled; the library call always
                    // throws UninitializedPropertyAccessException naming the property, so the
                    // throw on the next line is never reached.
                    if (this.referAddressToAML != null) {
                        return this.referAddressToAML;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("referAddressToAML");
                        throw null;
                    }
                }

                public final String getVerificationConfidence() {
                    if (this.verificationConfidence != null) {
                        return this.verificationConfidence;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("verificationConfidence");
                        throw null;
                    }
                }

                public final String getVerificationResponseCode() {
                    if (this.verificationResponseCode != null) {
                        return this.verificationResponseCode;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("verificationResponseCode");
                        throw null;
                    }
                }

                public final String getVerificationResponseDescription() {
                    if (this.verificationResponseDescription != null) {
                        return this.verificationResponseDescription;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("verificationResponseDescription");
                        throw null;
                    }
                }

                /**
                 * Lets callers test for a value before calling getReferAddressToAML, which throws
                 * when the field is null.
                 */
                public final boolean hasReferAddressToAML() {
                    return this.referAddressToAML != null;
                }
                //endregion

                //region Setters
                public final void setReferAddressToAML(final String referAddressToAML) {
                    // checkNotNullParameter throws on null, so a setter can never put a field back
                    // into the unset state; only a direct write to the public field can.
                    Intrinsics.checkNotNullParameter(referAddressToAML, "<set-?>");
                    this.referAddressToAML = referAddressToAML;
                }

                public final void setVerificationConfidence(final String verificationConfidence) {
                    Intrinsics.checkNotNullParameter(verificationConfidence, "<set-?>");
                    this.verificationConfidence = verificationConfidence;
                }

                public final void setVerificationResponseCode(final String verificationResponseCode) {
                    Intrinsics.checkNotNullParameter(verificationResponseCode, "<set-?>");
                    this.verificationResponseCode = verificationResponseCode;
                }

                public final void setVerificationResponseDescription(final String verificationResponseDescription) {
                    Intrinsics.checkNotNullParameter(verificationResponseDescription, "<set-?>");
                    this.verificationResponseDescription = verificationResponseDescription;
                }
                //endregion
            }

            //region Getters
            public final String getDocumentCode() {
                // Same unset rule as the verification fields: a missing document code throws
                // rather than returning null.
                if (this.documentCode != null) {
                    return this.documentCode;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("documentCode");
                    throw null;
                }
            }

            public final String getDocumentIssuingDate() {
                if (this.documentIssuingDate != null) {
                    return this.documentIssuingDate;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("documentIssuingDate");
                    throw null;
                }
            }

            public final SMPartyAddressVerification getPartyAddressVerification() {
                return this.partyAddressVerification;
            }
            //endregion

            //region Setters
            public final void setDocumentCode(final String documentCode) {
                Intrinsics.checkNotNullParameter(documentCode, "<set-?>");
                this.documentCode = documentCode;
            }

            public final void setDocumentIssuingDate(final String documentIssuingDate) {
                Intrinsics.checkNotNullParameter(documentIssuingDate, "<set-?>");
                this.documentIssuingDate = documentIssuingDate;
            }

            public final void setPartyAddressVerification(final SMPartyAddressVerification partyAddressVerification) {
                Intrinsics.checkNotNullParameter(partyAddressVerification, "<set-?>");
                this.partyAddressVerification = partyAddressVerification;
            }
            //endregion
        }

        //region Getters
        public final String getAttemptsLeft() {
            // A null attemptsLeft counts as unset; call hasAttemptsLeft first to avoid this
            // exception.
            if (this.attemptsLeft != null) {
                return this.attemptsLeft;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("attemptsLeft");
                throw null;
            }
        }

        public final SMProofOfAddressDocument getProofOfAddressDocument() {
            return this.proofOfAddressDocument;
        }

        /**
         * Walks from the document to the verification and parses the text with
         * Boolean.parseBoolean, which returns true only for "true" in any letter case: "TRUE"
         * gives true, while "yes" or "1" give false. An unset value throws in the inner getter
         * before any parsing, so check hasReferAddressToAML first.
         */
        public final boolean getReferAddressToAML() {
            return Boolean.parseBoolean(proofOfAddressDocument.getPartyAddressVerification().getReferAddressToAML());
        }

        public final boolean hasAttemptsLeft() {
            return this.attemptsLeft != null;
        }

        public final boolean hasReferAddressToAML() {
            // Delegates to the nested verification, so this method and getReferAddressToAML agree
            // on whether a value is present.
            return proofOfAddressDocument.getPartyAddressVerification().hasReferAddressToAML();
        }
        //endregion

        //region Setters
        public final void setAttemptsLeft(final String attemptsLeft) {
            Intrinsics.checkNotNullParameter(attemptsLeft, "<set-?>");
            this.attemptsLeft = attemptsLeft;
        }

        public final void setProofOfAddressDocument(final SMProofOfAddressDocument proofOfAddressDocument) {
            Intrinsics.checkNotNullParameter(proofOfAddressDocument, "<set-?>");
            this.proofOfAddressDocument = proofOfAddressDocument;
        }
        //endregion
    }
}
