/*
 * Contract for setting, querying and clearing per-position selection in a list.
 */
package ie.calronia.ptsbandroid.adapters.callbacks;

public interface SelectionController {

	void setSelected(int position, boolean isSelected);

	boolean isSelected(int position);

	void clearSelection();

}
