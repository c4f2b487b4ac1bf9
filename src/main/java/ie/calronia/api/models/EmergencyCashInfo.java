/*
 * Holds five boolean flags about emergency cash availability, customer registration, account
 * status, mobile match and whether details need updating. The values are fixed at construction and
 * read only through getters. Unlike the other models here it is not Parcelable, and Gson can fill
 * it using the RegisteredAccountOK key for one flag. equals rejects null and other classes, then
 * compares the values that hashCode builds from the five flags.
 */
package ie.calronia.api.models;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class EmergencyCashInfo {
    private final boolean isEmergencyCashAvailable;
    private final boolean isRegisteredCustomer;
    /**
     * Gson reads this flag from the key RegisteredAccountOK. The other four keys follow the Gson
     * instance's naming policy.
     */
    @SerializedName("RegisteredAccountOK")
    private final boolean registeredAccountOK;
    private final boolean mobileMatch;
    private final boolean updateDetails;

    /**
     * All five values are set only here, since the class has no setters.
     */
    public EmergencyCashInfo(boolean isEmergencyCashAvailable, boolean isRegisteredCustomer, boolean registeredAccountOK, boolean mobileMatch, boolean updateDetails) {
        this.isEmergencyCashAvailable = isEmergencyCashAvailable;
        this.isRegisteredCustomer = isRegisteredCustomer;
        this.registeredAccountOK = registeredAccountOK;
        this.mobileMatch = mobileMatch;
        this.updateDetails = updateDetails;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return hashCode() == obj.hashCode();
    }

    @Override
    public int hashCode() {

        // Each flag becomes 1 or 0, in declaration order, before ModelsUtils.multiHashCode
        // combines them. With no object fields, there is no null case to handle.
        return ModelsUtils.multiHashCode(
                (isEmergencyCashAvailable) ? 1 : 0,
                (isRegisteredCustomer) ? 1 : 0,
                (registeredAccountOK) ? 1 : 0,
                (mobileMatch) ? 1 : 0,
                (updateDetails) ? 1 : 0);
    }

    public boolean isEmergencyCashAvailable() {
        return isEmergencyCashAvailable;
    }

    public boolean isMobileMatch() {
        return mobileMatch;
    }

    public boolean isRegisteredAccountOK() {
        return registeredAccountOK;
    }

    public boolean isRegisteredCustomer() {
        return isRegisteredCustomer;
    }

    public boolean isUpdateDetails() {
        return updateDetails;
    }

    @Override
    public String toString() {
        return "EmergencyCashInfo{" +
                "isEmergencyCashAvailable='" + isEmergencyCashAvailable + "'" +
                "isRegisteredCustomer='" + isRegisteredCustomer + "'" +
                "registeredAccountOK='" + registeredAccountOK + "'" +
                "mobileMatch='" + mobileMatch + "'" +
                "updateDetails='" + updateDetails + "'" +
                "}";
    }
}
