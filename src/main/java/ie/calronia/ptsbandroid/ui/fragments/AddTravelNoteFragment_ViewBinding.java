/*
 * Connects AddTravelNoteFragment's annotated view fields to views found by id in the inflated
 * layout, and wires the contacts button to onContactsButtonClicked. The constructor fills all
 * fields in one pass, and Utils.findRequiredView throws an exception naming the field when a view
 * is missing. unbind reverses this by nulling every bound field and removing the contacts
 * listener.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

public class AddTravelNoteFragment_ViewBinding implements Unbinder {
  private AddTravelNoteFragment target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View viewContactsButton;

  public AddTravelNoteFragment_ViewBinding(AddTravelNoteFragment target, View source) {
    this.target = target;
    target.mCountryEditText = Utils.findRequiredViewAsType(source, R.id.DestinationSelectionField, "field 'mCountryEditText'", ClickToSelectEditText.class);
    target.mDummyFocuser = Utils.findRequiredViewAsType(source, R.id.add_note_dummy_focuser, "field 'mDummyFocuser'", EditText.class);
    target.mEditTextDateArriving = Utils.findRequiredViewAsType(source, R.id.DateArrivingField, "field 'mEditTextDateArriving'", EditText.class);
    target.mEditTextDateLeaving = Utils.findRequiredViewAsType(source, R.id.DateLeavingField, "field 'mEditTextDateLeaving'", EditText.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.PhoneNumberField, "field 'mPhoneEditText'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.addTravelNoteProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mSaveTripButton = Utils.findRequiredViewAsType(source, R.id.SaveTripButton, "field 'mSaveTripButton'", RelativeLayout.class);
    // Looked up as a plain View first so the same view can be cast into the field and given a
    // listener.
    View view = Utils.findRequiredView(source, R.id.contacts_button, "field 'mContactsButton' and method 'onContactsButtonClicked'");
    target.mContactsButton = Utils.castView(view, R.id.contacts_button, "field 'mContactsButton'", TextView.class);
    viewContactsButton = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap opens a single
    // contact picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactsButtonClicked();
      }
    });
    target.mBackgroundView = Utils.findRequiredView(source, R.id.addTravelNoteBackgroundView, "field 'mBackgroundView'");
  }

  @Override
  public void unbind() {
    AddTravelNoteFragment target = this.target;
    // Clears target first, so the binding no longer refers to the fragment once the fields are
    // nulled.
    this.target = null;

    target.mCountryEditText = null;
    target.mDummyFocuser = null;
    target.mEditTextDateArriving = null;
    target.mEditTextDateLeaving = null;
    target.mPhoneEditText = null;
    target.mProgressBar = null;
    target.mSaveTripButton = null;
    target.mContactsButton = null;
    target.mBackgroundView = null;

    viewContactsButton.setOnClickListener(null);
    viewContactsButton = null;
  }
}
