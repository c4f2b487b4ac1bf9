/*
 * Wraps a single FinMainApplicant in the applicationDetails, applicationData, applicantDetails
 * nesting of the JSON, and getMainApplicant() walks that chain so callers skip the three
 * intermediate getters. Each level is a final field created at construction, so the walk finds no
 * null on a default-built object when the JSON omits a level.
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinMainApplicant;

public final class FinMainApplicantResponse {

    @SerializedName("applicationDetails")
    private final FinApplicationDetails applicationDetails = new FinApplicationDetails();

    public final FinApplicationDetails getApplicationDetails() {
        return this.applicationDetails;
    }

    public final static class FinApplicationDetails {

        @SerializedName("applicationData")
        private final FinApplicationData applicationData = new FinApplicationData();

        public final FinApplicationData getApplicationData() {
            return this.applicationData;
        }

        public final static class FinApplicationData {

            /**
             * Read from the "applicantDetails" key despite the field name, so getApplicationData()
             * at this level returns applicant details, not application data.
             */
            @SerializedName("applicantDetails")
            private final FinApplicantDetails applicationData = new FinApplicantDetails();

            public final FinApplicantDetails getApplicationData() {
                return this.applicationData;
            }

            public final static class FinApplicantDetails {

                @SerializedName("mainApplicant")
                private final FinMainApplicant mainApplicant = new FinMainApplicant();

                public final FinMainApplicant getMainApplicant() {
                    return this.mainApplicant;
                }
            }
        }
    }

    public final FinMainApplicant getMainApplicant() {
        return this.applicationDetails.getApplicationData().getApplicationData().getMainApplicant();
    }
}
