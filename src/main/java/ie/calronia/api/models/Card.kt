/*
 * Card details made Parcelable by hand. writeToParcel and CREATOR must read and write the same
 * nine fields in the same order, and the artwork enum travels as its constant name.
 */
package ie.calronia.api.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class Card(
    val accountDescription: String,
    val accountLast4Digits: String,
    val artwork: CardType,
    val cardLast4Digits: String,
    val embossedName: String,
    val expirationDate: String,
    val pinCounter: String,
    private val pinRevealFlag: String,
    val token: String
) : Parcelable {
    /**
     * True for "Y" or "y". A fixed English locale keeps the uppercasing independent of the
     * device's language.
     */
    val pinRevealAvailable: Boolean
        get() = pinRevealFlag.uppercase(Locale.ENGLISH) == "Y"

    override fun describeContents() = 0

    public override fun writeToParcel(dest: Parcel, flags: Int): Unit {
        dest.writeString(accountDescription)
        dest.writeString(accountLast4Digits)
        // Read back with CardType.valueOf, which throws if the stored name no longer matches a
        // constant.
        dest.writeString(artwork.name)
        dest.writeString(cardLast4Digits)
        dest.writeString(embossedName)
        dest.writeString(expirationDate)
        dest.writeString(pinCounter)
        dest.writeString(pinRevealFlag)
        dest.writeString(token)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Card> = object : Parcelable.Creator<Card> {
            // Reads the fields in exactly the order written above; !! throws if any string comes
            // back null.
            override fun createFromParcel(source: Parcel): Card = Card(
                source.readString()!!,
                source.readString()!!,
                CardType.valueOf(source.readString()!!),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
        }
    }
}
