/*
 * Wraps one text reference that is set once in the constructor.
 */
package ie.calronia.ptsbandroid.events;

public class StringHolder {
    private final String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
