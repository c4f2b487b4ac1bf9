/*
 * Binds the authenticate fragment's image, header and message views, and sends taps on
 * R.id.ContinueButton to continueButtonClicked. The unbind method does nothing, so the fields and
 * the listener stay in place after it is called.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ScaAuthenticateFragment_ViewBinding implements Unbinder {
    public ScaAuthenticateFragment_ViewBinding(final ScaAuthenticateFragment target, View source) {
        target.authImage = Utils.findRequiredViewAsType(source, R.id.AuthenticateImage, "field 'authImage'", ImageView.class);
        target.authHeader = Utils.findRequiredViewAsType(source, R.id.AuthenticateHeader, "field 'authHeader'", TextView.class);
        target.authMessage = Utils.findRequiredViewAsType(source, R.id.AuthenticateMessage, "field 'authMessage'", TextView.class);
        // The continue button gets no field. It is looked up only to attach the click handler, and
        // its description string names just the method.
        View continueButtonFound = Utils.findRequiredView(source, R.id.ContinueButton, "method 'continueButtonClicked'");
        continueButtonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.continueButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
