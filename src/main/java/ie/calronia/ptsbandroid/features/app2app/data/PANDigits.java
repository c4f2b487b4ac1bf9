package ie.calronia.ptsbandroid.features.app2app.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Data class for Pan Digits.
 *
 */
public final class PANDigits implements Parcelable {
	/**
	 * The underscored copies are what writeToParcel sends. The plain fields are what the getters
	 * and toString read. Both hold the same values from the constructor onward.
	 */
	private final int _digit1;

	private final int _digit2;

	private final int _digit3;

	private int digit1;

	private int digit2;

	private int digit3;

	public PANDigits(int digit1, int digit2, int digit3) {
		this._digit1 = digit1;
		this._digit2 = digit2;
		this._digit3 = digit3;
		this.digit1 = digit1;
		this.digit2 = digit2;
		this.digit3 = digit3;
	}

	/**
	 * Get first digit.
	 *
	 * @return The first digit in the PAN
	 */
	public final int getDigit1() {
		return this.digit1;
	}

	/**
	 * Get Second digit.
	 *
	 * @return The second digit in the PAN
	 */
	public final int getDigit2() {
		return this.digit2;
	}

	/**
	 * Get third digit.
	 *
	 * @return The third digit in the PAN
	 */
	public final int getDigit3() {
		return this.digit3;
	}

	/**
	 * Joins the three digits into one string.
	 *
	 * @return The three digits as a string
	 */
	@NonNull
	@Override
	public String toString() {
		// The leading empty string makes this string concatenation, not int addition. For example,
		// 4, 0, 7 gives "407", not 11. Values are not range checked, so 12, 3, 4 gives "1234".
		return "" + this.digit1 + this.digit2 + this.digit3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Create parcelable.
	 *
	 */
	public static final Creator<PANDigits> CREATOR = new Creator<PANDigits>() {

		@NonNull
		@Override
		public final PANDigits createFromParcel(@NonNull Parcel parcel) {
			// Java evaluates arguments left to right, so the reads match the write order digit1,
			// digit2, digit3. Changing the order on either side swaps the digits.
			return new PANDigits(parcel.readInt(), parcel.readInt(), parcel.readInt());
		}

		@NonNull
		@Override
		public final PANDigits[] newArray(int i) {
			return new PANDigits[i];
		}
	};

	/**
	 * Write to parcel.
	 *
	 * @param out The parcel to write to
	 * @param flags Any additional flags
	 */
	@Override
	public void writeToParcel(@NonNull Parcel out, int flags) {
		out.writeInt(this._digit1);
		out.writeInt(this._digit2);
		out.writeInt(this._digit3);
	}
}
