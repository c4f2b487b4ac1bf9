/*
 * Robolectric tests that log in, open travel notes from the drawer and drive the list and add-trip
 * form against a stub server. Static request and added flags on both activities are reset before
 * each test, because static fields survive from one test to the next in the same JVM.
 * openTravelNotes waits for the seeded single trip, and openForm waits until the countries have
 * loaded. pickCountry, pickDay and ok fill the form; pickDay finds the visible month view and
 * clicks the day through its accessibility node provider. After saving, the list controller is
 * restarted to bring the list back, and row finds a trip by country across the five fixed rows.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nearform.ptsb.business24.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.MonthView;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.ui.views.TravelNoteDetailView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Travel notes. Logged in, the drawer's "Travel note" lists the customer's trips
 * (gettravelnotes); "Add another trip" opens the form, which loads the countries (getcountries),
 * takes a country, the arriving and leaving days from the date pickers and a contact number, and
 * saves the note (addtravelnote); back on the list the trip shows, and its delete button, confirmed,
 * removes it on the server (deletetravelnote) and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelNoteTest {

    private State server;
    /**
     * One helper object serves under two types: nav for drawer navigation and follow, screens for
     * login.
     */
    private final PayeeScreens nav = new PayeeScreens();
    private final ScaScreens screens = nav;

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        // Without these resets, a test that ended mid-request or after adding a note would leave
        // the flags set for the next test.
        TravelNoteActivity.mNoteAdded = false;
        TravelNoteActivity.mRequestInProgress = false;
        AddTravelNoteActivity.mRequestInProgress = false;
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        nav.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logs in from home and opens "Travel note" from the drawer: the loaded list. */
    private ActivityController<TravelNoteActivity> openTravelNotes() throws InterruptedException {
        screens.logIn(server);
        ActivityController<TravelNoteActivity> list =
                nav.openFromDrawer(R.id.HamburgerTravelNote, TravelNoteActivity.class);
        // The seed holds one trip, so this text appears only once the list has loaded.
        Screens.waitForText(list.get(), "1 of 5 trips added");
        return list;
    }

    /** The list's add button tapped: the form, with its countries loaded. */
    private AddTravelNoteActivity openForm(TravelNoteActivity list, int button) throws InterruptedException {
        list.findViewById(button).performClick();
        Screens.settle();
        AddTravelNoteActivity form = nav.follow(AddTravelNoteActivity.class).get();
        // The destination field is enabled once the countries have arrived, so waiting on it waits
        // for that load.
        Screens.waitFor("the countries", () -> form.findViewById(R.id.DestinationSelectionField).isEnabled());
        return form;
    }

    /** Taps a date field and, in the picker, the day (by its accessibility click, as TalkBack does). */
    private static DatePickerDialog pickDay(AddTravelNoteActivity form, int field, LocalDate day) throws InterruptedException {
        form.findViewById(field).performClick();
        Screens.settle();
        DatePickerDialog picker = (DatePickerDialog) form.getSupportFragmentManager().findFragmentByTag(
                field == R.id.DateArrivingField ? "arrivingDatePicker" : "leavingDatePicker");
        assertNotNull(picker);
        // Only a shown month view for the day's month is used, so days in other months fail the
        // next assertion.
        MonthView month = monthView(picker.getView(), day);
        assertNotNull("the month of " + day + " shows", month);
        // The virtual view id is the day of the month, so for the 15th the provider clicks id 15,
        // as an accessibility service would.
        month.getAccessibilityNodeProvider().performAction(day.getDayOfMonth(), AccessibilityNodeInfo.ACTION_CLICK, null);
        Screens.settle();
        return picker;
    }

    /** The picker's OK. */
    private static void ok(DatePickerDialog picker) throws InterruptedException {
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Screens.settle();
    }

    /**
     * A depth-first search over the view tree that returns the first match. MonthView months are
     * zero-based, so March, with getMonthValue 3, matches getMonth 2.
     */
    private static MonthView monthView(View view, LocalDate day) {
        if (view instanceof MonthView && view.isShown() && ((MonthView) view).getYear() == day.getYear()
                && ((MonthView) view).getMonth() == day.getMonthValue() - 1) {
            return (MonthView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MonthView found = monthView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the destination field and the country in its list. */
    private static void pickCountry(AddTravelNoteActivity form, String country) throws InterruptedException {
        form.findViewById(R.id.DestinationSelectionField).performClick();
        Screens.settle();
        // The dialog list is searched by each item's toString, and each match is clicked with a
        // null view, position and id i.
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (country.equals(countries.getAdapter().getItem(i).toString())) {
                countries.performItemClick(null, i, i);
            }
        }
        Screens.settle();
    }

    /** The shown row of the list that holds the country. */
    private static TravelNoteDetailView row(TravelNoteActivity list, String country) {
        // The list has five fixed rows, matching the limit of five trips; hidden rows are skipped.
        int[] rows = {R.id.TripRow1, R.id.TripRow2, R.id.TripRow3, R.id.TripRow4, R.id.TripRow5};
        for (int id : rows) {
            TravelNoteDetailView row = list.findViewById(id);
            // contentEquals compares the CharSequence from getText without converting it to a
            // String first.
            if (row.isShown() && country.contentEquals(((TextView) row.findViewById(R.id.countryTextView)).getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aTripIsAddedAndDeleted() throws Exception {
        ActivityController<TravelNoteActivity> listController = openTravelNotes();
        TravelNoteActivity list = listController.get();
        String shown = Screens.text(list);
        // the seeded trip
        assertTrue(shown, shown.contains("1 of 5 trips added") && shown.contains("Add another trip\n"));
        assertNotNull(shown, row(list, "Spain"));

        AddTravelNoteActivity form = openForm(list, R.id.AddAnotherTripButton);
        // The title counts the trip being added as the next of five.
        assertEquals("Add trip 2 of 5", form.getSupportActionBar().getTitle().toString());
        // Save stays disabled until the country, both days and the number are set.
        assertFalse(form.findViewById(R.id.SaveTripButton).isEnabled());
        pickCountry(form, "France");
        LocalDate today = LocalDate.now();
        // The last day of the current month keeps both picks in the month the pickers open on, so
        // monthView can find them.
        LocalDate monthEnd = today.withDayOfMonth(today.lengthOfMonth());
        ok(pickDay(form, R.id.DateArrivingField, today));
        ok(pickDay(form, R.id.DateLeavingField, monthEnd));
        ((EditText) form.findViewById(R.id.PhoneNumberField)).setText("0871234567");
        shown = Screens.text(form);
        DateTimeFormatter display = DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.UK);
        assertTrue(shown, shown.contains("France\n") && shown.contains(today.format(display) + "\n")
                && shown.contains(monthEnd.format(display) + "\n") && shown.contains("Contacts\nSave trip\n"));

        form.findViewById(R.id.SaveTripButton).performClick();
        // A successful save finishes the form; the server is checked only after that.
        Screens.waitFor("the form to close", form::isFinishing);

        DateTimeFormatter iso = DateTimeFormatter.ISO_LOCAL_DATE;
        // Stored fields by index: 2 phone number, 3 arriving and 4 leaving day as ISO dates.
        String[] added = server.travelNote("France");
        assertNotNull(added);
        assertEquals("0871234567", added[2]);
        assertEquals(today.format(iso), added[3]);
        assertEquals(monthEnd.format(iso), added[4]);
        assertEquals(2, server.travelNoteCount());
        // The form's controller is torn down and the list restarted and resumed, which stands in
        // for returning to it.
        nav.top.pause().stop().destroy();
        nav.top = listController.restart().resume();

        shown = Screens.waitForText(list, "2 of 5 trips added");
        TravelNoteDetailView france = row(list, "France");
        assertNotNull(shown, france);
        // Row dates have no year and use the default locale, unlike the form's UK pattern.
        DateTimeFormatter rowDay = DateTimeFormatter.ofPattern("dd MMM");
        assertEquals(today.format(rowDay) + " - " + monthEnd.format(rowDay),
                ((TextView) france.findViewById(R.id.dateRangeTextView)).getText().toString());

        // delete it, confirmed
        france.findViewById(R.id.travelNoteDeleteButton).performClick();
        Screens.settle();
        // The confirmation question must be on screen before its positive button is pressed.
        assertTrue(Screens.text(list), Screens.text(list).contains("Delete this travel note?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The count returns to one only after the delete has gone through on the server and the
        // list has been updated.
        shown = Screens.waitForText(list, "1 of 5 trips added");
        assertNull(server.travelNote("France"));
        assertEquals(1, server.travelNoteCount());
        assertNull(shown, row(list, "France"));
        assertNotNull(shown, row(list, "Spain"));
    }

    // ---- rules ----

    /**
     * The leaving picker refuses a day before the arriving one, and without a country the form
     * can't be saved, whatever the dates.
     */
    @Test
    public void aRangeOutOfOrderOrNoCountryIsRefused() throws Exception {
        AddTravelNoteActivity form = openForm(openTravelNotes().get(), R.id.AddAnotherTripButton);
        LocalDate today = LocalDate.now();
        LocalDate monthEnd = today.withDayOfMonth(today.lengthOfMonth());
        // Arriving is set to the month's last day, so any earlier day is out of order for leaving.
        ok(pickDay(form, R.id.DateArrivingField, monthEnd));

        // a leaving day before the arriving day: the tap is refused, the picker stays on the arriving day
        DatePickerDialog leaving = pickDay(form, R.id.DateLeavingField, monthEnd.minusDays(1));
        // The refused tap leaves the leaving picker's selected day on the arriving day.
        assertEquals(monthEnd.getDayOfMonth(), leaving.getSelectedDay().getDay());
        leaving.getDialog().cancel();
        Screens.settle();
        // Cancelling the picker leaves the leaving field empty, so save stays off.
        assertEquals("", ((EditText) form.findViewById(R.id.DateLeavingField)).getText().toString());
        assertFalse(form.findViewById(R.id.SaveTripButton).isEnabled());

        // both days, no country
        ok(pickDay(form, R.id.DateLeavingField, monthEnd));
        assertEquals(monthEnd.format(DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.UK)),
                ((EditText) form.findViewById(R.id.DateLeavingField)).getText().toString());
        // With both days set but no country, save stays disabled and the server still holds only
        // the seeded trip.
        assertFalse(form.findViewById(R.id.SaveTripButton).isEnabled());
        assertEquals(1, server.travelNoteCount());
    }
}
