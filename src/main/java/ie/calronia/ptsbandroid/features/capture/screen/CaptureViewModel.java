/*
 * Keeps the state of the capture screen: an id, a navigation behaviour, a dismissable flag and the
 * view to show, which is published through a StateFlow. setCapture replaces all four at once, and
 * collectors of getViewFlow react to the new view.
 */
package ie.calronia.ptsbandroid.features.capture.screen;

import android.view.View;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CaptureViewModel
  extends ViewModel {
  public enum NavigationBehaviour {
    NONE,
    BACK,
    CLOSE
  }

  private Integer captureId;

  private boolean dismissable;

  /**
   * Starts as BACK until setCapture supplies a behaviour.
   */
  private CaptureViewModel.NavigationBehaviour behaviour;

  private MutableStateFlow<View> viewFlow;

  public CaptureViewModel() {
    super();
    // The flow starts with null, so collectors first receive null before any view has been set.
    this.viewFlow = StateFlowKt.MutableStateFlow((View)null);
    this.behaviour = CaptureViewModel.NavigationBehaviour.BACK;
  }

  // Default-argument variant: bit 8 of the mask defaults dismissable to false.
  public static void setCaptureDefault(CaptureViewModel viewModel, Integer captureId, CaptureViewModel.NavigationBehaviour behaviour, View view, boolean dismissable, int mask, Object marker) {
    if ((mask & 8) != 0) {
      // With bit 8 set, the passed dismissable value is discarded; e.g. mask 8 gives false even if
      // true was passed.
      dismissable = false;
    }

    viewModel.setCapture(captureId, behaviour, view, dismissable);
  }

  public final void setCapture(Integer captureId, CaptureViewModel.NavigationBehaviour behaviour, View view, boolean dismissable) {
    this.captureId = captureId;
    this.behaviour = behaviour;
    this.dismissable = dismissable;
    // The flow is updated last, so a collector reacting to the new view on the same thread already
    // sees the matching id, behaviour and flag.
    this.viewFlow.setValue(view);
  }

  public final CaptureViewModel.NavigationBehaviour getBehaviour() {
    return this.behaviour;
  }

  public final Integer getCaptureId() {
    return this.captureId;
  }

  public final MutableStateFlow<View> getViewFlow() {
    return this.viewFlow;
  }

  public final boolean isDismissable() {
    return this.dismissable;
  }
}
