/*
 * Shows a bottom menu whose download entry is always wired and whose manage-cards and go-rewards
 * entries are wired only when their flags are set. Each tap posts a new event object on the shared
 * EventBus instead of acting directly, so whoever subscribes decides what happens. Callers must
 * set the flags before onActivityCreated runs, because visibility and listeners are applied only
 * there. The flags are Icepick state: they are restored in onViewCreated and saved in
 * onSaveInstanceState, so a recreated dialog shows the same entries.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import icepick.Icepick;
import icepick.State;

import ie.calronia.ptsbandroid.events.ConfigHolder;
import ie.calronia.ptsbandroid.events.NoticeHolder;
import ie.calronia.ptsbandroid.events.RequestHolder;

public class AccountDetailMoreDialog extends AbstractBottomMenuDialog {

    @BindView(R.id.account_detail_more_manage_cards_menu) View mManageCardsBtn;
    @BindView(R.id.account_detail_more_download_menu) View mDownloadBtn;
    @BindView(R.id.account_detail_more_go_rewards_menu) View mGoRewardsBtn;

    /**
     * Set only by the two public methods below; false leaves the matching entry without a
     * listener.
     */
    @State boolean mShowManageCardsButton = false;
    @State boolean mShowGoRewardsButton = false;

//=========================================================== < Lifecycle > ==========================================================//


    @Override
    protected int getLayoutId() {
        return R.layout.account_detail_more_menu_dialog;
    }

    @Override
    protected int getCloseButtonId() {
        return R.id.account_detail_more_cancel_menu;
    }

    @Override
    protected void onViewReady(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Download is wired unconditionally, whatever the two flags hold.
        mDownloadBtn.setOnClickListener(v -> EventBus.getBus().post(new ConfigHolder()));

        // Visibility is only ever turned on here, never off, so an unset flag leaves the entry as
        // the layout defines it.
        if(mShowManageCardsButton) {
            mManageCardsBtn.setVisibility(View.VISIBLE);
            mManageCardsBtn.setOnClickListener(v -> EventBus.getBus().post(new RequestHolder()));
        }
        if (mShowGoRewardsButton) {
            mGoRewardsBtn.setVisibility(View.VISIBLE);
            mGoRewardsBtn.setOnClickListener(v -> EventBus.getBus().post(new NoticeHolder()));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restored before super runs, so the flags are in place well before onActivityCreated
        // reads them.
        Icepick.restoreInstanceState(this, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onDialogShown(DialogInterface dialog) {}


//============================================================= < Ext > ==============================================================//

    public void showManageCardsButton() {
        // A call made after onActivityCreated has already run changes nothing on screen until the
        // dialog is recreated.
        mShowManageCardsButton = true;
    }

    public void showGoRewardsButton() {
        mShowGoRewardsButton = true;
    }

}
