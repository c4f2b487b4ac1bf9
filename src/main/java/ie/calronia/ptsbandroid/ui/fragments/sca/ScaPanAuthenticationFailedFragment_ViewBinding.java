/*
 * Connects ScaPanAuthenticationFailedFragment to its layout. The constructor assigns the header
 * and message views and sends Done button clicks to doneButtonClicked, and unbind undoes each of
 * these steps.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ScaPanAuthenticationFailedFragment_ViewBinding implements Unbinder {

    private ScaPanAuthenticationFailedFragment target;

    private View doneButtonView;

    /**
     * Each lookup throws if the id is absent or the view has another type, and the error names the
     * field or method.
     */
    public ScaPanAuthenticationFailedFragment_ViewBinding(
            ScaPanAuthenticationFailedFragment target, View source) {
        this.target = target;
        View view;
        target.errorHeader = Utils.findRequiredViewAsType(source, R.id.AuthenticateErrorHeader, "field 'errorHeader'", TextView.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.AuthenticateErrorMessage, "field 'errorMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.DoneButton, "method 'doneButtonClicked'");
        doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneButtonClicked();
            }
        });
    }

    /**
     * A second call returns early because target is already null. Clearing the listener stops the
     * button from holding a reference back to the fragment.
     */
    @Override
    public void unbind() {
        ScaPanAuthenticationFailedFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.errorHeader = null;
        target.errorMessage = null;
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
