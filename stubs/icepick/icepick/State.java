/*
 * Stand-in for Icepick (frankiesardo/icepick, not served by any registry): only the members this
 * app uses.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose value {@link Icepick} saves into the instance state and restores from it.
 * Kept at run time, since the stand-in finds the fields by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
}
