/*
 * Builds an application request body as a fixed tree of nested objects whose fields Gson maps to
 * JSON keys through @SerializedName. Every nested holder is created eagerly, so
 * applicationDetails, applicationData, applicantDetails, mainApplicant, productApplicationDetails
 * and custom are non-null from construction, and only launchingSection starts null. Callers reach
 * the tree through the getter chain, fill the applicant and custom parts in place, and use
 * setProduct to put the single product into the list.
 */
package ie.calronia.api.models.requests.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class <b>FinCreateECApplicationRequest</b>: Finacle Create Existing Customer Application Request
 */
public final class FinCreateECApplicationRequest {

    /**
     * Final and created with the object, so the getter chain below never meets a null holder and
     * the whole tree lives as long as this request.
     */
    @SerializedName("applicationDetails")
    private final FinECApplicationDetails applicationDetails = new FinECApplicationDetails();

    public static final class FinECApplicationDetails {

        @SerializedName("applicationData")
        private final FinECApplicationData applicationData = new FinECApplicationData();

        public final FinECApplicationData getApplicationData() {
            return applicationData;
        }

        public static final class FinECApplicationData {

            /**
             * Final, and unlike the other application requests here, the applicant holder starts
             * with a new FinMainApplicant, so getMainApplicant returns an object straight away and
             * callers can fill it in place.
             */
            @SerializedName("applicantDetails")
            private final FinECApplicantDetails applicantDetails = new FinECApplicantDetails();

            @SerializedName("productApplicationDetails")
            private final FinECProductApplicationDetails productApplicationDetails = new FinECProductApplicationDetails();

            @SerializedName("launchingSection")
            public String launchingSection;

            /**
             * Final and eagerly created with no setter, so getCustom always returns this same
             * FinCustom and changes go through the returned object.
             */
            @SerializedName("custom")
            private final FinCustom custom = new FinCustom();

            public final FinECApplicantDetails getApplicantDetails() {
                return applicantDetails;
            }

            public final FinCustom getCustom() {
                return custom;
            }

            /**
             * Reading before a value is set does not return null:
             * Intrinsics.throwUninitializedPropertyAccessException is called and, if it returns,
             * throw null raises a NullPointerException. The field is public, so a direct write
             * skips the setter.
             */
            public final String getLaunchingSection() {
                String launchingSection = this.launchingSection;
                if (launchingSection != null) {
                    return launchingSection;
                }
                Intrinsics.throwUninitializedPropertyAccessException("launchingSection");
                throw null;
            }

            public final FinECProductApplicationDetails getProductApplicationDetails() {
                return productApplicationDetails;
            }

            /**
             * Rejects null through checkNotNullParameter before storing, so null can reach the
             * field only by a direct write to the public field.
             */
            public final void setLaunchingSection(String launchingSection) {
                Intrinsics.checkNotNullParameter(launchingSection, "<set-?>");
                this.launchingSection = launchingSection;
            }

            public static final class FinECApplicantDetails {

                @SerializedName("mainApplicant")
                private FinMainApplicant mainApplicant = new FinMainApplicant();

                public final FinMainApplicant getMainApplicant() {
                    return mainApplicant;
                }

                /**
                 * Replaces the eagerly created applicant; a null argument throws from
                 * checkNotNullParameter and leaves the old one in place.
                 */
                public final void setMainApplicant(FinMainApplicant mainApplicant) {
                    Intrinsics.checkNotNullParameter(mainApplicant, "<set-?>");
                    this.mainApplicant = mainApplicant;
                }

            }

            public static final class FinECProductApplicationDetails {

                @SerializedName("productApplications")
                private final ArrayList<FinProductDetail> productApplications = new ArrayList<>(1);

                public final ArrayList<FinProductDetail> getProductApplications() {
                    return productApplications;
                }

            }

        }

    }

    public final FinECApplicationDetails getApplicationDetails() {
        return applicationDetails;
    }

    /**
     * Replaces the products of the request with the given one.
     *
     * @param product product to apply for.
     */
    public final void setProduct(FinProductDetail product) {
        Intrinsics.checkNotNullParameter(product, "product");
        // Walks the eager holder chain, which cannot meet null here, and works on the live list
        // rather than a copy.
        ArrayList<FinProductDetail> productApplications = applicationDetails
                .getApplicationData()
                .getProductApplicationDetails()
                .getProductApplications();
        // Clearing first keeps the list at one product: setProduct(a) then setProduct(b) leaves
        // [b], not [a, b].
        productApplications.clear();
        productApplications.add(product);
    }

}
