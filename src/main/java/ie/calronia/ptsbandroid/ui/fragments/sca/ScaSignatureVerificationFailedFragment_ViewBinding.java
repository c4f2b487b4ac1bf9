/*
 * Connects ScaSignatureVerificationFailedFragment to its inflated layout. The constructor looks up
 * the header and message text views and the Done button, failing if any is missing, and routes
 * Done taps to doneButtonClicked. unbind reverses this.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ScaSignatureVerificationFailedFragment_ViewBinding implements Unbinder {
    private ScaSignatureVerificationFailedFragment target;

    private View viewDoneButton;

    public ScaSignatureVerificationFailedFragment_ViewBinding(final ScaSignatureVerificationFailedFragment target, View source) {
        this.target = target;

        target.errorHeader = Utils.findRequiredViewAsType(source, R.id.ValidationErrorHeader, "field 'errorHeader'", TextView.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.ValidationErrorMessage, "field 'errorMessage'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.DoneButton, "method 'doneButtonClicked'");
        viewDoneButton = view;
        // The debouncing listener drops rapid repeated taps, so doneButtonClicked does not run
        // twice from one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doneButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ScaSignatureVerificationFailedFragment target = this.target;
        // A second unbind returns here, because the first one cleared target.
        if (target == null) {
            return;
        }
        this.target = null;

        target.errorHeader = null;
        target.errorMessage = null;

        // Removing the listener drops the click listener's reference to the fragment.
        viewDoneButton.setOnClickListener(null);
        viewDoneButton = null;
    }
}
