/*
 * Runs a step-by-step employment questionnaire for a credit application and shows one more
 * question in the list each time OK is pressed. The questions are, in order: employment status,
 * employer details, start date of the current job, whether there was a previous job, and that
 * job's start date. The itemCount field sets how many questions are visible, and maxQuestions sets
 * how many the current answers allow. Each OK handler sets itemCount, sends an insert or removal
 * notice, then forwards to the shared OK listener. Answers are written to the data source as they
 * are chosen, and onBindViewHolder reads them back into views. Role and industry options come from
 * the LookupStore singleton, whose update callbacks refresh the two dropdowns through weak
 * references.
 */
package ie.calronia.ptsbandroid.adapters.questions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.nearform.ptsb.business24.R;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment;
import ie.calronia.ptsbandroid.base.utils.ContextUtils;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionDatePickerView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEmploymentDetailsView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionGridSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionSingleSelectorView;
import ie.calronia.ptsbandroid.overdraft.CreditCardForm;
import ie.calronia.ptsbandroid.overdraft.CreditCardFormBase;
import ie.calronia.ptsbandroid.helpers.stores.AccountsListener;
import ie.calronia.ptsbandroid.helpers.stores.LookupStore;
import ie.calronia.ptsbandroid.model.NamedItem;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationSummaryActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Positions 0 to 4 are the five questions, and each reveal path sets itemCount to a fixed value
 * for its step rather than adding to it.
 */
public class ApplicationQuestionAdapter extends QuestionAdapter2 {

    /**
     * Held weakly so the store listener does not keep a discarded field view alive;
     * resetIndustryState and validateRoleSelection skip a reference that is unset or cleared.
     */
    private WeakReference<PtsbFieldDropDownSelectorView> roleFieldRef;
    private WeakReference<PtsbFieldDropDownSelectorView> industryFieldRef;
    /**
     * Kept in a field after setup registers it with LookupStore.
     */
    private AccountsListener pickerListener;
    /**
     * Passed on to the summary screen by openEmploymentSummary.
     */
    private CustomerData customerData;

    public ApplicationQuestionAdapter(Context context, CreditCardFormBase dataSource,
                                      PtsbQuestionBaseView.OnOkClickListener listener, CustomerData customerData) {
        super(context, dataSource, 3, listener, customerData);

        // Example: a stale start date caps the flow at 3 questions. Otherwise an unset or "Y"
        // previous-employment answer allows 5 questions, and any other answer allows 4. An
        // itemCount of 1 shows only the status question.
        maxQuestions = getDataSource().isStartDateStale() ? 3 : (isCurrentlyEmployed() ? 5 : 4);
        itemCount = 1;

        this.customerData = customerData;

        // setup registers the lookup listener and seeds the employment status before any view is
        // bound.
        setup();
    }

    @Override
    protected void setup() {
        super.setup();

        // Refresh the role and industry fields when their lookup lists change
        pickerListener = new AccountsListener() {
            @Override
            public void onAccountsStarted() {
            }

            @Override
            public void onAccountsLoaded() {
            }

            @Override
            public void onAccountsError(int i2) {
            }

            @Override
            public void onAccountsUpdated(int type) {
                // Type 3 matches the role list read through getTypeThreeItems, and type 2 matches
                // the industry list read through getTypeTwoItems; these are the same lists the two
                // pickers show.
                if (type == 3) {
                    validateRoleSelection();
                }
                if (type == 2) {
                    resetIndustryState();
                }
            }
        };

        LookupStore.getInstance().addListener(pickerListener);

        // Seeds the status from the customer's record, or clears it when there is no customer
        // data, so that bindEmploymentStatus can preselect it.
        getDataSource().setEmploymentStatus(getCustomerData() == null ? null : getCustomerData().getEmploymentStatusUB());
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type from getItemViewType decides which question view is built; type 0, used
        // for any position past 4, yields null.
        switch (viewType) {
            case 1:
                return createEmploymentStatusHolder(new PtsbQuestionSingleSelectorView(context));
            case 2:
                return createEmploymentDetailsHolder(new PtsbQuestionEmploymentDetailsView(context));
            case 3:
                return createStartDateHolder(new PtsbQuestionDatePickerView(context));
            case 4:
                return createPreviousEmploymentHolder(new PtsbQuestionGridSelectorView(context));
            case 5:
                return createPreviousStartDateHolder(new PtsbQuestionDatePickerView(context));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps position n to view type n + 1; for example, position 2 gives type 3, the start-date
        // picker.
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        // Each bind step restores a saved answer into a view that may be reused, so scrolling back
        // or calling notifyDataSetChanged shows the current data-source values.
        super.onBindViewHolder(holder, position);
        if (position == 0) {
            bindEmploymentStatus(holder.questionView);
        }

        if (position == 1) {
            bindEmploymentDetails(holder.questionView);
        }

        if (position == 2) {
            bindStartDate(holder.questionView);
        }

        if (position == 3) {
            bindPreviousEmployment(holder.questionView);
        }

        if (position == 4) {
            bindPreviousStartDate(holder.questionView);
        }
    }

    private void bindPreviousStartDate(PtsbQuestionBaseView holder) {
        final PtsbQuestionDatePickerView startDate = (PtsbQuestionDatePickerView) holder;

        final Calendar previousEmploymentStartDate = getDataSource().getPreviousEmploymentStartDate();

        // Without a saved date the view keeps whatever OK state and click listener it already had;
        // only a saved date enables OK here.
        if(previousEmploymentStartDate != null) {
            startDate.setDateString(previousEmploymentStartDate);
            startDate.setOkEnabled(true);
            startDate.setClickListener(view -> onPreviousStartDateOk(startDate, view));
        }
    }

    private void onPreviousStartDateOk(PtsbQuestionDatePickerView view, PtsbQuestionBaseView anchor) {
        // When listener is null, pressing OK does nothing.
        if (listener != null) {
            listener.onOkClicked(view);
        }
    }

    private void bindPreviousEmployment(PtsbQuestionBaseView holder) {
        final PtsbQuestionGridSelectorView previousEmployment = (PtsbQuestionGridSelectorView) holder;
        final String selectedPreviousEmployment = getDataSource().getPreviousEmployment();

        if(selectedPreviousEmployment != null) {
            previousEmployment.selectOption(selectedPreviousEmployment);
        }
    }

    private void bindStartDate(PtsbQuestionBaseView holder) {

        final PtsbQuestionDatePickerView startDate = (PtsbQuestionDatePickerView) holder;

        final Calendar startDateCalendar = getDataSource().getStartDate();

        if (startDateCalendar != null) {
            startDate.setDateString(startDateCalendar);
            startDate.setOkEnabled(true);
            startDate.setClickListener(view -> onStartDateOk(startDate, view));
        }
    }

    private void bindEmploymentStatus(PtsbQuestionBaseView holder) {
        final PtsbQuestionSingleSelectorView em = (PtsbQuestionSingleSelectorView) holder;
        String value = getDataSource().getEmploymentStatus();
        if (value != null) {
            // The stored key is mapped to its display text through the status option list, and
            // both are then put on the selector.
            String tempValue = findOptionValue(getDataSource().getEmploymentStatusOptions(), value);
            em.getSelector().getSelectorView().setKeyValue(value, tempValue);
            // Also re-applies the flow for that status, which can shrink itemCount and
            // maxQuestions back to 1 during this bind.
            configureSelectorAction(em);
        }
    }

    private void bindEmploymentDetails(PtsbQuestionBaseView holder) {

        final PtsbQuestionEmploymentDetailsView employmentDetails = (PtsbQuestionEmploymentDetailsView) holder;

        employmentDetails.getEmployerField().setEditText(getDataSource().getEmployer());

        String tempValue = getDataSource().getOccupation();
        if (tempValue != null) {
            // The display text for the saved key comes from the role lookup list, which may not
            // have loaded yet.
            employmentDetails.getRoleField().setSelection(tempValue, findOptionValue(LookupStore.getInstance().getTypeThreeItems(), tempValue));
        }

        tempValue = getDataSource().getNatureOfBusiness();
        if (tempValue != null) {
            employmentDetails.getIndustryField().setSelection(tempValue, findOptionValue(LookupStore.getInstance().getTypeTwoItems(), tempValue));
        }

        // Besides checking, isEmploymentComplete writes all three values back to the data source
        // when every one is present.
        if (isEmploymentComplete(employmentDetails)) {
            employmentDetails.setOkEnabled(true);
            employmentDetails.setClickListener(view -> onEmploymentOk(employmentDetails, view));
        }
    }

    private boolean isEmploymentComplete(PtsbQuestionEmploymentDetailsView employmentDetails) {
        // The checks run in this order: employer text null or empty, role key empty, industry key
        // empty, then employer text made only of whitespace. Because isEmpty runs first, trim is
        // never called on null. For example, "  " passes the first check but fails the trim check.
        if (TextUtils.isEmpty(employmentDetails.getEmployerField().getEditText())
                || TextUtils.isEmpty(employmentDetails.getRoleField().getValueKey())
                || TextUtils.isEmpty(employmentDetails.getIndustryField().getValueKey())
                || employmentDetails.getEmployerField().getEditText().trim().length() == 0) {
            return false;
        }

        // Reached only when all three fields are valid. The employer is stored trimmed, so " abc "
        // is saved as "abc".
        getDataSource().setEmployer(employmentDetails.getEmployerField().getEditText().trim());
        getDataSource().setOccupation(employmentDetails.getRoleField().getValueKey());
        getDataSource().setNatureOfBusiness(employmentDetails.getIndustryField().getValueKey());

        return true;
    }

    private void onEmploymentOk(PtsbQuestionEmploymentDetailsView employmentDetails, PtsbQuestionBaseView view) {
        // Reveals the start-date question at position 2 before forwarding to the listener.
        itemCount = 3;
        notifyItemInserted(2);

        listener.onOkClicked(employmentDetails);
    }

    private QuestionHolder createEmploymentDetailsHolder(PtsbQuestionBaseView holder) {
        Resources resources = holder.getResources();

        holder.setQuestionText(resources.getString(R.string.credit_card_employment_details_header));

        final PtsbQuestionEmploymentDetailsView employmentDetails = (PtsbQuestionEmploymentDetailsView) holder;

        employmentDetails.getEmployerField().setLabel(resources.getString(R.string.credit_card_employment_details_employer));

        employmentDetails.getEmployerField().setHint(R.string.credit_card_employment_details_employer_hint);

        // Employer names are capped at 60 characters and kept on a single line.
        employmentDetails.getEmployerField().setMaxLength(60);

        employmentDetails.getEmployerField().getEditTextView().setLines(1);
        employmentDetails.getEmployerField().getEditTextView().setMaxLines(1);
        employmentDetails.getEmployerField().getEditTextView().setSingleLine(true);

        // Validate the employer name once typing has paused
        employmentDetails.getEmployerField().getEditTextView().addTextChangedListener(new TextWatcher() {

            // Uses a main-looper Handler so the delayed check runs on the UI thread, where the
            // view calls it makes belong.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable pendingCallback;

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels the check queued by the previous keystroke so that only the latest one
                // can run.
                handler.removeCallbacks(pendingCallback);

                // Re-validates once typing pauses. A valid form enables OK with a listener that
                // reveals the start-date question; an invalid one disables OK.
                pendingCallback = () -> {
                    if(isEmploymentComplete(employmentDetails)) {
                        employmentDetails.setOkEnabled(true);
                        employmentDetails.setClickListener(view -> {
                            itemCount = 3;
                            notifyItemInserted(2);
                            listener.onOkClicked(employmentDetails);
                        });
                    } else {
                        employmentDetails.setOkEnabled(false);
                    }
                };

                // Example: typing three letters 200 ms apart cancels the first two checks, so one
                // check runs 500 ms after the last letter.
                handler.postDelayed(pendingCallback, 500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Held weakly for validateRoleSelection, which resets this field's state when the role
        // list updates.
        roleFieldRef = new WeakReference<>(employmentDetails.getRoleField());
        employmentDetails.getRoleField().setLabel(R.string.credit_card_employment_details_role);

        // While the role list has not loaded, the field is put in state 1 until the store's type-3
        // update sets it back to 0.
        if (LookupStore.getInstance().getTypeThreeItems() == null) {
            employmentDetails.getRoleField().setState(1);
        }
        employmentDetails.getRoleField().setHint(R.string.credit_card_employment_details_role_hint);
        employmentDetails.getRoleField().setOnShowPicker(anchor -> showRolePicker(employmentDetails, anchor));

        industryFieldRef = new WeakReference<>(employmentDetails.getIndustryField());
        employmentDetails.getIndustryField().setLabel(resources.getString(R.string.credit_card_employment_details_industry));

        // The industry field is handled the same way and is reset by the store's type-2 update.
        if (LookupStore.getInstance().getTypeTwoItems() == null) {
            employmentDetails.getIndustryField().setState(1);
        }
        employmentDetails.getIndustryField().setHint(R.string.credit_card_employment_details_industry_hint);
        employmentDetails.getIndustryField().setOnShowPicker(anchor -> showIndustryPicker(employmentDetails, anchor));

        // Each create method ends by passing its configured view to the parent's wrapInStage to
        // get the holder.
        return wrapInStage(employmentDetails);
    }

    private QuestionHolder createStartDateHolder(PtsbQuestionBaseView holder) {
        Resources resources = holder.getResources();

        holder.setQuestionText(resources.getString(R.string.credit_card_employment_details_start_date));

        final PtsbQuestionDatePickerView startDate = (PtsbQuestionDatePickerView) holder;

        startDate.getDatePickerEditView().setLabel(resources.getString(R.string.credit_card_employment_details_sub_header));
        // Tapping the date field opens the month picker for the current job.
        startDate.getDatePickerEditView().getEditTextView().setOnClickListener(anchor -> onStartDateClicked(startDate, anchor));

        return wrapInStage(startDate);
    }

    private void onStartDateClicked(PtsbQuestionDatePickerView startDate, View anchor) {

        // The view is disabled for 600 ms, which drops repeated taps, so a double tap opens one
        // dialog rather than two.
        if(startDate.isEnabled()) {
            startDate.setEnabled(false);
            startDate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startDate.setEnabled(true);
                }
            }, 600);
            createDatePickerDialog(startDate, true).show();
        }
    }

    private QuestionHolder createEmploymentStatusHolder(PtsbQuestionBaseView holder) {
        Resources resources = holder.getResources();

        holder.setQuestionText(resources.getString(R.string.credit_card_employment_status_header));

        final PtsbQuestionSingleSelectorView statusSelector = (PtsbQuestionSingleSelectorView) holder;

        statusSelector.getSelector().setLabel(resources.getString(R.string.credit_card_employment_status_sub_header));
        statusSelector.getSelector().setHint(resources.getString(R.string.credit_card_employment_status_placeholder));
        statusSelector.getSelector().setOnShowPicker(anchor -> showEmploymentStatusPicker(statusSelector, anchor));

        return wrapInStage(statusSelector);
    }

    private QuestionHolder createPreviousEmploymentHolder(PtsbQuestionBaseView holder) {
        Resources resources = holder.getResources();

        holder.setQuestionText(resources.getString(R.string.credit_card_employment_details_previous_employment));

        final PtsbQuestionGridSelectorView previousEmployment = (PtsbQuestionGridSelectorView) holder;

        // The yes/no choices come from the data source, and a chosen option is handled by
        // onPreviousEmploymentSelected.
        previousEmployment.addOptions(getDataSource().getYesNoOptions());
        previousEmployment.setOptionSelectListener((anchor, option) -> onPreviousEmploymentSelected(previousEmployment, anchor, option));

        return wrapInStage(previousEmployment);
    }

    private void onPreviousEmploymentSelected(PtsbQuestionGridSelectorView grid, PtsbQuestionBaseView anchor, String option) {
        // Stores the grid's selected option rather than the option argument.
        getDataSource().setPreviousEmployment(grid.getSelectedOption());

        // An "N" answer hides the previous start-date question at position 4 and caps the flow at
        // 4. Any other answer allows 5 questions and reveals that question.
        if (grid.getSelectedOption().equals("N")) {
            maxQuestions = 4;
            itemCount = 4;
            notifyItemRangeRemoved(4, 1);
        } else {
            maxQuestions = 5;
            itemCount = 5;
            notifyItemInserted(4);
        }
        if (listener != null) {
            listener.onOkClicked(grid);
        }
    }

    private QuestionHolder createPreviousStartDateHolder(PtsbQuestionBaseView holder) {
        Resources resources = holder.getResources();

        holder.setQuestionText(resources.getString(R.string.credit_card_employment_details_previous_employment_start_date));

        final PtsbQuestionDatePickerView startDate = (PtsbQuestionDatePickerView) holder;

        startDate.getDatePickerEditView().setLabel(resources.getString(R.string.credit_card_employment_details_sub_header));
        // Works like the current-job field but passes currentJob false, so the dialog defaults to
        // the current job's start date.
        startDate.getDatePickerEditView().getEditTextView().setOnClickListener(anchor -> onPreviousStartDateClicked(startDate, anchor));

        return wrapInStage(startDate);
    }

    private void onPreviousStartDateClicked(PtsbQuestionDatePickerView startDate, View anchor) {
        if(startDate.isEnabled()) {
            startDate.setEnabled(false);
            startDate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startDate.setEnabled(true);
                }
            }, 600);

            createDatePickerDialog(startDate, false).show();
        }
    }

    private void showEmploymentStatusPicker(PtsbQuestionSingleSelectorView view, View anchor) {
        // The current key is passed so the picker opens with that status preselected. The fragment
        // is shown under the tag "picker", as the role and industry pickers are.
        ListPickerFragment fragment = ListPickerFragment.newInstanceWithSelection(getDataSource().getEmploymentStatusOptions(), view.getSelector().getValueKey());
        fragment.setOptionListener((itemIdentifier, itemTitle, picture) -> onSelectorChosen(view, itemIdentifier, itemTitle, picture));
        fragment.show(ContextUtils.getFragmentManager(context), "picker");
    }

    private void showRolePicker(PtsbQuestionEmploymentDetailsView view, View anchor) {
        // Opens a filterable picker over the role lookup list, with the current role key
        // preselected.
        ListPickerFragment fragment = ListPickerFragment.newInstanceFilterable(LookupStore.getInstance().getTypeThreeItems(), true, view.getRoleField().getValueKey());
        fragment.setOptionListener((itemIdentifier, itemTitle, picture) -> onRoleSelected(view, itemIdentifier, itemTitle, picture));
        fragment.show(ContextUtils.getFragmentManager(context), "picker");
    }

    private void onSelectorChosen(PtsbQuestionSingleSelectorView view, String itemIdentifier, String itemTitile, Drawable drawable) {
        view.getSelector().setSelection(itemIdentifier, itemTitile);
        // Everything from this question onward is removed and hidden again. For example, with
        // question 1 and itemCount 3, positions 1 and 2 are removed and itemCount drops to 1.
        int removedCount = itemCount - view.getQuestion();
        itemCount = view.getQuestion();
        notifyItemRangeRemoved(view.getQuestion(), removedCount);
        // Then applies the new status's rules: R, X, H and U end the flow here, and any other
        // status waits for OK to continue.
        configureSelectorAction(view);
    }

    private void configureSelectorAction(PtsbQuestionSingleSelectorView em) {
        String employStatus = em.getSelector().getValueKey();
        // The status key is stored first and then mapped to its display text. A null result means
        // the key is not a listed option, so OK stays disabled.
        getDataSource().setEmploymentStatus(employStatus);

        String value = findOptionValue(getDataSource().getEmploymentStatusOptions(), employStatus);

        if (value == null) {
            em.setOkEnabled(false);
            return;
        }

        // These statuses skip the remaining employment questions
        switch (employStatus) {
            case "R":
                maxQuestions = 1;
                itemCount = 1;
                // This method also runs from bindEmploymentStatus during a bind pass, where a
                // change notice can throw IllegalStateException. Catching it lets the click
                // listener and OK state still be set.
                try {
                    notifyItemRangeRemoved(1, 1);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // For "R", OK only forwards to the listener, so the flow ends on this question.
                em.setClickListener(view -> onSelectorOkClicked(em, view));
                break;
            case "X":
            case "H":
            case "U":
                maxQuestions = 1;
                itemCount = 1;
                try {
                    notifyItemRangeRemoved(1, 1);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // For these statuses, OK opens the application summary screen directly.
                em.setClickListener(view -> openEmploymentSummary(view));
                break;
            default:
                // Any other status needs the employer details question, which onStatusContinued
                // reveals.
                em.setClickListener(view -> onStatusContinued(view));
                break;
        }

        em.setOkEnabled(true);
    }

    private void onStatusContinued(PtsbQuestionBaseView view) {
        if (listener != null) {
            // A cap of 3 from a stale start date is kept. Otherwise the cap is restored to 4 or 5,
            // since an earlier choice of R, X, H or U set it to 1.
            if (maxQuestions != 3) {
                maxQuestions = isCurrentlyEmployed() ? 5 : 4;
            }
            itemCount = 2;
            // When listener is null, nothing happens, not even the reveal.
            notifyItemInserted(1);
            listener.onOkClicked(view);
        }
    }

    private void onSelectorOkClicked(PtsbQuestionSingleSelectorView em, PtsbQuestionBaseView view) {
        if (listener != null) {
            listener.onOkClicked(em);
        }
    }

    private void openEmploymentSummary(PtsbQuestionBaseView view) {
        // OK is disabled for 600 ms so a double tap does not launch the summary twice.
        view.setOkEnabled(false);
        // The last argument is 1 for a CreditCardForm data source and 2 for any other.
        CreditApplicationSummaryActivity.launchActivity(context, customerData, getDataSource() instanceof CreditCardForm ? 1 : 2);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setOkEnabled(true);
            }
        }, 600);
    }

    private boolean isCurrentlyEmployed() {
        // An unanswered previous-employment question counts as employed and allows all 5
        // questions; once it is answered, only "Y" does.
        if (getDataSource().getPreviousEmployment() == null) {
            return true;
        }
        return getDataSource().getPreviousEmployment().equals("Y");
    }

    private DatePickerDialog createDatePickerDialog(PtsbQuestionDatePickerView view, boolean currentJob) {

        // The range runs from January 1, 60 years back, to the 1st of the current month; for a
        // current year Y, the selectable years are Y-60 through Y. The day spinner is hidden, so
        // only month and year are chosen.
        final int minYear = Calendar.getInstance().get(Calendar.YEAR) - 60;
        final int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        final int month = Calendar.getInstance().get(Calendar.MONTH);
        // The current job defaults to this year and month. The previous job defaults to the
        // current job's start year and month, so getStartDate must already be set. The variable
        // day holds a Calendar.MONTH value and is passed as the month of defaultDate.
        final int year = currentJob ? Calendar.getInstance().get(Calendar.YEAR) : getDataSource().getStartDate().get(Calendar.YEAR);
        final int day = currentJob ? Calendar.getInstance().get(Calendar.MONTH) : getDataSource().getStartDate().get(Calendar.MONTH);

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
        builder.context(context);
        builder.callback(createDateListener(view, currentJob));
        builder.showTitle(false);
        builder.showDaySpinner(false);
        builder.maxDate(maxYear, month, 1);
        builder.minDate(minYear, 0, 1);
        builder.defaultDate(year, day, 1);

        return builder.build();
    }

    private DatePickerDialog.OnDateSetListener createDateListener(PtsbQuestionDatePickerView view, boolean currentJob) {
        // Bridges the library callback to onDateChosen and carries which question the dialog
        // belongs to.
        return (datePicker, year, monthOfYear, dayOfMonth) -> onDateChosen(currentJob, view, datePicker, year, monthOfYear, dayOfMonth);
    }

    private void onDateChosen(boolean currentJob, PtsbQuestionDatePickerView view, DatePicker picker, int yearSet, int monthSet, int daySet) {

        Calendar date = Calendar.getInstance();
        // The day is forced to 1 and the time fields keep the current clock time, so only the year
        // and month carry meaning.
        date.set(yearSet, monthSet, 1);

        if (currentJob) {
            getDataSource().setStartDate(date);
            // A new current-job date clears the previous-employment answer and its date.
            // notifyDataSetChanged then rebinds the visible questions from the cleared data.
            getDataSource().setPreviousEmployment(CreditCardFormBase.NOT_SET);
            getDataSource().setPreviousEmploymentStartDate(null);

            notifyDataSetChanged();

            // If OK is already enabled, this question was answered before, so the question count
            // is recomputed right away for the new date.
            if (view.isOkEnabled()) {
                updateQuestionCount();

            }

            // Each later OK press recomputes the count again before forwarding.
            view.setClickListener(anchor -> onStartDateRemoved(anchor));
        } else {
            getDataSource().setPreviousEmploymentStartDate(date);

            view.setClickListener(anchor -> onAnswerRecorded(anchor));
        }
        // Both branches then show the chosen month and enable OK.
        view.setDateString(date);
        view.setOkEnabled(true);
    }

    private void onAnswerRecorded(PtsbQuestionBaseView view) {
        listener.onOkClicked(view);
    }

    private void onStartDateRemoved(PtsbQuestionBaseView view) {
        updateQuestionCount();
        listener.onOkClicked(view);
    }

    private void onStartDateOk(PtsbQuestionDatePickerView view, PtsbQuestionBaseView anchor) {
        // Uses the same rules as updateQuestionCount. When the start date is not stale, the
        // previous-employment question is revealed at position 3. When it is stale, everything
        // after position 2 is dropped: a maxQuestions of 5 removes 2 items, at positions 3 and 4,
        // and a maxQuestions of 4 removes 1.
        if (!getDataSource().isStartDateStale()) {
            maxQuestions = isCurrentlyEmployed() ? 5 : 4;
            itemCount = 4;
            notifyItemInserted(3);
        }else{
            itemCount = 3;
            notifyItemRangeRemoved(3, maxQuestions - 3);
            maxQuestions = 3;
        }

        listener.onOkClicked(view);
    }

    private void onRoleSelected(PtsbQuestionEmploymentDetailsView view, String itemIdentifier, String itemTitile, Drawable drawable) {
        view.getRoleField().setSelection(itemIdentifier, itemTitile);

        // Re-validating also saves the three fields when they are complete, and OK then reveals
        // the start-date question.
        if (isEmploymentComplete(view)) {
            view.setOkEnabled(true);
            view.setClickListener(anchor -> onRoleConfirmed(view, anchor));
        } else {
            view.setOkEnabled(false);
        }
    }

    private void onRoleConfirmed(PtsbQuestionEmploymentDetailsView view, PtsbQuestionBaseView anchor) {
        itemCount = 3;
        notifyItemInserted(2);

        listener.onOkClicked(view);
    }

    private void showIndustryPicker(PtsbQuestionEmploymentDetailsView view, View anchor) {
        ListPickerFragment fragment = ListPickerFragment.newInstanceFilterable(LookupStore.getInstance().getTypeTwoItems(), true, view.getIndustryField().getValueKey());
        fragment.setOptionListener((itemIdentifier, itemTitile, picture) -> onIndustrySelected(view, itemIdentifier, itemTitile, picture));
        fragment.show(ContextUtils.getFragmentManager(context), "picker");
    }

    private void onIndustrySelected(PtsbQuestionEmploymentDetailsView view, String itemIdentifier, String itemTitile, Drawable drawable) {
        view.getIndustryField().setSelection(itemIdentifier, itemTitile);

        if (isEmploymentComplete(view)) {
            view.setOkEnabled(true);
            view.setClickListener(anchor -> onIndustryConfirmed(view, anchor));
        } else {
            view.setOkEnabled(false);
        }
    }

    private void onIndustryConfirmed(PtsbQuestionEmploymentDetailsView view, PtsbQuestionBaseView anchor) {
        itemCount = 3;
        notifyItemInserted(2);

        listener.onOkClicked(view);
    }

    /**
     * Shared by onDateChosen and onStartDateRemoved; it applies the same rules as onStartDateOk.
     */
    private void updateQuestionCount() {

        if (!getDataSource().isStartDateStale()) {
            maxQuestions = isCurrentlyEmployed() ? 5 : 4;
            itemCount = 4;

            notifyItemInserted(3);
        } else {
            itemCount = 3;
            // The removal count is computed before maxQuestions is set to 3, so when maxQuestions
            // is already 3 the removal covers zero items.
            notifyItemRangeRemoved(3, maxQuestions - 3);
            maxQuestions = 3;
        }
    }

    private void resetIndustryState() {
        // If the field has not been created yet or has been collected, nothing happens.
        PtsbFieldDropDownSelectorView industry = industryFieldRef == null ? null : industryFieldRef.get();
        if (industry != null) {
            industry.setState(0);
        }
    }

    private void validateRoleSelection() {
        PtsbFieldDropDownSelectorView role = roleFieldRef == null ? null : roleFieldRef.get();
        if (role != null) {
            // Clears the loading state set in createEmploymentDetailsHolder once the role list has
            // arrived.
            role.setState(0);
        }

        if (getDataSource().getOccupation() != null) {

            String status = getDataSource().getOccupation();

            boolean contains = false;

            // A saved occupation is kept only if some option in the refreshed role list has a
            // matching subtitle; otherwise the occupation is set to null.
            for (NamedItem option : LookupStore.getInstance().getTypeThreeItems()) {
                String value = option.getSubtitle();

                if (value.equals(status)) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                getDataSource().setOccupation(null);
            }
        }
    }
}
