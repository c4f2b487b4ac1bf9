/*
 * Binds the error fragment's header and message views, and sends taps on TryAgainButton and
 * CancelButton to its two result methods. The buttons are not stored, and unbind does nothing.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ScaAuthenticationErrorFragment_ViewBinding implements Unbinder {
    public ScaAuthenticationErrorFragment_ViewBinding(final ScaAuthenticationErrorFragment target, View source) {
        target.errorHeader = Utils.findRequiredViewAsType(source, R.id.AuthenticateErrorHeader, "field 'errorHeader'", TextView.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.AuthenticateErrorMessage, "field 'errorMessage'", TextView.class);
        // Each button is looked up only to attach its listener. Its description string names the
        // method that a missing view was meant for.
        View tryAgainButtonFound = Utils.findRequiredView(source, R.id.TryAgainButton, "method 'tryAgainButtonClicked'");
        tryAgainButtonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.tryAgainButtonClicked();
            }
        });
        // This has its own debouncing listener, so rapid taps on it are filtered in the same way
        // as on the try-again button.
        View cancelButtonFound = Utils.findRequiredView(source, R.id.CancelButton, "method 'cancelButtonClicked'");
        cancelButtonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.cancelButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
