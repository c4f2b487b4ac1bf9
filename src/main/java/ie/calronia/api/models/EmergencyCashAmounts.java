/*
 * Pairs a default amount string with a list of EmergencyCashAmountsDetail entries and moves both
 * across a Parcel. The list is written with writeTypedList and restored through the detail class's
 * CREATOR. equals and hashCode cover both the amount and the list, and a null list is matched only
 * by another null list.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.ArrayList;
import java.util.List;

public class EmergencyCashAmounts implements Parcelable {

    public static final Parcelable.Creator<EmergencyCashAmounts> CREATOR = new Parcelable.Creator<EmergencyCashAmounts>() {
        @Override
        public EmergencyCashAmounts createFromParcel(Parcel source) {
            return new EmergencyCashAmounts(source);
        }

        @Override
        public EmergencyCashAmounts[] newArray(int size) {
            return new EmergencyCashAmounts[size];
        }
    };
    private final String defaultAmount;
    /**
     * The initializer runs before either constructor body. The Parcel constructor relies on it for
     * an empty list to fill. The public constructor replaces it with the caller's list itself, so
     * later changes to that list show through getDetailList, equals and hashCode.
     */
    private List<EmergencyCashAmountsDetail> detailList = new ArrayList<>();

    public EmergencyCashAmounts(String amount, ArrayList<EmergencyCashAmountsDetail> chargeAmount) {
        this.defaultAmount = amount;
        this.detailList = chargeAmount;
    }

    /**
     * Equal when amount and list match. The list's hash depends on its elements and on their order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EmergencyCashAmounts other = (EmergencyCashAmounts) obj;
        return (defaultAmount != null ? defaultAmount.equals(other.defaultAmount) : other.defaultAmount == null)
                && (detailList != null ? detailList.equals(other.detailList) : other.detailList == null);
    }

    public String getDefaultAmount() {
        return defaultAmount;
    }

    public List<EmergencyCashAmountsDetail> getDetailList() {
        return detailList;
    }

    @Override
    public int hashCode() {

        return ModelsUtils.multiHashCode(
                (defaultAmount != null) ? defaultAmount.hashCode() : 0,
                (detailList != null) ? detailList.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EmergencyCashAmounts{" +
                "amount='" + defaultAmount + "'" +
                "chargeAmount='" + detailList + "'" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.defaultAmount);
        dest.writeTypedList(this.detailList);
    }

    private EmergencyCashAmounts(Parcel in) {
        this.defaultAmount = in.readString();
        // readTypedList fills the list made by the field initializer with elements built by
        // EmergencyCashAmountsDetail.CREATOR, in the order writeTypedList wrote them.
        in.readTypedList(this.detailList, EmergencyCashAmountsDetail.CREATOR);
    }
}
