/*
 * Collects a mobile money payment and hands it to the review screen. The from-card comes back from
 * the account selection activity under request code 111, and it is kept as Icepick state together
 * with the Review gate. Text watchers on the number, name and amount fields, and each card change,
 * recompute that gate. Review builds a VppSendPaymentRequest plus parallel label and value lists,
 * then starts ReviewConfirmationActivity; this fragment does not act on that activity's result.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.requests.VppSendPaymentRequest;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.PaymentsAndTransfersMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SelectAccountActivity;

import java.util.ArrayList;

/**
 * A mobile money payment: the debit card to pay with, the recipient's mobile number and name, the
 * amount and a message. The review screen sends it and asks for the card's last four digits.
 */
public class PaySomeoneMobileFragment extends EventBusFragment {

    @BindView(R.id.buttonSelectFromAccount)
    TwoLabelButton mBtnFromAccount;
    @BindView(R.id.editTextMobileNumber)
    EditText mEditTextMobileNumber;
    @BindView(R.id.editTextRecipientName)
    EditText mEditTextRecipientName;
    @BindView(R.id.editTextAmount)
    EditText mEtAmount;
    @BindView(R.id.editTextNote)
    EditText mEtNote;
    @BindView(R.id.buttonReview)
    ViewGroup mBtnReview;
    @State
    AccountSummary mSelectedFromAccount;
    @State
    boolean mReviewBtnEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs first because the listeners and display updates below use the bound views.
        super.onViewCreated(view, savedInstanceState);

        // Every field but the message must have text before Review is enabled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateReviewButton();
            }
        };
        mEditTextMobileNumber.addTextChangedListener(watcher);
        mEditTextRecipientName.addTextChangedListener(watcher);
        mEtAmount.addTextChangedListener(watcher);

        // Shows a card kept in saved state, or the prompt when there is none, and sets the gate to
        // match the fields.
        updateFromAccountDisplay();
        updateReviewButton();
    }

    /**
     * The cards come from the VPP customer, so they carry no balance: only the name and the last
     * four digits show.
     */
    private void updateFromAccountDisplay() {
        if (mSelectedFromAccount != null) {
            // Example: a card with name N and last digits 1234 shows as "N - 1234"; the same
            // format is the From value on review.
            mBtnFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
            mBtnFromAccount.setSelected(true);
        } else {
            // With no card the button shows the prompt; the selected state is not changed on this
            // path.
            mBtnFromAccount.setText1(getString(R.string.pay_mobile_select_card));
        }
        updateReviewButton();
    }

    private void updateReviewButton() {
        // Only emptiness is tested here, not format. Example: a card chosen with number and name
        // filled but the amount empty gives false.
        mReviewBtnEnabled = mSelectedFromAccount != null
                && !mEditTextMobileNumber.getText().toString().isEmpty()
                && !mEditTextRecipientName.getText().toString().isEmpty()
                && !mEtAmount.getText().toString().isEmpty();
        // Recursive, so every child view inside the Review group is enabled or disabled along with
        // it.
        ViewUtils.setEnabledRecursively(mBtnReview, mReviewBtnEnabled);
    }

    @OnClick
    void fromAccountClicked() {
        // The chosen card returns through onActivityResult under the same code, 111, which is the
        // only code that method handles.
        Intent selectFrom = new Intent(getContext(), SelectAccountActivity.class);
        selectFrom.putExtra(SelectAccountActivity.EXTRA_SERVICE_TYPE, SelectAccountFragment.ServiceType.MOBILE_MONEY);

        // 111: select "from" card request
        startActivityForResult(selectFrom, 111);
    }

    /**
     * The request names no card: the server pays from the customer's registered card. There is no
     * charge for a mobile money payment here.
     */
    @OnClick
    public void onReviewButtonClicked() {
        // Repeats the gate so that no request is built from incomplete fields. Past here
        // mSelectedFromAccount is non-null, which the From value below relies on.
        if (!mReviewBtnEnabled) {
            return;
        }

        // Arguments in order: mobile number, recipient name, amount as typed, fee, message. The
        // review values below read them back from the request.
        VppSendPaymentRequest request = new VppSendPaymentRequest(
                mEditTextMobileNumber.getText().toString(),
                mEditTextRecipientName.getText().toString(),
                mEtAmount.getText().toString(),
                "0.00",
                mEtNote.getText().toString());

        Bundle bundle = new Bundle();
        bundle.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
        // The calling and menu activities are passed by class name as strings.
        bundle.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, PaySomeoneMenuActivity.class.getName());
        bundle.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, PaymentsAndTransfersMenuActivity.class.getName());

        // fieldNames and fieldValues are parallel lists read by position.
        ArrayList<String> fieldNames = new ArrayList<>();
        // The five labels pair by index with the five values below: From is the card, To is the
        // recipient name, then number, amount and message.
        fieldNames.add(getString(R.string.review_transfer_from));
        fieldNames.add(getString(R.string.review_transfer_to));
        fieldNames.add(getString(R.string.pay_mobile_number));
        fieldNames.add(getString(R.string.review_transfer_amount));
        fieldNames.add(getString(R.string.pay_mobile_message));
        bundle.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, fieldNames);

        ArrayList<String> fieldValues = new ArrayList<>();
        fieldValues.add(String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
        fieldValues.add(request.getRecipientName());
        fieldValues.add(request.getSendTo());
        // The amount is formatted only for display; the request keeps the typed text.
        fieldValues.add(MoneyFormatter.formatCurrency(request.getAmount()));
        // An empty message shows the default empty-field text instead of a blank row.
        fieldValues.add(request.getMessage().isEmpty() ? getString(R.string.default_empty_field) : request.getMessage());
        bundle.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, fieldValues);

        // Resource ids, not resolved strings, are passed for the titles, button and messages.
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.title_review_transfer);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_performing_transfer);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.title_transfer_complete);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.title_transfer_error);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.make_transfer);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.transfer_successful);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.transaction_number);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.transfer_not_successful);

        Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
        intent.putExtras(bundle);
        // Request code 0 is not matched in onActivityResult, so the review result is ignored here.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection, or any other request code, keeps the previous card.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            mSelectedFromAccount = data.getParcelableExtra(SelectAccountActivity.EXTRA_SELECTED_ACCOUNT);
            updateFromAccountDisplay();
        }
    }
}
