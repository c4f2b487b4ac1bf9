/*
 * Holds a flag and a text, both set in the constructor, which takes the flag first.
 */
package ie.calronia.ptsbandroid.events;

public class StringFlagHolder {
    private String text;
    private boolean flag;

    public StringFlagHolder(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean getFlag() {
        return flag;
    }
}
