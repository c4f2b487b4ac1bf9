/*
 * Binds the next-steps fragment's eight views by id after the base binding has bound the inherited
 * ones. Each lookup is required, so ButterKnife throws if the layout lacks the id or the view has
 * an incompatible type. No clicks are bound here; the fragment sets its own listeners in
 * onViewCreated.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationNextStepsFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

  public CreditApplicationNextStepsFragment_ViewBinding(CreditApplicationNextStepsFragment target,
                                                        View source) {
    // The base constructor runs first, so the inherited fields are assigned before this fragment's
    // own views.
    super(target, source);

    target.mNextStepsHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_next_steps_header_text, "field 'mNextStepsHeader'", TextView.class);
    target.mNextStepsSubHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_next_steps_subheader, "field 'mNextStepsSubHeader'", TextView.class);
    // The rows are cast to LinearLayout and the order button container to RelativeLayout, so the
    // layout must use those classes or subclasses of them.
    target.mPpsnContainer = Utils.findRequiredViewAsType(source, R.id.credit_card_next_steps_ppsn_container, "field 'mPpsnContainer'",
        LinearLayout.class);
    target.mAmlContainer = Utils.findRequiredViewAsType(source, R.id.credit_card_next_steps_aml_container, "field 'mAmlContainer'", LinearLayout.class);
    target.mDirectDebitContainer = Utils.findRequiredViewAsType(source, R.id.credit_card_next_steps_direct_debit_container, "field 'mDirectDebitContainer'",
        LinearLayout.class);
    target.mOrderButtonContainer = Utils.findRequiredViewAsType(source, R.id.credit_card_next_steps_order_button_container, "field 'mOrderButtonContainer'", RelativeLayout.class);
    target.mOrderButton = Utils.findRequiredViewAsType(source, R.id.credit_card_next_steps_order_button, "field 'mOrderButton'", TextView.class);
    target.mAmlBody = Utils.findRequiredViewAsType(source, R.id.credit_card_next_steps_aml_body, "field 'mAmlBody'", TextView.class);
  }
}
