/*
 * Wires an FxCalculatorFragment to its inflated layout. The constructor stores thirteen views in
 * the fragment's fields, attaches debounced click handlers to three buttons, and copies seven
 * string resources into the fragment. unbind undoes the view part: it clears the fragment's view
 * fields and removes the three click listeners, so the layout no longer reaches the fragment. The
 * string fields are left set. The constructor needs a layout that contains every listed id.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

public class FxCalculatorFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which clears it and then uses the null
   * value to make later calls return at once.
   */
  private FxCalculatorFragment target;

  /**
   * The three button views are kept only so unbind can remove the click listeners set on them. The
   * call-now and branch-locator buttons have no field in the fragment, so these fields are the
   * only references to them.
   */
  private View viewSwitchCurrencies;

  private View viewCallNow;

  private View viewBranchLocator;

  public FxCalculatorFragment_ViewBinding(final FxCalculatorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted text names the member in that error message.
    target.mSpFromForeignEditText = Utils.findRequiredViewAsType(source, R.id.fromForeignSpinnerEditText, "field 'mSpFromForeignEditText'", ClickToSelectEditText.class);
    target.mSpToForeignEditText = Utils.findRequiredViewAsType(source, R.id.toForeignSpinnerEditText, "field 'mSpToForeignEditText'", ClickToSelectEditText.class);
    target.mEtFrom = Utils.findRequiredViewAsType(source, R.id.fromEditText, "field 'mEtFrom'", EditText.class);
    // The switch button is both stored in the fragment and given a click handler, so it is looked
    // up once as a plain View and then cast.
    view = Utils.findRequiredView(source, R.id.switchCurrenciesImageButton, "field 'mIbSwitchCurrencies' and method 'switchCurrenciesButtonClicked'");
    target.mIbSwitchCurrencies = Utils.castView(view, R.id.switchCurrenciesImageButton, "field 'mIbSwitchCurrencies'", ImageButton.class);
    viewSwitchCurrencies = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a rapid
    // double tap normally calls switchCurrenciesButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCurrenciesButtonClicked();
      }
    });
    target.mLlFrom = Utils.findRequiredViewAsType(source, R.id.fromLayout, "field 'mLlFrom'", LinearLayout.class);
    target.mLlTo = Utils.findRequiredViewAsType(source, R.id.toLayout, "field 'mLlTo'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRootScrollView = Utils.findRequiredViewAsType(source, R.id.root_scroll_view, "field 'mRootScrollView'", ScrollView.class);
    target.mTvFromEuro = Utils.findRequiredViewAsType(source, R.id.fromEuroTextView, "field 'mTvFromEuro'", TextView.class);
    target.mTvFxRateInfo = Utils.findRequiredViewAsType(source, R.id.fxRateInfoTextView, "field 'mTvFxRateInfo'", TextView.class);
    target.mTvFxUpdatedInfo = Utils.findRequiredViewAsType(source, R.id.fxUpdatedInfoTextView, "field 'mTvFxUpdatedInfo'", TextView.class);
    target.mTvTo = Utils.findRequiredViewAsType(source, R.id.toTextView, "field 'mTvTo'", TextView.class);
    target.mTvToEuro = Utils.findRequiredViewAsType(source, R.id.toEuroTextView, "field 'mTvToEuro'", TextView.class);
    // This button needs only a click handler, so the view is neither cast nor stored in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.callNowButton, "method 'callNowButtonClicked'");
    viewCallNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callNowButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.branchLocatorButton, "method 'branchLocatorButtonClicked'");
    viewBranchLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.branchLocatorButtonClicked();
      }
    });
    // Strings are read through the source view's context, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStringCallPtsbNow = res.getString(R.string.currency_converter_call_now_alert_message);
    target.mStringEuro = res.getString(R.string.currency_converter_euro_label);
    target.mStringExchangeRate = res.getString(R.string.currency_converter_ptsb_exchange_rate);
    target.mStringFrom = res.getString(R.string.currency_converter_from);
    target.mStringLastUpdated = res.getString(R.string.currency_converter_last_updated_android);
    target.mStringPhoneNumber = res.getString(R.string.currency_converter_number_call_foreign_exchange);
    target.mStringTo = res.getString(R.string.currency_converter_to);
  }

  @Override
  public void unbind() {
    FxCalculatorFragment target = this.target;
    // A second unbind finds target already null and returns without touching anything.
    if (target == null) return;
    this.target = null;

    target.mSpFromForeignEditText = null;
    target.mSpToForeignEditText = null;
    target.mEtFrom = null;
    target.mIbSwitchCurrencies = null;
    target.mLlFrom = null;
    target.mLlTo = null;
    target.mProgressBar = null;
    target.mRootScrollView = null;
    target.mTvFromEuro = null;
    target.mTvFxRateInfo = null;
    target.mTvFxUpdatedInfo = null;
    target.mTvTo = null;
    target.mTvToEuro = null;

    // Listeners are removed through the stored views rather than the fragment's fields, which is
    // why those views were kept. The three view fields are dropped afterwards.
    viewSwitchCurrencies.setOnClickListener(null);
    viewSwitchCurrencies = null;
    viewCallNow.setOnClickListener(null);
    viewCallNow = null;
    viewBranchLocator.setOnClickListener(null);
    viewBranchLocator = null;
  }
}
