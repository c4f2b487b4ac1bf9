/*
 * Holds a drawable icon paired with a text label; the icon can be swapped later through its
 * setter, while the label stays fixed once constructed.
 */
package ie.calronia.ptsbandroid.models;

import android.graphics.drawable.Drawable;

public class IconLabel {

	private Drawable icon;
	private String label;
	
	public IconLabel(Drawable icon, String label, String id) {
		this.icon = icon;
		this.label = label;
	}
	
	public Drawable getIcon() {
		return icon;
	}

	public String getLabel() {
		return label;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
}
