/*
 * Runs a step-by-step credit card questionnaire in a list adapter, asking for residency status,
 * marital status, number of dependants, children's ages and, when the customer record holds none,
 * a PPSN. Questions are revealed one at a time: each confirmed answer is saved into the
 * CreditCardFormBase data source, raises itemCount and fires a notify call so the next card
 * appears. Changing an earlier answer can truncate itemCount to drop later cards. onBindViewHolder
 * restores each card from the data source, and the card at position 3 takes a different view type
 * depending on the stored dependant count. Every accepted answer is also passed to the OK
 * listener.
 */
package ie.calronia.ptsbandroid.adapters.questions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment;
import ie.calronia.ptsbandroid.base.utils.ContextUtils;
import ie.calronia.ptsbandroid.base.utils.IdValidator;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEditView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionGridSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionNumberSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionSingleSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionTwoSelectorView;
import ie.calronia.ptsbandroid.overdraft.CreditCardFormBase;

public class QuestionAdapter extends QuestionAdapter2 {

    /**
     * hasPpsn() and setup() both read customer data through getCustomerData(), so they run only
     * after the super call has received customerData.
     */
    public QuestionAdapter(Context context, CreditCardFormBase dataSource, PtsbQuestionBaseView.OnOkClickListener okListener, CustomerData customerData) {
        super(context, dataSource, 2, okListener, customerData);

        // Max questions to ask (the PPSN question is only asked when the customer has none)
        maxQuestions = hasPpsn() ? 4 : 5;
        // Only the residency card is shown at first; later cards are added by the selection
        // handlers.
        itemCount = 1;

        // Runs after maxQuestions and itemCount are set, so the override below sees the final
        // counts.
        setup();
    }

    @Override
    protected void setup() {
        // The base setup runs first; the PPSN is then copied from the customer record, or cleared
        // to null when there is no customer data.
        super.setup();

        // Set the PPSN number if available
        getDataSource().setPpsn(getCustomerData() == null ? null : getCustomerData().getPpsn());
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {

        // Pass down the lifecycle call
        super.onBindViewHolder(holder, position);
        // Position 3 must bind with the same rule getItemViewType used to create its view: one
        // dependant binds the single age selector, more than one binds the two age selectors, and
        // zero binds the PPSN edit view.
        if(position == 0) {
            bindResidential(holder.questionView);
        }
        if(position == 1) {
            bindOptionGrid(holder.questionView);
        }
        if(position == 2) {
            bindNumberSelector(holder.questionView);
        }
        if(position == 3) {
            if(getDataSource().getNumberOfDependants() == 1) {
                bindSingleSelector(holder.questionView);
            }
            else if(getDataSource().getNumberOfDependants() > 1) {
                bindTwoSelectors(holder.questionView);
            }
            else {
                bindEditText(holder.questionView);
            }
        }
        if(position == 4) {
            bindEditText(holder.questionView);
        }

    }

    /**
     * Restores both age selectors from the stored eldest and youngest keys, looking up each
     * display label among the child count options.
     */
    private void bindTwoSelectors(PtsbQuestionBaseView questionView) {
        PtsbQuestionTwoSelectorView twoView = (PtsbQuestionTwoSelectorView) questionView;

        // Get the values
        String eldest = getDataSource().getEldestChildAge();
        String youngest = getDataSource().getYoungestChildAge();

        // Set the text views
        if(eldest != null) {
            String eldestLabel = findOptionValue(getDataSource().getChildCountOptions(), eldest);
            twoView.getSelector1().setSelection(eldest, eldestLabel);
        }
        else {
            twoView.getSelector1().clearSelection();
        }

        if(youngest != null) {
            String youngestLabel = findOptionValue(getDataSource().getChildCountOptions(), youngest);
            twoView.getSelector2().setSelection(youngest, youngestLabel);
        }
        else {
            twoView.getSelector2().clearSelection();
        }

        // OK is enabled only when both ages are stored and non-empty, so a half-filled pair cannot
        // be confirmed after a rebind.
        boolean isOk = !TextUtils.isEmpty(eldest) && !TextUtils.isEmpty(youngest);
        if(isOk) {
            questionView.setOkEnabled(true);
        }
        else {
            questionView.setOkEnabled(false);
        }

    }

    private void bindSingleSelector(PtsbQuestionBaseView questionView) {
        // The header is set again on every bind, as well as when the holder is created.
        questionView.setQuestionText(R.string.credit_card_about_children3_header);
        PtsbQuestionSingleSelectorView singleView = (PtsbQuestionSingleSelectorView) questionView;
        String value = getDataSource().getOnlyChildAge();
        singleView.getSelector().setSelection(value, findOptionValue(getDataSource().getChildCountOptions(), getDataSource().getOnlyChildAge()));
        // An unset or empty stored age leaves OK disabled until a value is picked.
        questionView.setOkEnabled(!TextUtils.isEmpty(value));
    }

    private void bindNumberSelector(PtsbQuestionBaseView questionView) {
        PtsbQuestionNumberSelectorView numberView = (PtsbQuestionNumberSelectorView) questionView;
        numberView.setNumber(getDataSource().getNumberOfDependants());
    }

    private void bindOptionGrid(PtsbQuestionBaseView questionView) {
        PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView) questionView;
        gridSelectorView.selectOption(getDataSource().getMaritalStatus());
    }

    private void bindEditText(PtsbQuestionBaseView questionView) {
        PtsbQuestionEditView editView = (PtsbQuestionEditView) questionView;
        // Shows the stored PPSN, which setup() may have filled from the customer record.
        editView.setEditText(getDataSource().getPpsn());

        // The check runs after the text is set, so on bind any non-empty PPSN enables OK, whereas
        // typing enables it only at 8 or more characters.
        boolean isOk = !TextUtils.isEmpty(editView.getEditText());
        questionView.setOkEnabled(isOk);
    }

    private void bindResidential(PtsbQuestionBaseView questionView) {
        PtsbQuestionGridSelectorView view = (PtsbQuestionGridSelectorView) questionView;
        view.selectOption(getDataSource().getResidencyStatus());
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Handle the different view types (see getItemViewType)
        switch(viewType) {
            case 1:
                return createResidentialHolder(new PtsbQuestionGridSelectorView(context));
            case 2:
                return createMaritalHolder(new PtsbQuestionGridSelectorView(context));
            case 3:
                return createChildCountHolder(new PtsbQuestionNumberSelectorView(context));
            case 4:
                return createChildrenSingleHolder(new PtsbQuestionSingleSelectorView(context));
            case 5:
                return createChildrenTwoHolder(new PtsbQuestionTwoSelectorView(context));
            case 6:
                return createPpsnHolder(new PtsbQuestionEditView(context));
            // View type 0, which getItemViewType returns for positions outside 0 to 4, gets no
            // holder.
            default:
                return null;
        }

    }

    private QuestionHolder createResidentialHolder(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_about_residential_header);
        PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView) questionView;
        gridSelectorView.addOptions(getDataSource().getResidentialStatusOptions());
        gridSelectorView.selectOption(getDataSource().getResidencyStatus());
        // The handler reads the grid's selected option itself rather than using the clicked value
        // passed in.
        gridSelectorView.setOptionSelectListener((view, option) -> onResidentialSelected(gridSelectorView, view, option));
        return wrapInStage(questionView);
    }

    private QuestionHolder createMaritalHolder(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_about_marital_header);
        PtsbQuestionGridSelectorView gridSelectorView = (PtsbQuestionGridSelectorView) questionView;
        // Marital options are laid out in one column, unlike the residency grid, which keeps its
        // default column count.
        gridSelectorView.setGridColumns(1);
        gridSelectorView.addOptions(getDataSource().getMaritalStatusOptions());
        gridSelectorView.selectOption(getDataSource().getMaritalStatus());
        gridSelectorView.setOptionSelectListener((view, option) -> onMaritalSelected(gridSelectorView, view, option));
        return wrapInStage(questionView);
    }

    private QuestionHolder createChildCountHolder(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_about_children1_header);
        PtsbQuestionNumberSelectorView numberSelectorView = (PtsbQuestionNumberSelectorView) questionView;
        // The dependant count can be chosen from the selector's range up to 20.
        numberSelectorView.setMaximum(20);
        numberSelectorView.setNumber(getDataSource().getNumberOfDependants());
        numberSelectorView.setAnswerChangeListener(new PtsbQuestionBaseView.OnQuestionAnswerChangeListener() {
            @Override
            public void onAnswerChanged(PtsbQuestionBaseView view) {
                // Only once a dependant count has been stored (not -1) does changing the number
                // drop every later card. For example, if getQuestion() is 3 and itemCount is 5,
                // items 3 and 4 are reported removed and itemCount becomes 3, until OK is pressed
                // again.
                if(getDataSource().getNumberOfDependants() != -1) {
                    notifyItemRangeRemoved(numberSelectorView.getQuestion(), itemCount - numberSelectorView.getQuestion());
                    itemCount = numberSelectorView.getQuestion();
                }
            }
        });
        numberSelectorView.setClickListener(view -> onNumberSelectorClick(numberSelectorView, view));
        return wrapInStage(questionView);
    }

    private QuestionHolder createChildrenTwoHolder(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_about_children2_header);
        PtsbQuestionTwoSelectorView twoSelectorView = (PtsbQuestionTwoSelectorView) questionView;
        twoSelectorView.getSelector1().setLabel(R.string.credit_card_about_children2_eldest_age);
        twoSelectorView.getSelector1().setHint(R.string.credit_card_about_children_placeholder);
        twoSelectorView.getSelector2().setLabel(R.string.credit_card_about_children2_youngest_age);
        twoSelectorView.getSelector2().setHint(R.string.credit_card_about_children_placeholder);
        // OK on this card only reveals the next card; the ages themselves are stored by
        // applyAgeSelection when they are picked.
        twoSelectorView.setClickListener(view -> onTwoSelectorClick(twoSelectorView, view));
        // Each selector opens its own picker, so eldest and youngest are chosen separately.
        twoSelectorView.getSelector1().setOnShowPicker(selectorView -> showEldestPicker(twoSelectorView, selectorView));
        twoSelectorView.getSelector2().setOnShowPicker(selectorView -> showYoungestPicker(twoSelectorView, selectorView));
        return wrapInStage(questionView);
    }

    private QuestionHolder createChildrenSingleHolder(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_about_children3_header);
        PtsbQuestionSingleSelectorView singleSelectorView = (PtsbQuestionSingleSelectorView) questionView;
        singleSelectorView.getSelector().setLabel(R.string.credit_card_about_children3_age);
        singleSelectorView.getSelector().setHint(R.string.credit_card_about_children_placeholder);
        singleSelectorView.getSelector().setOnShowPicker(selectorView -> showSinglePicker(singleSelectorView, selectorView));
        singleSelectorView.setClickListener(view -> onSingleSelectorClick(singleSelectorView, view));
        return wrapInStage(questionView);
    }

    private QuestionHolder createPpsnHolder(PtsbQuestionBaseView questionView) {
        questionView.setQuestionText(R.string.credit_card_about_ppsn_header);
        PtsbQuestionEditView editView = (PtsbQuestionEditView) questionView;
        editView.setLabel(R.string.credit_card_about_ppsn_field_title);
        editView.setHint(R.string.credit_card_about_ppsn_placeholder);
        // OK starts disabled, and the text watcher below turns it on once enough characters are
        // typed.
        editView.setOkEnabled(false);
        // Input is capped at 9 characters, and OK is enabled from 8 characters; format checking is
        // left to onPpsnEntered.
        editView.setMaxLength(9);
        editView.setEditText(getDataSource().getPpsn());
        editView.setClickListener(view -> onPpsnEntered(editView, view));
        editView.getEditField().getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                questionView.setOkEnabled(s != null && s.length() >= 8);
            }

            @Override public void afterTextChanged(Editable s) { }
        });
        return wrapInStage(questionView);
    }

    private boolean hasPpsn() {
        // With no customer data the customer counts as having no PPSN, so the PPSN question is
        // asked.
        return getCustomerData() == null ? false : getCustomerData().hasPpsn();
    }

    private boolean isAgeOrderValid(PtsbQuestionTwoSelectorView view) {
        String eldestKey = view.getSelector1().getValueKey();
        String youngestKey = view.getSelector2().getValueKey();
        // Both keys must be decimal integer strings, or Integer.parseInt throws
        // NumberFormatException. Equal ages are accepted, so 5 and 5 pass, while youngest 7 with
        // eldest 5 fails.
        return Integer.parseInt(youngestKey) <= Integer.parseInt(eldestKey);
    }

    /**
     * Stores the two ages only when they are in order; an invalid pair leaves any previously
     * stored ages in the data source.
     */
    private void applyAgeSelection(PtsbQuestionTwoSelectorView view) {
        if(isAgeOrderValid(view)) {
            view.clearErrorText();
            getDataSource().setEldestChildAge(view.getSelector1().getValueKey());
            getDataSource().setYoungestChildAge(view.getSelector2().getValueKey());
            view.setOkEnabled(true);
        }
        else {
            view.setOkEnabled(false);
            view.setErrorText(R.string.credit_card_about_age_validation_error);
            // An invalid order also removes every card after this one and shrinks itemCount to
            // this question's number, so later answers must be revisited.
            notifyItemRangeRemoved(view.getQuestion(), itemCount - view.getQuestion());
            itemCount = view.getQuestion();
        }
    }

    private void showYoungestPicker(PtsbQuestionTwoSelectorView view, View itemView) {
        // The picker opens with the current youngest key preselected (it may be null) and reports
        // the choice back through onYoungestPicked.
        ListPickerFragment picker = ListPickerFragment.newInstanceWithSelection(getDataSource().getChildCountOptions(), view.getSelector2().getValueKey());
        picker.setOptionListener((value, label, drawable) -> onYoungestPicked(view, value, label, drawable));
        picker.show(ContextUtils.getFragmentManager(context), "picker");
    }

    private void showEldestPicker(PtsbQuestionTwoSelectorView view, View itemView) {
        // Same as the youngest picker but bound to selector 1 and onEldestPicked.
        ListPickerFragment picker = ListPickerFragment.newInstanceWithSelection(getDataSource().getChildCountOptions(), view.getSelector1().getValueKey());
        picker.setOptionListener((value, label, drawable) -> onEldestPicked(view, value, label, drawable));
        picker.show(ContextUtils.getFragmentManager(context), "picker");
    }

    private void showSinglePicker(PtsbQuestionSingleSelectorView view, View itemView) {
        // The single child picker preselects the current key and reports through onSinglePicked.
        ListPickerFragment picker = ListPickerFragment.newInstanceWithSelection(getDataSource().getChildCountOptions(), view.getSelector().getValueKey());
        picker.setOptionListener((value, label, drawable) -> onSinglePicked(view, value, label, drawable));
        picker.show(ContextUtils.getFragmentManager(context), "picker");
    }

    private void onResidentialSelected(PtsbQuestionGridSelectorView view, PtsbQuestionBaseView clickView, String selectedValue) {

        // Save the residential status in the data source
        getDataSource().setResidencyStatus(view.getSelectedOption());

        // Move onto the next item ('marital status')
        if(itemCount == 1) {
            itemCount = 2;
            notifyItemInserted(1);
        }

        if(listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void onMaritalSelected(PtsbQuestionGridSelectorView view, PtsbQuestionBaseView clickView, String selectedValue) {

        // Save the marital status in the data source
        getDataSource().setMaritalStatus(view.getSelectedOption());

        // Move onto the next item ('child count')
        if(itemCount == 2) {
            itemCount = 3;
            notifyItemInserted(2);
        }

        if(listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void onNumberSelectorClick(PtsbQuestionNumberSelectorView view, PtsbQuestionBaseView clickView) {
        // Storing the count also decides which view type position 3 uses the next time it is
        // created or bound.
        getDataSource().setNumberOfDependants(view.getNumber());
        // Counts this question, plus one age card if there are dependants, plus one PPSN card if
        // the customer has none. For example, question 3 with 2 dependants and no PPSN gives 3 + 1
        // + 1 = 5, while 0 dependants with a PPSN gives 3.
        maxQuestions = view.getQuestion() + (view.getNumber() == 0 ? 0 : 1) + (!hasPpsn() ? 1 : 0);
        // One card follows unless there are no dependants and a PPSN is already known. With
        // question 3 that makes itemCount 4, or 3 when nothing follows.
        itemCount = view.getQuestion() + (view.getNumber() == 0 && hasPpsn() ? 0 : 1);
        // Notifies the cards from this question's number up to the new itemCount, which is zero
        // items when nothing follows.
        notifyItemRangeChanged(view.getQuestion(), itemCount - view.getQuestion());

        if(listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void onPpsnEntered(PtsbQuestionEditView view, PtsbQuestionBaseView clickView) {

        // The input is upper-cased and trimmed before validation, and that normalised form is what
        // gets stored.
        String ppsn = view.getEditText().toUpperCase().trim();
        // An invalid PPSN shows an error and is neither saved nor forwarded to the listener.
        if(!IdValidator.isValidPpsNumber(ppsn)) {
            view.setErrorText(R.string.credit_card_about_invalid_ppsn);
            return;
        }

        view.setErrorText(null);
        getDataSource().setPpsn(ppsn);
        if(listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void onSingleSelectorClick(PtsbQuestionSingleSelectorView view, PtsbQuestionBaseView clickView) {
        getDataSource().setOnlyChildAge(view.getSelector().getValueKey());
        // The PPSN card is added only when this is the last shown card and the customer has no
        // PPSN. For example, question 4 with itemCount 4 becomes 5 without a PPSN and stays 4 with
        // one; any other itemCount is left as it is.
        itemCount = itemCount == view.getQuestion() ? view.getQuestion() + (hasPpsn() ? 0 : 1) : itemCount;
        notifyItemChanged(view.getQuestion());
        if(listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void onTwoSelectorClick(PtsbQuestionTwoSelectorView view, PtsbQuestionBaseView clickView) {
        // Uses the same reveal rule as the single age card but saves nothing, because the ages
        // were already stored when picked.
        itemCount = itemCount == view.getQuestion() ? view.getQuestion() + (hasPpsn() ? 0 : 1) : itemCount;
        notifyItemChanged(view.getQuestion());
        if(listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void onEldestPicked(PtsbQuestionTwoSelectorView view, String value, String label, Drawable drawable) {
        view.getSelector1().setSelection(value, label);
        // Order validation waits until the youngest age also has a value; the first pick just
        // fills its selector.
        if(view.getSelector2().getValueKey() != null) {
            applyAgeSelection(view);
        }
    }

    private void onYoungestPicked(PtsbQuestionTwoSelectorView view, String value, String label, Drawable drawable) {
        view.getSelector2().setSelection(value, label);
        // Mirrors onEldestPicked: the age check runs only once the eldest selector already holds a
        // key.
        if(view.getSelector1().getValueKey() != null) {
            applyAgeSelection(view);
        }
    }

    private void onSinglePicked(PtsbQuestionSingleSelectorView view, String value, String label, Drawable drawable) {
        view.getSelector().setSelection(value, label);
        // Any pick enables OK, because a single age needs no order check.
        view.setOkEnabled(true);
        // A pick is written straight to the data source only when an age differing from NOT_SET is
        // already stored; otherwise the age is saved when OK is pressed in onSingleSelectorClick.
        if(getDataSource().getOnlyChildAge() != CreditCardFormBase.NOT_SET) {
            getDataSource().setOnlyChildAge(view.getSelector().getValueKey());
        }
    }

    @Override
    public int getItemViewType(int position) {

        // 1 residential, 2 marital, 3 child count, 4 single child age, 5 two child ages, 6 PPSN
        switch(position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                // Any count other than 0 or 1 falls to the two-age view.
                switch(getDataSource().getNumberOfDependants()) {
                    case 0:
                        return 6;
                    case 1:
                        return 4;
                    default:
                        return 5;
                }
            case 4:
                return 6;
        }

        // Positions beyond 4 return 0, which onCreateViewHolder turns into a null holder.
        return 0;

    }

}
