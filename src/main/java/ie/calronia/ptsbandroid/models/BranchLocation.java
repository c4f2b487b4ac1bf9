/*
 * Holds one branch or ATM location as immutable strings copied from an API BranchInfo, plus a
 * mutable distance that callers fill in later with setDistance. Instances come either from
 * fromBranchInfo or from a Parcel. The four nested comparators order lists of them by county,
 * distance, name or numeric longitude. Coordinates stay as strings, so the longitude comparator
 * parses them on every comparison. The parcel write and read methods must list the fields in the
 * same order, with distance last, because a Parcel carries no field names.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.BranchInfo;
import ie.calronia.ptsbandroid.helpers.StringHelper;

import java.util.Comparator;

public class BranchLocation implements Parcelable {

    private final String latitude;
    private final String longitude;
    private final String type;
    private final boolean atm;
    private final String name;
    private final String street;
    private final String town;
    private final String otherAddressDetails;
    private final String county;
    private final String telephone;
    private final String fax;
    private final String email;
    private final String sortCode;
    private final String openingHoursMonday;
    private final String openingHoursTuesday;
    private final String openingHoursWednesday;
    private final String openingHoursThursday;
    private final String openingHoursFriday;
    private final String openingHoursSaturday;
    private final String note;
    /**
     * Not final, and fromBranchInfo does not set it, so it stays 0 until setDistance is called. It
     * is written to the parcel, so a value set before parceling survives the round trip.
     */
    private float distance;

    /**
     * Private, so the only ways to build one are fromBranchInfo and the Parcel constructor.
     * Arguments are stored as given, with no null or format checks.
     */
    private BranchLocation(
            final String latitude,
            final String longitude,
            final String type,
            final boolean atm,
            final String name,
            final String street,
            final String town,
            final String otherAddressDetails,
            final String county,
            final String telephone,
            final String fax,
            final String email,
            final String sortCode,
            final String openingHoursMonday,
            final String openingHoursTuesday,
            final String openingHoursWednesday,
            final String openingHoursThursday,
            final String openingHoursFriday,
            final String openingHoursSaturday,
            final String note
    ) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.atm = atm;
        this.name = name;
        this.street = street;
        this.town = town;
        this.otherAddressDetails = otherAddressDetails;
        this.county = county;
        this.telephone = telephone;
        this.fax = fax;
        this.email = email;
        this.sortCode = sortCode;
        this.openingHoursMonday = openingHoursMonday;
        this.openingHoursTuesday = openingHoursTuesday;
        this.openingHoursWednesday = openingHoursWednesday;
        this.openingHoursThursday = openingHoursThursday;
        this.openingHoursFriday = openingHoursFriday;
        this.openingHoursSaturday = openingHoursSaturday;
        this.note = note;
    }

    /**
     * Copies each BranchInfo field one to one, leaving distance at 0. The branchInfo must be
     * non-null because its fields are read directly.
     */
    public static BranchLocation fromBranchInfo(BranchInfo branchInfo) {
        return new BranchLocation(
                branchInfo.latitude,
                branchInfo.longitude,
                branchInfo.type,
                branchInfo.atm,
                branchInfo.name,
                branchInfo.street,
                branchInfo.town,
                branchInfo.otherAddressDetails,
                branchInfo.county,
                branchInfo.telephone,
                branchInfo.fax,
                branchInfo.email,
                branchInfo.sortCode,
                branchInfo.openingHoursMonday,
                branchInfo.openingHoursTuesday,
                branchInfo.openingHoursWednesday,
                branchInfo.openingHoursThursday,
                branchInfo.openingHoursFriday,
                branchInfo.openingHoursSaturday,
                branchInfo.note
        );
    }

    /**
     * Passes the parts to StringHelper.joinWithComma in the order other details, street, town,
     * county, so the text goes from the finest detail to the county. How null or empty parts are
     * treated is up to that helper.
     */
    public String getFormattedAddress() {
        return StringHelper.joinWithComma(new String[]{
                getOtherAddressDetails(),
                getStreet(),
                getTown(),
                getCounty()
        });
    }

    public String getCounty() {
        return county;
    }

    public float getDistance() {
        return distance;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getOpeningHoursFriday() {
        return openingHoursFriday;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOpeningHoursMonday() {
        return openingHoursMonday;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getOtherAddressDetails() {
        return otherAddressDetails;
    }

    public String getOpeningHoursSaturday() {
        return openingHoursSaturday;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getStreet() {
        return street;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getOpeningHoursThursday() {
        return openingHoursThursday;
    }

    public String getTown() {
        return town;
    }

    public String getOpeningHoursTuesday() {
        return openingHoursTuesday;
    }

    public String getType() {
        return type;
    }

    public String getOpeningHoursWednesday() {
        return openingHoursWednesday;
    }

    public boolean isAtm() {
        return atm;
    }

    /**
     * The only field that can change after construction. DistanceComparator reads the value stored
     * here, so set it on every item before sorting.
     */
    public void setDistance(final float distance) {
        this.distance = distance;
    }

    // region Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // The order of these writes is the wire format. The Parcel constructor reads the same
        // fields in the same order, so any field that is added or moved must change on both sides.
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(type);
        // Stored as a byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (atm ? 1 : 0));
        parcel.writeString(name);
        parcel.writeString(street);
        parcel.writeString(town);
        parcel.writeString(otherAddressDetails);
        parcel.writeString(county);
        parcel.writeString(telephone);
        parcel.writeString(fax);
        parcel.writeString(email);
        parcel.writeString(sortCode);
        parcel.writeString(openingHoursMonday);
        parcel.writeString(openingHoursTuesday);
        parcel.writeString(openingHoursWednesday);
        parcel.writeString(openingHoursThursday);
        parcel.writeString(openingHoursFriday);
        parcel.writeString(openingHoursSaturday);
        parcel.writeString(note);
        // Written last, after note, to match the final read in the Parcel constructor.
        parcel.writeFloat(distance);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A mismatch shifts every later field instead
     * of failing.
     */
    private BranchLocation(final Parcel parcel) {
        latitude = parcel.readString();
        longitude = parcel.readString();
        type = parcel.readString();
        atm = parcel.readByte() != 0;
        name = parcel.readString();
        street = parcel.readString();
        town = parcel.readString();
        otherAddressDetails = parcel.readString();
        county = parcel.readString();
        telephone = parcel.readString();
        fax = parcel.readString();
        email = parcel.readString();
        sortCode = parcel.readString();
        openingHoursMonday = parcel.readString();
        openingHoursTuesday = parcel.readString();
        openingHoursWednesday = parcel.readString();
        openingHoursThursday = parcel.readString();
        openingHoursFriday = parcel.readString();
        openingHoursSaturday = parcel.readString();
        note = parcel.readString();
        distance = parcel.readFloat();
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<BranchLocation> CREATOR = new Creator<BranchLocation>() {
        @Override
        public BranchLocation createFromParcel(final Parcel parcel) {
            return new BranchLocation(parcel);
        }

        @Override
        public BranchLocation[] newArray(final int size) {
            return new BranchLocation[size];
        }
    };

    // endregion

    // region Comparator implementations

    public static class CountyComparator implements Comparator<BranchLocation> {
        @Override
        public int compare(final BranchLocation o1, final BranchLocation o2) {
            // Case-insensitive, so "cork" and "Cork" compare equal. A null county on either side
            // makes this throw NullPointerException.
            return o1.getCounty().compareToIgnoreCase(o2.getCounty());
        }
    }

    public static class DistanceComparator implements Comparator<BranchLocation> {
        @Override
        public int compare(final BranchLocation o1, final BranchLocation o2) {
            // Returns exactly -1, 0 or 1; for example, distances 2.5 and 7.0 give -1. A NaN
            // distance fails both tests, so it compares as 0 with every value.
            if (o1.getDistance() < o2.getDistance()) {
                return -1;
            } else if (o1.getDistance() > o2.getDistance()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static class NameComparator implements Comparator<BranchLocation> {
        @Override
        public int compare(final BranchLocation o1, final BranchLocation o2) {
            // Case-insensitive, like the county comparison, and both names must be non-null or
            // compareToIgnoreCase throws NullPointerException.
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }

    /**
     * Sorts west to east by the numeric longitude. A missing or unparsable longitude sorts after
     * every parsable one, and two such values compare as equal.
     */
    public static class LongitudeComparator implements Comparator<BranchLocation> {
        @Override
        public int compare(final BranchLocation o1, final BranchLocation o2) {
            final Double longitude1 = parseLongitude(o1);
            final Double longitude2 = parseLongitude(o2);
            if (longitude1 == null) {
                // Trace: a null against 5.0 gives 1, which puts the unparsable one later; 5.0
                // against a null gives -1; two nulls give 0.
                return longitude2 == null ? 0 : 1;
            } else if (longitude2 == null) {
                return -1;
            }
            // Double.compare gives a total order, so -8.47 sorts before -6.26.
            return Double.compare(longitude1, longitude2);
        }

        /**
         * Returns null both for a missing longitude and for text such as "abc" that
         * Double.parseDouble rejects, so the comparator handles both cases the same way.
         */
        private static Double parseLongitude(final BranchLocation location) {
            if (location.getLongitude() == null) {
                return null;
            }
            try {
                return Double.parseDouble(location.getLongitude());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    // endregion

}
