/*
 * Models the response to creating an application as nested objects mapped by Gson:
 * applicationDetails, then applicationData, which branches into applicantDetails with its
 * mainApplicant and productApplicationDetails with its productApplications list, plus a custom
 * block. Every nested object except mainApplicant sits in a final field with no setter and is
 * created at construction. The getter chain from getApplicationDetails() down to
 * getMainApplicant() or getProductApplications() therefore meets no null on a default-built object
 * when the JSON omits a level. The three String fields have neither setters nor defaults.
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FinCreateECApplicationResponse {

    @SerializedName("applicationDetails")
    private final FinECApplicationDetails applicationDetails = new FinECApplicationDetails();

    public final FinECApplicationDetails getApplicationDetails() {
        return this.applicationDetails;
    }

    public final static class FinECApplicationDetails {

        @SerializedName("applicationData")
        private final FinECApplicationData applicationData = new FinECApplicationData();

        public final FinECApplicationData getApplicationData() {
            return this.applicationData;
        }

        public final static class FinECApplicationData {

            @SerializedName("applicantDetails")
            private final FinECApplicantDetails applicantDetails = new FinECApplicantDetails();
            @SerializedName("custom")
            private final FinCustom custom = new FinCustom();
            /**
             * Like applicationReferenceNumber and launchingSection, this stays null unless the
             * JSON supplies it, and its getter returns the raw field, so callers must handle null.
             */
            @SerializedName("parentApplicationId")
            private String parentApplicationId;
            @SerializedName("productApplicationDetails")
            private final FinECProductApplicationDetails productApplicationDetails = new FinECProductApplicationDetails();
            @SerializedName("applicationReferenceNumber")
            private String applicationReferenceNumber;
            @SerializedName("launchingSection")
            private String launchingSection;

            public final FinECApplicantDetails getApplicantDetails() {
                return this.applicantDetails;
            }

            public final String getApplicationReferenceNumber() {
                return this.applicationReferenceNumber;
            }

            public final FinCustom getCustom() {
                return this.custom;
            }

            public final String getLaunchingSection() {
                return this.launchingSection;
            }

            public final String getParentApplicationId() {
                return this.parentApplicationId;
            }

            public final FinECProductApplicationDetails getProductApplicationDetails() {
                return this.productApplicationDetails;
            }

            public final static class FinECProductApplicationDetails {

                /**
                 * The capacity of 1 only sizes the backing array; the list starts empty and grows
                 * past one element as needed.
                 */
                @SerializedName("productApplications")
                private final ArrayList<FinProductDetail> productApplications = new ArrayList<>(1);

                public final ArrayList<FinProductDetail> getProductApplications() {
                    return this.productApplications;
                }
            }

            public final static class FinECApplicantDetails {

                @SerializedName("mainApplicant")
                private FinMainApplicant mainApplicant = new FinMainApplicant();

                public final FinMainApplicant getMainApplicant() {
                    return this.mainApplicant;
                }

                /**
                 * Only mainApplicant can be replaced after construction; the null check throws
                 * before assigning, so the end of the getter chain cannot be set to null this way.
                 */
                public final void setMainApplicant(FinMainApplicant mainApplicant) {
                    Intrinsics.checkNotNullParameter(mainApplicant, "<set-?>");
                    this.mainApplicant = mainApplicant;
                }
            }
        }
    }
}
