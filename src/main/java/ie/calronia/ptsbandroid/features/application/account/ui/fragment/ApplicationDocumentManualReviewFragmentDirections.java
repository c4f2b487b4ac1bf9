/*
 * Navigation directions from the manual-review screen to the next-steps screen, carrying one
 * nextStage argument. The companion's factory checks that the stage is not null and wraps it in a
 * private NavDirections object. The NavController reads that object's action id and argument
 * bundle. The bundle stores the stage under the key nextStage, as a Parcelable or a Serializable
 * depending on what the enum implements.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationDocumentManualReviewFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final NavDirections actionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment(ApplicationNextStepsFragment.NextStage nextStage) {
            Intrinsics.checkNotNullParameter(nextStage, "nextStage");
            return new ActionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment(nextStage);
        }

        /**
         * The marker parameter is unused and exists only to give this constructor its own
         * signature; it delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final class ActionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment implements NavDirections {
        private final ApplicationNextStepsFragment.NextStage nextStage;

        public ActionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment(ApplicationNextStepsFragment.NextStage nextStage2) {
            Intrinsics.checkNotNullParameter(nextStage2, "nextStage");
            this.nextStage = nextStage2;
        }

        /**
         * Passing null with mask 1 selects the default START stage in the masked constructor.
         */
        public ActionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment() {
            this(null, 1, null);
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The check runs on the NextStage class itself. Java enums are always Serializable, so
            // the second branch applies unless the enum is also Parcelable.
            if (Parcelable.class.isAssignableFrom(ApplicationNextStepsFragment.NextStage.class)) {
                bundle.putParcelable("nextStage", (Parcelable) (Object) this.nextStage);
            } else if (Serializable.class.isAssignableFrom(ApplicationNextStepsFragment.NextStage.class)) {
                bundle.putSerializable("nextStage", this.nextStage);
            }
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ActionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment)) {
                return false;
            }
            // Identity comparison is enough because each enum constant is a single instance.
            return this.nextStage == ((ActionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment) obj).nextStage;
        }

        @Override
        public int getActionId() {
            return R.id.action_applicationDocumentManualReviewFragment_to_applicationNextStepsFragment;
        }

        @Override
        public int hashCode() {
            // The hash matches equals, since two directions with the same stage share the stage's
            // hash.
            return this.nextStage.hashCode();
        }

        @Override
        public String toString() {
            return "ActionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment(nextStage=" + this.nextStage + ')';
        }

        public ActionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment(ApplicationNextStepsFragment.NextStage nextStage2, int defaultsMask, DefaultConstructorMarker marker) {
            // Bit 1 of defaultsMask replaces the given stage with START; for example, mask 1
            // yields START whatever nextStage2 is, and mask 0 keeps nextStage2.
            this((defaultsMask & 1) != 0 ? ApplicationNextStepsFragment.NextStage.START : nextStage2);
        }
    }
}
