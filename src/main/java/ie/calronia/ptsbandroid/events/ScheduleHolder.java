/*
 * An empty class with no fields or methods; instances carry nothing.
 */
package ie.calronia.ptsbandroid.events;

public class ScheduleHolder {
}
