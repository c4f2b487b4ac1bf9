package ie.calronia.ptsbandroid.events;

public class CountHolder {
    /**
     * The count argument is not stored anywhere.
     */
    public CountHolder(int count) {
    }
}
