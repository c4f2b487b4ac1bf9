/*
 * Builds the NavDirections for the actions leaving the A2A loader destination. Four actions carry
 * no arguments and use ActionOnlyNavDirections. The PAN authentication action wraps a PANDigits
 * value and puts it into the arguments bundle under the key "digits". Each static method delegates
 * to the single Companion instance, so callers can use either form.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.features.app2app.data.PANDigits;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A2ALoaderDirections nav_graph support
 */
public final class A2ALoaderDirections {

    /**
     * A value object: equality and hash depend only on digits, so two actions built from equal
     * digits compare equal.
     */
    private static final class A2ALoaderToPanAuthAction implements NavDirections {

        private final PANDigits digits;

        public A2ALoaderToPanAuthAction(PANDigits digits) {
            super();
            Intrinsics.checkNotNullParameter(digits, "digits");
            this.digits = digits;
        }

        @Override
        public Bundle getArguments() {
            final Bundle result = new Bundle();
            // The storage form is chosen from the PANDigits class at runtime. Parcelable is tested
            // first, so a class implementing both interfaces is parcelled; a class implementing
            // neither makes every call throw.
            if(Parcelable.class.isAssignableFrom(PANDigits.class)) {
                result.putParcelable("digits", this.digits);
            } else if(Serializable.class.isAssignableFrom(PANDigits.class)) {
                // Reached only when PANDigits implements Serializable, so this cast succeeds; the
                // detour through Object is needed because the static type is not Serializable.
                result.putSerializable("digits", (Serializable) (Object) this.digits);
            } else {
                throw new UnsupportedOperationException(Intrinsics.stringPlus(
                    PANDigits.class.getName(),
                    " must implement Parcelable or Serializable or must be an Enum."
                ));
            }
            return result;
        }

        @Override
        public boolean equals(final Object o) {
            if(this == o) {
                return true;
            }
            if(!(o instanceof A2ALoaderToPanAuthAction)) {
                return false;
            }
            final A2ALoaderToPanAuthAction other = (A2ALoaderToPanAuthAction) o;
            return Intrinsics.areEqual(this.digits, other.digits);
        }

        @Override
        public int getActionId() {
            return R.id.a2aLoaderToa2aPanAuth;
        }

        @Override
        public int hashCode() {
            // digits was checked non-null in the constructor, so no null guard is needed here.
            return this.digits.hashCode();
        }

        @Override
        public String toString() {
            return "A2aLoaderToa2aPanAuth(digits=" + this.digits + ')';
        }

    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker argument is ignored; it only lets the static field create the instance while
         * the no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final NavDirections actionToWelcome() {
            return new ActionOnlyNavDirections(R.id.a2aLoaderToa2aWelcome);
        }

        public final NavDirections actionToAccountList() {
            return new ActionOnlyNavDirections(R.id.a2aLoaderToa2aAccountList);
        }

        public final NavDirections actionToPanAuth(PANDigits digits) {
            // Null digits fail here, before the action object is built.
            Intrinsics.checkNotNullParameter(digits, "digits");
            return new A2ALoaderToPanAuthAction(digits);
        }

        public final NavDirections actionToPispTransfer() {
            return new ActionOnlyNavDirections(R.id.a2aLoaderToa2aPispTransfer);
        }

        public final NavDirections actionToCispConfirmation() {
            return new ActionOnlyNavDirections(R.id.a2aLoaderToa2aCispConfirmation);
        }

    }

    /**
     * The one instance that all the static shortcuts below use.
     */
    public static final Companion Companion = new Companion(null);

    public static NavDirections actionToWelcome() {
        return Companion.actionToWelcome();
    }

    public static NavDirections actionToAccountList() {
        return Companion.actionToAccountList();
    }

    public static NavDirections actionToPanAuth(PANDigits digits) {
        return Companion.actionToPanAuth(digits);
    }

    public static NavDirections actionToPispTransfer() {
        return Companion.actionToPispTransfer();
    }

    public static NavDirections actionToCispConfirmation() {
        return Companion.actionToCispConfirmation();
    }

}
