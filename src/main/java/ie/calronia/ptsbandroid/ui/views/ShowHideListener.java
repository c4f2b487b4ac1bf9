/*
 * A callback interface with one method for showing and one for hiding.
 */
package ie.calronia.ptsbandroid.ui.views;

public interface ShowHideListener {
    void onShow();
    void onHide();
}
