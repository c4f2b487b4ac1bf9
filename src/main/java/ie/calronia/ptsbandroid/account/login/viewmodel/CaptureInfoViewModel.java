package ie.calronia.ptsbandroid.account.login.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y;

public final class CaptureInfoViewModel extends ViewModel {

  private final y<Boolean> visible = new y<>();

  public final y<Boolean> getVisible() {
    return this.visible;
  }

  /**
   * Sets visible to true, and nothing in this class sets it back to false.
   */
  public final void show() {
    this.visible.l(true);
  }

}
