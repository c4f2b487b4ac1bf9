/*
 * Wraps the PANDigits navigation argument. The nested Factory reads it from a Bundle under the key
 * "digits" and rejects a missing or null value. Equality and hash code depend only on the wrapped
 * digits.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ie.calronia.ptsbandroid.features.app2app.data.PANDigits;

import java.io.Serializable;
import java.util.Objects;

/**
 * Navigation arguments holding the PAN digits.
 *
 */
public final class PanViewModel implements NavArgs {
	/**
	 * Factory's constructor is private, so this shared instance is the only factory.
	 */
	public static final Factory Companion = new Factory();

	@NonNull
	private final PANDigits digits;

	public PanViewModel(@NonNull PANDigits digits) {
		this.digits = digits;
	}

	@NonNull
	public final PANDigits getDigits() {
		return this.digits;
	}

	/**
	 * Reads the arguments from a bundle.
	 */
	@NonNull
	public static final PanViewModel fromBundle(@NonNull Bundle bundle) {
		return Companion.create(bundle);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PanViewModel)) {
			return false;
		} else {
			PanViewModel that = (PanViewModel)other;
			// PANDigits does not override equals, so two instances are equal here only when they
			// wrap the same PANDigits object.
			return Objects.equals(digits, that.digits);
		}
	}

	@Override
	public int hashCode() {
		return this.digits.hashCode();
	}

	/**
	 * Describes the arguments.
	 *
	 * @return A string representation of the arguments
	 */
	@NonNull
	@Override
	public String toString() {
		return "A2APANAuthenticateFragmentArgs(digits=" + this.digits + ")";
	}

	/**
	 * Factory.
	 *
	 */
	public static final class Factory {
		@NonNull
		public final PanViewModel create(@NonNull Bundle bundle) {
			// The class loader must be set before the bundle is read, so the Parcelable PANDigits
			// can be rebuilt from it.
			bundle.setClassLoader(PanViewModel.class.getClassLoader());
			PANDigits pANDigits;
			// A missing key fails fast, because the argument has no default value.
			if (!bundle.containsKey("digits")) {
				throw new IllegalArgumentException("Required argument \"digits\" is missing and does not have an android:defaultValue");
			} else if (Parcelable.class.isAssignableFrom(PANDigits.class)
					|| Serializable.class.isAssignableFrom(PANDigits.class)) {
				// Reached because PANDigits implements Parcelable; a key present with a null value
				// is still rejected below.
				pANDigits = (PANDigits)bundle.get("digits");
				if (pANDigits == null) {
					throw new IllegalArgumentException("Argument \"digits\" is marked as non-null but was passed a null value.");
				} else {
					return new PanViewModel(pANDigits);
				}
			} else {
				throw new UnsupportedOperationException(
						PANDigits.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		}

		/**
		 * Private, so callers go through Companion or fromBundle.
		 */
		private Factory() {
		}
	}
}
