/*
 * Binds the loading fragment's spinner, and clears it again on unbind. Unlike the other SCA
 * bindings, it keeps the target, and calling unbind a second time throws an IllegalStateException.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbSpinner;

public class ScaConsentInfoLoadingFragment_ViewBinding implements Unbinder {
    private ScaConsentInfoLoadingFragment target;

    public ScaConsentInfoLoadingFragment_ViewBinding(final ScaConsentInfoLoadingFragment target, View source) {
        this.target = target;
        target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.LoadingSpinner, "field 'loadingSpinner'", PtsbSpinner.class);
    }

    @Override
    public void unbind() {
        ScaConsentInfoLoadingFragment target = this.target;
        // The target is set to null on the first unbind, so this check turns a repeated unbind
        // into an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingSpinner = null;
    }
}
