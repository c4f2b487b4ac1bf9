/*
 * Gson-mapped application payload that holds applicant data and application data. Application data
 * is created with the object, so getApplicationData never returns null; applicant data stays unset
 * until setApplicantData runs. Callers should check hasApplicantData before calling
 * getApplicantData, which throws while the data is unset. setContactPreferences turns four channel
 * flags into a consent flag and a formatted preference string, both stored on the application
 * data.
 */
package ie.calronia.api.models.general.finacle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FinCustom {
    @SerializedName("applicantData")
    public FinCustomApplicantData applicantData;

    @SerializedName("applicationData")
    private final FinApplicationData applicationData = new FinApplicationData();

    /**
     * The four string fields start null. Each plain getter throws
     * UninitializedPropertyAccessException while its field is null, and each setter rejects null.
     */
    public static final class FinApplicationData {
        @SerializedName("isExistingCustomer")
        public String isExistingCustomer;

        @SerializedName("launchingSection")
        public String launchingSection;

        @SerializedName("applicationContactPref")
        public String applicationContactPref;

        @SerializedName("applicationConsent")
        public String applicationConsent;

        public final String getApplicationConsent() {
            String applicationConsent = this.applicationConsent;
            if (applicationConsent != null) {
                return applicationConsent;
            }
            Intrinsics.throwUninitializedPropertyAccessException("applicationConsent");
            throw null;
        }

        public final String getApplicationContactPref() {
            String applicationContactPref = this.applicationContactPref;
            if (applicationContactPref != null) {
                return applicationContactPref;
            }
            Intrinsics.throwUninitializedPropertyAccessException("applicationContactPref");
            throw null;
        }

        public final String getLaunchingSection() {
            String launchingSection = this.launchingSection;
            if (launchingSection != null) {
                return launchingSection;
            }
            Intrinsics.throwUninitializedPropertyAccessException("launchingSection");
            throw null;
        }

        /**
         * Null-returning variant of getLaunchingSection, for callers that cannot assume the
         * section was set.
         */
        public final String getSafeLaunchingSection() {
            if (this.launchingSection == null) {
                return null;
            }
            return getLaunchingSection();
        }

        /**
         * Despite its is-prefixed name, this is the getter for the isExistingCustomer string; the
         * matching setter is setExistingCustomer.
         */
        public final String isExistingCustomer() {
            String isExistingCustomer = this.isExistingCustomer;
            if (isExistingCustomer != null) {
                return isExistingCustomer;
            }
            Intrinsics.throwUninitializedPropertyAccessException("isExistingCustomer");
            throw null;
        }

        public final void setApplicationConsent(String applicationConsent) {
            Intrinsics.checkNotNullParameter(applicationConsent, "<set-?>");
            this.applicationConsent = applicationConsent;
        }

        public final void setApplicationContactPref(String applicationContactPref) {
            Intrinsics.checkNotNullParameter(applicationContactPref, "<set-?>");
            this.applicationContactPref = applicationContactPref;
        }

        public final void setExistingCustomer(String isExistingCustomer) {
            Intrinsics.checkNotNullParameter(isExistingCustomer, "<set-?>");
            this.isExistingCustomer = isExistingCustomer;
        }

        public final void setLaunchingSection(String launchingSection) {
            Intrinsics.checkNotNullParameter(launchingSection, "<set-?>");
            this.launchingSection = launchingSection;
        }
    }

    public final FinCustomApplicantData getApplicantData() {
        FinCustomApplicantData applicantData = this.applicantData;
        if (applicantData != null) {
            return applicantData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("applicantData");
        throw null;
    }

    public final FinApplicationData getApplicationData() {
        return this.applicationData;
    }

    public final boolean hasApplicantData() {
        return this.applicantData != null;
    }

    public final void setApplicantData(FinCustomApplicantData applicantData) {
        Intrinsics.checkNotNullParameter(applicantData, "<set-?>");
        this.applicantData = applicantData;
    }

    public final void setContactPreferences(boolean sms, boolean phone, boolean email, boolean post) {
        String formatContactPreferences = FinMainApplicant.Companion.formatContactPreferences(sms, phone, email, post);
        // TextUtils.isEmpty treats both a null result and an empty result as no preference.
        if (TextUtils.isEmpty(formatContactPreferences)) {
            this.applicationData.setApplicationConsent("N");
            // With no preference, consent is "N" and the preference is an empty string rather than
            // null, because the setter rejects null.
            this.applicationData.setApplicationContactPref("");
            return;
        }
        this.applicationData.setApplicationConsent("Y");
        // This check cannot fail, since the isEmpty test above already ruled out null; it narrows
        // the type for the non-null setter.
        Intrinsics.checkNotNull(formatContactPreferences);
        this.applicationData.setApplicationContactPref(formatContactPreferences);
    }
}
