/*
 * Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker, not served by any registry): the
 * dialog with the spinner date picker and OK / Cancel. Made by SpinnerDatePickerDialogBuilder. Only
 * the members this app calls.
 */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * OK hands the picked date to the {@link OnDateSetListener}; Cancel closes without it.
 */
public class DatePickerDialog extends AlertDialog {

    /**
     * Hears the date picked with OK. The month is 0-based, as in {@link Calendar}.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;

    DatePickerDialog(Context context, OnDateSetListener callback, Calendar defaultDate, Calendar minDate,
            Calendar maxDate, boolean showTitle, boolean showDaySpinner) {
        super(context);
        picker = new DatePicker(context);
        if (showTitle) {
            // The title shows the picked date (month and year when the day is not picked), as the
            // spinners move.
            final DateFormat format = showDaySpinner
                    ? DateFormat.getDateInstance(DateFormat.LONG) : new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            picker.setOnDateChangedListener((view, year, monthOfYear, dayOfMonth) -> setTitle(format.format(view.getDate().getTime())));
        }
        picker.init(defaultDate, minDate, maxDate, showDaySpinner);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface dialog, int which) -> {
            if (callback != null) {
                picker.clearFocus();
                callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
