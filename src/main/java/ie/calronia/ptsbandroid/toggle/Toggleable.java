/*
 * Abstract holder for a single enabled flag, which stays false until setEnabled is called.
 */
package ie.calronia.ptsbandroid.toggle;

public abstract class Toggleable {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
