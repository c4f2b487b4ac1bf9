/*
 * Connects the views of the e-statements register layout to the fields of an
 * EStatementsRegisterFragment and routes clicks on three buttons to its handler methods. The
 * constructor needs an inflated layout, because every lookup is required and ButterKnife's Utils
 * throws, naming the quoted field, when an id is absent or holds the wrong type. The three
 * clickable views are also kept in this object so that unbind can detach their listeners after it
 * has nulled the fragment's fields.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks this binding as already released.
   */
  private EStatementsRegisterFragment target;

  private View viewButtonConfirm;

  private View viewButtonRegisterAccount;

  private View viewInfoTwoFA;

  public EStatementsRegisterFragment_ViewBinding(final EStatementsRegisterFragment target,
      View source) {
    this.target = target;
    View view;
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.editTextCode, "field 'mEtCode'", EditText.class);
    target.mContainerFragment =
        Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mContainerFragment'", FrameLayout.class);
    target.stickyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.sticky_header_container, "field 'stickyHeaderContainer'", FrameLayout.class);
    target.stickyHeaderContainerReplacement = Utils.findRequiredViewAsType(source, R.id.sticky_header_container_replacement, "field 'stickyHeaderContainerReplacement'", FrameLayout.class);
    target.mProgressBar =
        Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The confirm button is looked up once as a plain View, so the same object serves the typed
    // field, the click listener and the reference kept for unbind.
    view =
        Utils.findRequiredView(source, R.id.buttonConfirm, "field 'mBtnConfirm' and method 'onButtonConfirmClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.buttonConfirm, "field 'mBtnConfirm'", RelativeLayout.class);
    viewButtonConfirm = view;
    // Debounced listener: a second tap that arrives before the first has been handled is dropped,
    // so a quick double tap does not run onButtonConfirmClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonConfirmClick();
      }
    });
    // Same pattern as the confirm button, bound to the register-account handler.
    view = Utils.findRequiredView(source, R.id.button_register_account, "field 'mBtnRegisterAccount' and method 'onRegisterAccountButtonClicked'");
    target.mBtnRegisterAccount = Utils.castView(view, R.id.button_register_account, "field 'mBtnRegisterAccount'", RelativeLayout.class);
    viewButtonRegisterAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterAccountButtonClicked();
      }
    });
    target.mContainerMain = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mContainerMain'", RelativeLayout.class);
    target.mTv2faBody = Utils.findRequiredViewAsType(source, R.id.confBody, "field 'mTv2faBody'", TextView.class);
    target.mTvBtnConfirm = Utils.findRequiredViewAsType(source, R.id.textViewButtonConfirm, "field 'mTvBtnConfirm'", TextView.class);
    target.mTvBtnRegisterAccount = Utils.findRequiredViewAsType(source, R.id.textViewButtonRounded, "field 'mTvBtnRegisterAccount'", TextView.class);
    // The scrim is bound as a plain View with no type check, unlike the other fields.
    target.mVg2FaScrim = Utils.findRequiredView(source, R.id.container2FAScrim, "field 'mVg2FaScrim'");
    target.mContainer2Fa = Utils.findRequiredViewAsType(source, R.id.twoFAScrollView, "field 'mContainer2Fa'", ViewGroup.class);
    // The info button is not stored on the fragment, so this reference exists only so that unbind
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.infoTwoFA, "method 'infoButtonClick'");
    viewInfoTwoFA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.infoButtonClick();
      }
    });
  }

  public void unbind() {
    EStatementsRegisterFragment target = this.target;
    // A second call to unbind returns here, so the listener clearing below never runs on view
    // references that are already null.
    if (target == null) return;
    this.target = null;

    target.mEtCode = null;
    target.mContainerFragment = null;
    target.stickyHeaderContainer = null;
    target.stickyHeaderContainerReplacement = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mBtnConfirm = null;
    target.mBtnRegisterAccount = null;
    target.mContainerMain = null;
    target.mTv2faBody = null;
    target.mTvBtnConfirm = null;
    target.mTvBtnRegisterAccount = null;
    target.mVg2FaScrim = null;
    target.mContainer2Fa = null;

    // Clearing each listener drops the anonymous class that captures target, so the views no
    // longer hold the fragment.
    viewButtonConfirm.setOnClickListener(null);
    viewButtonConfirm = null;
    viewButtonRegisterAccount.setOnClickListener(null);
    viewButtonRegisterAccount = null;
    viewInfoTwoFA.setOnClickListener(null);
    viewInfoTwoFA = null;
  }
}
