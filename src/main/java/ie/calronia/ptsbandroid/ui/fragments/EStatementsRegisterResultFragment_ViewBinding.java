/*
 * Binds the result layout's views to an EStatementsRegisterResultFragment and sends taps on its
 * repeat, view, cancel and try-again buttons to the matching handlers. Every lookup is required,
 * so ButterKnife's Utils throws, naming the described field, if the inflated layout lacks the id
 * or holds the wrong type. The button views are kept here only so that unbind can clear their
 * listeners after nulling the fragment's fields. A second call to unbind does nothing.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsRegisterResultFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding has been released.
   */
  private EStatementsRegisterResultFragment target;

  private View viewButtonRepeat;

  private View viewButtonView;

  private View viewButtonCancel;

  private View viewButtonTryAgain;
  public EStatementsRegisterResultFragment_ViewBinding(final EStatementsRegisterResultFragment target,
                                                       View source) {
    this.target = target;
    View view;
    target.mContainerSuccessful = Utils.findRequiredViewAsType(source, R.id.containerSuccessful, "field 'mContainerSuccessful'", RelativeLayout.class);
    target.mContainerFailed = Utils.findRequiredViewAsType(source, R.id.containerFailed, "field 'mContainerFailed'", RelativeLayout.class);
    target.mTvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textViewErrorMessage, "field 'mTvErrorMessage'", TextView.class);
    target.mTvHeadText = Utils.findRequiredViewAsType(source, R.id.estatements_register_result_head_text, "field 'mTvHeadText'", TextView.class);
    target.mContainerDetails = Utils.findRequiredViewAsType(source, R.id.container_details, "field 'mContainerDetails'", LinearLayout.class);
    target.mTvRegisteredAccount = Utils.findRequiredViewAsType(source, R.id.estatements_register_result_account_text, "field 'mTvRegisteredAccount'", TextView.class);
    // Each button is found once as a View, cast into the fragment's RelativeLayout field, stored
    // for unbind, and given a debounced listener that drops a repeat tap arriving before the
    // previous one is handled.
    view = Utils.findRequiredView(source, R.id.button_repeat, "field 'mBtnRepeat' and method 'onRepeatButtonClicked'");
    target.mBtnRepeat = Utils.castView(view, R.id.button_repeat, "field 'mBtnRepeat'", RelativeLayout.class);
    viewButtonRepeat = view;
    // Taps that get past the debounce are still filtered by the fragment's own in-progress flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepeatButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_view, "field 'mBtnView' and method 'onViewButtonClicked'");
    target.mBtnView = Utils.castView(view, R.id.button_view, "field 'mBtnView'", RelativeLayout.class);
    viewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'mBtnCancel' and method 'onCancelButtonClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.button_cancel, "field 'mBtnCancel'", RelativeLayout.class);
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_tryagain, "field 'mBtnTryAgain' and method 'onTryAgainButtonClicked'");
    target.mBtnTryAgain = Utils.castView(view, R.id.button_tryagain, "field 'mBtnTryAgain'", RelativeLayout.class);
    viewButtonTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryAgainButtonClicked();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  public void unbind() {
    EStatementsRegisterResultFragment target = this.target;
    // A second unbind returns here, so the listener references below, which are already null, are
    // never touched again.
    if (target == null) return;
    this.target = null;

    target.mContainerSuccessful = null;
    target.mContainerFailed = null;
    target.mTvErrorMessage = null;
    target.mTvHeadText = null;
    target.mContainerDetails = null;
    target.mTvRegisteredAccount = null;
    target.mBtnRepeat = null;
    target.mBtnView = null;
    target.mBtnCancel = null;
    target.mBtnTryAgain = null;
    target.mProgressBar = null;

    // Removing each listener drops the anonymous class that captures target, so the views stop
    // holding the fragment.
    viewButtonRepeat.setOnClickListener(null);
    viewButtonRepeat = null;
    viewButtonView.setOnClickListener(null);
    viewButtonView = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonTryAgain.setOnClickListener(null);
    viewButtonTryAgain = null;
  }
}
