/*
 * Declares an empty class with no fields, methods or constructors.
 */
package ie.calronia.ptsbandroid.toggle;

public class ToggleHelper {
}
