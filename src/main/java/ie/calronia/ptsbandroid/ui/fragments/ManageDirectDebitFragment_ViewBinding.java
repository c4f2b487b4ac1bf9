/*
 * Connects ManageDirectDebitFragment to its inflated layout: the constructor finds each required
 * view by ID, casts it into the matching fragment field, gives each of the five clickable views a
 * debounced listener that calls the fragment's handler, and loads three string resources. unbind
 * reverses this by nulling every bound field and removing the listeners. The clickable views are
 * kept in their own fields so unbind can reach them after the fragment's references are cleared.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

/**
 * Created for one fragment and root view; the binding must be unbound once when the view goes
 * away.
 */
public class ManageDirectDebitFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ManageDirectDebitFragment target;

  /**
   * Each clickable view is held here so that unbind can remove its listener.
   */
  private View viewInfoButtonRefusals;

  private View viewButtonDelete;

  private View viewButtonDeleteCentered;

  private View viewButtonSave;

  private View viewRefusalsButton;

  /**
   * Each lookup throws if the ID is missing from the layout or the view has the wrong type; the
   * description string names the field and method for that error message.
   */
  public ManageDirectDebitFragment_ViewBinding(final ManageDirectDebitFragment target, View source) {
    this.target = target;
    // Plain fields are found and cast in one step; views that also take a click are found first,
    // then cast, so the same view can be reused for the listener.
    target.mEtRefusals = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_refusals, "field 'mEtRefusals'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.infoButtonRefusals, "field 'mRlInfoButtonRefusals' and method 'onInfoButtonRefusalsClicked'");
    target.mRlInfoButtonRefusals = Utils.castView(view, R.id.infoButtonRefusals, "field 'mRlInfoButtonRefusals'", ImageButton.class);
    viewInfoButtonRefusals = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not run
    // onInfoButtonRefusalsClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoButtonRefusalsClicked();
      }
    });
    target.mContainerLastRefusal = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_last_refusal_container, "field 'mContainerLastRefusal'", LinearLayout.class);
    target.mContainerNextDueDate = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_next_due_date_container, "field 'mContainerNextDueDate'", LinearLayout.class);
    target.mContainerTradingAs = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_trading_as_container, "field 'mContainerTradingAs'", LinearLayout.class);
    target.mLlRefusals = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_refusals_layout, "field 'mLlRefusals'", LinearLayout.class);
    target.mLlRefusalsButton = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_refusals_button_layout, "field 'mLlRefusalsButton'", LinearLayout.class);
    target.mLlRefusalsShowEditContainer = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_refusals_show_edit_container, "field 'mLlRefusalsShowEditContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete' and method 'deleteButtonClick'");
    target.mButtonDelete = Utils.castView(view, R.id.button_delete, "field 'mButtonDelete'", RelativeLayout.class);
    viewButtonDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete_centered, "field 'mButtonDeleteCentered' and method 'deleteButtonCenteredClick'");
    target.mButtonDeleteCentered = Utils.castView(view, R.id.button_delete_centered, "field 'mButtonDeleteCentered'", RelativeLayout.class);
    viewButtonDeleteCentered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteButtonCenteredClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save, "field 'mButtonSave' and method 'saveButtonClick'");
    target.mButtonSave = Utils.castView(view, R.id.button_save, "field 'mButtonSave'", RelativeLayout.class);
    viewButtonSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveButtonClick();
      }
    });
    target.mDummyFocuser = Utils.findRequiredViewAsType(source, R.id.dummy_focuser, "field 'mDummyFocuser'", RelativeLayout.class);
    target.mRlRefusalsContainer = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_refusals_container, "field 'mRlRefusalsContainer'", RelativeLayout.class);
    target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.root_scroll_view, "field 'mSvRoot'", ScrollView.class);
    target.mTvFromAccount = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_from_account, "field 'mTvFromAccount'", TextView.class);
    target.mTvLastPresented = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_last_presented, "field 'mTvLastPresented'", TextView.class);
    target.mTvLastRefusal = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_last_refusal, "field 'mTvLastRefusal'", TextView.class);
    target.mTvNextDueDate = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_next_due_date, "field 'mTvNextDueDate'", TextView.class);
    target.mTvOriginatorName = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_payee_name, "field 'mTvOriginatorName'", TextView.class);
    target.mTvOriginatorNumber = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_originator_number, "field 'mTvOriginatorNumber'", TextView.class);
    target.mTvOriginatorPlusMessage = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_refusals_originator_plus, "field 'mTvOriginatorPlusMessage'", TextView.class);
    target.mTvRef = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_ref, "field 'mTvRef'", TextView.class);
    view = Utils.findRequiredView(source, R.id.manage_direct_debit_refusals_button, "field 'mTvRefusalsButton' and method 'refusalsButtonClick'");
    target.mTvRefusalsButton = Utils.castView(view, R.id.manage_direct_debit_refusals_button, "field 'mTvRefusalsButton'", TextView.class);
    viewRefusalsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refusalsButtonClick();
      }
    });
    target.mTvRefusalsHint = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_refusals_title, "field 'mTvRefusalsHint'", TextView.class);
    target.mTvTradingAs = Utils.findRequiredViewAsType(source, R.id.manage_direct_debit_trading_as, "field 'mTvTradingAs'", TextView.class);
    // Strings are read from the root view's context, so they follow that context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mEmptyField = res.getString(R.string.empty_field_direct_debit);
    target.mRefusalsHintInactive = res.getString(R.string.manage_direct_debit_refusals_hint);
    target.mRefusalsHintActive = res.getString(R.string.manage_direct_debit_refusals_hint_active);
  }

  /**
   * Nulls all 26 view fields on the fragment, then removes and drops the five click listeners.
   */
  @Override
  public void unbind() {
    ManageDirectDebitFragment target = this.target;
    // A second call finds target null and throws, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the check above fails on any later call.
    this.target = null;

    target.mEtRefusals = null;
    target.mRlInfoButtonRefusals = null;
    target.mContainerLastRefusal = null;
    target.mContainerNextDueDate = null;
    target.mContainerTradingAs = null;
    target.mLlRefusals = null;
    target.mLlRefusalsButton = null;
    target.mLlRefusalsShowEditContainer = null;
    target.mProgressBar = null;
    target.mButtonDelete = null;
    target.mButtonDeleteCentered = null;
    target.mButtonSave = null;
    target.mDummyFocuser = null;
    target.mRlRefusalsContainer = null;
    target.mSvRoot = null;
    target.mTvFromAccount = null;
    target.mTvLastPresented = null;
    target.mTvLastRefusal = null;
    target.mTvNextDueDate = null;
    target.mTvOriginatorName = null;
    target.mTvOriginatorNumber = null;
    target.mTvOriginatorPlusMessage = null;
    target.mTvRef = null;
    target.mTvRefusalsButton = null;
    target.mTvRefusalsHint = null;
    target.mTvTradingAs = null;

    // Removing the listeners stops later clicks on these views from reaching the fragment's
    // handlers once its fields are null.
    viewInfoButtonRefusals.setOnClickListener(null);
    viewInfoButtonRefusals = null;
    viewButtonDelete.setOnClickListener(null);
    viewButtonDelete = null;
    viewButtonDeleteCentered.setOnClickListener(null);
    viewButtonDeleteCentered = null;
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;
    viewRefusalsButton.setOnClickListener(null);
    viewRefusalsButton = null;
  }
}
