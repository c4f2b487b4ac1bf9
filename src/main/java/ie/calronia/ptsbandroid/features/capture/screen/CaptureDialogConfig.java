/*
 * Carries the settings for a capture screen: fixed title, optional icon and message, and
 * adjustable display options. The constructor sets the defaults (full-screen mode, a close label,
 * dismiss on tap, not cancelable), and the setters change them afterwards. getDisplayTitle lets an
 * override title replace the fixed one.
 */
package ie.calronia.ptsbandroid.features.capture.screen;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CaptureDialogConfig {

  public enum DisplayMode {
    DIALOG,
    FULLSCREEN
  }

  private final String title;
  private final Integer iconResId;
  private final String message;
  /**
   * Optional override for the shown title; null means the constructor's title is used.
   */
  private String displayTitle;


  /**
   * Not set in the constructor, so it starts false.
   */
  private boolean cancelable;

  private boolean dismissOnTap;

  private int closeLabelResId;

  private DisplayMode mode;

  public CaptureDialogConfig(String title, Integer iconResId, String message) {
    this.title = title;
    this.iconResId = iconResId;
    this.message = message;
    this.mode = DisplayMode.FULLSCREEN;
    this.closeLabelResId = R.string.close;
    // cancelable is left at false, so a new config dismisses on tap but is not cancelable.
    this.dismissOnTap = true;
  }

  // Default-argument variant: bits 2 and 4 of the mask default iconResId and message to null.
  public CaptureDialogConfig(String title, Integer iconResId, String message, int mask, DefaultConstructorMarker marker) {
    // For example, mask 6 (2 | 4) nulls both values, while mask 2 nulls only the icon and keeps
    // the message.
    this(title, (mask & 2) != 0 ? null : iconResId, (mask & 4) != 0 ? null : message);
  }

  public final int getCloseLabelResId() {
    return this.closeLabelResId;
  }


  public final Integer getIconResId() {
    return this.iconResId;
  }

  public final String getTitle() {
    return this.title;
  }

  public final DisplayMode getMode() {
    return this.mode;
  }

  public final String getMessage() {
    return this.message;
  }

  public final String getDisplayTitle() {
    String displayTitle = this.displayTitle;
    // Returns the override when set and otherwise falls back to the title; e.g. override null with
    // title "Scan" returns "Scan".
    return displayTitle == null ? this.title : displayTitle;
  }

  public final boolean isCancelable() {
    return this.cancelable;
  }

  public final boolean isDismissOnTap() {
    return this.dismissOnTap;
  }

  public final void setMode(DisplayMode v) {
    this.mode = v;
  }

  public final void setCancelable(boolean v) {
    this.cancelable = v;
  }

  public final void setDismissOnTap(boolean v) {
    this.dismissOnTap = v;
  }

  public final void setDisplayTitle(String v) {
    this.displayTitle = v;
  }

}
