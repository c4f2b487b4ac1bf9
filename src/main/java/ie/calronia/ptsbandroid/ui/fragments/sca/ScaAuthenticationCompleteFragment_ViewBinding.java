/*
 * Sends taps on R.id.DoneButton to the completion fragment's doneButtonPressed through a
 * debouncing listener. No view is stored on the fragment.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ScaAuthenticationCompleteFragment_ViewBinding implements Unbinder {
    public ScaAuthenticationCompleteFragment_ViewBinding(final ScaAuthenticationCompleteFragment target, View source) {
        // This is a required lookup, so a layout without DoneButton fails here with an error
        // naming doneButtonPressed.
        View doneButtonFound = Utils.findRequiredView(source, R.id.DoneButton, "method 'doneButtonPressed'");
        doneButtonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.doneButtonPressed();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
