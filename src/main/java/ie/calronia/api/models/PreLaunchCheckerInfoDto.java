/*
 * Holds the settings the pre-launch check yields as one immutable value: app and OS version
 * strings per platform, upgrade and outage texts, contact details, the swift channel state and two
 * configuration file names. All 27 values pass positionally through the one constructor and are
 * stored unchecked, so nulls are kept as given. Getters expose 22 of them. Equals, hashCode and
 * toString all work over that same set of 22 fields, which keeps equal objects hashing alike.
 */
package ie.calronia.api.models;

/**
 * Configuration data returned by the pre-launch check: app and OS version requirements,
 * contact details, service availability messages and configuration file names.
 */
public class PreLaunchCheckerInfoDto {
    /**
     * Every field is final and assigned only in the constructor, so an instance never changes
     * after it is built; any String field may hold null.
     */
    private final String iOSVersion;
    private final String androidVersion;
    private final String windowsVersion;
    private final String versionUpgradeMessage;
    private final String twitterHandle;
    private final String accountOnHoldMessage;
    private final String accountOnHoldMessageUrl;
    private final String apiUnavailableHeaderMessage;
    private final String apiUnavailableMessage;
    private final String emailAddress;
    private final String telNumberLoCall;
    private final String telNumber;
    private final String openingHoursDescription;
    private final String oSVersionUpgradeMessage;
    private final String iOSOSVersion;
    private final String androidOSVersion;
    private final String windowsOSVersion;
    /**
     * The only primitive field, so it can never be null; equals compares it with != and hashCode
     * folds it in as 1 for true and 0 for false.
     */
    private final boolean swiftChannelUp;
    private final String swiftChannelDownMessage;
    private final String loginFooterText;
    /**
     * This value and the four _B24 version fields that follow are set by the constructor only. No
     * getter returns them, and equals, hashCode and toString leave them out, so two objects that
     * differ only in these five fields compare equal and print alike.
     */
    private final String isDeviceEnrollmentAvailable;
    private final String iOSOSVersion_B24;
    private final String androidOSVersion_B24;
    private final String iOSVersion_B24;
    private final String androidVersion_B24;
    private final String MAGConfigFile_B24;
    private final String MAGConfigFile_O24;

    /**
     * Arguments are matched strictly by position, and 26 of the 27 are Strings, so swapping two of
     * them still compiles and stores each value under the other's name. swiftChannelUp is the 18th
     * argument and MAGConfigFile_O24 the last. No argument is checked, so a null reaches its field
     * unchanged.
     */
    public PreLaunchCheckerInfoDto(String iOSVersion, String androidVersion, String windowsVersion, String versionUpgradeMessage, String twitterHandle, String accountOnHoldMessage, String accountOnHoldMessageUrl, String apiUnavailableHeaderMessage, String apiUnavailableMessage, String emailAddress, String telNumberLoCall, String telNumber, String openingHoursDescription, String oSVersionUpgradeMessage, String iOSOSVersion, String androidOSVersion, String windowsOSVersion, boolean swiftChannelUp, String swiftChannelDownMessage, String loginFooterText, String isDeviceEnrollmentAvailable, String iOSOSVersion_B24, String androidOSVersion_B24, String iOSVersion_B24, String androidVersion_B24, String MAGConfigFile_B24, String MAGConfigFile_O24) {
        this.iOSVersion = iOSVersion;
        this.androidVersion = androidVersion;
        this.windowsVersion = windowsVersion;
        this.versionUpgradeMessage = versionUpgradeMessage;
        this.twitterHandle = twitterHandle;
        this.accountOnHoldMessage = accountOnHoldMessage;
        this.accountOnHoldMessageUrl = accountOnHoldMessageUrl;
        this.apiUnavailableHeaderMessage = apiUnavailableHeaderMessage;
        this.apiUnavailableMessage = apiUnavailableMessage;
        this.emailAddress = emailAddress;
        this.telNumberLoCall = telNumberLoCall;
        this.telNumber = telNumber;
        this.openingHoursDescription = openingHoursDescription;
        this.oSVersionUpgradeMessage = oSVersionUpgradeMessage;
        this.iOSOSVersion = iOSOSVersion;
        this.androidOSVersion = androidOSVersion;
        this.windowsOSVersion = windowsOSVersion;
        this.swiftChannelUp = swiftChannelUp;
        this.swiftChannelDownMessage = swiftChannelDownMessage;
        this.loginFooterText = loginFooterText;
        this.isDeviceEnrollmentAvailable = isDeviceEnrollmentAvailable;
        this.iOSOSVersion_B24 = iOSOSVersion_B24;
        this.androidOSVersion_B24 = androidOSVersion_B24;
        this.iOSVersion_B24 = iOSVersion_B24;
        this.androidVersion_B24 = androidVersion_B24;
        this.MAGConfigFile_B24 = MAGConfigFile_B24;
        this.MAGConfigFile_O24 = MAGConfigFile_O24;
    }

    /**
     * Each getter returns the stored reference directly, null included; because String is
     * immutable, handing it out cannot alter this object.
     */
    public String getAccountOnHoldMessage() {
        return accountOnHoldMessage;
    }

    public String getAccountOnHoldMessageUrl() {
        return accountOnHoldMessageUrl;
    }

    public String getAndroidOSVersion() {
        return androidOSVersion;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getApiUnavailableHeaderMessage() {
        return apiUnavailableHeaderMessage;
    }

    public String getApiUnavailableMessage() {
        return apiUnavailableMessage;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getLoginFooterText() {
        return loginFooterText;
    }

    public String getMAGConfigFile_B24() {
        return MAGConfigFile_B24;
    }

    public String getMAGConfigFile_O24() {
        return MAGConfigFile_O24;
    }

    public String getOpeningHoursDescription() {
        return openingHoursDescription;
    }

    public String getSwiftChannelDownMessage() {
        return swiftChannelDownMessage;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public String getTelNumberLoCall() {
        return telNumberLoCall;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public String getVersionUpgradeMessage() {
        return versionUpgradeMessage;
    }

    public String getWindowsOSVersion() {
        return windowsOSVersion;
    }

    public String getWindowsVersion() {
        return windowsVersion;
    }

    public String getiOSOSVersion() {
        return iOSOSVersion;
    }

    public String getiOSVersion() {
        return iOSVersion;
    }

    public String getoSVersionUpgradeMessage() {
        return oSVersionUpgradeMessage;
    }

    /**
     * Uses the is prefix because it returns the sole boolean value, and unlike every other getter
     * here it can never yield null.
     */
    public boolean isSwiftChannelUp() {
        return swiftChannelUp;
    }

    /**
     * Builds one line from the 22 fields that equals compares. String values appear inside single
     * quotes, and a null prints as 'null', which reads the same as the text null. swiftChannelUp
     * appears bare as true or false. Contact details and messages are included verbatim.
     */
    @Override public String toString() {
        return "PreLaunchCheckerInfoDto{" +
                "iOSVersion='" + iOSVersion + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", windowsVersion='" + windowsVersion + '\'' +
                ", versionUpgradeMessage='" + versionUpgradeMessage + '\'' +
                ", twitterHandle='" + twitterHandle + '\'' +
                ", accountOnHoldMessage='" + accountOnHoldMessage + '\'' +
                ", accountOnHoldMessageUrl='" + accountOnHoldMessageUrl + '\'' +
                ", apiUnavailableHeaderMessage='" + apiUnavailableHeaderMessage + '\'' +
                ", apiUnavailableMessage='" + apiUnavailableMessage + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", telNumberLoCall='" + telNumberLoCall + '\'' +
                ", telNumber='" + telNumber + '\'' +
                ", openingHoursDescription='" + openingHoursDescription + '\'' +
                ", oSVersionUpgradeMessage='" + oSVersionUpgradeMessage + '\'' +
                ", iOSOSVersion='" + iOSOSVersion + '\'' +
                ", androidOSVersion='" + androidOSVersion + '\'' +
                ", windowsOSVersion='" + windowsOSVersion + '\'' +
                ", swiftChannelUp=" + swiftChannelUp +
                ", swiftChannelDownMessage='" + swiftChannelDownMessage + '\'' +
                ", loginFooterText='" + loginFooterText + '\'' +
                ", MAGConfigFile_B24='" + MAGConfigFile_B24 + '\'' +
                ", MAGConfigFile_O24='" + MAGConfigFile_O24 + '\'' +
                '}';
    }

    /**
     * Rejects null and any object of another runtime class, subclasses included, before casting,
     * so the cast cannot fail. The boolean is tested first as the cheapest check. Each String
     * check then returns false at the first difference, and the last field's result is returned
     * directly.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PreLaunchCheckerInfoDto dto = (PreLaunchCheckerInfoDto) o;

        if (swiftChannelUp != dto.swiftChannelUp) {
            return false;
        }
        // Pattern used for every String field: when this side is non-null, String.equals decides,
        // and it is false for a null argument; when this side is null, the other must be null too.
        // For example, null against "1.0" returns false, while null against null moves on.
        if (iOSVersion != null ? !iOSVersion.equals(dto.iOSVersion) : dto.iOSVersion != null) {
            return false;
        }
        if (androidVersion != null ? !androidVersion.equals(dto.androidVersion) : dto.androidVersion != null) {
            return false;
        }
        if (windowsVersion != null ? !windowsVersion.equals(dto.windowsVersion) : dto.windowsVersion != null) {
            return false;
        }
        if (versionUpgradeMessage != null ? !versionUpgradeMessage.equals(dto.versionUpgradeMessage) : dto.versionUpgradeMessage != null) {
            return false;
        }
        if (twitterHandle != null ? !twitterHandle.equals(dto.twitterHandle) : dto.twitterHandle != null) {
            return false;
        }
        if (accountOnHoldMessage != null ? !accountOnHoldMessage.equals(dto.accountOnHoldMessage) : dto.accountOnHoldMessage != null) {
            return false;
        }
        if (accountOnHoldMessageUrl != null ? !accountOnHoldMessageUrl.equals(dto.accountOnHoldMessageUrl) : dto.accountOnHoldMessageUrl != null) {
            return false;
        }
        if (apiUnavailableHeaderMessage != null ? !apiUnavailableHeaderMessage.equals(dto.apiUnavailableHeaderMessage) : dto.apiUnavailableHeaderMessage != null) {
            return false;
        }
        if (apiUnavailableMessage != null ? !apiUnavailableMessage.equals(dto.apiUnavailableMessage) : dto.apiUnavailableMessage != null) {
            return false;
        }
        if (emailAddress != null ? !emailAddress.equals(dto.emailAddress) : dto.emailAddress != null) {
            return false;
        }
        if (telNumberLoCall != null ? !telNumberLoCall.equals(dto.telNumberLoCall) : dto.telNumberLoCall != null) {
            return false;
        }
        if (telNumber != null ? !telNumber.equals(dto.telNumber) : dto.telNumber != null) {
            return false;
        }
        if (openingHoursDescription != null ? !openingHoursDescription.equals(dto.openingHoursDescription) : dto.openingHoursDescription != null) {
            return false;
        }
        if (oSVersionUpgradeMessage != null ? !oSVersionUpgradeMessage.equals(dto.oSVersionUpgradeMessage) : dto.oSVersionUpgradeMessage != null) {
            return false;
        }
        if (iOSOSVersion != null ? !iOSOSVersion.equals(dto.iOSOSVersion) : dto.iOSOSVersion != null) {
            return false;
        }
        if (androidOSVersion != null ? !androidOSVersion.equals(dto.androidOSVersion) : dto.androidOSVersion != null) {
            return false;
        }
        if (windowsOSVersion != null ? !windowsOSVersion.equals(dto.windowsOSVersion) : dto.windowsOSVersion != null) {
            return false;
        }
        // The two file names are checked ahead of loginFooterText, unlike their declaration order;
        // order changes only how soon a mismatch stops the checks, never the result.
        if (MAGConfigFile_B24 != null ? !MAGConfigFile_B24.equals(dto.MAGConfigFile_B24) : dto.MAGConfigFile_B24 != null) {
            return false;
        }
        if (MAGConfigFile_O24 != null ? !MAGConfigFile_O24.equals(dto.MAGConfigFile_O24) : dto.MAGConfigFile_O24 != null) {
            return false;
        }
        if (loginFooterText != null ? !loginFooterText.equals(dto.loginFooterText) : dto.loginFooterText != null) {
            return false;
        }
        return swiftChannelDownMessage != null ? swiftChannelDownMessage.equals(dto.swiftChannelDownMessage) : dto.swiftChannelDownMessage == null;

    }

    /**
     * Folds the same 22 fields as equals, in declaration order, multiplying the running total by
     * 31 before adding each field's hash; a null String adds 0. Int overflow wraps silently, which
     * is harmless for a hash. Example: with every String null and swiftChannelUp true, the total
     * stays 0 through windowsOSVersion, becomes 1, then rises to 31, 961, 29791 and 923521 over
     * the last four fields.
     */
    @Override public int hashCode() {
        // Starts from the first field's hash rather than a seed, so a null iOSVersion starts the
        // total at 0.
        int result = iOSVersion != null ? iOSVersion.hashCode() : 0;
        result = 31 * result + (androidVersion != null ? androidVersion.hashCode() : 0);
        result = 31 * result + (windowsVersion != null ? windowsVersion.hashCode() : 0);
        result = 31 * result + (versionUpgradeMessage != null ? versionUpgradeMessage.hashCode() : 0);
        result = 31 * result + (twitterHandle != null ? twitterHandle.hashCode() : 0);
        result = 31 * result + (accountOnHoldMessage != null ? accountOnHoldMessage.hashCode() : 0);
        result = 31 * result + (accountOnHoldMessageUrl != null ? accountOnHoldMessageUrl.hashCode() : 0);
        result = 31 * result + (apiUnavailableHeaderMessage != null ? apiUnavailableHeaderMessage.hashCode() : 0);
        result = 31 * result + (apiUnavailableMessage != null ? apiUnavailableMessage.hashCode() : 0);
        result = 31 * result + (emailAddress != null ? emailAddress.hashCode() : 0);
        result = 31 * result + (telNumberLoCall != null ? telNumberLoCall.hashCode() : 0);
        result = 31 * result + (telNumber != null ? telNumber.hashCode() : 0);
        result = 31 * result + (openingHoursDescription != null ? openingHoursDescription.hashCode() : 0);
        result = 31 * result + (oSVersionUpgradeMessage != null ? oSVersionUpgradeMessage.hashCode() : 0);
        result = 31 * result + (iOSOSVersion != null ? iOSOSVersion.hashCode() : 0);
        result = 31 * result + (androidOSVersion != null ? androidOSVersion.hashCode() : 0);
        result = 31 * result + (windowsOSVersion != null ? windowsOSVersion.hashCode() : 0);
        result = 31 * result + (swiftChannelUp ? 1 : 0);
        result = 31 * result + (swiftChannelDownMessage != null ? swiftChannelDownMessage.hashCode() : 0);
        result = 31 * result + (loginFooterText != null ? loginFooterText.hashCode() : 0);
        result = 31 * result + (MAGConfigFile_B24 != null ? MAGConfigFile_B24.hashCode() : 0);
        result = 31 * result + (MAGConfigFile_O24 != null ? MAGConfigFile_O24.hashCode() : 0);
        return result;
    }
}
