/*
 * Lets the user choose a direct-debit account and a repayment percentage, then returns that choice
 * to the hosting activity as an activity result. When the view is created, the fragment reads any
 * previous choice from its arguments, checks the matching percentage radio and asks AccountApi for
 * accounts. The accounts arrive later as an AccountSummaryListEvent on the event bus and fill the
 * picker. Picking an account switches between the add-account fields and the direct-debit fields.
 * Save, close and the cancel toggle all end in finishWithResult, which sets the result and
 * finishes the activity.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.AccountApi;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.TextFormatter;
import ie.calronia.ptsbandroid.base.view.PtsbDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.model.NamedItem;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

import java.util.ArrayList;

public class CreditCardDirectDebitFragment extends EventBusFragment {
    /**
     * Null until the account list event arrives. After that, the first entry always has an empty
     * key and stands for adding a new account.
     */
    ArrayList<NamedItem> accounts;
    /**
     * The account key passed in through the arguments; it is used to preselect a picker entry once
     * the list loads.
     */
    String directDebitAccount;
    /**
     * The percentage passed in through the arguments; it is 0 when no arguments were given.
     */
    float directDebitPercentage;

    @BindView(R.id.credit_card_button_ok)
    View mBtnSave;
    @BindView(R.id.vAccount)
    PtsbDropDownSelectorView mAccountSelector;
    @BindView(R.id.radio_amount)
    RadioGroup mRgAmount;
    @BindView(R.id.checkbox)
    AppCompatCheckBox mCheckBox;
    @BindView(R.id.tv_note)
    PtsbTextView mTvNote;
    @BindView(R.id.tv_add_account_note)
    PtsbTextView mTvAddAccountNote;
    @BindView(R.id.v_add_account_fields)
    View mVAddAccountFields;
    @BindView(R.id.v_dd_fields)
    View mVDdFields;

    /**
     * An empty key covers both "nothing picked yet" and the add-account entry. In either case the
     * add-account guidance is shown and the save button is hidden.
     */
    private void updateFieldVisibility() {
        if (TextUtils.isEmpty(mAccountSelector.getKey())) {
            mVAddAccountFields.setVisibility(View.VISIBLE);
            mVDdFields.setVisibility(View.GONE);
            mBtnSave.setVisibility(View.GONE);
        } else {
            mVAddAccountFields.setVisibility(View.GONE);
            mVDdFields.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
        }

        updateSaveButton();
    }

    private void updateSaveButton() {
        // getCheckedRadioButtonId returns -1 when no radio is checked, so "> 0" means a percentage
        // has been chosen. Save is enabled only when an account is picked, a percentage is chosen
        // and the agreement box is ticked.
        mBtnSave.setEnabled(!TextUtils.isEmpty(mAccountSelector.getKey()) &&
                mRgAmount.getCheckedRadioButtonId() > 0 &&
                mCheckBox.isChecked());
    }

    /**
     * Creates a new instance.
     *
     * @param directDebitAccount    the selected account
     * @param directDebitPercentage the amount
     *
     * @return the fragment
     */
    public static CreditCardDirectDebitFragment newInstance(String directDebitAccount, float directDebitPercentage) {
        // These keys must match the ones read back in onViewCreated, or the previous choice is
        // silently lost.
        Bundle args = new Bundle();
        args.putString("CreditCardNextStepsFragment.directDebitAccount", directDebitAccount);
        args.putFloat("CreditCardNextStepsFragment.directDebitPercentage", directDebitPercentage);

        CreditCardDirectDebitFragment fragment = new CreditCardDirectDebitFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the selected percentage.
     *
     * @return the percentage
     */
    private float selectedPercentage() {
        // Stays 0 when no radio is checked, and finishWithResult treats 0 as a cancel. For
        // example, checking amount_2_point_5 yields 2.5f.
        float percentage = 0;
        switch (mRgAmount.getCheckedRadioButtonId()) {
            case R.id.amount_100:
                percentage = 100;
                break;
            case R.id.amount_25:
                percentage = 25;
                break;
            case R.id.amount_2_point_5:
                percentage = 2.5f;
                break;
            case R.id.amount_50:
                percentage = 50;
                break;
        }

        return percentage;
    }

    private void onAccountPicked(String key, String value, Drawable drawable) {
        // The drawable is ignored. Only the key and label are stored, and visibility is
        // recomputed, which also refreshes the save button.
        mAccountSelector.setKeyValue(key, value);
        updateFieldVisibility();
    }

    private void showAccountPicker(View view) {
        // The current key is passed as the selection, so the picker can mark the account already
        // chosen.
        ListPickerFragment picker = ListPickerFragment.newInstanceWithSelectionAndTitle(
                accounts,
                mAccountSelector.getKey(),
                R.string.credit_card_direct_debit_subheader_1
        );
        picker.setOptionListener(this::onAccountPicked);
        picker.show(getFragmentManager(), "picker");
    }

    private void onAgreementChanged(CompoundButton compoundButton, boolean b) {
        // Ticking or unticking the agreement only re-evaluates whether save is enabled.
        updateSaveButton();
    }

    /**
     * Triggers the account list retrieval
     */
    private void markAccountNotSet() {
        // The selector is put into state 1 before the request. The list event later sets state 0,
        // and either error event sets state 2.
        mAccountSelector.setState(1);
        AccountApi.getDeductAccountSummaries("MP-not-set", "MP-not-set", 1);
    }

    private void finishWithResult(String account, float percentage) {
        // RESULT_OK with both extras is sent only when the account is non-empty and the percentage
        // is positive. Otherwise, for example clickClose passing (null, 0), the result is
        // RESULT_CANCELED with no data.
        if (!TextUtils.isEmpty(account) && percentage > 0) {
            Intent intent = new Intent();
            intent.putExtra("CreditCardNextStepsActivity.directDebitAccount", account);
            intent.putExtra("CreditCardNextStepsActivity.directDebitPercentage", percentage);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }

        getActivity().finish();
    }

    @OnClick
    public void clickClose() {
        finishWithResult(null, 0);
    }

    @OnClick(R.id.credit_card_button_ok)
    public void clickSave() {
        finishWithResult(mAccountSelector.getKey(), selectedPercentage());
    }

    @Subscribe
    public void onAccountSummaryListEvent(AccountSummaryListEvent event) {
        // The flag is checked and set before any work. If the same event object reaches another
        // subscriber that honours the flag, the list is built only once.
        if (event.isAlreadyHandled()) {
            return;
        }

        event.setAlreadyHandled(true);

        accounts = new ArrayList<>(1);
        // The add-account entry has an empty key, so picking it routes updateFieldVisibility to
        // the add-account fields.
        accounts.add(new NamedItem("", getString(R.string.credit_card_direct_debit_add_account)));
        if (event.getAccountSummaries() != null) {
            for (AccountSummary summary : event.getAccountSummaries()) {
                // The key is the account number and the label is "name - last4", for example
                // "Current - 1234".
                accounts.add(new NamedItem(summary.getAccountNumber(), String.format("%s - %s", summary.getName(), summary.getLast4Digits())));
            }

            // When the summaries are null, the list keeps only the add-account entry and the
            // selector state is left unchanged.
            mAccountSelector.setState(0);

            // The loop does not stop at the first hit, so if titles repeat, the last matching
            // entry is the one selected.
            if (!TextUtils.isEmpty(directDebitAccount)) {
                for (NamedItem item : accounts) {
                    if (directDebitAccount.equals(item.getTitle())) {
                        mAccountSelector.setKeyValue(item.getTitle(), item.getSubtitle());
                    }
                }
            }
        }

        // The hint is set whether or not any summaries came back.
        mAccountSelector.setHint(R.string.credit_card_direct_debit_subheader_1);
    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        mAccountSelector.setState(2);
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        // A disabled toggle is read as a cancel request. It is re-enabled so the request is
        // consumed once, and the activity then finishes as cancelled.
        if (!event.isEnabled()) {
            event.setEnabled(true);
            finishWithResult(null,0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_credit_card_direct_debit, container, false);
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        mAccountSelector.setState(2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, the account stays null and the percentage stays 0, so nothing is
        // preselected.
        if (getArguments() != null) {
            directDebitAccount = getArguments().getString("CreditCardNextStepsFragment.directDebitAccount");
            directDebitPercentage = getArguments().getFloat("CreditCardNextStepsFragment.directDebitPercentage");
        }

        mAccountSelector.setOnShowPicker(this::showAccountPicker);
        mCheckBox.setOnCheckedChangeListener(this::onAgreementChanged);
        mRgAmount.setOnCheckedChangeListener((group, checkedId) -> updateSaveButton());

        // Exact float comparison matches here because these four values pass through putFloat and
        // getFloat unchanged. Any other value leaves every radio unchecked.
        if (directDebitPercentage == 100) {
            mRgAmount.check(R.id.amount_100);
        } else if (directDebitPercentage == 50) {
            mRgAmount.check(R.id.amount_50);
        } else if (directDebitPercentage == 25) {
            mRgAmount.check(R.id.amount_25);
        } else if (directDebitPercentage == 2.5f) {
            mRgAmount.check(R.id.amount_2_point_5);
        }

        // One instance is shared by both notes. Tapping a link with a non-null URL hands it to
        // callSupport.
        LinkClickMovementMethod linkMovementMethod = new LinkClickMovementMethod() {

            @Override
            public void onLinkClick(String mUrl) {
                if (mUrl != null) {
                    getPtsbActivity().callSupport(mUrl);
                }
            }
        };

        SpannableStringBuilder textBuilder = new SpannableStringBuilder(getString(R.string.credit_card_direct_debit_footer_text));
        TextFormatter.setLinkifiedText(mTvNote, textBuilder);
        mTvNote.setMovementMethod(linkMovementMethod);

        SpannableStringBuilder textBuilderNote = new SpannableStringBuilder(getString(R.string.credit_card_direct_debit_add_account_text));
        TextFormatter.setLinkifiedText(mTvAddAccountNote, textBuilderNote);
        mTvAddAccountNote.setMovementMethod(linkMovementMethod);

        // Save starts disabled unless a percentage and agreement were restored. The account
        // request is sent last, after every listener is wired, so the list event finds the
        // selector ready.
        updateSaveButton();
        markAccountNotSet();
    }
}
