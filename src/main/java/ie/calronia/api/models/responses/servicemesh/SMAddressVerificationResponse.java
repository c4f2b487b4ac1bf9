package ie.calronia.api.models.responses.servicemesh;

import g.b.c.y.c;

import l.a0.d.l_2;

/**
 * Result of an address verification step. Each nested level starts as a new instance, so
 * getData().getProofOfAddressDocument().getPartyAddressVerification() can be chained on a fresh
 * object.
 */
public final class SMAddressVerificationResponse {

    @c("data")
    private SMAddressVerificationData data = new SMAddressVerificationData();

    //region Getters
    public final SMAddressVerificationData getData() {
        return data;
    }
    //endregion

    //region Setters
    public final void setData(final SMAddressVerificationData data) {
        l_2.e(data, "<set-?>");
        this.data = data;
    }
    //endregion

    public static final class SMAddressVerificationData {

        /**
         * attemptsLeft is a string, not a number. It has no default and stays null until set.
         */
        @c("attemptsLeft")
        public String attemptsLeft;

        @c("proofOfAddressDocument")
        private SMProofOfAddressDocument proofOfAddressDocument = new SMProofOfAddressDocument();

        public static final class SMProofOfAddressDocument {

            @c("documentCode")
            public String documentCode;

            @c("documentIssuingDate")
            public String documentIssuingDate;

            @c("partyAddressVerification")
            private SMPartyAddressVerification partyAddressVerification = new SMPartyAddressVerification();

            /**
             * None of the four string fields has a default. Their getters never return null,
             * because a null field ends in an exception. Test with hasReferAddressToAML or read
             * the public field first.
             */
            public static final class SMPartyAddressVerification {

                @c("referAddressToAML")
                public String referAddressToAML;

                @c("verificationConfidence")
                public String verificationConfidence;

                @c("verificationResponseCode")
                public String verificationResponseCode;

                @c("verificationResponseDescription")
                public String verificationResponseDescription;

                //region Getters
                public final String getReferAddressToAML() {
                    if (this.referAddressToAML != null) {
                        return this.referAddressToAML;
                    } else {
                        l_2.q("referAddressToAML");
                        throw null;
                    }
                }

                public final String getVerificationConfidence() {
                    if (this.verificationConfidence != null) {
                        return this.verificationConfidence;
                    } else {
                        l_2.q("verificationConfidence");
                        throw null;
                    }
                }

                public final String getVerificationResponseCode() {
                    if (this.verificationResponseCode != null) {
                        return this.verificationResponseCode;
                    } else {
                        l_2.q("verificationResponseCode");
                        throw null;
                    }
                }

                public final String getVerificationResponseDescription() {
                    if (this.verificationResponseDescription != null) {
                        return this.verificationResponseDescription;
                    } else {
                        l_2.q("verificationResponseDescription");
                        throw null;
                    }
                }

                /**
                 * Tests presence without calling the getter above, which throws when the field is
                 * null.
                 */
                public final boolean hasReferAddressToAML() {
                    return this.referAddressToAML != null;
                }
                //endregion

                //region Setters
                public final void setReferAddressToAML(final String referAddressToAML) {
                    l_2.e(referAddressToAML, "<set-?>");
                    this.referAddressToAML = referAddressToAML;
                }

                public final void setVerificationConfidence(final String verificationConfidence) {
                    l_2.e(verificationConfidence, "<set-?>");
                    this.verificationConfidence = verificationConfidence;
                }

                public final void setVerificationResponseCode(final String verificationResponseCode) {
                    l_2.e(verificationResponseCode, "<set-?>");
                    this.verificationResponseCode = verificationResponseCode;
                }

                public final void setVerificationResponseDescription(final String verificationResponseDescription) {
                    l_2.e(verificationResponseDescription, "<set-?>");
                    this.verificationResponseDescription = verificationResponseDescription;
                }
                //endregion
            }

            //region Getters
            public final String getDocumentCode() {
                // documentCode and documentIssuingDate follow the same rule: a null field throws
                // rather than being returned.
                if (this.documentCode != null) {
                    return this.documentCode;
                } else {
                    l_2.q("documentCode");
                    throw null;
                }
            }

            public final String getDocumentIssuingDate() {
                if (this.documentIssuingDate != null) {
                    return this.documentIssuingDate;
                } else {
                    l_2.q("documentIssuingDate");
                    throw null;
                }
            }

            public final SMPartyAddressVerification getPartyAddressVerification() {
                return this.partyAddressVerification;
            }
            //endregion

            //region Setters
            public final void setDocumentCode(final String documentCode) {
                l_2.e(documentCode, "<set-?>");
                this.documentCode = documentCode;
            }

            public final void setDocumentIssuingDate(final String documentIssuingDate) {
                l_2.e(documentIssuingDate, "<set-?>");
                this.documentIssuingDate = documentIssuingDate;
            }

            public final void setPartyAddressVerification(final SMPartyAddressVerification partyAddressVerification) {
                l_2.e(partyAddressVerification, "<set-?>");
                this.partyAddressVerification = partyAddressVerification;
            }
            //endregion
        }

        //region Getters
        public final String getAttemptsLeft() {
            // Throws rather than returning null; check hasAttemptsLeft first.
            if (this.attemptsLeft != null) {
                return this.attemptsLeft;
            } else {
                l_2.q("attemptsLeft");
                throw null;
            }
        }

        public final SMProofOfAddressDocument getProofOfAddressDocument() {
            return this.proofOfAddressDocument;
        }

        public final boolean getReferAddressToAML() {
            // Throws if the nested string is null, so call hasReferAddressToAML first.
            // Boolean.parseBoolean is true only for "true" in any letter case: "TRUE" gives true,
            // while "yes" or "1" gives false.
            return Boolean.parseBoolean(proofOfAddressDocument.getPartyAddressVerification().getReferAddressToAML());
        }

        public final boolean hasAttemptsLeft() {
            return this.attemptsLeft != null;
        }

        public final boolean hasReferAddressToAML() {
            // Reports presence only. A value such as "no" counts as present and still parses to
            // false above.
            return proofOfAddressDocument.getPartyAddressVerification().hasReferAddressToAML();
        }
        //endregion

        //region Setters
        public final void setAttemptsLeft(final String attemptsLeft) {
            l_2.e(attemptsLeft, "<set-?>");
            this.attemptsLeft = attemptsLeft;
        }

        public final void setProofOfAddressDocument(final SMProofOfAddressDocument proofOfAddressDocument) {
            l_2.e(proofOfAddressDocument, "<set-?>");
            this.proofOfAddressDocument = proofOfAddressDocument;
        }
        //endregion
    }
}
