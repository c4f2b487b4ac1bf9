/*
 * Question view whose single edit field shows a chosen month and year rather than typed text.
 * Setup puts a calendar icon at the field's end, adds a hint and makes the field unfocusable, so
 * no keyboard opens. The view itself serves as the DatePickerDialog callback and turns the picked
 * date into text through setDateString.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StringRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A question view that contains the date picker button.
 */
public class PtsbQuestionDatePickerView extends PtsbQuestionBaseView implements DatePickerDialog.OnDateSetListener {

    @BindView(IdRes.datePickerEditView)
    PtsbFieldEditView mDatePickerEditView;

    public PtsbQuestionDatePickerView(Context context) {
        super(context);
        initView(null, context);
    }

    private void initView(AttributeSet attrs, Context context) {
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutIds.questionDatePickerView, this, true);
        ButterKnife.bind(inflate);
        if (attrs != null) {
            int[] set = {
                    android.R.attr.text
            };
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, set);
            setQuestionText(typedArray.getText(0));
            typedArray.recycle();
        }

        // The icon goes in the end slot, drawn at its intrinsic size.
        Drawable scalableDate = androidx.core.content.ContextCompat.getDrawable(context, DrawableRes.datePickerIcon);
        mDatePickerEditView.getEditTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, scalableDate, null);
        mDatePickerEditView.getEditTextView().setHint(context.getString(StringRes.datePickerHint));
        // The field cannot take focus, so it cannot be typed into; its value arrives only through
        // setDateString.
        mDatePickerEditView.getEditTextView().setFocusable(false);
        mDatePickerEditView.getEditTextView().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public PtsbFieldEditView getDatePickerEditView() {
        return mDatePickerEditView;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // The Calendar starts at the current time, and only its year, month and day are replaced.
        Calendar date = Calendar.getInstance();
        // Both DatePicker and Calendar use zero-based months.
        date.set(year, monthOfYear, dayOfMonth);

        setDateString(date);
    }

    @SuppressLint("SimpleDateFormat")
    public void setDateString(Calendar date) {
        // The pattern gives a short month name and a four-digit year in the default locale, so the
        // day is dropped from the shown text.
        String formattedDate = new SimpleDateFormat("MMM yyyy").format(date.getTime());
        mDatePickerEditView.setEditText(formattedDate);
    }
}
