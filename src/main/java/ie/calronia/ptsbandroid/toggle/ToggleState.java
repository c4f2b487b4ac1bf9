/*
 * Concrete subclass of Toggleable that adds nothing; it inherits only the enabled flag.
 */
package ie.calronia.ptsbandroid.toggle;

public class ToggleState extends Toggleable {
}
