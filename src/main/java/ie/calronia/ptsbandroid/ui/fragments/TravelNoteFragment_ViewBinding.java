/*
 * Binds TravelNoteFragment to its inflated layout. The constructor finds each required view by ID,
 * casts it to the field's type and stores it on the target, attaches click listeners to the two
 * add buttons, and reads four string resources. All of this happens once, at construction, so the
 * target's fields are usable only after this binder has been created for the layout. A view that
 * is missing or of the wrong type makes the lookup fail with a message naming the field.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class TravelNoteFragment_ViewBinding implements Unbinder {
  /**
   * target is the fragment whose fields are filled; source is the root view searched for each ID.
   */
  public TravelNoteFragment_ViewBinding(TravelNoteFragment target, View source) {
    target.mConstraintLayout = Utils.<androidx.constraintlayout.widget.ConstraintLayout>findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", androidx.constraintlayout.widget.ConstraintLayout.class);
    target.mRootConstraintLayout = Utils.<androidx.constraintlayout.widget.ConstraintLayout>findRequiredViewAsType(source, R.id.rootLayout, "field 'mRootConstraintLayout'", androidx.constraintlayout.widget.ConstraintLayout.class);
    target.mSuitcaseImage = Utils.<android.widget.ImageView>findRequiredViewAsType(source, R.id.SuitCaseIcon, "field 'mSuitcaseImage'", android.widget.ImageView.class);
    target.mDetailsContainer = Utils.<android.widget.LinearLayout>findRequiredViewAsType(source, R.id.detailsViewContainer, "field 'mDetailsContainer'", android.widget.LinearLayout.class);
    target.mProgressBar = Utils.<android.widget.ProgressBar>findRequiredViewAsType(source, R.id.travel_note_progress_bar, "field 'mProgressBar'", android.widget.ProgressBar.class);
    // The add-another button needs both a field and a click handler, so the view is found once and
    // reused for the cast and the listener.
    View view = Utils.findRequiredView(source, R.id.AddAnotherTripButton, "field 'mButtonAddAnotherTrip' and method 'addAnotherTravelNoteButtonClick'");
    target.mButtonAddAnotherTrip = Utils.castView(view, R.id.AddAnotherTripButton, "field 'mButtonAddAnotherTrip'", android.widget.RelativeLayout.class);
    // DebouncingOnClickListener ignores a click that arrives right after one has been handled, so
    // a double tap opens the add screen once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.addAnotherTravelNoteButtonClick();
      }
    });
    // view is reused for the add-trips button, which is wired the same way to
    // addTravelNoteButtonClick.
    view = Utils.findRequiredView(source, R.id.AddTripsButton, "field 'mButtonAddTrips' and method 'addTravelNoteButtonClick'");
    target.mButtonAddTrips = Utils.castView(view, R.id.AddTripsButton, "field 'mButtonAddTrips'", android.widget.RelativeLayout.class);
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.addTravelNoteButtonClick();
      }
    });
    target.mFooterTextView = Utils.<android.widget.TextView>findRequiredViewAsType(source, R.id.TravelNoteInfoText, "field 'mFooterTextView'", android.widget.TextView.class);
    target.mNoTripsHeaderTextView = Utils.<android.widget.TextView>findRequiredViewAsType(source, R.id.noTripsHeader, "field 'mNoTripsHeaderTextView'", android.widget.TextView.class);
    target.mNoTripsTextView = Utils.<android.widget.TextView>findRequiredViewAsType(source, R.id.GoingAbroadText, "field 'mNoTripsTextView'", android.widget.TextView.class);
    target.mSubHeader = Utils.<android.widget.TextView>findRequiredViewAsType(source, R.id.subheadingTextView, "field 'mSubHeader'", android.widget.TextView.class);
    target.mTripsAddedHeader = Utils.<android.widget.TextView>findRequiredViewAsType(source, R.id.TripNumbersAddedText, "field 'mTripsAddedHeader'", android.widget.TextView.class);
    target.mDetailView1 = Utils.<ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView>findRequiredViewAsType(source, R.id.TripRow1, "field 'mDetailView1'", ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView.class);
    target.mDetailView2 = Utils.<ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView>findRequiredViewAsType(source, R.id.TripRow2, "field 'mDetailView2'", ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView.class);
    target.mDetailView3 = Utils.<ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView>findRequiredViewAsType(source, R.id.TripRow3, "field 'mDetailView3'", ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView.class);
    target.mDetailView4 = Utils.<ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView>findRequiredViewAsType(source, R.id.TripRow4, "field 'mDetailView4'", ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView.class);
    target.mDetailView5 = Utils.<ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView>findRequiredViewAsType(source, R.id.TripRow5, "field 'mDetailView5'", ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView.class);
    // Kept as a plain View, since the fragment only sets its layout parameters and anchors
    // snackbars to it.
    target.mBackgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'mBackgroundView'");
    
    // Strings come from the source view's context resources; both phone-number fields read the
    // same resource.
    android.content.res.Resources res = source.getContext().getResources();
    target.mFooterPhoneNumberString = res.getString(R.string.travel_note_info_phone_number);
    target.mTravelNoteInfoPhoneNumberString = res.getString(R.string.travel_note_info_phone_number);
    target.mHeaderString = res.getString(R.string.travel_note_num_trips_added);
    target.mFooterString = res.getString(R.string.travel_note_footer_info_html);
  }
  
  public void unbind() {
  }
}
