/*
 * Supplies the single argument-free navigation action from the welcome destination to the loader.
 * The static method delegates to the shared Companion instance.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A2AWelcomeToLoaderDirections nav_graph support
 */
public final class A2AWelcomeToLoaderDirections {

    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker argument is ignored; it lets the static field construct the instance.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final NavDirections actionWelcomeToLoader() {
            return new ActionOnlyNavDirections(R.id.a2aWelcomeToLoader);
        }
    }

    public static final Companion Companion = new Companion(null);

    public static NavDirections actionWelcomeToLoader() {
        return Companion.actionWelcomeToLoader();
    }

}
