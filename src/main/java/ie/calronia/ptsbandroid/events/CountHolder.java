package ie.calronia.ptsbandroid.events;

public class CountHolder {
    private final int count;

    /**
     * The welcome bottom menu's action: 0 move, 1 add, 2 reset.
     */
    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
