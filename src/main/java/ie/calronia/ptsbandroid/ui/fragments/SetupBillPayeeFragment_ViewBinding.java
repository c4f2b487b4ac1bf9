/*
 * Binds the add-bill-payee fragment to its layout. The constructor looks up each required view by
 * id and casts it into a field of the fragment. It attaches click listeners to the submit button,
 * the account selector and the reference info button, each calling the fragment's matching method,
 * and resolves the source-account label string. The three clickable views are also kept here so
 * that unbind can detach their listeners while it clears the fragment's view fields.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.TwoLabelButton;

public class SetupBillPayeeFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind checks it so that repeated calls do nothing.
     */
    private SetupBillPayeeFragment target;
    private View viewButtonRounded;
    private View viewButtonSelectFromAccount;
    private View viewInfoButtonRef;

    /**
     * Each lookup throws with the quoted description if the id is missing or has a different view
     * type, so the layout must define every id used here.
     */
    public SetupBillPayeeFragment_ViewBinding(final SetupBillPayeeFragment setupBillPayeeFragment, View view) {
        this.target = setupBillPayeeFragment;
        setupBillPayeeFragment.mEtBillBeneficiary = Utils.findRequiredViewAsType(view, R.id.spinnerWithHintBeneficiary, "field 'mEtBillBeneficiary'", EditText.class);
        setupBillPayeeFragment.mEtRef = Utils.findRequiredViewAsType(view, R.id.editTextRef, "field 'mEtRef'", EditText.class);
        setupBillPayeeFragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // Found once and used both as a field and as a click source; the description names both so
        // that a failure points to either.
        View buttonRounded = Utils.findRequiredView(view, R.id.buttonRounded, "field 'mBtnRounded' and method 'buttonClick'");
        this.viewButtonRounded = buttonRounded;
        setupBillPayeeFragment.mBtnRounded = Utils.castView(buttonRounded, R.id.buttonRounded, "field 'mBtnRounded'", RelativeLayout.class);
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double tap opens the review screen once.
        buttonRounded.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                setupBillPayeeFragment.buttonClick();
            }
        });
        setupBillPayeeFragment.mDummyFocuser = Utils.findRequiredViewAsType(view, R.id.dummy_focuser, "field 'mDummyFocuser'", RelativeLayout.class);
        setupBillPayeeFragment.mTilBillBeneficiary = Utils.findRequiredViewAsType(view, R.id.textInputLayoutBeneficiary, "field 'mTilBillBeneficiary'", TextInputLayout.class);
        setupBillPayeeFragment.mTilRef = Utils.findRequiredViewAsType(view, R.id.textInputLayoutRef, "field 'mTilRef'", TextInputLayout.class);
        setupBillPayeeFragment.mTvBic = Utils.findRequiredViewAsType(view, R.id.textViewBic, "field 'mTvBic'", TextView.class);
        setupBillPayeeFragment.mTvBtnRounded = Utils.findRequiredViewAsType(view, R.id.textViewButtonRounded, "field 'mTvBtnRounded'", TextView.class);
        setupBillPayeeFragment.mTvIban = Utils.findRequiredViewAsType(view, R.id.textViewIban, "field 'mTvIban'", TextView.class);
        View buttonSelectFromAccount = Utils.findRequiredView(view, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount' and method 'buttonSelectFromAccountClick'");
        this.viewButtonSelectFromAccount = buttonSelectFromAccount;
        setupBillPayeeFragment.mBtnFromAccount = Utils.castView(buttonSelectFromAccount, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount'", TwoLabelButton.class);
        buttonSelectFromAccount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                setupBillPayeeFragment.buttonSelectFromAccountClick();
            }
        });
        setupBillPayeeFragment.mContainerContent = Utils.findRequiredViewAsType(view, R.id.containerContent, "field 'mContainerContent'", ViewGroup.class);
        setupBillPayeeFragment.mContainerFooter = Utils.findRequiredViewAsType(view, R.id.containerFooter, "field 'mContainerFooter'", ViewGroup.class);
        // The info button has no field in the fragment, so only its listener is bound.
        View infoButtonRef = Utils.findRequiredView(view, R.id.infoButtonRef, "method 'infoButtonRefClick'");
        this.viewInfoButtonRef = infoButtonRef;
        infoButtonRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                setupBillPayeeFragment.infoButtonRefClick();
            }
        });
        // The label is read once, when the binding is made.
        setupBillPayeeFragment.mLblFromAccount = view.getContext().getResources().getString(R.string.setupbill_from);
    }

    /**
     * Clears the stored target first so that a second call returns early. It then nulls the
     * fragment's view fields and detaches the three listeners, which would otherwise keep a
     * reference to the fragment.
     */
    @Override
    public void unbind() {
        SetupBillPayeeFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mEtBillBeneficiary = null;
        target.mEtRef = null;
        target.mProgressBar = null;
        target.mBtnRounded = null;
        target.mDummyFocuser = null;
        target.mTilBillBeneficiary = null;
        target.mTilRef = null;
        target.mTvBic = null;
        target.mTvBtnRounded = null;
        target.mTvIban = null;
        target.mBtnFromAccount = null;
        target.mContainerContent = null;
        target.mContainerFooter = null;
        this.viewButtonRounded.setOnClickListener(null);
        this.viewButtonRounded = null;
        this.viewButtonSelectFromAccount.setOnClickListener(null);
        this.viewButtonSelectFromAccount = null;
        this.viewInfoButtonRef.setOnClickListener(null);
        this.viewInfoButtonRef = null;
    }
}
