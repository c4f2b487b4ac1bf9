/*
 * Pairs a text with a boolean flag; the one-argument constructor defaults the flag to false, and
 * the two-argument one sets both.
 */
package ie.calronia.ptsbandroid.events;

public class FlagStringHolder {
    private String text;
    private boolean flag;

    public FlagStringHolder(String text) {
        this.text = text;
        this.flag = false;
    }

    public String getText() {
        return text;
    }

    public boolean getFlag() {
        return flag;
    }

    public FlagStringHolder(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
