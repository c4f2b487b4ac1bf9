/*
 * Builds an account statement filter from a period choice or custom date range, a description and
 * amount bounds, fetches the matching statement, filters it and opens a results screen with the
 * transactions grouped by month. Input listeners and the period buttons call updateFilterButton,
 * which enables the filter button once any criterion is set. A tap on the filter button runs
 * buildStatementFilter and then a StatementService call with request code 2200. The Otto statement
 * events then run the amount and description match over the returned transactions and pass the
 * groups to openResults. The mRequestInProgress flag ties these steps together: it is set when a
 * request goes out, and events that arrive while it is false are ignored.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;

import app.api.services.StatementService;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.StandardTransaction;
import ie.calronia.api.models.VisaTransaction;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CustomStatementEvent;
import ie.calronia.api.models.events.CustomVisaStatementEvent;
import ie.calronia.ptsbandroid.base.utils.AmountInputFilter;
import ie.calronia.ptsbandroid.base.utils.DateUtils;
import ie.calronia.ptsbandroid.base.utils.RangeInputFilter;
import ie.calronia.ptsbandroid.base.utils.WidthAnimation;
import ie.calronia.ptsbandroid.models.CustomStatementFilter;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.models.TransactionGroup;
import ie.calronia.ptsbandroid.models.TransactionItem;
import ie.calronia.ptsbandroid.ui.activities.FilterAccountResultsActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaBaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Handles taps on the preset period buttons itself and receives dates from both date picker
 * dialogs.
 */
public class FilterAccountFragment extends ScaBaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Neutral view that takes focus away from the text fields when the keyboard is dismissed or a
     * period is chosen.
     */
    @BindView(R.id.llFocus)
    LinearLayout llFocus;
    /**
     * Period button row shown for VISA accounts; onViewCreated hides llDateNormal and shows this
     * row instead.
     */
    @BindView(R.id.llDateVisa) LinearLayout llDateVisa;
    @BindView(R.id.llDateNormal) LinearLayout llDateNormal;
    @BindView(R.id.btnDateRecentVisa)
    RelativeLayout btnDateRecentVisa;
    @BindView(R.id.btnDateOneMonthVisa)
    RelativeLayout btnDateOneMonthVisa;
    @BindView(R.id.btnDateThreeMonthsVisa)
    RelativeLayout btnDateThreeMonthsVisa;
    @BindView(R.id.btnDateSixMonthsVisa)
    RelativeLayout btnDateSixMonthsVisa;
    @BindView(R.id.btnDateRecent) RelativeLayout btnDateRecent;
    @BindView(R.id.btnDateOneMonth) RelativeLayout btnDateOneMonth;
    @BindView(R.id.btnDateThreeMonths) RelativeLayout btnDateThreeMonths;
    @BindView(R.id.btnDateSixMonths) RelativeLayout btnDateSixMonths;
    @BindView(R.id.btnDateNineMonths) RelativeLayout btnDateNineMonths;
    @BindView(R.id.btnDateCustom) RelativeLayout btnDateCustom;
    @BindView(R.id.descriptionEditText) EditText descriptionEditText;
    @BindView(R.id.amountFromEditText) EditText amountFromEditText;
    @BindView(R.id.amountToEditText) EditText amountToEditText;
    @BindView(R.id.amountExactEditText) EditText amountExactEditText;
    @BindView(R.id.descriptionWrapper) TextInputLayout descriptionWrapper;
    @BindView(R.id.amountFromWrapper) TextInputLayout amountFromWrapper;
    @BindView(R.id.amountToWrapper) TextInputLayout amountToWrapper;
    @BindView(R.id.amountExactWrapper) TextInputLayout amountExactWrapper;
    @BindView(R.id.mainScrollView) ScrollView mainScrollView;
    @BindView(R.id.lDateCustomInputLayout) LinearLayout lDateCustomInputLayout;
    @BindView(R.id.txtAccountName) TextView txtAccountName;
    @BindView(R.id.txtAccountNumber) TextView txtAccountNumber;
    @BindView(R.id.txtDateCustomLabel) TextView txtDateCustomLabel;
    @BindView(R.id.txtDateCustomFrom) TextView txtDateCustomFrom;
    @BindView(R.id.txtDateCustomTo) TextView txtDateCustomTo;
    @BindView(R.id.filterButton)
    RelativeLayout filterButton;
    @BindView(R.id.pbLoading)
    ProgressBar mProgressBar;

    /**
     * The account being filtered, read from the fragment arguments in onCreate; its type picks the
     * date limits, the button row and the statement call.
     */
    @State AccountSummary mAccountSummary;
    /**
     * Filter last built by buildStatementFilter; the match helpers read it while filtering the
     * returned transactions.
     */
    @State CustomStatementFilter mCustomStatementDataModel;

    /**
     * Shared calendar that the month-label code reuses across calls; the month helpers and both
     * event handlers reset its time before each use.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Limits amount input to the range 0 to 999999999.99, with AmountInputFilter applied as a
     * second filter.
     */
    private InputFilter[] amountFilters = new InputFilter[] { new RangeInputFilter(0.0, 999999999.99), new AmountInputFilter() };
    /**
     * Empty filter set, swapped in briefly so the "€ " prefix can be written without the amount
     * filters checking it.
     */
    private InputFilter[] noFilters = new InputFilter[0];

    /**
     * The period button currently selected, or null when no preset period is active; at most one
     * is selected at a time.
     */
    private RelativeLayout selectedPeriodButton;

    /**
     * Format shown in the custom date labels (for example "05 Mar 2024"); parseDisplayDate reads
     * the same format back.
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Format of the dates sent to the statement service, for example "05/03/2024".
     */
    private SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Full month name; a month name plus a space and the year make the group keys such as "March
     * 2024".
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");

    /**
     * Text of the custom From label: the placeholder string or a displayDateFormat date.
     */
    @State
    String fromDateString;
    @State
    String toDateString;
    private DatePickerDialog datePickerFrom;
    private DatePickerDialog datePickerTo;

    /**
     * True while the custom date button is expanded; resetCustomButtonWidth uses it to restore the
     * expanded state after the view is rebuilt.
     */
    @State
    boolean mCustomDateOpen = false;
    /**
     * True for euro accounts; only then do the amount fields carry the "€ " prefix and the focus
     * listeners.
     */
    @State
    boolean mIsEuro = true;
    /**
     * Set when a statement request goes out and cleared by openResults, an error or an SCA
     * outcome; while it is set, a second tap on the filter button does not send another request.
     */
    @State
    boolean mRequestInProgress = false;
    /**
     * Groups handed to the results screen: a header group that carries the filter, then one group
     * per month, or one no-results group.
     */
    @State
    ArrayList<TransactionGroup> mDataSet = new ArrayList<>();

    /**
     * Shared by all three amount fields; for euro accounts it puts back the "€ " prefix whenever
     * an edit removes it, for example a backspace into the prefix.
     */
    private TextWatcher amountTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The changed field is found by comparing the hash code of each field's text with the
            // edited text.
            if (mIsEuro) {
                if (amountFromEditText.getText().hashCode() == s.hashCode()) {
                    // Writing the prefix calls this watcher again; that second call sees the
                    // prefix and changes nothing, so the calls don't loop.
                    if (!s.toString().startsWith("\u20ac ")) {

                        // The amount filters are removed while the prefix is written so they can't
                        // reject it, and put back right after.
                        amountFromEditText.setFilters(noFilters);
                        amountFromEditText.setText("\u20ac ");
                        amountFromEditText.setFilters(amountFilters);

                        // Moves the cursor past the prefix so that typing continues after "€ ".
                        Selection.setSelection(amountFromEditText.getText(), amountFromEditText.getText().length());
                    }
                } else if (amountToEditText.getText().hashCode() == s.hashCode()) {
                    if (!s.toString().startsWith("\u20ac ")) {
                        amountToEditText.setFilters(noFilters);
                        amountToEditText.setText("\u20ac ");
                        amountToEditText.setFilters(amountFilters);

                        Selection.setSelection(amountToEditText.getText(), amountToEditText.getText().length());
                    }
                } else if (amountExactEditText.getText().hashCode() == s.hashCode()) {
                    if (!s.toString().startsWith("\u20ac ")) {
                        amountExactEditText.setFilters(noFilters);
                        amountExactEditText.setText("\u20ac ");
                        amountExactEditText.setFilters(amountFilters);

                        Selection.setSelection(amountExactEditText.getText(), amountExactEditText.getText().length());
                    }
                }
            }

            // Runs for every amount edit, whether or not a prefix was restored.
            updateFilterButton();
        }
    };

    private View.OnFocusChangeListener amountFocusListener = (v, hasFocus) -> onAmountFocusChanged(v, hasFocus);

    /**
     * Disables the filter button when no criterion is set. An open custom date range with both
     * labels still on the placeholder counts as unset. An amount field counts as empty when it
     * holds only the two-character "€ " prefix (euro) or nothing at all.
     */
    private void updateFilterButton() {
        final boolean showOrangeButton =
                descriptionEditText.getText().toString().isEmpty()
                && selectedPeriodButton == null
                && (txtDateCustomFrom.getText().toString().equals(getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER)) || lDateCustomInputLayout.getVisibility() != View.VISIBLE)
                && (txtDateCustomTo.getText().toString().equals(getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER)) || lDateCustomInputLayout.getVisibility() != View.VISIBLE)
                && amountFromEditText.getText().toString().length() <= (mIsEuro ? 2 : 0)
                && amountToEditText.getText().toString().length() <= (mIsEuro ? 2 : 0)
                && amountExactEditText.getText().toString().length() <= (mIsEuro ? 2 : 0);

        ViewUtils.setButtonEnabled(filterButton, !showOrangeButton);
    }

    /**
     * Moves a date back or forward by whole months; an offset of 0 means two weeks back instead.
     * For example, (now, -6) gives six months ago and (now, 0) gives fourteen days ago.
     */
    private Date offsetDate(Date date, int monthOffset) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        if (monthOffset == 0) {
            cal.add(Calendar.WEEK_OF_YEAR, -2);
        } else {
            cal.add(Calendar.MONTH, monthOffset);
        }

        return cal.getTime();
    }

    /**
     * Builds a CustomStatementFilter from the current inputs. Amounts lose their "€ " prefix and
     * an empty field gives null. Dates come from the selected preset period or else from the
     * custom labels, and are sent as dd/MM/yyyy.
     */
    private CustomStatementFilter buildStatementFilter() {
        Double amountFrom = !amountFromEditText.getText().toString().replaceAll("\u20ac ", "").isEmpty() ?
                Double.parseDouble(amountFromEditText.getText().toString().replaceAll("\u20ac ", "")) : null;
        Double amountTo = !amountToEditText.getText().toString().replaceAll("\u20ac ", "").isEmpty() ?
                Double.parseDouble(amountToEditText.getText().toString().replaceAll("\u20ac ", "")) : null;
        Double amountExact = !amountExactEditText.getText().toString().replaceAll("\u20ac ", "").isEmpty() ?
                Double.parseDouble(amountExactEditText.getText().toString().replaceAll("\u20ac ", "")) : null;

        // A reversed range is swapped, so From 50 and To 10 become From 10 and To 50.
        if (amountFrom != null && amountTo != null) {
            double amountFromTemp = amountFrom;
            double amountToTemp = amountTo;
            amountFrom = Math.min(amountFromTemp, amountToTemp);
            amountTo = Math.max(amountFromTemp, amountToTemp);
        }

        Date dateFrom;
        Date dateTo;

        // A preset button's tag gives the period. A tag of "3" is treated as 90 days back. Any
        // other tag n goes back n months through offsetDate, so "0" means two weeks and "6" means
        // six months.
        if (selectedPeriodButton != null) {
            dateTo = new Date();

            if (selectedPeriodButton.getTag().toString().equals("3")) {
                dateFrom = DateUtils.addDays(new Date(), -90);
            } else {
                dateFrom = offsetDate(dateTo, -Integer.parseInt(selectedPeriodButton.getTag().toString()));
            }

        } else {
            // A custom From left on the placeholder defaults to the earliest date the pickers
            // allow: 6 months back for VISA, 9 for other accounts.
            if(txtDateCustomFrom.getText().toString().equals(getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER))) {
                Calendar cal = Calendar.getInstance();
                if (mAccountSummary.getAccountType() == AccountSummary.AccountType.VISA) {
                    cal.add(Calendar.MONTH, -6);
                } else {
                    cal.add(Calendar.MONTH, -9);
                }
                dateFrom = cal.getTime();
            } else {
                // Reads the shown label back; if parsing fails, the picker's selected day is used
                // instead.
                dateFrom = parseDisplayDate(fromDateString, datePickerFrom.getSelectedDay());
            }

            // A custom To left on the placeholder defaults to now.
            if(txtDateCustomTo.getText().toString().equals(getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER))) {
                Calendar cal = Calendar.getInstance();
                dateTo = cal.getTime();
            } else {
                dateTo = parseDisplayDate(toDateString, datePickerTo.getSelectedDay());
            }
        }

        // An empty description becomes null, which matchesDescription treats as "match all".
        String description = !descriptionEditText.getText().toString().isEmpty() ? descriptionEditText.getText().toString() : null;
        return new CustomStatementFilter(inputDateFormat.format(dateFrom), inputDateFormat.format(dateTo), description, amountFrom, amountTo, amountExact);
    }

    /**
     * Case-insensitive substring match; a null filter description matches every transaction.
     */
    private boolean matchesDescription(String description) {
        return mCustomStatementDataModel.getDescription() == null
                || description.toLowerCase().contains(mCustomStatementDataModel.getDescription().toLowerCase());
    }

    /**
     * True when the transaction's "Month Year" label equals the given month key; it moves the
     * shared calendar to the transaction date.
     */
    private boolean isStandardInMonth(String month, StandardTransaction item) {
        calendar.setTime(item.getDate());
        return month.equals(monthFormat.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));
    }

    private boolean isVisaInMonth(String month, VisaTransaction item) {
        calendar.setTime(item.getDate());
        return month.equals(monthFormat.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));
    }

    /**
     * Keeps the transactions that pass the amount and description checks, in their original order.
     * Amounts are compared as absolute values, so a debit of "-45.00" is matched as 45.
     */
    private List<StandardTransaction> filterStandard(List<StandardTransaction> transactions) {
        List<StandardTransaction> list = new ArrayList<>();
        for(int i=0; i<transactions.size(); i++) {
            StandardTransaction transaction = transactions.get(i);
            if (matchesAmount(Math.abs(Double.parseDouble(transaction.getAmount()))) && matchesDescription(transaction.getDescription())) {
                list.add(transaction);
            }
        }
        return list;
    }

    /**
     * Same filtering as filterStandard, for VISA transactions.
     */
    private List<VisaTransaction> filterVisa(List<VisaTransaction> transactions) {
        List<VisaTransaction> list = new ArrayList<>();
        for(int i=0; i<transactions.size(); i++) {
            VisaTransaction transaction = transactions.get(i);
            if (matchesAmount(Math.abs(Double.parseDouble(transaction.getAmount()))) && matchesDescription(transaction.getDescription())) {
                list.add(transaction);
            }
        }
        return list;
    }

    /**
     * Turns a date picker day into a Date at local midnight.
     */
    private Date toDate(MonthAdapter.CalendarDay b) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, b.getYear());
        cal.set(Calendar.MONTH, b.getMonth());
        cal.set(Calendar.DAY_OF_MONTH, b.getDay());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Parses a dd MMM yyyy label, or falls back to the given picker day when the text doesn't
     * parse.
     */
    private Date parseDisplayDate(String text, MonthAdapter.CalendarDay fallback) {
        try {
            return displayDateFormat.parse(text);
        } catch (ParseException e) {
            return toDate(fallback);
        }
    }

    private boolean hasExactAmount() {
        return mCustomStatementDataModel.getAmountExact() != null;
    }

    private boolean hasAmountRange() {
        return mCustomStatementDataModel.getAmountFrom() != null || mCustomStatementDataModel.getAmountTo() != null;
    }

    /**
     * Exact double comparison against the filter's exact amount; only called after hasExactAmount
     * has confirmed it is not null.
     */
    private boolean matchesExactAmount(double value) {
        return value == mCustomStatementDataModel.getAmountExact();
    }

    private boolean isBelowAmountMax(double value) {
        return mCustomStatementDataModel.getAmountTo() == null || value <= mCustomStatementDataModel.getAmountTo();
    }

    private boolean isAboveAmountMin(double value) {
        return mCustomStatementDataModel.getAmountFrom() == null || value >= mCustomStatementDataModel.getAmountFrom();
    }

    /**
     * An exact amount and a range are joined by OR. With exact 20 and range 10 to 30, a value of
     * 25 passes through the range. With exact 20 and no range, 25 fails and 20 passes. With no
     * amounts set at all, every value passes.
     */
    private boolean matchesAmount(double value) {
        // if the model has an exact amount set then we need to only return transactions which
        // match that amount and also any which fit within the amount range we just use the normal
        // logic
        if (hasExactAmount() && matchesExactAmount(value)) {
            return true;
        } else if (hasAmountRange()) {
            return isAboveAmountMin(value) && isBelowAmountMax(value);
        } else {
            // if the filters has an exact amount we need to reject any transactions which do not
            // match it
            return !hasExactAmount();
        }
    }

    /**
     * Registered only for euro accounts. Gaining focus inserts the "€ " prefix. Losing focus with
     * fewer than 3 characters, which is no digits after the prefix, clears the field.
     */
    private void onAmountFocusChanged(View v, boolean hasFocus) {
        EditText editText = (EditText) v;

        if (hasFocus && !editText.getText().toString().startsWith("\u20ac ")) {
            editText.setText("\u20ac ");
            Selection.setSelection(editText.getText(), editText.getText().length());
        } else if (!hasFocus && editText.getText().toString().length() < 3) {
            // The watcher is detached while clearing so it doesn't write the prefix back into the
            // emptied field.
            editText.removeTextChangedListener(amountTextWatcher);
            editText.setText("");
            editText.addTextChangedListener(amountTextWatcher);
            Selection.setSelection(editText.getText(), editText.getText().length());
        }
    }

    /**
     * Opens the custom date range with an animation; mCustomDateOpen lets a rebuilt view restore
     * the open state.
     */
    @OnClick(R.id.btnDateCustom)
    public void dateCustomClicked() {
        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_filter_period_custom),
                getString(R.string.analytics_placement_centre)
        );

        mCustomDateOpen = true;
        setCustomDateExpanded(true, true);
    }

    /**
     * Posted from onViewCreated so the widths are measured. A closed custom button takes the width
     * of the Recent button. An open one is expanded again at once, without animation.
     */
    private void resetCustomButtonWidth() {
        if (!mCustomDateOpen) {
            ViewGroup.LayoutParams params = btnDateCustom.getLayoutParams();
            params.width = btnDateRecent.getWidth();
            btnDateCustom.setLayoutParams(params);
        } else {
            // Restore the expanded custom date button without animating.
            setCustomDateExpanded(true, false);
        }
    }

    /**
     * Done on the exact-amount keyboard moves focus off the field and hides the keyboard.
     * Returning false leaves the key to the default handling as well.
     */
    private boolean onAmountEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            llFocus.requestFocus();
            ViewUtils.hideKeyboard(getActivity());
        }
        return false;
    }

    /**
     * Scrolls the page to its bottom so the filter button is in view.
     */
    private void scrollToBottom() {
        mainScrollView.smoothScrollTo(0, mainScrollView.getBottom());
    }

    /**
     * Rebuilds the filter on every tap, but sends a request only when none is in progress. ACTIVE
     * and LOAN accounts use the standard statement call and VISA uses the VISA call. Request code
     * 2200 is the same code handleApiErrorResponse checks for.
     */
    @OnClick(R.id.filterButton)
    public void filterButtonClicked() {
        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_account_filter),
                getString(R.string.analytics_placement_bottom_right)
        );

        mCustomStatementDataModel = buildStatementFilter();

        if (!mRequestInProgress) {
            mRequestInProgress = true;
            showProgress(true);

            if (mAccountSummary.getAccountType() == AccountSummary.AccountType.ACTIVE || mAccountSummary.getAccountType() == AccountSummary.AccountType.LOAN) {
                StatementService.fetchCustomStatement(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(),
						mAccountSummary.getAccountNumber(), mCustomStatementDataModel.getDateFrom(), mCustomStatementDataModel.getDateTo(),
                        2200);
            } else if (mAccountSummary.getAccountType() == AccountSummary.AccountType.VISA) {
                StatementService.fetchCustomVisaStatement(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(),
						mAccountSummary.getAccountNumber(), mCustomStatementDataModel.getDateFrom(), mCustomStatementDataModel.getDateTo(),
                        2200);
            }
        }
    }

    /**
     * Clears the in-progress state and opens the results screen with the account, the filter and
     * the grouped data set as extras.
     */
    private void openResults() {
        mRequestInProgress = false;
        showProgress(false);

        Intent intent = new Intent(getActivity(), FilterAccountResultsActivity.class);
        intent.putExtra("FilterAccountResultsActivity.EXTRA_ACCOUNT_SUMMARY", mAccountSummary);
        intent.putExtra("FilterAccountResultsActivity.EXTRA_CUSTOM_STATEMENT_DATA_MODEL", mCustomStatementDataModel);
        intent.putParcelableArrayListExtra("FilterAccountResultsActivity.EXTRA_DATA_SET", mDataSet);
        startActivity(intent);
    }

    /**
     * Clears every input, the period choice and the custom dates. initDatePickers is called to
     * reset the picker bounds that onDateSet may have narrowed.
     */
    private void resetFilters() {
        // The watchers are detached so that emptying the fields doesn't immediately put the prefix
        // back.
        amountFromEditText.removeTextChangedListener(amountTextWatcher);
        amountToEditText.removeTextChangedListener(amountTextWatcher);
        amountExactEditText.removeTextChangedListener(amountTextWatcher);

        descriptionEditText.setText("");
        amountFromEditText.setText("");
        amountToEditText.setText("");
        amountExactEditText.setText("");

        amountFromEditText.addTextChangedListener(amountTextWatcher);
        amountToEditText.addTextChangedListener(amountTextWatcher);
        amountExactEditText.addTextChangedListener(amountTextWatcher);

        // A focused amount field gets its prefix back by calling the watcher by hand, because the
        // focus listener won't fire while the field keeps focus.
        if (amountFromEditText.hasFocus()) {
            amountTextWatcher.afterTextChanged(amountFromEditText.getText());
        }

        if (amountToEditText.hasFocus()) {
            amountTextWatcher.afterTextChanged(amountToEditText.getText());
        }

        if (amountExactEditText.hasFocus()) {
            amountTextWatcher.afterTextChanged(amountExactEditText.getText());
        }

        if (selectedPeriodButton != null) {
            deselectPeriodButton(selectedPeriodButton);
            selectedPeriodButton = null;
        }

        if (lDateCustomInputLayout.getVisibility() == View.VISIBLE) {
            setCustomDateExpanded(false, true);
        }

        initDatePickers();
        fromDateString = getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER);
        txtDateCustomFrom.setText(fromDateString);
        toDateString = getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER);
        txtDateCustomTo.setText(toDateString);
        txtDateCustomFrom.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.editTextHint));
        txtDateCustomTo.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.editTextHint));

        updateFilterButton();
    }

    /**
     * Expanding the custom date button deselects any preset period and widens the button to the
     * wider of the two period rows; the date inputs appear when the animation ends. Collapsing it
     * narrows the button again, hides the inputs and resets both labels to the placeholder. Focus
     * is moved and the keyboard hidden first in both cases.
     */
    private void setCustomDateExpanded(final boolean expanded, boolean animate) {
        llFocus.requestFocus();
        ViewUtils.hideKeyboard(getActivity());

        if (expanded) {
            if (selectedPeriodButton != null) {
                deselectPeriodButton(selectedPeriodButton);
                selectedPeriodButton = null;
            }
            // Uses measured widths, the wider of the two rows, since the row for the other account
            // type is hidden.
            int expandWidth = Math.max(llDateVisa.getMeasuredWidth(), llDateNormal.getMeasuredWidth());
            if (animate) {
                WidthAnimation widthAnimation = new WidthAnimation(btnDateCustom);
                widthAnimation.setDuration(200);
                widthAnimation.setTargetWidth(expandWidth);
                widthAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        txtDateCustomLabel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lDateCustomInputLayout.setVisibility(View.VISIBLE);
                        updateFilterButton();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The expanded button stops taking clicks, so a tap on it while open doesn't start
                // another expansion.
                btnDateCustom.setClickable(false);
                btnDateCustom.startAnimation(widthAnimation);
            } else {
                final ViewGroup.LayoutParams params = btnDateCustom.getLayoutParams();
                params.width = expandWidth;
                btnDateCustom.setLayoutParams(params);
                txtDateCustomLabel.setVisibility(View.GONE);
                lDateCustomInputLayout.setVisibility(View.VISIBLE);
                updateFilterButton();
            }
        } else {
            mCustomDateOpen = false;
            // Collapse target is the wider of the two Recent buttons; with the other row gone, the
            // visible button gives the width.
            int expandWidth = Math.max(btnDateRecentVisa.getWidth(), btnDateRecent.getWidth());
            if (animate) {
                WidthAnimation widthAnimation = new WidthAnimation(btnDateCustom);
                widthAnimation.setDuration(200);
                widthAnimation.setTargetWidth(expandWidth);
                widthAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        lDateCustomInputLayout.setVisibility(View.GONE);
                        updateFilterButton();
                    }

                    // Labels are reset only once the collapse finishes, so the inputs are already
                    // hidden.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Reset date selection to placeholder and reset text colour
                        fromDateString = getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER);
                        txtDateCustomFrom.setText(fromDateString);

                        toDateString = getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER);
                        txtDateCustomTo.setText(toDateString);

                        txtDateCustomFrom.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.editTextHint));
                        txtDateCustomTo.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.editTextHint));

                        txtDateCustomLabel.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btnDateCustom.startAnimation(widthAnimation);
                btnDateCustom.setClickable(true);
            } else {
                final ViewGroup.LayoutParams params = btnDateCustom.getLayoutParams();
                params.width = btnDateRecent.getWidth();
                btnDateCustom.setLayoutParams(params);
                lDateCustomInputLayout.setVisibility(View.GONE);
                txtDateCustomLabel.setVisibility(View.VISIBLE);
                fromDateString = getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER);
                txtDateCustomFrom.setText(fromDateString);
                toDateString = getResources().getString(R.string.DATE_ENTRY_PLACEHOLDER);
                txtDateCustomTo.setText(toDateString);
                txtDateCustomFrom.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.editTextHint));
                txtDateCustomTo.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.editTextHint));
                updateFilterButton();
            }
        }
    }

    /**
     * Gives the button the selected look and scrolls to the bottom. The scroll is posted so it
     * runs after the layout change.
     */
    private void selectPeriodButton(RelativeLayout button) {
        button.setBackgroundResource(R.drawable.button_rounded_orange_stroke_none);
        button.setSelected(true);
        TextView textView = (TextView) button.getChildAt(0);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.button_text_white_pressed_orange));

        mainScrollView.post(() -> scrollToBottom());
    }

    /**
     * Gives the button the unselected look; it reads the label from the button's first child view.
     */
    private void deselectPeriodButton(RelativeLayout button) {
        button.setBackgroundResource(R.drawable.button_rounded_white_stroke_orange);
        button.setSelected(false);
        TextView textView = (TextView) button.getChildAt(0);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.button_text_orange_pressed_white));
    }

    /**
     * Opens the From picker tagged "datePickerFrom"; onDateSet and onResume both rely on this tag.
     */
    @OnClick(R.id.txtDateCustomFrom)
    public void dateCustomFromClicked() {
        ViewUtils.hideKeyboard(mActivity);
        datePickerFrom.show(getActivity().getSupportFragmentManager(), "datePickerFrom");
    }

    @OnClick(R.id.txtDateCustomTo)
    public void dateCustomToClicked() {
        ViewUtils.hideKeyboard(mActivity);
        datePickerTo.show(getActivity().getSupportFragmentManager(), "datePickerTo");
    }

    /**
     * Creates both pickers opening on today. Each allows dates from 6 months back (VISA) or 9
     * months back (other accounts) up to today.
     */
    private void initDatePickers() {
        Calendar calendar = Calendar.getInstance();
        Calendar calendarearliestDate = Calendar.getInstance();
        if (mAccountSummary.getAccountType() == AccountSummary.AccountType.VISA) {
            calendarearliestDate.add(Calendar.MONTH, -6);
        } else {
            calendarearliestDate.add(Calendar.MONTH, -9);
        }

        datePickerFrom = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerTo = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerFrom.setMaxDate(calendar);
        datePickerTo.setMaxDate(calendar);
        datePickerFrom.setMinDate(calendarearliestDate);
        datePickerTo.setMinDate(calendarearliestDate);
    }

    /**
     * Tells the pickers apart by tag. A From date becomes the earliest date the To picker allows,
     * and a To date becomes the latest date the From picker allows, so the range can't be
     * reversed. Calendar.set keeps the current time of day.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        if (view.getTag().equals("datePickerFrom")) {
            fromDateString = displayDateFormat.format(c.getTime());
            txtDateCustomFrom.setText(fromDateString);
            txtDateCustomFrom.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.primaryTextColor));
            datePickerTo.setMinDate(c);
        } else if (view.getTag().equals("datePickerTo")) {
            toDateString = displayDateFormat.format(c.getTime());
            txtDateCustomTo.setText(toDateString);
            txtDateCustomTo.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.primaryTextColor));
            datePickerFrom.setMaxDate(c);
        }

        updateFilterButton();
    }

    /**
     * Shows or hides the spinner and turns the preset buttons, text fields and filter button on or
     * off as a group.
     */
    private void showProgress(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnDateRecentVisa.setEnabled(!loading);
        btnDateOneMonthVisa.setEnabled(!loading);
        btnDateThreeMonthsVisa.setEnabled(!loading);
        btnDateSixMonthsVisa.setEnabled(!loading);
        btnDateRecent.setEnabled(!loading);
        btnDateOneMonth.setEnabled(!loading);
        btnDateThreeMonths.setEnabled(!loading);
        btnDateSixMonths.setEnabled(!loading);
        btnDateNineMonths.setEnabled(!loading);
        descriptionEditText.setEnabled(!loading);
        amountFromEditText.setEnabled(!loading);
        amountToEditText.setEnabled(!loading);
        amountExactEditText.setEnabled(!loading);
        ViewUtils.setButtonEnabled(filterButton,!loading);
    }

    /**
     * Keeps the request flag in step with the spinner whenever the base class changes the loading
     * state.
     */
    @Override
    protected void setLoading(boolean loading) {
        mRequestInProgress = loading;
        showProgress(loading);
    }

    /**
     * On success the flag is cleared so that filterButtonClicked can rebuild the filter and send
     * the request again. On failure only the loading state is undone.
     */
    @Override
    protected void handleScaOutcome(boolean scaSuccess) {
        if (scaSuccess) {
            mRequestInProgress = false;
            filterButtonClicked();
        } else {
            mRequestInProgress = false;
            showProgress(false);
        }
    }

    /**
     * The kill-on-error setting is turned on only for request code 2200, which is this screen's
     * statement request.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        getPtsbActivity().setKillOnNetworkError(
                event.getRequestCode() == 2200
        );
        super.handleApiErrorResponse(event);

        if (mRequestInProgress) {
            mRequestInProgress = false;
            showProgress(false);
        }
    }

    /**
     * Preset period taps. Each is logged for analytics, then the tapped button is toggled: tapping
     * the selected button clears it, and tapping another moves the selection. Any open custom date
     * range is collapsed.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof RelativeLayout) {
            RelativeLayout button = (RelativeLayout) view;

            if (button == btnDateRecentVisa || button == btnDateRecent) {
                AnalyticsTracker.getInstance().trackInteraction(
                        getString(R.string.analytics_button_filter_period_two_weeks),
                        getString(R.string.analytics_placement_centre)
                );
            } else if (button == btnDateOneMonthVisa || button == btnDateOneMonth) {
                AnalyticsTracker.getInstance().trackInteraction(
                        getString(R.string.analytics_button_filter_period_one_month),
                        getString(R.string.analytics_placement_centre)
                );
            } else if (button == btnDateThreeMonthsVisa || button == btnDateThreeMonths) {
                AnalyticsTracker.getInstance().trackInteraction(
                        getString(R.string.analytics_button_filter_period_three_months),
                        getString(R.string.analytics_placement_centre)
                );
            } else if (button == btnDateSixMonthsVisa || button == btnDateSixMonths) {
                AnalyticsTracker.getInstance().trackInteraction(
                        getString(R.string.analytics_button_filter_period_six_months),
                        getString(R.string.analytics_placement_centre)
                );
            } else if (button == btnDateNineMonths) {
                AnalyticsTracker.getInstance().trackInteraction(
                        getString(R.string.analytics_button_filter_period_nine_months),
                        getString(R.string.analytics_placement_centre)
                );
            }
        }

        ViewUtils.hideKeyboard(mActivity);
        llFocus.requestFocus();
        if (selectedPeriodButton != view) {
            if (selectedPeriodButton != null) {
                deselectPeriodButton(selectedPeriodButton);
            }
            selectedPeriodButton = (RelativeLayout) view;
            selectPeriodButton(selectedPeriodButton);
        } else {
            deselectPeriodButton(selectedPeriodButton);
            selectedPeriodButton = null;
        }

        if (lDateCustomInputLayout.getVisibility() == View.VISIBLE) {
            setCustomDateExpanded(false, true);
        }

        updateFilterButton();
    }

    /**
     * Reads the account from the arguments and creates the pickers before the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAccountSummary = getArguments().getParcelable("FilterAccountActivity.EXTRA_ACCOUNT_SUMMARY");

        initDatePickers();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_filter_account, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only inflates the layout and turns on the options menu; the views are set up in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_account, container, false);

        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Runs only while a request is in progress. A header group carrying the filter goes first. The
     * filtered transactions are then grouped into one group per "Month Year", in the order each
     * month first appears.
     */
    @Subscribe
    public void onCustomStatementEvent(CustomStatementEvent event) {
        if (mRequestInProgress) {
            mDataSet.clear();
            // The header group is always item 0 of the data set, so mDataSet.size() == 1 below
            // means no transactions matched.
            TransactionGroup group = new TransactionGroup(mAccountSummary, "dummy title 7", new ArrayList<>());
            group.setCustomStatementFilter(mCustomStatementDataModel);
            mDataSet.add(group);

            List<StandardTransaction> list = filterStandard(event.getTransactions());

            // The LinkedHashSet drops repeated month keys but keeps the order in which they first
            // appear.
            LinkedHashSet<String> hashSet = new LinkedHashSet<>();
            for(int i=0; i<list.size(); i++) {
                calendar.setTime(list.get(i).getDate());
                hashSet.add(monthFormat.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));
            }

            ArrayList<String> listOfMonths = new ArrayList<>(hashSet);
            for(String month : listOfMonths) {
                List<TransactionItem> itemList = new ArrayList<>();
                ArrayList<StandardTransaction> dupList = new ArrayList<>();
                for(StandardTransaction standardTransaction : list) {

                    if (isStandardInMonth(month, standardTransaction)) {
                        TransactionItem item = new TransactionItem();
                        item.setStandardTransaction(standardTransaction);
                        itemList.add(item);
                        dupList.add(standardTransaction);
                    }
                }
                // Transactions already grouped are removed, so the scan for each later month is
                // shorter.
                list.removeAll(dupList);
                group = new TransactionGroup(mAccountSummary, month, itemList);
                mDataSet.add(group);
            }

            // If no month groups were added, a single NO_RESULTS_FOUND group follows the header.
            if (mDataSet.size() == 1) {
                ArrayList<TransactionItem> noResultsList = new ArrayList<>();
                group = new TransactionGroup(mAccountSummary, getResources().getString(R.string.NO_RESULTS_FOUND), noResultsList);
                mDataSet.add(group);
            }

            mDataSet.get(0).setDataLoaded(true);

            openResults();
        }
    }

    /**
     * VISA version of the grouping. Instead of removing grouped items, it walks the list from
     * itemStartIndex and stops at the first transaction of another month. This assumes each
     * month's transactions lie next to each other in the list.
     */
    @Subscribe
    public void onCustomVisaStatementEvent(CustomVisaStatementEvent event) {

        if (mRequestInProgress) {
            mDataSet.clear();
            TransactionGroup group = new TransactionGroup(mAccountSummary, "dummy title 8", new ArrayList<>());
            group.setCustomStatementFilter(mCustomStatementDataModel);
            mDataSet.add(group);

            List<VisaTransaction> list = filterVisa(event.getCustomStatement().getStatements());

            LinkedHashSet<String> hashSet = new LinkedHashSet<>();
            for(int i=0; i<list.size(); i++) {
                calendar.setTime(list.get(i).getDate());
                hashSet.add(monthFormat.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));
            }

            ArrayList<String> listOfMonths = new ArrayList<>(hashSet);

            int itemStartIndex = 0;

            for(int i=0; i<listOfMonths.size(); i++) {
                List<TransactionItem> itemList = new ArrayList<>();

                for(int j=itemStartIndex; j<list.size(); j++) {
                    VisaTransaction transaction = list.get(j);

                    if (isVisaInMonth(listOfMonths.get(i), transaction)) {
                        TransactionItem item = new TransactionItem();
                        item.setVisaTransaction(list.get(j));
                        itemList.add(item);
                    } else {
                        // The next month's scan starts at the first transaction that didn't match
                        // this month.
                        itemStartIndex = j;
                        break;
                    }
                }

                group = new TransactionGroup(mAccountSummary, listOfMonths.get(i), itemList);
                mDataSet.add(group);
            }

            if (mDataSet.size() == 1) {
                ArrayList<TransactionItem> noResultsList = new ArrayList<>();
                group = new TransactionGroup(mAccountSummary, getResources().getString(R.string.NO_RESULTS_FOUND), noResultsList);
                mDataSet.add(group);
            }

            mDataSet.get(0).setDataLoaded(true);

            openResults();
        }
    }

    /**
     * The reset menu action clears all filters and consumes the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reset) {
            AnalyticsTracker.getInstance().trackInteraction(
                    getString(R.string.analytics_button_filter_reset),
                    getString(R.string.analytics_placement_top_right)
            );
            resetFilters();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialogs may be restored by the fragment manager after recreation, so the restored
     * instances replace the fields and their listener is set to this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity().getSupportFragmentManager().findFragmentByTag("datePickerFrom") != null) {
            datePickerFrom = (DatePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag("datePickerFrom");
            datePickerFrom.setOnDateSetListener(this);
        }
        if (getActivity().getSupportFragmentManager().findFragmentByTag("datePickerTo") != null) {
            datePickerTo = (DatePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag("datePickerTo");
            datePickerTo.setOnDateSetListener(this);
        }

        AnalyticsTracker.getInstance().trackPageView(
                getString(R.string.analytics_accounts_filter),
                getString(R.string.analytics_section_account),
                getString(R.string.analytics_contenttype_account),
                ""
        );
    }

    /**
     * Finishes the activity when there is no account. Otherwise it sets up the period row, the
     * labels, restored dates, the amount filters and listeners, and the spinner state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mAccountSummary == null) {
            getActivity().finish();
            return;
        }

        if (mAccountSummary.getAccountType() == AccountSummary.AccountType.VISA) {
            llDateNormal.setVisibility(View.GONE);
            llDateVisa.setVisibility(View.VISIBLE);
        }

        // Posted so button widths are read after layout.
        view.post(() -> resetCustomButtonWidth());

        txtAccountName.setText(String.format(getResources().getString(R.string.account_details_custom_header_filter_account_name), mAccountSummary.getName()));
        txtAccountNumber.setText("****-" + mAccountSummary.getLast4Digits());

        // Puts back custom date labels restored into fromDateString or toDateString.
        if (fromDateString != null) {
            txtDateCustomFrom.setText(fromDateString);
            txtDateCustomFrom.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        }
        if (toDateString != null) {
            txtDateCustomTo.setText(toDateString);
            txtDateCustomTo.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        }

        mIsEuro = mAccountSummary.getCurrencyType() == AccountSummary.CurrencyType.EURO;

        btnDateRecentVisa.setOnClickListener(this);
        btnDateOneMonthVisa.setOnClickListener(this);
        btnDateThreeMonthsVisa.setOnClickListener(this);
        btnDateSixMonthsVisa.setOnClickListener(this);
        btnDateRecent.setOnClickListener(this);
        btnDateOneMonth.setOnClickListener(this);
        btnDateThreeMonths.setOnClickListener(this);
        btnDateSixMonths.setOnClickListener(this);
        btnDateNineMonths.setOnClickListener(this);

        // The amount filters are set before the watchers are added; the watcher swaps them out
        // around each prefix write.
        amountFromEditText.setFilters(amountFilters);
        amountToEditText.setFilters(amountFilters);
        amountExactEditText.setFilters(amountFilters);

        descriptionWrapper.setHint(getResources().getString(R.string.DESCRIPTION));
        // Non-euro accounts get the amount hints with the euro sign stripped.
        amountFromWrapper.setHint(mIsEuro ? getResources().getString(R.string.AMOUNT_FROM) : MoneyFormatter.stripEuroSign(getResources().getString(R.string.AMOUNT_FROM)).trim());
        amountToWrapper.setHint(mIsEuro ? getResources().getString(R.string.AMOUNT_TO) : MoneyFormatter.stripEuroSign(getResources().getString(R.string.AMOUNT_TO)).trim());
        amountExactWrapper.setHint(mIsEuro ? getResources().getString(R.string.AMOUNT_EXACT) : MoneyFormatter.stripEuroSign(getResources().getString(R.string.AMOUNT_EXACT)).trim());

        amountFromEditText.addTextChangedListener(amountTextWatcher);
        amountToEditText.addTextChangedListener(amountTextWatcher);
        amountExactEditText.addTextChangedListener(amountTextWatcher);

        // Only euro fields get the prefix behaviour on focus.
        if (mIsEuro) {
            amountFromEditText.setOnFocusChangeListener(amountFocusListener);
            amountToEditText.setOnFocusChangeListener(amountFocusListener);
            amountExactEditText.setOnFocusChangeListener(amountFocusListener);
        }

        updateFilterButton();

        amountExactEditText.setOnEditorActionListener(
                (TextView v, int actionId, KeyEvent event) -> onAmountEditorAction(v, actionId, event)
        );

        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateFilterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The spinner shows whether a request is still in progress after the view is rebuilt.
        mProgressBar.setVisibility(mRequestInProgress ? View.VISIBLE : View.GONE);
    }
}
