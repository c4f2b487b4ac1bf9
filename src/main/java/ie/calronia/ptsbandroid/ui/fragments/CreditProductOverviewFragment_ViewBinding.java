/*
 * Binds every view field of CreditProductOverviewFragment to its view in the inflated layout and
 * wires that view's clicks to the fragment's handlers. The constructor first binds the base
 * class's fields through super. Every lookup is required, so a missing id or a wrong view type
 * throws with the field or method name quoted in the message. Clicks go through
 * DebouncingOnClickListener, which ignores clicks on all bound views until a re-enable step posted
 * to the main thread has run, so a double tap fires once. The arrow drawables are resolved last,
 * from the layout's context.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationBaseFragment_ViewBinding;

public class CreditProductOverviewFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

  public CreditProductOverviewFragment_ViewBinding(CreditProductOverviewFragment target, View source) {
    // Base class fields are bound before this fragment's own fields.
    super(target, source);

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.product_overview_root, "field 'mScrollView'", ScrollView.class);
    // The current account container is looked up once as a plain View. That one lookup both fills
    // the field, through castView's type check against LinearLayout, and receives the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.product_overview_current_account_container, "field 'mCurrentAccountContainer' and method 'onContainerClick'");
    target.mCurrentAccountContainer = Utils.castView(view, R.id.product_overview_current_account_container, "field 'mCurrentAccountContainer'", LinearLayout.class);
    // onContainerClick receives the tapped view, so it can switch on the container id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClick(v);
      }
    });
    target.mCurrentAccountContent = Utils.findRequiredViewAsType(source, R.id.product_overview_current_account_content_container, "field 'mCurrentAccountContent'", LinearLayout.class);
    target.mLoanContent = Utils.findRequiredViewAsType(source, R.id.product_overview_loans_content_container, "field 'mLoanContent'", LinearLayout.class);
    target.mCreditCardContent = Utils.findRequiredViewAsType(source, R.id.product_overview_credit_cards_content_container, "field 'mCreditCardContent'", LinearLayout.class);
    target.mOverdraftsContent = Utils.findRequiredViewAsType(source, R.id.product_overview_overdrafts_content_container, "field 'mOverdraftsContent'", LinearLayout.class);
    // Of the four apply buttons, only the credit card button is also stored in a field. The other
    // three are wired further down with listeners only, and all four call onApplyNowClick with the
    // tapped view.
    view = Utils.findRequiredView(source, R.id.product_overview_credit_cards_apply_button, "field 'mBtnCreditCardApply' and method 'onApplyNowClick'");
    target.mBtnCreditCardApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyNowClick(v);
      }
    });
    target.mCurrentAccountHeader = Utils.findRequiredViewAsType(source, R.id.product_overview_current_account_header, "field 'mCurrentAccountHeader'", TextView.class);
    target.mLoanHeader = Utils.findRequiredViewAsType(source, R.id.product_overview_loans_header, "field 'mLoanHeader'", TextView.class);
    target.mCreditCardHeader = Utils.findRequiredViewAsType(source, R.id.product_overview_credit_cards_header, "field 'mCreditCardHeader'", TextView.class);
    target.mOverdraftsHeader = Utils.findRequiredViewAsType(source, R.id.product_overview_overdrafts_header, "field 'mOverdraftsHeader'", TextView.class);
    target.mOverdraftFees = Utils.findRequiredViewAsType(source, R.id.overdraft_fees_text, "field 'mOverdraftFees'", TextView.class);
    target.mProductWarning = Utils.findRequiredViewAsType(source, R.id.product_overview_warning, "field 'mProductWarning'", PtsbNoticeView.class);
    target.mRdoTabs = Utils.findRequiredViewAsType(source, R.id.radio_tabs, "field 'mRdoTabs'", RadioGroup.class);
    // The four status buttons each call a dedicated no-argument handler, so the tapped view is not
    // passed on.
    view = Utils.findRequiredView(source, R.id.button_current_account, "field 'mBtnCurrentAccount' and method 'clickCheckStatusCurrentAccount'");
    target.mBtnCurrentAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCheckStatusCurrentAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_loan, "field 'mBtnLoan' and method 'clickCheckStatusLoan'");
    target.mBtnLoan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCheckStatusLoan();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_credit_card, "field 'mBtnCreditCard' and method 'clickCheckStatusCC'");
    target.mBtnCreditCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCheckStatusCC();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_overdraft, "field 'mBtnOverdraft' and method 'clickCheckStatusOD'");
    target.mBtnOverdraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCheckStatusOD();
      }
    });
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.product_overview_header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.product_overview_header_text, "field 'mHeaderText'", TextView.class);
    target.mImportantInformationHeader = Utils.findRequiredViewAsType(source, R.id.product_overview_important_information_header, "field 'mImportantInformationHeader'", TextView.class);
    target.mImportantInformationText = Utils.findRequiredViewAsType(source, R.id.product_overview_important_information_text, "field 'mImportantInformationText'", TextView.class);
    target.mFooterText = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'mFooterText'", PtsbTextView.class);
    // The progress views and the divider are kept as plain View, so no type cast is checked.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressSpinner = Utils.findRequiredView(source, R.id.progress_spinner, "field 'mProgressSpinner'");
    target.mLoanTopDivider = Utils.findRequiredView(source, R.id.product_overview_loans_top_divider, "field 'mLoanTopDivider'");
    // The radio buttons get no field. Their listeners select tab 1 or tab 2 in the fragment, which
    // also checks the matching radio button itself.
    view = Utils.findRequiredView(source, R.id.radioButton1, "method 'clickTabApplyNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTabApplyNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton2, "method 'clickTabApplications'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTabApplications();
      }
    });
    // The loans, credit cards and overdrafts containers share onContainerClick with the current
    // account container bound above.
    view = Utils.findRequiredView(source, R.id.product_overview_loans_container, "method 'onContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_overview_credit_cards_container, "method 'onContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_overview_overdrafts_container, "method 'onContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClick(v);
      }
    });
    // The remaining three apply buttons share onApplyNowClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.product_overview_current_account_apply_button, "method 'onApplyNowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyNowClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_overview_loans_apply_button, "method 'onApplyNowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyNowClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_overview_overdrafts_apply_button, "method 'onApplyNowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyNowClick(v);
      }
    });

    // ContextCompat.getDrawable resolves each drawable against the layout's context on every API
    // level. Each binding loads its own instances.
    Context context = source.getContext();
    target.mDownArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_down);
    target.mUpArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_up);
  }

}
