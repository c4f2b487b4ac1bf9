/*
 * Defines what a navigation lookup returns: Result pairs an intent with an external flag that
 * defaults to false. Provider builds a Result only when a lookup asks for it.
 */
package ie.calronia.ptsbandroid.welcome;

import android.content.Intent;

public abstract class NavigationTarget {

    static public class Result {
        private boolean external = false;
        private Intent intent;
        /**
         * Both constructors are package-private, so only the navigation tables in this package can
         * create results.
         */
        Result(Intent intent) {
            this.intent = intent;
        }
        public Intent getIntent() {
            return intent;
        }
        public boolean isExternal() {
            return external;
        }
        Result(Intent intent, boolean external) {
            this.intent = intent;
            this.external = external;
        }
    }

    public interface Provider<T extends Result> {
        T create();
    }
}
