/*
 * Shows a bottom menu with pay-bill and two transfer entries, each posting a different event on
 * the shared EventBus, under a subtitle formatted with mName. The three active flags act as a
 * cross-button guard. A tap raises its own flag for 100 ms, and while any other flag is up, a tap
 * on that other entry posts nothing, so two entries tapped almost together fire only the first. A
 * button's own flag is not checked, so repeat taps on one entry each post. setName must be called
 * before the dialog is shown, and mName survives recreation through Icepick.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import icepick.Icepick;
import icepick.State;

import ie.calronia.ptsbandroid.events.ContactHolder;
import ie.calronia.ptsbandroid.events.ReceiptHolder;
import ie.calronia.ptsbandroid.events.StatementHolder;

public class AccountDetailPayTransferMenu extends AbstractBottomMenuDialog {

    @BindView(R.id.account_detail_pay_bill_menu) View mPayBill;
    @BindView(R.id.account_detail_subtitle_menu) TextView mSubTitle;
    @BindView(R.id.account_detail_transfer_another_menu) View mTransferAnother;
    @BindView(R.id.account_detail_transfer_between_menu) View mTransferBetween;

    @State String mName;

    private boolean payBillActive = false;
    private boolean transferAnotherActive = false;
    private boolean transferBetweenActive = false;

    /**
     * Held in fields so each view posts the same Runnable instance on every tap.
     */
    private Runnable resetTransferAnotherFlag = () -> clearTransferAnotherFlag();
    private Runnable resetTransferBetweenFlag = () -> clearTransferBetweenFlag();
    private Runnable resetPayBillFlag = () -> clearPayBillFlag();

    private void clearPayBillFlag() {
        payBillActive = false;
    }

    /**
     * Example: pay bill tapped at 0 ms raises payBillActive; a transfer-between tap at 50 ms sees
     * it and posts nothing; a tap at 150 ms, after the reset, posts ContactHolder.
     */
    private void onPayBillClicked(View v) {
        payBillActive = true;
        if(!transferAnotherActive && !transferBetweenActive) {
            EventBus.getBus().post(new ReceiptHolder());
        }
        // Runs on the view's UI thread after 100 ms; several taps queue several resets, and the
        // first to run clears the flag.
        mPayBill.postDelayed(resetPayBillFlag, 100);
    }

    private void clearTransferBetweenFlag() {
        transferBetweenActive = false;
    }

    private void onTransferBetweenClicked(View v) {
        transferBetweenActive = true;
        if(!transferAnotherActive && !payBillActive) {
            EventBus.getBus().post(new ContactHolder());
        }
        mTransferBetween
            .postDelayed(resetTransferBetweenFlag, 100);
    }

    private void clearTransferAnotherFlag() {
        transferAnotherActive = false;
    }

    private void onTransferAnotherClicked(View v) {
        transferAnotherActive = true;
        if(!transferBetweenActive && !payBillActive) {
            EventBus.getBus().post(new StatementHolder());
        }
        mTransferAnother.postDelayed(resetTransferAnotherFlag, 100);
    }

//=========================================================== < Lifecycle > ==========================================================//

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners go through the guard methods rather than posting directly.
        mTransferAnother.setOnClickListener(v -> onTransferAnotherClicked(v));
        mTransferBetween.setOnClickListener(v -> onTransferBetweenClicked(v));
        mPayBill.setOnClickListener(v -> onPayBillClicked(v));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates the pay/transfer layout without attaching it to the container; the parent adds
        // it.
        return inflater.inflate(R.layout.account_detail_pay_transfer_menu_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the subtitle on each resume, for example after mName has been restored;
        // skipped while mSubTitle is not bound.
        if (mSubTitle != null) {
            mSubTitle.setText(getString(R.string.account_details_pay_transfer_action_sheet_message,
                mName));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewReady(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onDialogShown(DialogInterface dialog) {
        // Formats the subtitle with the current mName each time the dialog appears.
        mSubTitle.setText(getString(R.string.account_details_pay_transfer_action_sheet_message, mName));
    }

    @Override
    protected int getCloseButtonId() {
        return R.id.account_detail_transfer_menu_cancel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_detail_pay_transfer_menu_dialog;
    }

//============================================================= < Ext > ==============================================================//

    public void setName(String name) {
        // Must precede showing the dialog; kept as @State so it survives recreation.
        this.mName = name;
    }
}
