/*
 * Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker, not served by any registry): the
 * date picker of its dialog, spinners for day, month and year kept inside a minimum and maximum
 * date. Only what the dialog and the app use.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Three spinners (day, month, year); moving one keeps the date a real day inside the limits. The
 * month is 0-based, as in {@link Calendar}.
 */
public class DatePicker extends LinearLayout {

    /**
     * Hears the picked date change.
     */
    interface OnDateChangedListener {
        void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPicker daySpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker yearSpinner;
    private final String[] monthNames = new DateFormatSymbols().getShortMonths();
    private Calendar minDate = date(1900, Calendar.JANUARY, 1);
    private Calendar maxDate = date(2100, Calendar.DECEMBER, 31);
    private Calendar current = Calendar.getInstance();
    private OnDateChangedListener onDateChangedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        daySpinner = addSpinner(context);
        monthSpinner = addSpinner(context);
        yearSpinner = addSpinner(context);
        daySpinner.setOnValueChangedListener((spinner, oldValue, newValue) ->
                setDate(getYear(), getMonth(), newValue));
        monthSpinner.setOnValueChangedListener((spinner, oldValue, newValue) ->
                setDate(getYear(), newValue, getDayOfMonth()));
        yearSpinner.setOnValueChangedListener((spinner, oldValue, newValue) ->
                setDate(newValue, getMonth(), getDayOfMonth()));
        setDate(getYear(), getMonth(), getDayOfMonth());
    }

    /**
     * Sets the limits and the date shown (moved inside the limits), and whether the day spinner
     * shows. Without it the day stays as given.
     */
    void init(Calendar date, Calendar minDate, Calendar maxDate, boolean showDaySpinner) {
        this.minDate = date(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
        this.maxDate = date(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        daySpinner.setVisibility(showDaySpinner ? VISIBLE : GONE);
        setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    void setOnDateChangedListener(OnDateChangedListener listener) {
        onDateChangedListener = listener;
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the picked date at midnight
     */
    Calendar getDate() {
        return (Calendar) current.clone();
    }

    /**
     * Picks the date, its day cut to the month's length, then moved inside the limits.
     */
    private void setDate(int year, int month, int day) {
        Calendar date = date(year, month, 1);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.before(minDate)) {
            date = (Calendar) minDate.clone();
        } else if (date.after(maxDate)) {
            date = (Calendar) maxDate.clone();
        }
        current = date;
        updateSpinners();
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    /**
     * Gives each spinner the range the limits leave for the picked date, and the picked value.
     */
    private void updateSpinners() {
        final boolean minYear = getYear() == minDate.get(Calendar.YEAR);
        final boolean maxYear = getYear() == maxDate.get(Calendar.YEAR);
        final boolean minMonth = minYear && getMonth() == minDate.get(Calendar.MONTH);
        final boolean maxMonth = maxYear && getMonth() == maxDate.get(Calendar.MONTH);

        yearSpinner.setMinValue(minDate.get(Calendar.YEAR));
        yearSpinner.setMaxValue(maxDate.get(Calendar.YEAR));
        yearSpinner.setValue(getYear());

        final int firstMonth = minYear ? minDate.get(Calendar.MONTH) : Calendar.JANUARY;
        final int lastMonth = maxYear ? maxDate.get(Calendar.MONTH) : Calendar.DECEMBER;
        // Displayed values must match the range, so they are dropped while the range changes.
        monthSpinner.setDisplayedValues(null);
        monthSpinner.setMinValue(firstMonth);
        monthSpinner.setMaxValue(lastMonth);
        monthSpinner.setDisplayedValues(Arrays.copyOfRange(monthNames, firstMonth, lastMonth + 1));
        monthSpinner.setValue(getMonth());

        daySpinner.setMinValue(minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1);
        daySpinner.setMaxValue(maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH));
        daySpinner.setValue(getDayOfMonth());
    }

    private NumberPicker addSpinner(Context context) {
        final NumberPicker spinner = new NumberPicker(context);
        // Values are picked by spinning only, not typed.
        spinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        spinner.setWrapSelectorWheel(false);
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final int margin = (int) (8 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, 0, margin, 0);
        addView(spinner, params);
        return spinner;
    }

    private static Calendar date(int year, int month, int day) {
        final Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        return date;
    }
}
