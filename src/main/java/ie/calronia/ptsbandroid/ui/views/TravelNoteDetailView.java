/*
 * A compound view that inflates a travel note layout and shows the note's country, date range and
 * contact number. setTravelNote stores the note and binds the text, and must run before the delete
 * button is used, since a click reads the note's ID. The caller drives deletion: it receives the
 * ID through deleteListener, can call showLoading to swap the button for the progress bar, and
 * calls onDeleteResult to swap them back and hide the view on success.
 */
package ie.calronia.ptsbandroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bus.EventBus;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.TravelNote;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TravelNoteDetailView extends ConstraintLayout {

    TextView countryText;
    TextView dateRangeText;
    TextView phoneNumberText;
    ImageButton deleteButton;
    ProgressBar progressBar;

    private TravelNote travelNote;

    public interface TravelNoteDeleteListener {
        void onDeleteRequested(String entryId);
    }

    public TravelNoteDeleteListener deleteListener;

    public TravelNoteDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    /**
     * Parses a day/month/year string and reformats it as the day and a short month name in the
     * default locale; input that fails to parse is returned unchanged.
     */
    private String formatDate(String dateStr) {
        String result = dateStr;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date tmp = sdf.parse(dateStr);
            sdf = new SimpleDateFormat("dd MMM");
            result = sdf.format(tmp);
        } catch (ParseException e) {
        }

        return result;
    }

    private void initViews() {
        EventBus.getBus().register(this);

        // The layout is attached to this view, so the findViewById calls below search it.
        inflate(getContext(), R.layout.travel_note_detail_view, this);

        countryText = findViewById(R.id.countryTextView);
        dateRangeText = findViewById(R.id.dateRangeTextView);
        phoneNumberText = findViewById(R.id.phoneNumberTextView);
        deleteButton = findViewById(R.id.travelNoteDeleteButton);
        progressBar = findViewById(R.id.travelNoteProgressSprinner);

        deleteButton.setOnClickListener(this::onDeleteClicked);
    }

    private void onDeleteClicked(View view) {
        if (deleteListener != null) {
            // The note's ID is read here, so setTravelNote must have been called.
            deleteListener.onDeleteRequested(travelNote.getID());
        }
    }

    private void bindDetails(String country, String dates, String phoneNumber) {
        if (countryText != null) {
            countryText.setText(country);
        }

        if (dateRangeText != null) {
            dateRangeText.setText(dates);
        }

        // The phone view is looked up again before it is set.
        phoneNumberText = findViewById(R.id.phoneNumberTextView);
        if (phoneNumberText != null) {
            phoneNumberText.setText(phoneNumber);
        }
    }

    public String getTravelNoteId() {
        // Returns an empty string until a note is set.
        return travelNote == null ? "" : travelNote.getID();
    }

    /**
     * result is unboxed, so it must not be null. A failure keeps the view shown and only undoes
     * showLoading.
     */
    public void onDeleteResult(Boolean result) {
        if (result) {
            this.setVisibility(GONE);
        }

        deleteButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

    }

    public void setDeleteEnabled(Boolean enabled) {
        deleteButton.setEnabled(enabled);
    }

    public void setTravelNote(TravelNote travelNote) {
        this.travelNote = travelNote;
        // Each date is reformatted separately and the two are joined with a dash.
        bindDetails(travelNote.getCountry(), String.format(
            formatDate(travelNote.getDateArriving()) + " - "
                + formatDate(travelNote.getDateLeaving())),
            travelNote.getContactNumber());
    }

    /**
     * onDeleteResult reverses this swap.
     */
    public void showLoading() {
        deleteButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
