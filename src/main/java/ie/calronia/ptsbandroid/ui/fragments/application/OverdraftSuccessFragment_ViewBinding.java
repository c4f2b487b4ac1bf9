/*
 * Looks up the success screen's header, footer and done button after the base binding runs. It
 * attaches no click listeners, so the fragment wires the done button itself.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class OverdraftSuccessFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public OverdraftSuccessFragment_ViewBinding(OverdraftSuccessFragment target, View source) {
        super(target, source);
        target.mOverdraftSuccessHeader = Utils.findRequiredViewAsType(source, R.id.overdraft_success_header, "field 'mOverdraftSuccessHeader'", TextView.class);
        target.mOverdraftSuccessFooter = Utils.findRequiredViewAsType(source, R.id.overdraft_success_footer, "field 'mOverdraftSuccessFooter'", TextView.class);
        // Found as a plain View, since only a click listener is needed.
        target.mButtonDone = Utils.findRequiredView(source, R.id.overdraft_button_done, "field 'mButtonDone'");
    }

}
