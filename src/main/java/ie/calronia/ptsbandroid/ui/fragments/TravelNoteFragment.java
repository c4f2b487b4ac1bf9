/*
 * Manages the user's travel notes, at most five. It fetches the list, shows each note in one of
 * five fixed rows or shows an empty-state panel, and runs the add and delete flows. Results come
 * back as bus events matched by request code: 26500 for the list fetch and 26501 for a delete.
 * mCallStatus and mDataset are kept across state saves and decide in onResume whether to fetch
 * again or redraw. A delete goes from onDeleteRequested to a confirm dialog, then onIntResulEvent
 * and the delete call, then onStringOnlyResponse or handleApiErrorResponse, with selectedNoteId
 * carrying the note through every step.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.TravelNoteService;

import icepick.State;

import ie.calronia.api.models.TravelNote;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.events.TravelNoteListEvent;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.events.FlagStringHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.AddTravelNoteActivity;
import ie.calronia.ptsbandroid.ui.activities.TravelNoteActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView;

import java.util.ArrayList;

public class TravelNoteFragment extends PtsbBaseFragment implements TravelNoteDetailView.TravelNoteDeleteListener {

    /**
     * ID of the note being deleted: set when a row asks to delete, set to an empty string when the
     * dialog is cancelled, and compared with each row's note ID.
     */
    private String selectedNoteId;

    /**
     * Progress of the list fetch. NOT_CALLED with an empty list makes onResume fetch, IN_PROGRESS
     * is the only state in which a list event is accepted, and COMPLETED lets onResume redraw from
     * mDataset.
     */
    enum CallStatus {
        NOT_CALLED,
        IN_PROGRESS,
        COMPLETED
    }

    /**
     * Notes from the last fetch, in the order received; row i shows element i, so only the first
     * five are displayed.
     */
    @State
    ArrayList<TravelNote> mDataset = new ArrayList<>();

    @State
    CallStatus mCallStatus = CallStatus.NOT_CALLED;

    @BindView(R.id.subheadingTextView)
    TextView mSubHeader;

    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;

    @BindView(R.id.rootLayout)
    ConstraintLayout mRootConstraintLayout;

    @BindView(R.id.SuitCaseIcon)
    ImageView mSuitcaseImage;

    @BindView(R.id.detailsViewContainer)
    LinearLayout mDetailsContainer;

    @BindView(R.id.travel_note_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.AddAnotherTripButton)
    RelativeLayout mButtonAddAnotherTrip;

    @BindView(R.id.AddTripsButton)
    RelativeLayout mButtonAddTrips;

    @BindView(R.id.TravelNoteInfoText)
    TextView mFooterTextView;

    @BindView(R.id.noTripsHeader)
    TextView mNoTripsHeaderTextView;

    @BindView(R.id.GoingAbroadText)
    TextView mNoTripsTextView;

    @BindView(R.id.TripNumbersAddedText)
    TextView mTripsAddedHeader;

    @BindView(R.id.TripRow1)
    TravelNoteDetailView mDetailView1;
    @BindView(R.id.TripRow2)
    TravelNoteDetailView mDetailView2;
    @BindView(R.id.TripRow3)
    TravelNoteDetailView mDetailView3;
    @BindView(R.id.TripRow4)
    TravelNoteDetailView mDetailView4;
    @BindView(R.id.TripRow5)
    TravelNoteDetailView mDetailView5;

    @BindView(R.id.backgroundView)
    View mBackgroundView;

    @BindString(R.string.travel_note_info_phone_number)
    String mTravelNoteInfoPhoneNumberString;

    @BindString(R.string.travel_note_info_phone_number)
    String mFooterPhoneNumberString;
    @BindString(R.string.travel_note_footer_info_html)
    String mFooterString;

    @BindString(R.string.travel_note_num_trips_added)
    String mHeaderString;

    /**
     * Builds the add screen's title from the next slot and the cap; two notes give the arguments
     * "3" and "5". The list is cleared and the status reset before leaving, so onResume on return
     * sees NOT_CALLED with an empty list and fetches again, which picks up the new note.
     */
    private void startAddTravelNote() {

        int numberOfAdds = mDataset.size() + 1;
        int maxAlloweds = 5;
        String navTitle = String.format(
                getContext().getResources().getString(R.string.travel_note_add_nav_title),String.valueOf(numberOfAdds),String.valueOf(maxAlloweds));

        mDataset.clear();
        mCallStatus = CallStatus.NOT_CALLED;

        Intent i = new Intent(getContext(), AddTravelNoteActivity.class);
        i.putExtra("titleExtra",navTitle);
        startActivity(i);
    }

    /**
     * Allows adding only below five notes: four notes enable the button, five disable it.
     */
    private void updateAddButtonState() {
        mButtonAddAnotherTrip.setEnabled(mDataset.size() < 5);
    }

    /** Ends the selected note's delete on its row and enables every row's delete again. */
    private void showDeleteResult(boolean deleted) {
        TravelNoteDetailView[] detailViews = {
                mDetailView1,
                mDetailView2,
                mDetailView3,
                mDetailView4,
                mDetailView5
        };

        for (TravelNoteDetailView t : detailViews) {
            if (t.getTravelNoteId().equals(selectedNoteId)){t.onDeleteResult(deleted);}
            t.setDeleteEnabled(true);
        }
    }

    public static TravelNoteFragment newInstance() {
        return new TravelNoteFragment();
    }

    /**
     * Marks the fetch as running before the call, so that onTravelNoteList accepts the reply
     * tagged 26500.
     */
    private void loadTravelNotes() {
        mCallStatus = CallStatus.IN_PROGRESS;
        TravelNoteService.fetchTravelNotes(
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_welcome_loggedin)),
                AnalyticsTracker.getInstance().prefixSource("travelnotes/gettravelnotes"),
                26500);
    }

    /**
     * Reads a measured height, so onViewCreated runs it through post after layout, when getHeight
     * no longer returns 0.
     */
    private void adjustMinHeight() {
        mConstraintLayout.setMinHeight(mRootConstraintLayout.getHeight());
    }

    /**
     * Switches between the empty-state panel (suitcase, no-trips texts, add-trips button) and the
     * list panel (rows, add-another button, count header, sub-header); the footer shows in both.
     * All five rows are hidden first, then the first min(size, 5) are filled and shown. For
     * example, three notes show rows 1 to 3 and leave rows 4 and 5 GONE.
     */
    private void updateViewsVisibility(boolean hasTravelNote) {
        mSuitcaseImage.setVisibility(hasTravelNote ? View.INVISIBLE : View.VISIBLE);
        mNoTripsHeaderTextView.setVisibility(hasTravelNote ? View.INVISIBLE : View.VISIBLE);
        mNoTripsTextView.setVisibility(hasTravelNote ? View.INVISIBLE : View.VISIBLE);
        mButtonAddTrips.setVisibility(hasTravelNote ? View.INVISIBLE : View.VISIBLE);

        mDetailsContainer.setVisibility(hasTravelNote ? View.VISIBLE : View.INVISIBLE);
        mButtonAddAnotherTrip.setVisibility(hasTravelNote ? View.VISIBLE : View.INVISIBLE);
        mTripsAddedHeader.setVisibility(hasTravelNote ? View.VISIBLE : View.INVISIBLE);
        mSubHeader.setVisibility(hasTravelNote ? View.VISIBLE : View.INVISIBLE);

        mFooterTextView.setVisibility(View.VISIBLE);

        TravelNoteDetailView[] detailViews = {
                mDetailView1,
                mDetailView2,
                mDetailView3,
                mDetailView4,
                mDetailView5
        };

        for (TravelNoteDetailView v : detailViews) {
            v.setVisibility(View.GONE);
        }

        for (int i = 0; i < mDataset.size() && i < 5; ++i) {
            detailViews[i].setTravelNote(mDataset.get(i));
            detailViews[i].setVisibility(View.VISIBLE);
        }

        updateTripsAddedHeader();
        updateAddButtonState();
    }

    private void updateTripsAddedHeader() {
        // The format gets the current count and the cap of five as its two arguments.
        mTripsAddedHeader.setText(String.format(mHeaderString, mDataset.size(), 5));
    }

    @OnClick(R.id.AddAnotherTripButton)
    public void addAnotherTravelNoteButtonClick() {
        startAddTravelNote();
    }

    @OnClick(R.id.AddTripsButton)
    public void addTravelNoteButtonClick() {
        startAddTravelNote();
    }

    /**
     * Handles a failed fetch or delete. The kill-on-network-error flag is true only for the list
     * request and is set before the base handler runs. In both cases the spinner is hidden and the
     * status returns to NOT_CALLED, so the next resume with an empty list fetches again.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 26500);
        super.handleApiErrorResponse(event);

        mProgressBar.setVisibility(View.GONE);
        mCallStatus = CallStatus.NOT_CALLED;

        if (event.getRequestCode() == 26501 && selectedNoteId != null) {
            showDeleteResult(false);
        }

        // The host must be a TravelNoteActivity or this cast fails. Clearing its request flag and
        // re-checking the add button undo what a delete had set.
        TravelNoteActivity t = (TravelNoteActivity) getActivity();
        t.mRequestInProgress = false;
        updateAddButtonState();

    }

    @Override
    public void onDeleteRequested(String noteID) {
        // The dialog is created with 10, the value onIntResulEvent treats as confirmation.
        selectedNoteId = noteID;

        ActionCancelDialog.newInstance(
                "",
                getString(R.string.travel_note_delete_dialog_message),
                getString(R.string.delete),
                getString(R.string.cancel),
                10
        ).show(getActivity().getSupportFragmentManager(), "info_dialog");


    }

    @Subscribe
    public void onCallSupport(FlagStringHolder s){
        // Any FlagStringHolder on the bus closes the host activity; the event's content is not
        // read.
        getActivity().finish();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_travel_note, container, false);

        return root;
    }

    @Subscribe
    public void onIntResulEvent(SelectableIndex s)  {
        // Indexes from the bus: -1 cancels, 10 confirms the delete, and any other value closes the
        // host activity.
        TravelNoteDetailView[] detailViews = {
                mDetailView1,
                mDetailView2,
                mDetailView3,
                mDetailView4,
                mDetailView5
        };

        if (s.getIndex()==-1){ //event to make view deletable again if cancelled
            for (TravelNoteDetailView t : detailViews) {
                if (t.getTravelNoteId().equals(selectedNoteId)){t.onDeleteResult(false);}
                t.setDeleteEnabled(true);
            }
            selectedNoteId = "";
        }
        else if (s.getIndex()==10){


            // The Swrve deleted event is sent only if the selected ID is still in mDataset, and it
            // fires before the server answers.
            for (TravelNote t:mDataset){
                if( t.getID().equals(selectedNoteId)){
                    SwrveSDKBase.event(getString(R.string.swrve_event_travel_note_deleted));

                }
            }


            // The delete is tagged 26501, the code that onStringOnlyResponse and
            // handleApiErrorResponse check. While it runs, the add button and every row's delete
            // are disabled and the selected row shows loading.
            TravelNoteService.deleteTravelNote(
                    "login/step2", "travelnotes/deletetravelnote", selectedNoteId, 26501);
            TravelNoteActivity t = (TravelNoteActivity) getActivity();
            t.mRequestInProgress = true;
            mButtonAddAnotherTrip.setEnabled(false);


            for (TravelNoteDetailView v : detailViews) {
                if (v.getTravelNoteId().equals(selectedNoteId)){v.showLoading();}
                v.setDeleteEnabled(false);
            }


        }
        else{
            getActivity().finish();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only on a first showing, when the status is NOT_CALLED and the list is empty.
        // The spinner then replaces every panel and the add button stays disabled until the list
        // arrives. Otherwise the spinner is hidden, and a completed fetch redraws the panels from
        // mDataset, which also covers a restored state.
        if (mCallStatus == CallStatus.NOT_CALLED && mDataset.isEmpty()) {

            mProgressBar.setVisibility(View.VISIBLE);

            mDetailsContainer.setVisibility(View.INVISIBLE);
            TravelNoteDetailView[] detailViews = {
                    mDetailView1,
                    mDetailView2,
                    mDetailView3,
                    mDetailView4,
                    mDetailView5
            };

            for (TravelNoteDetailView v : detailViews) {
                v.setVisibility(View.GONE);
            }
            mButtonAddAnotherTrip.setEnabled(false);

            mSuitcaseImage.setVisibility(View.INVISIBLE);
            mNoTripsHeaderTextView.setVisibility(View.INVISIBLE);
            mNoTripsTextView.setVisibility(View.INVISIBLE);
            mButtonAddTrips.setVisibility(View.INVISIBLE);

            loadTravelNotes();
        } else {
            mProgressBar.setVisibility(View.GONE);
        }

        if (mCallStatus == CallStatus.COMPLETED) {

            if (mDataset.size() > 0) {
                updateViewsVisibility(true);
            } else {
                updateViewsVisibility(false);
            }


        }
        // Logged on every resume, whether or not a fetch starts.
        Analytics2.INSTANCE.logScreenView(getActivity(), Analytics2.ScreenName.TRAVEL_NOTE, Analytics2.ScreenClass.TRAVEL_NOTE);
    }

    @Subscribe
    public void onStringOnlyResponse(StringOnlyResponseEvent r) {
        // Handles only delete results, and only while a note is selected.
        if (r.getRequestCode() == 26501) {

            if (selectedNoteId != null){
                showDeleteResult(true);
                // Drops the selected note from the list, then refreshes the header and the add
                // button; the empty-state panel appears only when no notes are left.
                for (int i = 0; i<mDataset.size();i++){
                    TravelNote t = mDataset.get(i);
                    if (t.getID().equals(selectedNoteId)){mDataset.remove(i);}
                }
                updateTripsAddedHeader();
                updateAddButtonState();
                if (mDataset.size()==0){
                    updateViewsVisibility(false);
                }

                // The snackbar text view is restyled directly; onTravelNoteList uses the same
                // styling for the add-success message.
                Snackbar snackbar = Snackbar.make(
                        mBackgroundView, getString(R.string.travel_note_delete_toast), Snackbar.LENGTH_SHORT);

                View s = snackbar.getView();
                s.setBackgroundResource(R.color.primaryTextColor);
                TextView t = (TextView) s.findViewById(R.id.snackbar_text);
                t.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                t.setTextColor(Color.WHITE);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                t.setGravity(Gravity.CENTER);
                snackbar.show();

                TravelNoteActivity tAct = (TravelNoteActivity) getActivity();
                tAct.mRequestInProgress = false;
                mButtonAddAnotherTrip.setEnabled(true);

            }

        }
    }

    @Subscribe
    public void onTravelNoteList(TravelNoteListEvent s) {

        // Takes a list only while its own fetch (26500) is running, so late or repeated list
        // events are dropped. An accepted list replaces mDataset entirely.
        if (mCallStatus == CallStatus.IN_PROGRESS
                && s.getRequestCode() == 26500) {

            mCallStatus = CallStatus.COMPLETED;
            mDataset.clear();
            mDataset.addAll(s.getTravelNotes());

            mProgressBar.setVisibility(View.GONE);
            // An empty list returns here, so the add-success check below does not run in that
            // case.
            if (mDataset.size()==0){
                updateViewsVisibility(false);
                return;
            } else {
                updateViewsVisibility(true);
            }
        }
        // Runs after a non-empty list or for an event not accepted above. The host's mNoteAdded
        // flag shows the success snackbar once and is then cleared.
        TravelNoteActivity t = (TravelNoteActivity) getActivity();
        if (t.mNoteAdded){
            Snackbar snackbar = Snackbar.make(
                    mBackgroundView, getString(R.string.travel_note_add_success_toast), Snackbar.LENGTH_SHORT);

            View v = snackbar.getView();
            v.setBackgroundResource(R.color.primaryTextColor);
            TextView tv = (TextView) v.findViewById(R.id.snackbar_text);
            tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            snackbar.show();

            TravelNoteActivity tAct = (TravelNoteActivity) getActivity();
            tAct.mNoteAdded = false;

        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_travel_note));
        mFooterTextView.setText(Html.fromHtml(mFooterString), TextView.BufferType.SPANNABLE);

        // Any link tapped in the footer starts a support call to the bound phone number; the URL
        // itself is ignored.
        mFooterTextView.setMovementMethod(new LinkClickMovementMethod(){
            @Override
            public void onLinkClick(String url) {
                getPtsbActivity().callSupport(mTravelNoteInfoPhoneNumberString);
            }
        });

        // On phones the background view is reset to wrap its content; tablets keep the layout's
        // own parameters.
        if (!getPtsbActivity().isTablet()){

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mBackgroundView.setLayoutParams(layoutParams);

        }
        TravelNoteDetailView[] detailViews = {
                mDetailView1,
                mDetailView2,
                mDetailView3,
                mDetailView4,
                mDetailView5
        };
        for (TravelNoteDetailView t : detailViews) {
            // Makes this fragment handle delete requests from all five rows.
            t.deleteListener = this;
        }
        mRootConstraintLayout.post(() -> adjustMinHeight());
    }
}
