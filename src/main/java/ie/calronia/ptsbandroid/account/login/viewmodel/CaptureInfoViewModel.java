/*
 * Holds a visibility flag as LiveData that observers watch; show() sets it to true with postValue,
 * so it may be called off the main thread.
 */
package ie.calronia.ptsbandroid.account.login.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class CaptureInfoViewModel extends ViewModel {

  private final MutableLiveData<Boolean> visible = new MutableLiveData<>();

  public final MutableLiveData<Boolean> getVisible() {
    return this.visible;
  }

  public final void show() {
    this.visible.postValue(true);
  }

}
