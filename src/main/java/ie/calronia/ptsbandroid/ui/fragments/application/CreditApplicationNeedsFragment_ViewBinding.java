/*
 * Binds the needs fragment's four text views by id and connects the OK button to clickOk, after
 * the base binding has set up the inherited views. ButterKnife's required lookups throw if a view
 * is missing or has another type.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditApplicationNeedsFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

  public CreditApplicationNeedsFragment_ViewBinding(final CreditApplicationNeedsFragment target,
      View source) {
    super(target, source);

    View view;
    target.mTvHowItWorks = Utils.findRequiredViewAsType(source, R.id.tv_how_does_it_work, "field 'mTvHowItWorks'", TextView.class);
    target.mTvNeeds3 = Utils.findRequiredViewAsType(source, R.id.tvNeeds3, "field 'mTvNeeds3'",
        PtsbTextView.class);
    target.mLimitHeader = Utils.findRequiredViewAsType(source, R.id.limit_increase_header, "field 'mLimitHeader'", TextView.class);
    target.mLimitText = Utils.findRequiredViewAsType(source, R.id.limit_increase_text, "field 'mLimitText'", TextView.class);
    // The button itself is not kept in a field; only its listener is needed.
    view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "method 'clickOk'");
    // The debouncing listener drops clicks that follow too closely, so a fast double tap calls
    // clickOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }
}
