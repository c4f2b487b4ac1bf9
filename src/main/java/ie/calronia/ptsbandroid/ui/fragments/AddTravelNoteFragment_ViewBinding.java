package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

/**
 * Fills the annotated view fields of AddTravelNoteFragment from the inflated layout.
 */
public class AddTravelNoteFragment_ViewBinding implements Unbinder {
  public AddTravelNoteFragment_ViewBinding(AddTravelNoteFragment target, View source) {
    target.mCountryEditText = c.d(source, R.id.DestinationSelectionField, "field 'mCountryEditText'", ClickToSelectEditText.class);
    target.mDummyFocuser = c.d(source, R.id.add_note_dummy_focuser, "field 'mDummyFocuser'", EditText.class);
    target.mEditTextDateArriving = c.d(source, R.id.DateArrivingField, "field 'mEditTextDateArriving'", EditText.class);
    target.mEditTextDateLeaving = c.d(source, R.id.DateLeavingField, "field 'mEditTextDateLeaving'", EditText.class);
    target.mPhoneEditText = c.d(source, R.id.PhoneNumberField, "field 'mPhoneEditText'", EditText.class);
    target.mProgressBar = c.d(source, R.id.addTravelNoteProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mSaveTripButton = c.d(source, R.id.SaveTripButton, "field 'mSaveTripButton'", RelativeLayout.class);
    // The contacts button is looked up first as a plain View so the click listener can be attached
    // to it, then stored in the field as a TextView.
    View view = c.c(source, R.id.contacts_button, "field 'mContactsButton' and method 'onContactsButtonClicked'");
    target.mContactsButton = c.a(view, R.id.contacts_button, "field 'mContactsButton'", TextView.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        // Clicks are forwarded to onContactsButtonClicked, which opens the contact picker.
        target.onContactsButtonClicked();
      }
    });
    target.mBackgroundView = c.c(source, R.id.addTravelNoteBackgroundView, "field 'mBackgroundView'");
  }
}
