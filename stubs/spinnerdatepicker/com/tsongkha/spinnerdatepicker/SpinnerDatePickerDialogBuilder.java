/*
 * Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker, not served by any registry): the
 * builder of its date picker dialog. Only the members this app calls.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

import java.util.Calendar;

/**
 * Collects the dialog's settings; {@link #build()} makes the dialog. Months are 0-based, as in
 * {@link Calendar}. Unset, the dialog opens on today, between 1 January 1900 and 31 December 2100,
 * with a title and a day spinner.
 */
public class SpinnerDatePickerDialogBuilder {
    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private boolean showTitle = true;
    private boolean showDaySpinner = true;
    private Calendar defaultDate = Calendar.getInstance();
    private Calendar minDate = date(1900, Calendar.JANUARY, 1);
    private Calendar maxDate = date(2100, Calendar.DECEMBER, 31);

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The listener told of the date picked with OK.
     */
    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Whether the dialog's title shows the picked date.
     */
    public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    /**
     * Whether the day can be picked; without it the day stays that of the default date.
     */
    public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDaySpinner) {
        this.showDaySpinner = showDaySpinner;
        return this;
    }

    /**
     * The date the dialog opens on.
     */
    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        defaultDate = date(year, monthOfYear, dayOfMonth);
        return this;
    }

    public SpinnerDatePickerDialogBuilder minDate(int year, int monthOfYear, int dayOfMonth) {
        minDate = date(year, monthOfYear, dayOfMonth);
        return this;
    }

    public SpinnerDatePickerDialogBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
        maxDate = date(year, monthOfYear, dayOfMonth);
        return this;
    }

    public DatePickerDialog build() {
        return new DatePickerDialog(context, callback, defaultDate, minDate, maxDate, showTitle, showDaySpinner);
    }

    private static Calendar date(int year, int month, int day) {
        final Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        return date;
    }
}
