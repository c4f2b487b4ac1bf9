/*
 * Collects a trip destination, arrival and leaving dates and an optional phone number, then
 * submits them as a travel note. When the view is created it requests the country list. The list
 * and the submit result come back as Otto bus events, matched by request code: the list fills the
 * country adapter, and a successful submit finishes the activity. Each date field opens its own
 * reusable picker on focus or click, bounded from today to one year ahead, and the arrival and
 * leaving choices narrow each other's bounds. The save button is enabled only once a country and
 * both dates are held, and submitting disables the form and marks the host AddTravelNoteActivity
 * busy until a response arrives.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.api.services.TravelNoteService;

import icepick.State;

import ie.calronia.api.models.TravelNote;
import ie.calronia.api.models.TravelNoteCountry;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.events.TravelNoteCountryListEvent;
import ie.calronia.api.models.events.TravelNoteListEvent;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.AddTravelNoteActivity;
import ie.calronia.ptsbandroid.ui.activities.TravelNoteActivity;
import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the date-set and cancel listener for both pickers, and tells them apart in onDateSet by
 * the tag each was shown with.
 */
public class AddTravelNoteFragment extends PtsbBaseFragment implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {

    /**
     * Enabled in onTravelNoteCountryList once the list has arrived; its items come from mDataset
     * through the adapter set in setupCountryAdapter.
     */
    @BindView(R.id.DestinationSelectionField)
    ClickToSelectEditText<TravelNoteCountry> mCountryEditText;

    /**
     * Takes focus after a date is set, a picker is cancelled or a country is chosen, so the date
     * field loses focus; its focus-lost handler then refreshes the save button, and the next tap
     * on the field refocuses it and opens the picker again.
     */
    @BindView(R.id.add_note_dummy_focuser)
    EditText mDummyFocuser;

    @BindView(R.id.DateArrivingField)
    EditText mEditTextDateArriving;

    @BindView(R.id.DateLeavingField)
    EditText mEditTextDateLeaving;

    @BindView(R.id.PhoneNumberField)
    EditText mPhoneEditText;

    @BindView(R.id.addTravelNoteProgressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.SaveTripButton)
    RelativeLayout mSaveTripButton;
    @BindView(R.id.addTravelNoteBackgroundView)
    View mBackgroundView;

    @BindView(R.id.contacts_button)
    TextView mContactsButton;


    /**
     * Formats chosen dates for display as two-digit day, short month name and four-digit year in
     * the UK locale; the submitted value uses a separate dd/MM/yyyy format in submitTravelNote.
     */
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
    /**
     * Created once in initDatePickers and reused; showDatePicker resets their bounds and starting
     * day before each show.
     */
    private DatePickerDialog arrivingDatePicker;
    private DatePickerDialog leavingDatePicker;
    /**
     * Range that onDateSet accepts: today at hour and minute zero up to one year ahead at 23:59,
     * captured when the pickers are first created and kept across state saves by Icepick.
     */
    @State
    Date mMinNoteDate;
    @State
    Date mMaxNoteDate;

    /**
     * Backs the country adapter; it is cleared and refilled on each list event, so a repeated
     * fetch replaces the entries instead of appending to them.
     */
    @State
    ArrayList<TravelNoteCountry> mDataset = new ArrayList<>();

    /**
     * Null until picked; together with mSelectedCountry these decide whether the save button is
     * enabled, and each one bounds the other date's picker.
     */
    @State
    Date mSelectedArrivingDate;
    @State
    Date mSelectedLeavingDate;
    @State
    TravelNoteCountry mSelectedCountry;
    /**
     * Mirrors the phone field on every text change and is reset to an empty string in
     * onCreateView, so a note saved without a number carries an empty one.
     */
    @State
    String mPhoneNumber;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the form and then starts the country fetch; its request code 26502 is the one
        // onTravelNoteCountryList checks, so other replies on the bus are ignored there. The fetch
        // runs every time the view is created.
        View view = inflater.inflate(R.layout.fragment_add_travel_note, container, false);

        // get travel note countries
        TravelNoteService.fetchTravelNoteCountries("login/step2",
                                                   "travelnotes/getcountries",
                                                   26502);

        mPhoneNumber = "";

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the save button from the held country and dates on each resume, including
        // after returning from the contact picker.
        updateSaveButtonState();
    }

    @OnClick(R.id.contacts_button)
    public void onContactsButtonClicked() {
        // Picks from the contacts provider, narrowed by the phone content type so the returned URI
        // points at a phone row whose NUMBER column onActivityResult reads; 19898 is the code
        // matched there.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                                ContactsContract.Contacts.CONTENT_URI);
        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, 19898);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only the contact pick is handled; any other request code falls through the switch
        // untouched.
        switch (reqCode) {
            case 19898:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // Queries just the NUMBER column of the picked row; if the cursor is empty it
                    // is closed and the field keeps its old text.
                    Cursor c = getActivity().getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    if (!c.moveToFirst()) {
                        c.close();
                        break;
                    }

                    // Strips every non-digit, so a contact stored as +353 1 234 becomes 3531234,
                    // which the prefix check below turns into 01234; one stored as 00353 1 234
                    // becomes 003531234 and likewise ends as 01234.
                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[^0-9]", "");
                    c.close();

                    // convert Irish international prefix to local form
                    if (number.startsWith("353")) {
                        number = number.replaceFirst("353", "0");
                    } else if (number.startsWith("00353")) {
                        number = number.replaceFirst("00353", "0");
                    }

                    // Setting the text fires the TextWatcher, which copies the number into
                    // mPhoneNumber.
                    mPhoneEditText.setText(number);
                }
                break;
        }
    }


    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        super.handleApiErrorResponse(event);

        // failed - hide progress bar
        mProgressBar.setVisibility(View.INVISIBLE);

        // After the base handling and hiding the spinner, sets the host activity's
        // kill-on-network-error flag.
        getPtsbActivity().setKillOnNetworkError(true);
    }

    @Subscribe
    public void onTravelNoteCountryList(TravelNoteCountryListEvent event) {
        // Only the reply to the fetch started in onCreateView is handled.
        if (event.getRequestCode() == 26502) {
            mDataset.clear();
            mDataset.addAll(event.getTravelNotes());

            // loading finished
            mProgressBar.setVisibility(View.INVISIBLE);

            // setup adapter
            setupCountryAdapter();


            // Clears the host activity's busy flag; the cast requires this fragment to be hosted
            // by AddTravelNoteActivity.
            AddTravelNoteActivity activity = (AddTravelNoteActivity) getActivity();
            activity.mRequestInProgress = false;

            mCountryEditText.setEnabled(true);
        }
    }

    @Subscribe
    public void onTravelNoteList (TravelNoteListEvent event) {
        if (event.getRequestCode() == 26503) {
            // added - so go back to Main Travel Note page
            TravelNoteActivity parentActivity = (TravelNoteActivity) getActivity().getParent();
            // The activity's getParent() must be a TravelNoteActivity; its flag records that a
            // note was added before this activity finishes.
            parentActivity.mNoteAdded = true;

            mProgressBar.setVisibility(View.INVISIBLE);

            // return to calling Activity
            getActivity().finish();
        }
    }

    @Subscribe
    public void onStringOnlyResponse(StringOnlyResponseEvent event) {
        // Request code 0 is treated as a failed submit: the busy flag is cleared and the fields
        // are re-enabled so the user can try again.
        if (event.getRequestCode() == 0) {
            // failed - hide progress bar
            AddTravelNoteActivity activity = (AddTravelNoteActivity) getActivity();
            activity.mRequestInProgress = false;

            mProgressBar.setVisibility(View.INVISIBLE);

            setFormEnabled(true);
        }
    }

    private void setupCountryAdapter() {
        // Uses the platform's one-line list item, so each country is shown by its toString() text;
        // the adapter works on mDataset itself.
        ArrayAdapter<TravelNoteCountry> addressAdapter = new ArrayAdapter<TravelNoteCountry>(getActivity(),
                                                                                             android.R.layout.simple_list_item_1,
                                                                                             mDataset);
        mCountryEditText.setAdapter(addressAdapter);
        // From here on, a chosen country is reported to onCountrySelected.
        setupCountryListener();
    }

    /**
     * Toggles the four input fields only; the save and contacts buttons are left as they are.
     */
    private void setFormEnabled(Boolean enabled) {
        mCountryEditText.setEnabled(enabled);
        mEditTextDateArriving.setEnabled(enabled);
        mEditTextDateLeaving.setEnabled(enabled);
        mPhoneEditText.setEnabled(enabled);
    }

    private void setupCountryListener() {
        mCountryEditText.setOnItemSelectedListener(
                (item, position) -> onCountrySelected(item, position)
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On phones the background view gets wrap-content layout params in place of the layout's
        // own; tablets keep the layout's sizing.
        if (!getPtsbActivity().isTablet()) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

            mBackgroundView.setLayoutParams(params);
        }

        // The pickers must exist before the listeners below can open them; initDatePickers creates
        // them only if one is missing.
        initDatePickers();

        // set listeners

        mEditTextDateArriving.setOnFocusChangeListener(
                (v, hasFocus) -> onArrivingDateFocusChanged(v, hasFocus)
        );

        // Both focus and click open the picker: focus covers the first tap, click covers taps
        // while the field already has focus, and showDatePicker keeps the two from showing it
        // twice.
        mEditTextDateArriving.setOnClickListener(
                (v) -> onArrivingDateClicked(v)
        );

        mEditTextDateLeaving.setOnFocusChangeListener(
                (v, hasFocus) -> onLeavingDateFocusChanged(v, hasFocus)
        );

        mEditTextDateLeaving.setOnClickListener(v -> onLeavingDateClicked(v));

        // Only afterTextChanged acts: it copies the field into mPhoneNumber and re-runs the save
        // rule, which does not depend on the number.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhoneNumber = mPhoneEditText.getText().toString();
                updateSaveButtonState();
            }
        });

        mSaveTripButton.setOnClickListener(
                (v) -> onSaveTripClicked(v)
        );

        // Puts the add-contact icon on the left of the contacts button text.
        mContactsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_add_contact), null, null, null);
    }

    /**
     * Returns now plus one year with hour 23 and minute 59; seconds and milliseconds keep the
     * current time's values. Each call builds a fresh Calendar, so callers may change it.
     */
    private Calendar getMaxNoteCalendar() {
        Calendar maxNoteCalendar = Calendar.getInstance();
        maxNoteCalendar.add(Calendar.YEAR,1);
        maxNoteCalendar.set(Calendar.HOUR_OF_DAY, 23);
        maxNoteCalendar.set(Calendar.MINUTE, 59);

        return maxNoteCalendar;
    }

    /**
     * Returns today with hour and minute set to zero; seconds and milliseconds keep the current
     * time's values.
     */
    private Calendar getMinNoteCalendar() {
        Calendar minNoteCalendar = Calendar.getInstance();
        minNoteCalendar.setTime(new Date());
        minNoteCalendar.set(Calendar.HOUR_OF_DAY, 0);
        minNoteCalendar.set(Calendar.MINUTE, 0);

        return minNoteCalendar;
    }

    private void initDatePickers() {
        // Setup runs only when a picker is missing, so mMinNoteDate and mMaxNoteDate are taken at
        // that moment and not moved on later calls.
        if (arrivingDatePicker == null || leavingDatePicker == null) {
            Calendar minNoteCalendar = getMinNoteCalendar();
            Date minDate = minNoteCalendar.getTime();

            // Both pickers start on today; showDatePicker re-initialises the starting day before
            // each show.
            arrivingDatePicker = DatePickerDialog.newInstance(
                    AddTravelNoteFragment.this,
                    minNoteCalendar.get(Calendar.YEAR),
                    minNoteCalendar.get(Calendar.MONTH),
                    minNoteCalendar.get(Calendar.DAY_OF_MONTH)
            );

            arrivingDatePicker.setOnCancelListener(this);

            leavingDatePicker = DatePickerDialog.newInstance(
                    AddTravelNoteFragment.this,
                    minNoteCalendar.get(Calendar.YEAR),
                    minNoteCalendar.get(Calendar.MONTH),
                    minNoteCalendar.get(Calendar.DAY_OF_MONTH)
            );

            leavingDatePicker.setOnCancelListener(this);

            mMinNoteDate = minNoteCalendar.getTime();
            mMaxNoteDate = getMaxNoteCalendar().getTime();
        }
    }

    /**
     * Called when the focus state of a view has changed.
     *
     * @param view     The view whose state has changed.
     * @param hasFocus The new focus state of the view.
     */
    private void onArrivingDateFocusChanged(View view, boolean hasFocus) {
        // Gaining focus opens the arrival picker; losing it, for example to mDummyFocuser after a
        // date is set, refreshes the save button.
        if (hasFocus) {
            showDatePicker(true);
        } else {
            updateSaveButtonState();
        }
    }

    /**
     * Same as the arrival handler, for the leaving picker.
     */
    private void onLeavingDateFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            showDatePicker(false);
        } else {
            updateSaveButtonState();
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    private void onArrivingDateClicked(View v) {
        showDatePicker(true);
    }

    private void onLeavingDateClicked(View v) {
        showDatePicker(false);
    }

    /**
     * Shows the chosen picker only when no dialog with its tag is in the fragment manager and it
     * is not already added; one tap can fire both the focus and the click listener, and this check
     * stops a second show.
     */
    private void showDatePicker(Boolean arriving) {
        DatePickerDialog pickerToShow = null;

        if (arriving) {
            pickerToShow = arrivingDatePicker ;
        }
        else {
            pickerToShow = leavingDatePicker;
        }

        final DatePickerDialog datePicker = pickerToShow;

        if (getActivity().getSupportFragmentManager().findFragmentByTag(arriving ? "arrivingDatePicker" : "leavingDatePicker") == null &&
            datePicker != null &&
            !datePicker.isAdded()) {
            // Hides the soft keyboard that focusing the EditText may have raised.
            ViewUtils.hideKeyboard(mActivity);

            // Each show starts from the full today-to-one-year range before one side is narrowed.
            Calendar minNoteDate = getMinNoteCalendar();
            Calendar maxNoteDate = getMaxNoteCalendar();

            datePicker.setMinDate(minNoteDate);
            datePicker.setMaxDate(maxNoteDate);

            // Leaving cannot be before the chosen arrival, and arrival cannot be after the chosen
            // leaving; only one branch can apply, because the picker is either the arrival or the
            // leaving one. Example: with arrival picked as the 10th of a month, the leaving
            // picker's lower bound and first shown day both become that 10th.
            if (!arriving && mSelectedArrivingDate != null) {
                minNoteDate.setTime(mSelectedArrivingDate);
                datePicker.setMinDate(minNoteDate);
            } else if (arriving && mSelectedLeavingDate != null) {
                maxNoteDate.setTime(mSelectedLeavingDate);
                datePicker.setMaxDate(maxNoteDate);
            }

            // Opens on the lower bound, which for leaving is the arrival day once one is picked.
            datePicker.initialize(
                    this,
                    minNoteDate.get(Calendar.YEAR),
                    minNoteDate.get(Calendar.MONTH),
                    minNoteDate.get(Calendar.DAY_OF_MONTH)
            );

            // onDateSet reads this tag back to tell arrival from leaving.
            datePicker.show(
                    getActivity().getSupportFragmentManager(),
                    arriving ? "arrivingDatePicker" : "leavingDatePicker"
            );
        }
    }

    /**
     * Disables the button before submitting so a second tap cannot send the note again.
     */
    private void onSaveTripClicked(View v) {
        mSaveTripButton.setEnabled(false);
        submitTravelNote();
    }

    /**
     * @param view        The picker whose date was set
     * @param year        The year that was set
     * @param monthOfYear The month that was set (0-11) for compatibility
     *                    with {@link Calendar}.
     * @param dayOfMonth  The day of the month that was set.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // set date
        Calendar calendar = Calendar.getInstance();
        // Sets only year, month and day, so the time of day stays the current one. Example:
        // picking today gives today at the current time, which is after today's 00:00 lower bound,
        // so it is accepted.
        calendar.set(year, monthOfYear, dayOfMonth);

        // A date outside mMinNoteDate to mMaxNoteDate blanks the field; a date in range is shown
        // in displayDateFormat with the primary text colour.
        if ((view.getTag()).equals("arrivingDatePicker")) {
            // arriving date

            mSelectedArrivingDate = calendar.getTime();

            // check that selected date is within the allowed range
            if (mSelectedArrivingDate.after(mMaxNoteDate) ||
                mSelectedArrivingDate.before(mMinNoteDate)) {

                // blank field
                mEditTextDateArriving.setText("");
            }
            else {
                // valid date - display it
                mEditTextDateArriving.setText(displayDateFormat.format(calendar.getTime()));
                mEditTextDateArriving.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
            }
        } else {
            // leaving date
            mSelectedLeavingDate = calendar.getTime();

            // Same range check as for arrival, against the same stored bounds and not against the
            // arrival date.
            if (mSelectedLeavingDate.after(mMaxNoteDate) ||
                mSelectedLeavingDate.before(mMinNoteDate)) {

                // blank field
                mEditTextDateLeaving.setText("");
            }
            else {
                // valid date
                mEditTextDateLeaving.setText(displayDateFormat.format(calendar.getTime()));
                mEditTextDateLeaving.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
            }

        }
        // Moves focus off the date field so its focus-lost handler refreshes the save button.
        mDummyFocuser.requestFocus();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

        // A cancelled picker also moves focus off the date field, so tapping the field again
        // reopens the picker.
        mDummyFocuser.requestFocus();
    }

    /**
     * Writes the country name into the field, moves focus away, stores the choice and re-checks
     * the save button.
     */
    private void onCountrySelected(TravelNoteCountry item, int position) {
        TravelNoteCountry selectedCountry = item;

        mCountryEditText.setText(selectedCountry.getCountryName());

        mDummyFocuser.requestFocus();

        mSelectedCountry = selectedCountry;
        updateSaveButtonState();
    }

    /**
     * up date submit button based on state of fields
     */
    private void updateSaveButtonState() {
        // Enabled only when country, arrival and leaving are all non-null; the phone number is
        // optional.
        mSaveTripButton.setEnabled((mSelectedCountry != null && mSelectedLeavingDate != null && mSelectedArrivingDate != null));
    }

    /**
     * Add Travel Note addition to back-end
     */
    private void submitTravelNote() {
        // Relies on the save button's rule, so the country and both dates are non-null here.
        mProgressBar.setVisibility(View.VISIBLE);

        // Dates are sent to the service as day/month/year separated by slashes.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);


        // create travel note
        TravelNote travelNote = new TravelNote(
            "0",
            mSelectedCountry.getCountryName(),
            formatter.format(mSelectedArrivingDate),
            formatter.format(mSelectedLeavingDate),
            mPhoneNumber
        );

        // The note is built with "0" as its first argument and the typed phone number; 26503 is
        // the code onTravelNoteList waits for.
        TravelNoteService.addTravelNote(
            "travelnotes/addtravelnote",
            "travelnotes/addtravelnote",
            travelNote,
            26503
                                       );

        AddTravelNoteActivity activity = (AddTravelNoteActivity) getActivity();

        // Marks the host activity busy; onStringOnlyResponse clears the flag on failure, and
        // success finishes the activity.
        activity.mRequestInProgress = true;

        // disable form
        setFormEnabled(false);

        // Swrve Event
        SwrveSDKBase.event(
                getString(R.string.swrve_event_travel_note_added)
        );

}

    public static AddTravelNoteFragment newInstance() {
        AddTravelNoteFragment addTravelNoteFragment = new AddTravelNoteFragment();

        return addTravelNoteFragment;
    }


}
