/*
 * Holds the SMS confirmation screen's one navigation argument, a Behaviour, and rebuilds it from a
 * Bundle. fromBundle uses NEW_CUSTOMER_OTP when the "behaviour" key is absent and throws if the
 * key is present with a null value. The mask constructor applies the same default when bit 1 is
 * set, and the no-argument constructor passes mask 1 to get it. Equality, hash and text form all
 * follow the behaviour value.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationSMSConfirmationFragmentArgs implements NavArgs {
    private final ApplicationSMSConfirmationFragment.Behaviour behaviour;
    public static final ApplicationSMSConfirmationFragmentArgs.Companion Companion = new ApplicationSMSConfirmationFragmentArgs.Companion((DefaultConstructorMarker)null);

    public ApplicationSMSConfirmationFragmentArgs(ApplicationSMSConfirmationFragment.Behaviour behaviour) {
        this.behaviour = behaviour;
    }

    public final ApplicationSMSConfirmationFragment.Behaviour getBehaviour() {
        return this.behaviour;
    }

    // Applies the default value when its bit is set in the mask.
    public ApplicationSMSConfirmationFragmentArgs(ApplicationSMSConfirmationFragment.Behaviour behaviour, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0 keeps the given behaviour; mask 1 replaces it with NEW_CUSTOMER_OTP.
        this((mask & 1) != 0 ? ApplicationSMSConfirmationFragment.Behaviour.NEW_CUSTOMER_OTP : behaviour);
    }

    public ApplicationSMSConfirmationFragmentArgs() {
        this((ApplicationSMSConfirmationFragment.Behaviour)null, 1, (DefaultConstructorMarker)null);
    }

    public static final ApplicationSMSConfirmationFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public String toString() {
        return "ApplicationSMSConfirmationFragmentArgs(behaviour=" + this.behaviour + ")";
    }

    @Override
    public int hashCode() {
        // The hash is the enum constant's own hash, consistent with the identity check in equals.
        return this.behaviour.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ApplicationSMSConfirmationFragmentArgs)) {
            return false;
        } else {
            ApplicationSMSConfirmationFragmentArgs args = (ApplicationSMSConfirmationFragmentArgs)o;
            // Enum constants are single instances, so reference comparison is enough.
            return this.behaviour == args.behaviour;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final ApplicationSMSConfirmationFragmentArgs fromBundle(Bundle bundle) {
            // Sets the class loader so the enum value is unmarshalled with this app's classes.
            bundle.setClassLoader(ApplicationSMSConfirmationFragmentArgs.class.getClassLoader());
            ApplicationSMSConfirmationFragment.Behaviour behaviour;
            if (bundle.containsKey("behaviour")) {
                // Behaviour is an enum and therefore Serializable, so this guard passes.
                if (!Parcelable.class.isAssignableFrom(ApplicationSMSConfirmationFragment.Behaviour.class) && !Serializable.class.isAssignableFrom(ApplicationSMSConfirmationFragment.Behaviour.class)) {
                    throw new UnsupportedOperationException(ApplicationSMSConfirmationFragment.Behaviour.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                Object value = bundle.get("behaviour");
                if (value == null) {
                    throw new IllegalArgumentException("Argument \"behaviour\" is marked as non-null but was passed a null value.");
                }

                // The stored value is cast back to the enum; a value of another type would fail
                // here with ClassCastException.
                behaviour = (ApplicationSMSConfirmationFragment.Behaviour)value;
            } else {
                // This is the same default that the mask constructor applies.
                behaviour = ApplicationSMSConfirmationFragment.Behaviour.NEW_CUSTOMER_OTP;
            }

            return new ApplicationSMSConfirmationFragmentArgs(behaviour);
        }

        /**
         * Used only by the static Companion field; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
