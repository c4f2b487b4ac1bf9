/*
 * Builds a retail application body and extends FinRequest. Its tree is created eagerly down to
 * custom, which starts as a new FinCustom, so setLaunchingSection and setContactPreferences can
 * reach custom without setCustom being called. Only mainApplicant starts null, and its getter
 * throws until setApplicant runs. The top-level setters check their argument and then write down
 * the getter chain, and setProduct keeps the product list at one entry.
 */
package ie.calronia.api.models.requests.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class <b>FinRetailApplicationRequest</b>: Finacle Retail Application Request
 */
public final class FinRetailApplicationRequest extends FinRequest {

    @SerializedName("applicationDetails")
    private final FinApplicationDetails applicationDetails = new FinApplicationDetails();

    public static final class FinApplicationDetails {

        @SerializedName("applicationData")
        private final FinApplicationData applicationData = new FinApplicationData();

        public final FinApplicationData getApplicationData() {
            return applicationData;
        }

        public static final class FinApplicationData {

            @SerializedName("applicantDetails")
            private final FinApplicantDetails applicantDetails = new FinApplicantDetails();

            @SerializedName("productApplicationDetails")
            private final FinProductApplicationDetails productApplicationDetails = new FinProductApplicationDetails();

            /**
             * Zero-length and without a setter, so nothing here adds entries under this key.
             */
            @SerializedName("productToJointAppl")
            private final Object[] productToJointAppl = {};

            /**
             * Not final: setCustom replaces the default object, and anything already written into
             * the old one, such as contact preferences or the launching section, stays behind with
             * it.
             */
            @SerializedName("custom")
            private FinCustom custom = new FinCustom();

            /**
             * Plain field that returns null when unset and accepts null, unlike mainApplicant.
             */
            @SerializedName("launchingSection")
            private String lauchingSection;

            public final FinApplicantDetails getApplicantDetails() {
                return applicantDetails;
            }

            public final FinCustom getCustom() {
                return custom;
            }

            public final String getLauchingSection() {
                return lauchingSection;
            }

            public final FinProductApplicationDetails getProductApplicationDetails() {
                return productApplicationDetails;
            }

            public final Object[] getProductToJointAppl() {
                return productToJointAppl;
            }

            public final void setCustom(FinCustom custom) {
                Intrinsics.checkNotNullParameter(custom, "<set-?>");
                this.custom = custom;
            }

            public final void setLauchingSection(String lauchingSection) {
                this.lauchingSection = lauchingSection;
            }

            public static final class FinApplicantDetails {

                /**
                 * Starts null. getMainApplicant calls
                 * Intrinsics.throwUninitializedPropertyAccessException and then throw null until
                 * setApplicant has run.
                 */
                @SerializedName("mainApplicant")
                public FinMainApplicant mainApplicant;

                public final FinMainApplicant getMainApplicant() {
                    FinMainApplicant mainApplicant = this.mainApplicant;
                    if (mainApplicant != null) {
                        return mainApplicant;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mainApplicant");
                    throw null;
                }

                public final void setMainApplicant(FinMainApplicant mainApplicant) {
                    Intrinsics.checkNotNullParameter(mainApplicant, "<set-?>");
                    this.mainApplicant = mainApplicant;
                }

            }

            public static final class FinProductApplicationDetails {

                /**
                 * Final and created with the request; capacity 1 fits the single entry setProduct
                 * keeps.
                 */
                @SerializedName("productApplications")
                private final ArrayList<FinProductDetail> productApplications = new ArrayList<>(1);

                public final ArrayList<FinProductDetail> getProductApplications() {
                    return productApplications;
                }

            }

        }

    }

    public final FinApplicationDetails getApplicationDetails() {
        return applicationDetails;
    }

    /**
     * Null throws at once, before the nested setter runs.
     */
    public final void setApplicant(FinMainApplicant applicant) {
        Intrinsics.checkNotNullParameter(applicant, "applicant");
        applicationDetails.getApplicationData().getApplicantDetails().setMainApplicant(applicant);
    }

    /**
     * Passes all four flags unchanged to the current custom object; since custom starts non-null
     * this works before setCustom, but a later setCustom discards the result.
     */
    public final void setContactPreferences(boolean emailContact, boolean smsContact, boolean phoneContact, boolean postContact) {
        applicationDetails.getApplicationData().getCustom().setContactPreferences(emailContact, smsContact, phoneContact, postContact);
    }

    /**
     * Call before setContactPreferences and setLaunchingSection when supplying a custom object,
     * since they write into whatever custom is current.
     */
    public final void setCustom(FinCustom custom) {
        Intrinsics.checkNotNullParameter(custom, "custom");
        applicationDetails.getApplicationData().setCustom(custom);
    }

    /**
     * Writes the section at two levels: this object's launchingSection key and, for a non-null
     * value, custom's inner application data. A null clears the outer key and leaves the inner
     * value as it was, because the inner setter rejects null.
     */
    public final void setLaunchingSection(String section) {
        applicationDetails.getApplicationData().setLauchingSection(section);
        if (section != null) {
            applicationDetails.getApplicationData().getCustom().getApplicationData().setLaunchingSection(section);
        }
    }

    /**
     * Replaces the products of the request with the given one.
     *
     * @param product product to apply for.
     */
    public final void setProduct(FinProductDetail product) {
        // The list ends holding this product alone; setProduct(a) then setProduct(b) leaves [b].
        Intrinsics.checkNotNullParameter(product, "product");
        ArrayList<FinProductDetail> productApplications = applicationDetails
                .getApplicationData()
                .getProductApplicationDetails()
                .getProductApplications();
        productApplications.clear();
        productApplications.add(product);
    }

}
