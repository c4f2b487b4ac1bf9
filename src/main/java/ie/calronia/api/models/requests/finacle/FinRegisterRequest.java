/*
 * Holds a registration body with two JSON branches: userInfo carries the login identifier and
 * credential strings, and applicationDetails carries a nested application tree like the other
 * application requests. The top-level setters check their argument with checkNotNullParameter and
 * then write down through the getter chain, so callers build the body through them. The chain
 * holders are created eagerly, but parentApplicationId, applicationReferenceNumber, custom and
 * mainApplicant start null and their getters throw until set. setLaunchingSection reads custom, so
 * setCustom has to come first whenever a non-null section is passed.
 */
package ie.calronia.api.models.requests.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class <b>FinRegisterRequest</b>: Finacle registration request with user info and application details
 */
public final class FinRegisterRequest {

    /**
     * Not final, unlike applicationDetails: setUserInfo can swap the whole block, and the field
     * setters below then write into whichever object is current.
     */
    @SerializedName("userInfo")
    private FinUserInfo userInfo = new FinUserInfo();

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
             * A zero-length array with no setter, so nothing in this class ever puts entries under
             * this key.
             */
            @SerializedName("productToJointAppl")
            private final Object[] productToJointAppl = {};

            /**
             * parentApplicationId, applicationReferenceNumber and custom start null. Their getters
             * never return null but call Intrinsics.throwUninitializedPropertyAccessException and
             * then throw null, so set them before reading.
             */
            @SerializedName("parentApplicationId")
            public String parentApplicationId;

            @SerializedName("applicationReferenceNumber")
            public String applicationReferenceNumber;

            @SerializedName("custom")
            public FinCustom custom;

            /**
             * Private and plain, unlike the public fields above: its getter returns null when
             * unset instead of throwing, and its setter accepts null.
             */
            @SerializedName("launchingSection")
            private String lauchingSection;

            public final FinApplicantDetails getApplicantDetails() {
                return applicantDetails;
            }

            public final String getApplicationReferenceNumber() {
                String applicationReferenceNumber = this.applicationReferenceNumber;
                if (applicationReferenceNumber != null) {
                    return applicationReferenceNumber;
                }
                Intrinsics.throwUninitializedPropertyAccessException("applicationReferenceNumber");
                throw null;
            }

            public final FinCustom getCustom() {
                FinCustom custom = this.custom;
                if (custom != null) {
                    return custom;
                }
                Intrinsics.throwUninitializedPropertyAccessException("custom");
                throw null;
            }

            public final String getLauchingSection() {
                return lauchingSection;
            }

            public final String getParentApplicationId() {
                String parentApplicationId = this.parentApplicationId;
                if (parentApplicationId != null) {
                    return parentApplicationId;
                }
                Intrinsics.throwUninitializedPropertyAccessException("parentApplicationId");
                throw null;
            }

            public final FinProductApplicationDetails getProductApplicationDetails() {
                return productApplicationDetails;
            }

            public final Object[] getProductToJointAppl() {
                return productToJointAppl;
            }

            /**
             * Like the other setters for the late-set fields, rejects null, so once set these
             * fields can return to null only through a direct write to the public field.
             */
            public final void setApplicationReferenceNumber(String applicationReferenceNumber) {
                Intrinsics.checkNotNullParameter(applicationReferenceNumber, "<set-?>");
                this.applicationReferenceNumber = applicationReferenceNumber;
            }

            public final void setCustom(FinCustom custom) {
                Intrinsics.checkNotNullParameter(custom, "<set-?>");
                this.custom = custom;
            }

            public final void setLauchingSection(String lauchingSection) {
                this.lauchingSection = lauchingSection;
            }

            public final void setParentApplicationId(String parentApplicationId) {
                Intrinsics.checkNotNullParameter(parentApplicationId, "<set-?>");
                this.parentApplicationId = parentApplicationId;
            }

            /**
             * Unlike its counterpart in FinCreateECApplicationRequest, mainApplicant starts null
             * here, so setApplicant must run before getMainApplicant is called.
             */
            public static final class FinApplicantDetails {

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

                @SerializedName("productApplications")
                private final ArrayList<FinProductDetail> productApplications = new ArrayList<>(1);

                public final ArrayList<FinProductDetail> getProductApplications() {
                    return productApplications;
                }

            }

        }

    }

    /**
     * Plain holder with no null checks; every field starts null and each getter returns it as is.
     */
    public static final class FinUserInfo {

        @SerializedName("loginUserId")
        private String loginUserId;

        @SerializedName("oneTimePassword")
        private String oneTimePassword;

        @SerializedName("reTypesignOnPassword")
        private String reTypesignOnPassword;

        @SerializedName("securePin")
        private String securePin;

        @SerializedName("signOnPassword")
        private String signOnPassword;

        public final String getLoginUserId() {
            return loginUserId;
        }

        public final String getOneTimePassword() {
            return oneTimePassword;
        }

        public final String getReTypesignOnPassword() {
            return reTypesignOnPassword;
        }

        public final String getSecurePin() {
            return securePin;
        }

        public final String getSignOnPassword() {
            return signOnPassword;
        }

        public final void setLoginUserId(String loginUserId) {
            this.loginUserId = loginUserId;
        }

        public final void setOneTimePassword(String oneTimePassword) {
            this.oneTimePassword = oneTimePassword;
        }

        public final void setReTypesignOnPassword(String reTypesignOnPassword) {
            this.reTypesignOnPassword = reTypesignOnPassword;
        }

        public final void setSecurePin(String securePin) {
            this.securePin = securePin;
        }

        public final void setSignOnPassword(String signOnPassword) {
            this.signOnPassword = signOnPassword;
        }

    }

    public final FinApplicationDetails getApplicationDetails() {
        return applicationDetails;
    }

    public final FinUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Checks the argument here and again in setMainApplicant, so a null throws before any state
     * changes.
     */
    public final void setApplicant(FinMainApplicant applicant) {
        Intrinsics.checkNotNullParameter(applicant, "applicant");
        applicationDetails.getApplicationData().getApplicantDetails().setMainApplicant(applicant);
    }

    /**
     * Writes parentApplicationId; until this runs getParentApplicationId throws.
     */
    public final void setApplicationParentId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        applicationDetails.getApplicationData().setParentApplicationId(id);
    }

    public final void setApplicationReference(String ref) {
        Intrinsics.checkNotNullParameter(ref, "ref");
        applicationDetails.getApplicationData().setApplicationReferenceNumber(ref);
    }

    public final void setCustom(FinCustom custom) {
        Intrinsics.checkNotNullParameter(custom, "custom");
        applicationDetails.getApplicationData().setCustom(custom);
    }

    /**
     * Stores the section in two places: this application data's launchingSection key and the one
     * inside custom's own application data. A null section clears only the first and skips the
     * second, because that inner setter rejects null. A non-null section goes through getCustom,
     * which throws while custom is still null, so call setCustom first.
     */
    public final void setLaunchingSection(String section) {
        applicationDetails.getApplicationData().setLauchingSection(section);
        if (section != null) {
            applicationDetails.getApplicationData().getCustom().getApplicationData().setLaunchingSection(section);
        }
    }

    /**
     * Rejects null before writing, while FinUserInfo.setLoginUserId itself accepts null.
     */
    public final void setLoginUserId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        userInfo.setLoginUserId(id);
    }

    /**
     * Writes only oneTimePassword, in whichever userInfo object is current.
     */
    public final void setOTP(String otp) {
        Intrinsics.checkNotNullParameter(otp, "otp");
        userInfo.setOneTimePassword(otp);
    }

    /**
     * Copies one value into securePin, signOnPassword and reTypesignOnPassword, so the retyped
     * value always matches when set through here; setPAN("x") leaves all three equal to "x".
     */
    public final void setPAN(String pan) {
        Intrinsics.checkNotNullParameter(pan, "pan");
        userInfo.setSecurePin(pan);
        userInfo.setSignOnPassword(pan);
        userInfo.setReTypesignOnPassword(pan);
    }

    /**
     * Replaces the products of the request with the given one.
     *
     * @param product product to apply for.
     */
    public final void setProduct(FinProductDetail product) {
        // Same clear-then-add as the other request classes: the list ends holding only this
        // product.
        Intrinsics.checkNotNullParameter(product, "product");
        ArrayList<FinProductDetail> productApplications = applicationDetails
                .getApplicationData()
                .getProductApplicationDetails()
                .getProductApplications();
        productApplications.clear();
        productApplications.add(product);
    }

    /**
     * Replaces the block wholesale; values set earlier through setLoginUserId, setOTP or setPAN
     * stay on the old object and drop out of this request.
     */
    public final void setUserInfo(FinUserInfo userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "<set-?>");
        this.userInfo = userInfo;
    }

}
