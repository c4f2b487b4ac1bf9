/*
 * Drives a credit-card application question list with up to four rows: desired card limit, a
 * yes/no balance-transfer question, existing card details, and a confirmation info block. The list
 * starts with only the limit row; confirming each step raises itemCount and notifies the insert,
 * while a "N" transfer answer or editing a confirmed limit removes later rows again. Answers are
 * written into the CreditCardForm returned by getCardState, and each bind step reads them back so
 * recycled rows show stored values. Institution lookups come from the LookupStore singleton, whose
 * listener re-enables the institution field once lookups update.
 */
package ie.calronia.ptsbandroid.adapters.questions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment;
import ie.calronia.ptsbandroid.base.utils.ContextUtils;
import ie.calronia.ptsbandroid.base.utils.IdValidator;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEditView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionGridSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionStage1Question3View;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionStubView;
import ie.calronia.ptsbandroid.helpers.stores.AccountsListener;
import ie.calronia.ptsbandroid.helpers.stores.LookupStore;
import ie.calronia.ptsbandroid.overdraft.CreditCardForm;
import ie.calronia.ptsbandroid.overdraft.CreditCardFormBase;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.LoanApplicationActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardIntroActivity;

import app.bus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Row position maps one-to-one to view type (position + 1), and itemCount decides how many of the
 * four rows are visible.
 */
public class CreditCardQuestionAdapter extends QuestionAdapter2 {

    // question views
    WeakReference<PtsbQuestionEditView> limitFieldRef;
    /**
     * Held weakly so the LookupStore listener, which lives in a singleton, never keeps the details
     * view alive; it stays null until the details row is first created.
     */
    WeakReference<PtsbFieldDropDownSelectorView> institutionFieldRef;
    /**
     * Registered in setup and kept so the store holds a reference to the same instance.
     */
    AccountsListener customerListener;

    /**
     * The form passed in must be a CreditCardForm, because getCardState casts the data source to
     * that type.
     */
    public CreditCardQuestionAdapter(Context context, CreditCardFormBase creditCardFormBase, PtsbQuestionBaseView.OnOkClickListener listener, CustomerData customerData) {
        super(context, creditCardFormBase, 1, listener, customerData);
        maxQuestions = 2;
        // Only the limit question is shown at first; later rows are inserted by the confirm
        // handlers.
        itemCount = 1;
        setup();
    }

    //region Binds

    private void updateCardDetailsView(PtsbQuestionBaseView baseQuestion) {
        // Safe only because position 2 always maps to view type 3, which creates a
        // PtsbQuestionStage1Question3View.
        PtsbQuestionStage1Question3View detailsView = (PtsbQuestionStage1Question3View) baseQuestion;
        validateCardDetails(detailsView);
    }

    private void bindCardLimitView(PtsbQuestionBaseView baseQuestion) {
        PtsbQuestionEditView limitView = (PtsbQuestionEditView) baseQuestion;
        // A stored amount above zero is written back into the field and enables OK; zero or the -1
        // "no amount" value leaves the field as is and disables OK.
        if (this.getCardState().getLoanAmount() > 0) {
            limitView.setEditText(Integer.toString(this.getCardState().getLoanAmount()));
            limitView.setOkEnabled(true);
        } else {
            limitView.setOkEnabled(false);
        }
    }

    private void bindTransferView(PtsbQuestionBaseView baseQuestion) {
        PtsbQuestionGridSelectorView transferView = (PtsbQuestionGridSelectorView) baseQuestion;
        // A null Boolean means the question was never answered, so no option is preselected.
        Boolean consentGiven = this.getCardState().getConsentGiven();
        if (consentGiven != null) {
            transferView.selectOption(consentGiven ? "Y" : "N");
        }
    }
    //endregion

    private void validateCardDetails(PtsbQuestionStage1Question3View detailsView) {
        boolean isValid;

        String cardNumber = detailsView.getCardNumberField().getEditText();
        // Only presence and a minimum of 12 characters are checked while typing; the Luhn check
        // waits until the user confirms.
        isValid = !TextUtils.isEmpty(cardNumber) && cardNumber.length() >= 12;

        isValid &= !TextUtils.isEmpty(detailsView.getInstitutionField().getValueKey());
        isValid &= !TextUtils.isEmpty(detailsView.getBalanceField().getEditText());

        // OK is enabled only when card number, institution key and balance are all filled; for
        // example, an 11-digit card number keeps it disabled.
        detailsView.setOkEnabled(isValid);
    }

    private boolean isLimitValid(PtsbQuestionEditView limitView) {
        boolean isValid = false;

        // An empty field clears any error and counts as invalid, so OK stays disabled without
        // showing a message.
        if (TextUtils.isEmpty(limitView.getEditText())) {
            limitView.setErrorText(null);
        } else {
            // The field's max length of 5 digits keeps the value within int range.
            int amount = Integer.parseInt(limitView.getEditText());

            // Accepted range is 1000 to 30000 inclusive: 999 shows the minimum error, 30000 is
            // valid, 30001 shows the maximum error.
            if (amount < 1000) {
                limitView.setErrorText(R.string.credit_card_your_card_limit_min);
            } else if (amount > 30000) {
                limitView.setErrorText(R.string.credit_card_your_card_limit_max);
            } else {
                limitView.setErrorText(null);
                isValid = true;
            }
        }

        return isValid;
    }

    //region View setups

    private QuestionAdapter2.QuestionHolder setupCardDetailsView(PtsbQuestionBaseView baseQuestion){
        baseQuestion.setQuestionText(R.string.credit_card_your_card_details_title);

        final PtsbQuestionStage1Question3View detailsView = (PtsbQuestionStage1Question3View) baseQuestion;
        detailsView.getCardNumberField().setLabel(R.string.credit_card_your_card_card_number);
        detailsView.getCardNumberField().setHint(R.string.credit_card_your_card_hint);
        detailsView.getCardNumberField().getEditTextView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // 19 is the longest accepted card number, while validateCardDetails requires at least 12.
        detailsView.getCardNumberField().setMaxLength(19);
        detailsView.getCardNumberField().getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any error set by onCardDetailsConfirmed is cleared as soon as the user edits the
                // number again.
                detailsView.getCardNumberField().setErrorText(null);
                validateCardDetails(detailsView);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        institutionFieldRef = new WeakReference<>(detailsView.getInstitutionField());
        detailsView.getInstitutionField().setLabel(R.string.credit_card_your_card_institution);
        detailsView.getInstitutionField().setHint(R.string.credit_card_employment_status_placeholder);
        // State 1 is kept until the LookupStore listener in setup reports an update with errorId 1
        // and resets the field to state 0.
        if (LookupStore.getInstance().getTypeOneItems() == null) {
            // lookup items not loaded yet
            detailsView.getInstitutionField().setState(1);
        }
        // The picker is built on each tap so it uses the lookup items loaded at that moment.
        detailsView.getInstitutionField().setOnShowPicker(view -> CreditCardQuestionAdapter.this.showInstitutionPicker(detailsView, view));

        detailsView.getBalanceField().setLabel(R.string.credit_card_your_card_outstanding_balance);
        // At most 5 digits, so the balance can reach 99999 before it is compared against the
        // chosen limit on confirm.
        detailsView.getBalanceField().setMaxLength(5);
        detailsView.getBalanceField().applyPrefix("\u20AC", true);
        detailsView.getBalanceField().getEditTextView().setInputType(InputType.TYPE_CLASS_NUMBER);
        detailsView.getBalanceField().getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                detailsView.getBalanceField().setErrorText(null);
                validateCardDetails(detailsView);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Confirming runs the stricter checks in onCardDetailsConfirmed rather than only the live
        // validation.
        detailsView.setClickListener(v -> CreditCardQuestionAdapter.this.onCardDetailsConfirmed(detailsView, v));

        return wrapInStage(baseQuestion);
    }

    private QuestionAdapter2.QuestionHolder setupCardLimitView(PtsbQuestionBaseView baseQuestion) {
        baseQuestion.setQuestionText(R.string.credit_card_your_card_limit_title);

        final PtsbQuestionEditView limitView = (PtsbQuestionEditView) baseQuestion;
        limitView.setLabel(R.string.credit_card_your_card_desired_limit);
        limitView.setHint(R.string.credit_card_your_card_limit_hint);
        limitView.setFooterText(R.string.credit_card_your_limit_guidance_html, true);
        limitView.setInputType(InputType.TYPE_CLASS_NUMBER);
        limitView.setMaxLength(5);
        limitView.setPrefix("\u20AC");
        // OK stays disabled until the delayed validation in the text watcher accepts a value or
        // bindCardLimitView restores a stored one.
        limitView.setOkEnabled(false);

        // Kept weakly so updateLimitError can reach the field without holding the view.
        limitFieldRef = new WeakReference<>(limitView);

        limitView.getFooterTextView().setMovementMethod(new LinkClickMovementMethod() {
            private void openLoanApplication(DialogInterface dialog, int which) {
                PtsbBaseActivity.navigateToHomeScreen((PtsbBaseActivity) context);
                Intent intent = new Intent(context, LoanApplicationActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onLinkClick(String url) {
                // A link of "#" asks whether to cancel this application; any other link is handed
                // to callSupport as a support target.
                if (!url.equals("#")) {
                    ((PtsbBaseActivity)context).callSupport(url);
                } else {
                    // Confirming the cancel dialog returns to the home screen first and then
                    // starts the loan application on top of it.
                    CreditCardIntroActivity.showCancelApplication((PtsbBaseActivity) context, (dialog, which) -> openLoanApplication(dialog, which));
                }
            }
        });

        limitView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // -1 means no limit has been stored yet, so rows after the limit only need
                // trimming once an amount was confirmed.
                if (CreditCardQuestionAdapter.this.getCardState().getLoanAmount() != -1) {
                    // user has changed the amount
                    if (s.length() > 0 && CreditCardQuestionAdapter.this.getCardState().getLoanAmount() != Integer.parseInt(s.toString())) {
                        // Posted to the view's queue so the removal notification runs after the
                        // current text-change callback returns.
                        limitView.post(() -> updateItemCount(limitView));
                    }
                }

                // Each keystroke posts its own delayed check, so several may run; each reads the
                // field's current text, so the last one decides the final OK state.
                limitView.postDelayed(() -> validateLimit(limitView), 500);
            }

            private void updateItemCount(PtsbQuestionEditView limitView) {
                // Everything from the limit question's position onward is removed; for example,
                // with getQuestion() returning 1 and itemCount 4, three rows starting at 1 are
                // removed and itemCount becomes 1.
                int previousCount = itemCount - limitView.getQuestion();

                CreditCardQuestionAdapter.this.notifyItemRangeRemoved(limitView.getQuestion(), previousCount);
                itemCount = limitView.getQuestion();
            }

            private void validateLimit(PtsbQuestionEditView limitView) {
                // OK state comes from isLimitValid, then updateLimitError rewrites the error text
                // from the same thresholds.
                limitView.setOkEnabled(isLimitValid(limitView));
                updateLimitError();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        limitView.setClickListener(v -> CreditCardQuestionAdapter.this.onLimitConfirmed(limitView, v));

        return wrapInStage(baseQuestion);
    }

    private QuestionAdapter2.QuestionHolder setupInfoView(PtsbQuestionBaseView baseQuestion) {
        baseQuestion.setQuestionText(R.string.credit_card_your_card_info_text_title);

        PtsbQuestionStubView infoBlockView = (PtsbQuestionStubView) baseQuestion;
        infoBlockView.setStubLayout(R.layout.view_question_stage_1_info_text);
        infoBlockView.setOkText(R.string.credit_card_your_card_confirm);
        // The info block needs no input, so its OK is enabled from the start.
        infoBlockView.setOkEnabled(true);

        infoBlockView.setClickListener(v -> CreditCardQuestionAdapter.this.onInfoConfirmed(infoBlockView, v));

        return wrapInStage(baseQuestion);
    }

    private QuestionAdapter2.QuestionHolder setupTransferView(PtsbQuestionBaseView baseQuestion) {
        baseQuestion.setQuestionText(R.string.credit_card_your_card_transfer_question_title);

        PtsbQuestionGridSelectorView transferPickerView = (PtsbQuestionGridSelectorView) baseQuestion;
        // The Yes/No options come from the form, and their keys "Y" and "N" are what
        // onTransferOptionSelected and bindTransferView compare against.
        transferPickerView.addOptions(this.getCardState().getYesNoOptions());

        transferPickerView.setOptionSelectListener((q, option) -> CreditCardQuestionAdapter.this.onTransferOptionSelected(transferPickerView, q, option));

        return wrapInStage(transferPickerView);
    }

    private void updateLimitError() {
        // Repeats the 1000 to 30000 range checks of isLimitValid but only sets error text, and
        // does nothing if the field was never created or has been collected.
        if (limitFieldRef != null) {
            PtsbQuestionEditView limitView = limitFieldRef.get();
            if (limitView != null) {
                limitView.setErrorText(null);

                if (!TextUtils.isEmpty(limitView.getEditText())) {
                    int enteredValue = Integer.parseInt(limitView.getEditText());
                    if (enteredValue < 1000) {
                        limitView.setErrorText(R.string.credit_card_your_card_limit_min);
                    } else if (enteredValue > 30000) {
                        limitView.setErrorText(R.string.credit_card_your_card_limit_max);
                    }
                }
            }
        }
    }
    //endregion

    //region Event Handlers

    private void onInstitutionPicked(PtsbQuestionStage1Question3View detailsView, String option, String key, Drawable item) {
        // Both the label and the key are stored; validateCardDetails only checks that the key is
        // non-empty.
        detailsView.getInstitutionField().setSelection(option, key);
        validateCardDetails(detailsView);
    }

    private void showInstitutionPicker(PtsbQuestionStage1Question3View detailsView, View view) {
        // The current key is passed so the picker can reflect the existing selection; the list may
        // be null if lookups have not loaded.
        ListPickerFragment picker = ListPickerFragment.newInstanceFilterable(
            LookupStore.getInstance().getTypeOneItems(),
            false,
                detailsView.getInstitutionField().getValueKey()
        );
        picker.setOptionListener((option, key, item) -> CreditCardQuestionAdapter.this.onInstitutionPicked(detailsView, option, key, item));
        picker.show(ContextUtils.getFragmentManager(context), "picker");
    }

    //region Click Handlers

    private void onCardDetailsConfirmed(PtsbQuestionStage1Question3View detailsView, PtsbQuestionBaseView q) {
        boolean hasError = false;

        detailsView.getCardNumberField().setErrorText(null);
        detailsView.getBalanceField().setErrorText(null);

        // A number that passed the 12-digit live check can still fail here on the Luhn checksum.
        if (!IdValidator.isLuhnValid(detailsView.getCardNumberField().getEditText())) {
            detailsView.getCardNumberField().setErrorText(R.string.credit_card_your_card_invalid_card);
            hasError = true;
        }

        String balanceStr = detailsView.getBalanceField().getEditText();
        if (TextUtils.isEmpty(balanceStr)) {
            detailsView.getBalanceField().setErrorText(R.string.credit_card_your_card_balance_empty);
            hasError = true;
        } else if (Float.parseFloat(balanceStr) > this.getCardState().getLoanAmount()) {
            detailsView.getBalanceField().setErrorText(R.string.credit_card_your_card_invalid_balance);
            hasError = true;
        }
        if (!hasError && listener != null) {

            // The info row is added at position 3 and itemCount set straight to 4, which relies on
            // the details row already sitting at position 2.
            itemCount = 4;
            notifyItemInserted(3);
            listener.onOkClicked(detailsView);
        }
    }

    private void onLimitConfirmed(final PtsbQuestionEditView limitView, final PtsbQuestionBaseView q) {

        if (isLimitValid(limitView)) {
            // The amount is saved only after the range check, so the stored value is always
            // between 1000 and 30000.
            this.getCardState().setLoanAmount(Integer.parseInt(limitView.getEditText()));
            // The transfer row is inserted only on the first confirm; confirming again with
            // itemCount already above 1 just saves the amount and notifies the listener.
            if (itemCount == 1) {
                itemCount = 2;
                notifyItemInserted(1);
            }

            if (listener != null) {
                listener.onOkClicked(limitView);
            }
        }
    }

    private void onInfoConfirmed(final PtsbQuestionStubView infoBlockView, final PtsbQuestionBaseView q) {

        if (listener != null) {
            listener.onOkClicked(infoBlockView);
        }

    }

    private void onTransferOptionSelected(final PtsbQuestionGridSelectorView transferPickerView, final PtsbQuestionBaseView q, final String selectedOption) {

        // The answer is stored before the branch so bindTransferView can restore it after
        // recycling.
        this.getCardState().setConsentGiven(transferPickerView.getSelectedOption().equals("Y"));

        if (transferPickerView.getSelectedOption().equals("Y")) {
            transferPickerView.setFooterText(R.string.credit_card_your_card_transfer_question_error_html, true);
            transferPickerView.getFooterTextView().setMovementMethod(new LinkClickMovementMethod() {
                @Override
                public void onLinkClick(String url) {
                    if (url != null) {
                        ((PtsbBaseActivity) context).callSupport(url);
                    }
                }
            });
            transferPickerView.setFooterVisibility(true);

            Button doneButton = transferPickerView.getDoneButton();
            if (doneButton != null) {
                // With "Y" the listener is not called; the done button posts a ToggleState event
                // on the bus instead.
                doneButton.setOnClickListener(v -> EventBus.getBus().post(new ToggleState()));
            }
        } else {
            // "N" drops the details and info rows at positions 2 and 3, leaving only the limit and
            // transfer rows.
            maxQuestions = 2;
            itemCount = 2;

            notifyItemRangeRemoved(2, 2);

            // Resource id 0 together with hidden visibility clears the footer shown earlier for a
            // "Y" answer.
            transferPickerView.setFooterText(0, true);
            transferPickerView.setFooterVisibility(false);

            if (listener != null) {
                listener.onOkClicked(transferPickerView);
            }
        }
    }
    //endregion
    //endregion

    @Override
    protected void setup() {
        // The base setup runs first, then the lookup listener is attached.
        super.setup();

        customerListener = new AccountsListener() {
            @Override
            public void onAccountsStarted() {

            }

            @Override
            public void onAccountsLoaded() {

            }

            @Override
            public void onAccountsError(int errorId) {

            }

            @Override
            public void onAccountsUpdated(int errorId) {
                // Only an update with errorId 1 resets the institution field to state 0; started,
                // loaded and error callbacks are ignored.
                if (errorId == 1) {
                    PtsbFieldDropDownSelectorView view = (institutionFieldRef == null) ? null : institutionFieldRef.get();
                    if (view != null) {
                        view.setState(0);
                    }
                }
            }
        };
        // The listener is added to the singleton store, so it stays registered after this adapter
        // is no longer used.
        LookupStore.getInstance().addListener(customerListener);
    }

    @Override
    public void onBindViewHolder(final QuestionHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Each position restores its own stored answer; position 3 relies on the base binding
        // alone.
        if (position == 0) {
            this.bindCardLimitView(holder.questionView);
        }

        if (position == 1) {
            this.bindTransferView(holder.questionView);
        }

        // Re-running validation when the details row is rebound brings its OK button in line with
        // the fields' current text.
        if (position == 2) {
            this.updateCardDetailsView(holder.questionView);
        }

        if (position == 2) {
            this.bindPlaceholder(holder.questionView);
        }
    }

    private void bindPlaceholder(PtsbQuestionBaseView baseQuestion) {
    }

    protected CreditCardForm getCardState() {
        // Throws ClassCastException if the form given to the constructor is not a CreditCardForm.
        return (CreditCardForm) this.getDataSource();
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return this.setupCardLimitView(new PtsbQuestionEditView(context));
            case 2:
                return this.setupTransferView(new PtsbQuestionGridSelectorView(context));
            case 3:
                return this.setupCardDetailsView(new PtsbQuestionStage1Question3View(context));
            case 4:
                return this.setupInfoView(new PtsbQuestionStubView(context));
        }
        // Any view type outside 1 to 4 yields no holder, so itemCount must never exceed 4.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
        }
        // Positions beyond 3 map to type 0, which onCreateViewHolder does not handle.
        return 0;
    }

}
