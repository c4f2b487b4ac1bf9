package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel;

public class A2AStatusFragment extends A2ABaseFragment {

    /**
     * Same as the base loadData except that the final flag passed to setCapture is true.
     */
    @Override
    public void loadData() {
        this.getNavViewModel().setCapture(
            null,
            CaptureViewModel.NavigationBehaviour.NONE,
            A2AStatusFragment.this.getView(),
            // same as the base class, but with the last flag set
            true
        );
    }

}
