/*
 * Drives the financial details part of the form as a list adapter that reveals questions one at a
 * time. The order is gross income, pay frequency, a bank yes/no, tax band and an other income
 * yes/no, then either income sources followed by commitments or commitments alone. currentStep is
 * the item count: each answer handler saves its value into the shared form data and grows
 * currentStep with notifyItemInserted only when the answered question is the last one shown, then
 * calls the OK listener. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
 * the position-to-view mapping, which incomeSourcesMode switches at position 5. Editing earlier
 * answers can shrink currentStep again and remove later items.
 */
package ie.calronia.ptsbandroid.adapters.questions;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionCommitmentsView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEditView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionGridSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionIncomeSourcesView;
import ie.calronia.ptsbandroid.overdraft.CreditCardFormBase;

import java.util.ArrayList;

public class FinancialDetailsAdapter extends QuestionAdapter2 {

    /**
     * Number of steps shown so far; getItemCount returns it.
     */
    private int currentStep;

    /**
     * 7 while position 5 shows the income sources step, 6 while it shows the commitments step.
     */
    private int incomeSourcesMode;

    /**
     * Starts with only the gross income question visible and position 5 set to income sources,
     * until the other income answer says otherwise.
     */
    public FinancialDetailsAdapter(Context context, CreditCardFormBase formData, PtsbQuestionBaseView.OnOkClickListener listener, CustomerData customerData) {
        super(context, formData, 4, listener, customerData);

        this.incomeSourcesMode = 7;
        this.currentStep = 1;
    }

    /**
     * View types are those returned by getItemViewType: 1 to 5 are the five fixed questions, 6 is
     * income sources and 7 is commitments. Each create method sets up the view, wires its answer
     * handler and wraps it with wrapInStage.
     */
    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return createGrossIncomeStep(new PtsbQuestionEditView(context));
            case 2:
                return createFrequencyStep(new PtsbQuestionGridSelectorView(context));
            case 3:
                return createBankStep(new PtsbQuestionGridSelectorView(context));
            case 4:
                return createTaxStep(new PtsbQuestionGridSelectorView(context));
            case 5:
                return createOtherIncomeStep(new PtsbQuestionGridSelectorView(context));
            case 6:
                return createIncomeSourcesStep(new PtsbQuestionIncomeSourcesView(context));
            case 7:
                return createCommitmentsStep(new PtsbQuestionCommitmentsView(context));
        }

        // Reached for view type 0, which getItemViewType returns for positions past 6.
        return null;
    }

    /**
     * Restores saved answers by position into a new or recycled view. Each bind method casts to
     * the view class that getItemViewType and onCreateViewHolder put at that position, and
     * position 5 checks incomeSourcesMode the same way getItemViewType does, so the cast matches
     * the created view.
     */
    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Bind stuff
        if (position == 0) {
            bindGrossIncome(holder.questionView);
        }

        if (position == 1) {
            bindSavingsOptions(holder.questionView);
        }

        if (position == 2) {
            bindEmploymentOptions(holder.questionView);
        }

        if (position == 3) {
            bindBankOptions(holder.questionView);
        }

        if (position == 4) {
            bindPropertyOptions(holder.questionView);
        }

        if (position == 5) {
            if (incomeSourcesMode == 7) {
                bindIncomeSources(holder.questionView);
            } else {
                bindCommitments(holder.questionView);
            }
        }

        if (position == 6) {
            bindCommitments(holder.questionView);
        }
    }

    /**
     * Position 2 holds the bank yes/no question; this reselects the saved salary-mandated answer
     * and leaves the grid untouched when nothing was saved.
     */
    private void bindEmploymentOptions(PtsbQuestionBaseView questionView) {
        PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView)questionView;

        String selectedOption = getDataSource().getSalaryMandatedToPtsb();
        if (selectedOption != null) {
            gridSelectorView.selectOption(selectedOption);
        }
    }

    /**
     * Clears focus before filling the field, and enables OK when a salary amount is already saved,
     * so a rebound question can be confirmed without retyping.
     */
    private void bindGrossIncome(PtsbQuestionBaseView questionView) {
        PtsbQuestionEditView editView = (PtsbQuestionEditView)questionView;
        editView.getEditField().clearFocus();

        String option = getDataSource().getSalaryAmount();

        if (option != null) {
            editView.setEditText(option);
            editView.setOkEnabled(true);
        }
    }

    /**
     * Position 1 holds the frequency question; reselects the saved salary frequency when one
     * exists.
     */
    private void bindSavingsOptions(PtsbQuestionBaseView questionView) {
        PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView)questionView;

        String selectedOption = getDataSource().getSalaryFrequency();
        if (selectedOption != null) {
            gridSelectorView.selectOption(selectedOption);
        }
    }

    /**
     * Commitments can be confirmed with every field empty, so OK is enabled unconditionally; the
     * three fields show the loan, credit card and hire purchase values stored by
     * onCommitmentsClick.
     */
    private void bindCommitments(PtsbQuestionBaseView questionView) {
        PtsbQuestionCommitmentsView commitmentsView = (PtsbQuestionCommitmentsView)questionView;
        commitmentsView.getMaintenanceField().setEditText(getDataSource().getLoanPayments());
        commitmentsView.getChildcareField().setEditText(getDataSource().getCreditCardPayments());
        commitmentsView.getRentField().setEditText(getDataSource().getHirePurchasePayments());
        commitmentsView.setOkEnabled(true);
    }

    /**
     * Position 4 holds the other income yes/no question; reselects the saved additional income
     * answer.
     */
    private void bindPropertyOptions(PtsbQuestionBaseView questionView) {
        PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView)questionView;

        String selectedOption = getDataSource().getHasAdditionalIncome();
        if (selectedOption != null) {
            gridSelectorView.selectOption(selectedOption);
        }
    }

    /**
     * Copies the eight saved income values back into their fields and, on the view's first bind,
     * attaches a shared text watcher to them.
     */
    private void bindIncomeSources(PtsbQuestionBaseView questionView) {
        PtsbQuestionIncomeSourcesView commitmentsView = (PtsbQuestionIncomeSourcesView)questionView;
        // Each field reads the same getter that onIncomeSourcesClick stores it with, so a change
        // to this pairing must be made in both places.
        commitmentsView.getSocialWelfareField().setEditText(getDataSource().getAdditionalOtherIncome());
        commitmentsView.getSecondJobField().setEditText(getDataSource().getSpouseIncome());
        commitmentsView.getRentalIncomeField().setEditText(getDataSource().getRentalIncome());
        commitmentsView.getPensionField().setEditText(getDataSource().getChildBenefit());
        commitmentsView.getMaintenanceField().setEditText(getDataSource().getPensionIncome());
        commitmentsView.getRemunerationField().setEditText(getDataSource().getMaintenanceIncome());
        commitmentsView.getOtherSelfEmployedField().setEditText(getDataSource().getInvestmentIncome());
        commitmentsView.getOtherPayeField().setEditText(getDataSource().getOtherIncome());

        watchIncomeSourceFields(commitmentsView);

        // OK is enabled here only once commitments have been revealed; otherwise the shared field
        // watcher decides after an edit.
        if (currentStep == 7) {
            commitmentsView.setOkEnabled(true);
        }
    }

    /**
     * Position 3 holds the tax question; reselects the saved income tax band.
     */
    private void bindBankOptions(PtsbQuestionBaseView questionView) {
        PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView)questionView;

        String selectedOption = getDataSource().getIncomeTaxBand();
        if (selectedOption != null) {
            gridSelectorView.selectOption(selectedOption);
        }
    }

    /**
     * Yes/no question whose answer is handled by onBankSelected.
     */
    private QuestionHolder createBankStep(PtsbQuestionBaseView questionView) {
        Resources res = questionView.getResources();
        questionView.setQuestionText(res.getString(R.string.credit_card_financial_details_bank_header));

        final PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView)questionView;
        gridSelectorView.addOptions(getDataSource().getYesNoOptions());
        gridSelectorView.setOptionSelectListener((QuestionView, selectedOption) -> {
            onBankSelected(gridSelectorView, QuestionView, selectedOption);
        });
        return wrapInStage(gridSelectorView);
    }

    /**
     * Builds the first question: a euro-prefixed numeric field of at most six digits. Its watcher
     * enables OK once typing pauses for 500 ms, and rolls later steps back when the text is
     * cleared or differs from the saved amount; pressing OK goes to onGrossIncomeClick.
     */
    private QuestionHolder createGrossIncomeStep(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_financial_details_gross_income_header);

        final PtsbQuestionEditView editView = (PtsbQuestionEditView)questionView;
        editView.getEditField().setSubHeader(R.string.credit_card_financial_details_gross_income_sub_header);
        editView.setLabel(R.string.credit_card_financial_details_gross_income_label);
        editView.setHint(R.string.credit_card_financial_details_gross_income_hint);
        editView.setEditFieldText("€", false);
        configureAmountInput(editView.getEditField().getEditTextView());

        editView.getEditField().getEditTextView().addTextChangedListener(new TextWatcher() {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable;

            private void updateOkState(final Editable s, final PtsbQuestionEditView target) {
                // Empty text disables OK and removes every revealed item after position 0; with
                // currentStep 4 that is 3 items starting at position 1.
                if (s == null || s.toString().equals("")) {
                    target.setOkEnabled(false);
                    notifyItemRangeRemoved(1, currentStep - 1);
                    currentStep = 1;
                } else {
                    target.setOkEnabled(true);
                }
            }

            // Removes every step after the edited question up to currentStep, then winds
            // currentStep back. Example: the gross income question is question 1 (position 0), so
            // currentStep 5 removes 4 items from position 1 and leaves currentStep at 1.
            private void refreshStep(final PtsbQuestionEditView target) {
                int question = target.getQuestion();
                int steps = currentStep - target.getQuestion();

                notifyItemRangeRemoved(question, steps);
                currentStep = target.getQuestion();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // User is typing
                handler.removeCallbacks(runnable);
                // Cancelling the pending check before posting a new one debounces typing: only the
                // text present 500 ms after the last keystroke is evaluated.
                runnable = () -> updateOkState(s, editView);
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke without the debounce, but only after a salary has been
                // saved and the new text differs from it. The removal is posted to the view, so it
                // runs after the current text change has finished rather than inside this
                // callback.
                if (getDataSource().getSalaryAmount() != null
                        && s.length() > 0
                        && !getDataSource().getSalaryAmount().equals(s.toString())) {
                    editView.post(() -> refreshStep(editView));
                }
            }
        });

        editView.setClickListener(view -> onGrossIncomeClick(editView, view));

        return wrapInStage(editView);
    }

    /**
     * Single-column list of the data source's frequency options; a selection goes to
     * onFrequencySelected.
     */
    private QuestionHolder createFrequencyStep(PtsbQuestionBaseView questionView) {
        Resources res = questionView.getResources();
        questionView.setQuestionText(res.getString(R.string.credit_card_financial_details_income_frequency_header));

        final PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView)questionView;
        gridSelectorView.setGridColumns(1);
        gridSelectorView.addOptions(getDataSource().getIncomeFrequencyOptions());
        gridSelectorView.setOptionSelectListener((QuestionView, selectedOption) -> {
            onFrequencySelected(gridSelectorView, QuestionView, selectedOption);
        });
        return wrapInStage(gridSelectorView);
    }

    /**
     * Three euro amount fields; OK starts enabled because all three may be left empty.
     */
    private QuestionHolder createCommitmentsStep(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_financial_details_monthly_commitments_header);

        final PtsbQuestionCommitmentsView commitmentsView = (PtsbQuestionCommitmentsView)questionView;

        commitmentsView.getMaintenanceField().setLabel(R.string.credit_card_financial_details_monthly_commitments_maintenance);
        commitmentsView.getMaintenanceField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getMaintenanceField().getEditTextView());

        commitmentsView.getChildcareField().setLabel(R.string.credit_card_financial_details_monthly_commitments_childcare);
        commitmentsView.getChildcareField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getChildcareField().getEditTextView());

        commitmentsView.getRentField().setLabel(R.string.credit_card_financial_details_monthly_commitments_rent);
        commitmentsView.getRentField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getRentField().getEditTextView());

        commitmentsView.setOkEnabled(true);

        commitmentsView.setClickListener(view -> onCommitmentsClick(commitmentsView, view));

        return wrapInStage(commitmentsView);
    }

    /**
     * Yes/no question whose answer decides, in onOtherIncomeSelected, which step position 5 shows.
     */
    private QuestionHolder createOtherIncomeStep(PtsbQuestionBaseView questionView) {
        Resources res = questionView.getResources();
        questionView.setQuestionText(res.getString(R.string.credit_card_financial_details_other_income_sources_header));

        final PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView)questionView;
        gridSelectorView.addOptions(getDataSource().getYesNoOptions());
        gridSelectorView.setOptionSelectListener((QuestionView, selectedOption) -> {
            onOtherIncomeSelected(gridSelectorView, QuestionView, selectedOption);
        });
        return wrapInStage(gridSelectorView);
    }

    /**
     * Eight euro amount fields sharing one OK. Unlike commitments, OK is not enabled here, so
     * bindIncomeSources and the field watcher control it.
     */
    private QuestionHolder createIncomeSourcesStep(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_financial_details_monthly_income_sources_header);

        final PtsbQuestionIncomeSourcesView commitmentsView = (PtsbQuestionIncomeSourcesView)questionView;

        commitmentsView.getSocialWelfareField().setLabel(R.string.credit_card_financial_details_monthly_income_sources_social_welfare);
        commitmentsView.getSocialWelfareField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getSocialWelfareField().getEditTextView());

        commitmentsView.getSecondJobField().setLabel(R.string.credit_card_financial_details_monthly_income_sources_second_job);
        commitmentsView.getSecondJobField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getSecondJobField().getEditTextView());

        commitmentsView.getRentalIncomeField().setLabel(R.string.credit_card_financial_details_monthly_income_sources_rental_income);
        commitmentsView.getRentalIncomeField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getRentalIncomeField().getEditTextView());

        commitmentsView.getPensionField().setLabel(R.string.credit_card_financial_details_monthly_income_sources_pension);
        commitmentsView.getPensionField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getPensionField().getEditTextView());

        commitmentsView.getMaintenanceField().setLabel(R.string.credit_card_financial_details_monthly_income_sources_maintenance);
        commitmentsView.getMaintenanceField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getMaintenanceField().getEditTextView());

        commitmentsView.getRemunerationField().setLabel(R.string.credit_card_financial_details_monthly_income_sources_remuneration);
        commitmentsView.getRemunerationField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getRemunerationField().getEditTextView());

        commitmentsView.getOtherSelfEmployedField().setLabel(R.string.credit_card_financial_details_monthly_income_sources_self_employed);
        commitmentsView.getOtherSelfEmployedField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getOtherSelfEmployedField().getEditTextView());

        commitmentsView.getOtherPayeField().setLabel(R.string.credit_card_financial_details_monthly_income_sources_paye);
        commitmentsView.getOtherPayeField().applyPrefix("€", true);
        configureAmountInput(commitmentsView.getOtherPayeField().getEditTextView());

        commitmentsView.setClickListener(view -> onIncomeSourcesClick(commitmentsView, view));

        return wrapInStage(commitmentsView);
    }

    /**
     * Single-column list of the data source's tax options; a selection goes to onTaxSelected.
     */
    private QuestionHolder createTaxStep(PtsbQuestionBaseView questionView) {
        Resources res = questionView.getResources();
        questionView.setQuestionText(res.getString(R.string.credit_card_financial_details_income_tax_header));

        final PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView)questionView;
        gridSelectorView.setGridColumns(1);
        gridSelectorView.addOptions(getDataSource().getIncomeTaxOptions());
        gridSelectorView.setOptionSelectListener((QuestionView, selectedOption) -> {
            onTaxSelected(gridSelectorView, QuestionView, selectedOption);
        });
        return wrapInStage(gridSelectorView);
    }

    /**
     * Saves the answer read back from the view rather than the passed option. It reveals the tax
     * question at position 3 only when the bank question was the last one shown; with currentStep
     * already 5, a changed answer is saved without adding an item.
     */
    private void onBankSelected(PtsbQuestionGridSelectorView view, PtsbQuestionBaseView QuestionView, String selectedOption) {
        getDataSource().setSalaryMandatedToPtsb(view.getSelectedOption());
        if (currentStep == 3) {
            currentStep = 4;
            notifyItemInserted(3);
        }

        if (listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void onGrossIncomeClick(final PtsbQuestionEditView view, PtsbQuestionBaseView questionView) {
        // Text that is empty or not an integer leaves 0 and so fails the minimum. For example,
        // "9500" and "abc" both show the error and disable OK, while "25000" is saved and, on the
        // first confirm, reveals frequency at position 1.
        int grossIncome = 0;
        try {
            grossIncome = Integer.parseInt(view.getEditText());
        } catch (NumberFormatException ex) {
            // Do nothing, it's just invalid
        }

        // If less than 10,000, show error and return
        if (grossIncome < 10000) {
            view.setOkEnabled(false);
            view.setErrorText(R.string.credit_card_financial_details_gross_income_error);
            return;
        }
        view.setErrorText(null);

        // This saved text is what onTextChanged later compares against to detect an edit.
        getDataSource().setSalaryAmount(view.getEditText());

        if (currentStep == 1) {
            // If user had previously reached the end of the form and then goes
            // back and updates the field, don't increment step
            currentStep = 2;
            notifyItemInserted(1);
        }

        listener.onOkClicked(view);
    }

    /**
     * Same pattern as onBankSelected for the frequency answer: save it, reveal the bank question
     * at position 2 only from currentStep 2, then notify the listener.
     */
    private void onFrequencySelected(PtsbQuestionGridSelectorView view, PtsbQuestionBaseView QuestionView, String selectedOption) {
        getDataSource().setSalaryFrequency(view.getSelectedOption());
        if (currentStep == 2) {
            currentStep = 3;
            notifyItemInserted(2);
        }

        if (listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void onCommitmentsClick(final PtsbQuestionCommitmentsView questionView, PtsbQuestionBaseView view) {
        // OK is switched off and posted back on after 600 ms, so a repeat tap within that window
        // finds it disabled.
        questionView.setOkEnabled(false);
        questionView.postDelayed(new Runnable() {
            @Override
            public void run() {
                questionView.setOkEnabled(true);
            }
        }, 600);

        // Stores the field texts as they stand, empty ones included; nothing follows commitments,
        // so currentStep is left unchanged.
        getDataSource().setLoanPayments(questionView.getMaintenanceField().getEditText());
        getDataSource().setCreditCardPayments(questionView.getChildcareField().getEditText());
        getDataSource().setHirePurchasePayments(questionView.getRentField().getEditText());

        listener.onOkClicked(questionView);
    }

    private void onOtherIncomeSelected(PtsbQuestionGridSelectorView view, PtsbQuestionBaseView QuestionView, String selectedOption) {
        getDataSource().setHasAdditionalIncome(view.getSelectedOption());

        // Any answer other than "Y" takes the second branch.
        if (view.getSelectedOption().equals("Y")) {
            // Both branches rebuild from position 5: the items after position 4 are removed and
            // one is reinserted, so it is created with the view type the new mode gives. From
            // currentStep 5 nothing is removed; from 7, two items go. In this branch commitments
            // then stays hidden until income sources is confirmed again.
            incomeSourcesMode = 7;
            notifyItemRangeRemoved(5, currentStep - 5);
            currentStep = 6;
            notifyItemInserted(5);
        } else {
            // Without other income the income sources step is dropped and its values cleared
            incomeSourcesMode = 6;
            notifyItemRangeRemoved(5, currentStep - 5);
            currentStep = 6;
            notifyItemInserted(5);

            // These eight setters are the same ones onIncomeSourcesClick writes, so every value
            // that step saved is reset.
            getDataSource().setInvestmentIncome(CreditCardFormBase.NOT_SET);
            getDataSource().setSpouseIncome(CreditCardFormBase.NOT_SET);
            getDataSource().setRentalIncome(CreditCardFormBase.NOT_SET);
            getDataSource().setChildBenefit(CreditCardFormBase.NOT_SET);
            getDataSource().setPensionIncome(CreditCardFormBase.NOT_SET);
            getDataSource().setMaintenanceIncome(CreditCardFormBase.NOT_SET);
            getDataSource().setAdditionalOtherIncome(CreditCardFormBase.NOT_SET);
            getDataSource().setOtherIncome(CreditCardFormBase.NOT_SET);
        }

        if (listener != null) {
            listener.onOkClicked(view);
        }
    }

    /**
     * Saves the eight income fields and reveals commitments at position 6 if they are not shown
     * yet.
     */
    private void onIncomeSourcesClick(PtsbQuestionIncomeSourcesView questionView, PtsbQuestionBaseView view) {
        getDataSource().setAdditionalOtherIncome(questionView.getSocialWelfareField().getEditText());
        getDataSource().setSpouseIncome(questionView.getSecondJobField().getEditText());
        getDataSource().setRentalIncome(questionView.getRentalIncomeField().getEditText());
        getDataSource().setChildBenefit(questionView.getPensionField().getEditText());
        getDataSource().setPensionIncome(questionView.getMaintenanceField().getEditText());
        getDataSource().setMaintenanceIncome(questionView.getRemunerationField().getEditText());
        getDataSource().setInvestmentIncome(questionView.getOtherSelfEmployedField().getEditText());
        getDataSource().setOtherIncome(questionView.getOtherPayeField().getEditText());

        if (currentStep == 6) {
            currentStep = 7;
            notifyItemInserted(6);
        }

        listener.onOkClicked(questionView);
    }

    /**
     * Saves the tax band and, when tax was the last question shown, reveals the other income
     * question at position 4.
     */
    private void onTaxSelected(PtsbQuestionGridSelectorView gridSelectorView, PtsbQuestionBaseView QuestionView, String selectedOption) {
        getDataSource().setIncomeTaxBand(gridSelectorView.getSelectedOption());
        if (currentStep == 4) {
            currentStep = 5;
            notifyItemInserted(4);
        }

        if (listener != null) {
            listener.onOkClicked(gridSelectorView);
        }
    }

    /**
     * Numeric keyboard, one line and at most six characters, so the largest entry, 999999, still
     * parses as an int in onGrossIncomeClick.
     */
    private void configureAmountInput(EditText field) {
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        field.setLines(1);
        field.setMaxLines(1);
        field.setSingleLine(true);
    }

    /**
     * A single watcher instance serves all eight fields. Its changed flag and pending check
     * reflect whichever field was edited last. It is attached on the view's first bind only and
     * kept as the view's tag.
     */
    private void watchIncomeSourceFields(final PtsbQuestionIncomeSourcesView view) {
        // The tag marks a view that already carries the watcher, so rebinding a recycled view does
        // not add a second set of listeners.
        if (view.getTag() != null) {
            return;
        }

        ArrayList<EditText> fieldList = new ArrayList<>();
        fieldList.add(view.getSocialWelfareField().getEditTextView());
        fieldList.add(view.getSecondJobField().getEditTextView());
        fieldList.add(view.getRentalIncomeField().getEditTextView());
        fieldList.add(view.getPensionField().getEditTextView());
        fieldList.add(view.getMaintenanceField().getEditTextView());
        fieldList.add(view.getRemunerationField().getEditTextView());
        fieldList.add(view.getOtherSelfEmployedField().getEditTextView());
        fieldList.add(view.getOtherPayeField().getEditTextView());

        TextWatcher watcher = new TextWatcher() {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable;
            boolean changed = false;

            // A single non-empty field enables OK. A real edit while commitments are shown removes
            // them at position 6, so the new values must be confirmed again. Clearing every field
            // removes them whatever the flag says. Example: with currentStep 7, typing into any
            // field sets changed, and 500 ms later currentStep drops to 6.
            private void updateOkState() {
                boolean hasValidFields = false;

                for (EditText field : fieldList) {
                    if (field.getText() != null && !field.getText().toString().equals("")) {
                        hasValidFields = true;
                        break;
                    }
                }

                if (hasValidFields) {
                    view.setOkEnabled(true);
                    if (changed && currentStep == 7) {
                        currentStep = 6;
                        notifyItemRemoved(6);
                    }
                } else {
                    view.setOkEnabled(false);
                    if (currentStep == 7) {
                        currentStep = 6;
                        notifyItemRemoved(6);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // True when characters were removed or added; a call that replaces nothing with
                // nothing leaves it false.
                changed = before != 0 || count != 0;
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The same 500 ms debounce as the gross income field, but shared by all eight
                // fields, so edits in two fields less than 500 ms apart run only one check.
                handler.removeCallbacks(runnable);
                runnable = () -> updateOkState();
                handler.postDelayed(runnable, 500);
            }
        };

        for (EditText field: fieldList) {
            field.addTextChangedListener(watcher);
        }
        view.setTag(watcher);
    }

    @Override
    public int getItemCount() {
        // Covers positions 0 to currentStep - 1, so the list changes only through the handlers and
        // watchers that change currentStep.
        return currentStep;
    }

    /**
     * Must match onCreateViewHolder: positions 0 to 4 give types 1 to 5, position 5 gives income
     * sources (6) or commitments (7) depending on incomeSourcesMode, position 6 gives commitments,
     * and any other position gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            case 5: if(incomeSourcesMode == 7) {
                return 6;
            } else {
                return 7;
            }
        }

        // Position 6 is shown only after onIncomeSourcesClick has raised currentStep to 7.
        if (position == 6) {
            return 7;
        }

        return 0;
    }
}
