package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbSpinner;

/**
 * Binds only LoadingSpinner. The layout must contain it as a PtsbSpinner or binding throws.
 */
public class ScaConsentInfoLoadingFragment_ViewBinding implements Unbinder {
    public ScaConsentInfoLoadingFragment_ViewBinding(final ScaConsentInfoLoadingFragment target, View source) {
        target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.LoadingSpinner, "field 'loadingSpinner'", PtsbSpinner.class);
    }

    @Override
    public void unbind() {
    }
}
