/*
 * Binds the base views first, then the body text and button label as required views, so a layout
 * missing either one fails at bind time. It also sends clicks on the SECCI container to
 * onSecciButtonClicked through a debouncing listener, which ignores rapid repeat clicks.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationDeclinedDecisionFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding
{
  public CreditApplicationDeclinedDecisionFragment_ViewBinding(CreditApplicationDeclinedDecisionFragment target, View view)
  {
    super(target, view);

    target.mDeclinedDecisionBody = Utils.findRequiredViewAsType(view, R.id.credit_card_declined_decision_body, "field 'mDeclinedDecisionBody'", TextView.class);
    target.mDeclinedDecisionButton = Utils.findRequiredViewAsType(view, R.id.decision_button, "field 'mDeclinedDecisionButton'", TextView.class);

    // The view variable now points to the container, so the click handler sits on the container,
    // not on decision_button.
    view = Utils.findRequiredView(view, R.id.credit_card_decision_secci_button_container, "method 'onSecciButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onSecciButtonClicked();
      }
    });
  }
}
