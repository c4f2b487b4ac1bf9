/*
 * Holds the body of a selfie verification reply as Gson maps it from JSON. The outer response
 * wraps a data object holding two attempt counts, an authorization token and a nested
 * selfie-processing object. Gson fills the fields by reflection, bypassing the setters, and each
 * String getter throws an UninitializedPropertyAccessException when its field stayed null. The
 * has-methods test the same fields, so callers check them before calling the matching getter; only
 * the token check is passed up to the outer class.
 */
package ie.calronia.api.models.responses.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only token presence is exposed at this level; everything else is read through getData.
 */
public final class SMSelfieVerificationResponse {

    /**
     * Response data for SM selfieVerification
     */
    @SerializedName("data")
    private SMSelfieVerificationData data = new SMSelfieVerificationData();

    /**
     * Get data
     */
    public final SMSelfieVerificationData getData() {
        // Returns the held instance itself; if the JSON had no data key, this is the empty default
        // created when the field was initialised.
        return data;
    }

    /**
     * has selfie authorization token
     */
    public final boolean hasSelfieAuthorizatonToken() {
        // Delegates to the data object's test of idSelfieAuthorizationToken. A true result means
        // getIdSelfieAuthorizationToken will return without throwing.
        return data.hasSelfieAuthorizatonToken();
    }

    /**
     * Set data
     */
    public final void setData(SMSelfieVerificationData data) {
        // Kotlin runtime check: a null argument throws, so data is only replaced through this path
        // by a non-null object.
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }

    /**
     * SMSelfieVerificationData class
     */
    public static final class SMSelfieVerificationData {

        /**
         * Get attempts left
         */
        public final String getAttemptsLeft() {
            // attemptsLeft is a String here, unlike the Integer in the identity-verification data.
            // It is returned as text and throws when absent, instead of returning null.
            String value = this.attemptsLeft;
            // A null field means the key was absent from the parsed JSON or the field was never
            // set; the call below throws and the throw null is never reached.
            if (value == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attemptsLeft");
                throw null;
            }
            return value;
        }

        /**
         * Get selfie authorization token
         */
        public final String getIdSelfieAuthorizationToken() {
            // Guard with hasSelfieAuthorizatonToken, which reads this same field.
            String value = this.idSelfieAuthorizationToken;
            if (value == null) {
                Intrinsics.throwUninitializedPropertyAccessException("idSelfieAuthorizationToken");
                throw null;
            }
            return value;
        }

        /**
         * Get selfie attempt left
         */
        public final String getSelfieAttemptsLeft() {
            // selfieAttemptsLeft and attemptsLeft map two separate JSON keys with separate
            // has-methods, so one being present says nothing about the other.
            String value = this.selfieAttemptsLeft;
            if (value == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selfieAttemptsLeft");
                throw null;
            }
            return value;
        }

        /**
         * Get Selfie processing for ID verification
         */
        public final SMSelfieVerificationData.SMSelfieProcessingForIdVerification getSelfieProcessingForIdVerification() {
            // Returns the empty default instance when the reply had no
            // selfieProcessingForIdVerification key. All of that instance's getters then throw.
            return selfieProcessingForIdVerification;
        }

        /**
         * hasAttemptsLeft for SMSelfieVerificationData
         */
        public final boolean hasAttemptsLeft() {
            // Example: a data object with attemptsLeft "3" and no selfieAttemptsLeft gives true
            // here and false from hasSelfieAttemptsLeft. Only getAttemptsLeft then returns without
            // throwing.
            return attemptsLeft != null;
        }

        /**
         * has selfie attempt left for SMSelfieVerification data
         */
        public final boolean hasSelfieAttemptsLeft() {
            return selfieAttemptsLeft != null;
        }

        /**
         * has selfie authorization token for SMSelfieVerification data
         */
        public final boolean hasSelfieAuthorizatonToken() {
            // Tests the same field that getIdSelfieAuthorizationToken reads.
            String value = this.idSelfieAuthorizationToken;
            return value != null;
        }

        /**
         * set Attempts Left for SMSelfieVerification data
         */
        public final void setAttemptsLeft(String attemptsLeft) {
            // Rejects null, so after this call hasAttemptsLeft is true. The public field can still
            // be assigned null directly, which this check does not cover.
            Intrinsics.checkNotNullParameter(attemptsLeft, "<set-?>");
            this.attemptsLeft = attemptsLeft;
        }

        /**
         * set Selfie Authorization Token for SMSelfieVerification data
         */
        public final void setIdSelfieAuthorizationToken(String idSelfieAuthorizationToken) {
            Intrinsics.checkNotNullParameter(idSelfieAuthorizationToken, "<set-?>");
            this.idSelfieAuthorizationToken = idSelfieAuthorizationToken;
        }

        /**
         * set selfie attempt left for SMSelfieVerification data
         */
        public final void setSelfieAttemptsLeft(String selfieAttemptsLeft) {
            Intrinsics.checkNotNullParameter(selfieAttemptsLeft, "<set-?>");
            this.selfieAttemptsLeft = selfieAttemptsLeft;
        }

        /**
         * set Selfie processing for ID verification for SMSelfieVerification data
         */
        public final void setSelfieProcessingForIdVerification(SMSelfieVerificationData.SMSelfieProcessingForIdVerification selfieProcessingForIdVerification) {
            // Refuses null, so objects set through here keep getSelfieProcessingForIdVerification
            // from returning null.
            Intrinsics.checkNotNullParameter(selfieProcessingForIdVerification, "<set-?>");
            this.selfieProcessingForIdVerification = selfieProcessingForIdVerification;
        }

        /**
         * attempts left for SMSelfieVerification data
         */
        @SerializedName("attemptsLeft")
        public String attemptsLeft;

        /**
         * SelfieAuthorizationToken for SMSelfieVerification data
         */
        @SerializedName("idSelfieAuthorizationToken")
        public String idSelfieAuthorizationToken;

        /**
         * selfie attempt left for SMSelfieVerification data
         */
        @SerializedName("selfieAttemptsLeft")
        public String selfieAttemptsLeft;

        /**
         * Selfie processing for ID verification for SMSelfieVerification data
         */
        @SerializedName("selfieProcessingForIdVerification")
        private SMSelfieProcessingForIdVerification selfieProcessingForIdVerification = new SMSelfieProcessingForIdVerification();

        /**
         * Results for two selfie steps, kept as raw Strings, including the match score. There are
         * no has-methods in this class, so each getter throws when its key was missing from the
         * reply.
         */
        public static final class SMSelfieProcessingForIdVerification {

            /**
             * get Selfie1 response code
             */
            public final String getSelfie1ResponseCode() {
                String value = this.selfie1ResponseCode;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selfie1ResponseCode");
                    throw null;
                }

                return value;
            }

            /**
             * get Selfie1 response code description
             */
            public final String getSelfie1ResponseCodeDescription() {
                String value = this.selfie1ResponseCodeDescription;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selfie1ResponseCodeDescription");
                    throw null;
                }

                return value;
            }

            /**
             * get Selfie2 FR match result
             */
            public final String getSelfie2FrMatchResult() {
                String value = this.selfie2FrMatchResult;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selfie2FrMatchResult");
                    throw null;
                }

                return value;
            }

            /**
             * get Selfie2 FR match score
             */
            public final String getSelfie2FrMatchScore() {
                // The score is returned exactly as the JSON text; any numeric comparison must
                // parse it first.
                String value = this.selfie2FrMatchScore;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selfie2FrMatchScore");
                    throw null;
                }

                return value;
            }

            /**
             * get Selfie2 response code
             */
            public final String getSelfie2ResponseCode() {
                String value = this.selfie2ResponseCode;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selfie2ResponseCode");
                    throw null;
                }

                return value;
            }

            /**
             * get Selfie2 response code description
             */
            public final String getSelfie2ResponseCodeDescription() {
                String value = this.selfie2ResponseCodeDescription;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selfie2ResponseCodeDescription");
                    throw null;
                }

                return value;
            }

            /**
             * set Selfie1 response code
             */
            public final void setSelfie1ResponseCode(String selfie1ResponseCode) {
                // Gson fills these fields by reflection, so this null check applies only to values
                // set in code, not to parsed ones.
                Intrinsics.checkNotNullParameter(selfie1ResponseCode, "<set-?>");
                this.selfie1ResponseCode = selfie1ResponseCode;
            }

            /**
             * set Selfie1 response code description
             */
            public final void setSelfie1ResponseCodeDescription(String selfie1ResponseCodeDescription) {
                Intrinsics.checkNotNullParameter(selfie1ResponseCodeDescription, "<set-?>");
                this.selfie1ResponseCodeDescription = selfie1ResponseCodeDescription;
            }

            /**
             * set Selfie2 FR match result
             */
            public final void setSelfie2FrMatchResult(String selfie2FrMatchResult) {
                Intrinsics.checkNotNullParameter(selfie2FrMatchResult, "<set-?>");
                this.selfie2FrMatchResult = selfie2FrMatchResult;
            }

            /**
             * set Selfie2 FR match score
             */
            public final void setSelfie2FrMatchScore(String selfie2FrMatchScore) {
                Intrinsics.checkNotNullParameter(selfie2FrMatchScore, "<set-?>");
                this.selfie2FrMatchScore = selfie2FrMatchScore;
            }

            /**
             * set Selfie2 response code
             */
            public final void setSelfie2ResponseCode(String selfie2ResponseCode) {
                Intrinsics.checkNotNullParameter(selfie2ResponseCode, "<set-?>");
                this.selfie2ResponseCode = selfie2ResponseCode;
            }

            /**
             * set Selfie2 response code description
             */
            public final void setSelfie2ResponseCodeDescription(String selfie2ResponseCodeDescription) {
                Intrinsics.checkNotNullParameter(selfie2ResponseCodeDescription, "<set-?>");
                this.selfie2ResponseCodeDescription = selfie2ResponseCodeDescription;
            }

            /**
             * Selfie1 response code for SM SelfieProcessingForIdVerification data
             */
            @SerializedName("selfie1ResponseCode")
            public String selfie1ResponseCode;

            /**
             * Selfie1 response code description for SM SelfieProcessingForIdVerification data
             */
            @SerializedName("selfie1ResponseCodeDescription")
            public String selfie1ResponseCodeDescription;

            /**
             * Selfie2FrMatch result for SM SelfieProcessingForIdVerification data
             */
            @SerializedName("selfie2FrMatchResult")
            public String selfie2FrMatchResult;

            /**
             * Selfie2FrMatch Score for SM SelfieProcessingForIdVerification data
             */
            @SerializedName("selfie2FrMatchScore")
            public String selfie2FrMatchScore;

            /**
             * Selfie2 response code for SM SelfieProcessingForIdVerification data
             */
            @SerializedName("selfie2ResponseCode")
            public String selfie2ResponseCode;

            /**
             * Selfie2 response code description for SM SelfieProcessingForIdVerification data
             */
            @SerializedName("selfie2ResponseCodeDescription")
            public String selfie2ResponseCodeDescription;
        }
    }
}
