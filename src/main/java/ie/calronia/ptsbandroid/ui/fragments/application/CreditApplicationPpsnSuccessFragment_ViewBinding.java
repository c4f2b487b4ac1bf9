/*
 * Looks up three text views in the inflated layout and assigns them to the fragment's fields, then
 * routes taps on the continue button container to the fragment's onContinueClick.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

/**
 * CreditApplicationPpsnSuccess Fragment View Binding
 * <p>
 */
public class CreditApplicationPpsnSuccessFragment_ViewBinding implements Unbinder {

    public CreditApplicationPpsnSuccessFragment_ViewBinding(final CreditApplicationPpsnSuccessFragment target, View view) {

        // Each required lookup throws if the id is absent or the view has another type; the quoted
        // string names the field in that error.
        target.mSuccessSubheader = Utils.findRequiredViewAsType(view, R.id.credit_application_ppsn_success_subheader, "field 'mSuccessSubheader'", TextView.class);
        target.mSuccessPleaseNoteBody = Utils.findRequiredViewAsType(view, R.id.credit_application_ppsn_success_please_note_body, "field 'mSuccessPleaseNoteBody'", TextView.class);
        target.mSuccessFooter = Utils.findRequiredViewAsType(view, R.id.credit_application_ppsn_success_footer, "field 'mSuccessFooter'", PtsbTextView.class);

        // The click target is the container view, which has no field; the debouncing listener
        // drops further taps until the main thread has handled the first one.
        Utils.findRequiredView(view, R.id.credit_application_ppsn_success_continue_button_container, "method 'onContinueClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueClick();
            }
        });

    }

    @Override
    public void unbind() {

    }

}
