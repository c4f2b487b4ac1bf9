package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;
import com.wdullaer.materialdatetimepicker.date.MonthView;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.ui.views.AccountDetailsItemView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Filter an account's transactions by date and amount. From the account's transactions,
 * the search button opens the filter form; custom dates from the date pickers and an amount range
 * bring the custom statement from the server and the results screen lists the matching
 * transactions. The form's own checks refuse dates out of order and amounts it cannot take.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterAccountTest {

    /**
     * The form the dates take in the server's statement query: two-digit day, two-digit month and
     * four-digit year, separated by slashes.
     */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** Dates as the form shows them, and as the results header shows them (UK month names). */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault());
    /**
     * HEADER fixes the UK locale, while SHOWN follows the device default, as the form uses it.
     */
    private static final DateTimeFormatter HEADER = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.UK);

    private State server;
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void logIn() throws Exception {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        screens.logIn(server);
        // Home is restarted and settled after the login flow, so it is back on screen before
        // openFilter reads its menu.
        screens.home.restart();
        Screens.settle();
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** The filter form's controller, once opened. */
    private ActivityController<FilterAccountActivity> filterScreen;

    /** Home, "Accounts", the current account, and its search button: the filter form. */
    private FilterAccountActivity openFilter() throws InterruptedException {
        MainActivity home = screens.home.get();
        // The menu tile is found by its exact text, not by an id.
        find(home.findViewById(R.id.welcome_menu_flow_layout), "Accounts").performClick();
        Activity list = screens.open(AccountListActivity.class, Screens.nextStarted(home, AccountListActivity.class)).get();
        Screens.waitForText(list, "Business Current Account");
        View row = find(list.findViewById(android.R.id.content), "Business Current Account");
        // The match is a text view inside the row; climbing until the parent is the RecyclerView
        // reaches the item view itself, which takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity details = screens.open(AccountDetailsActivity.class,
                Screens.nextStarted(list, AccountDetailsActivity.class)).get();
        details.findViewById(R.id.SearchButton).performClick();
        Screens.settle();
        // The controller is kept so customDatesKeptAcrossRecreationAreSearched can recreate the
        // form.
        filterScreen = screens.open(FilterAccountActivity.class, Screens.nextStarted(details, FilterAccountActivity.class));
        return filterScreen.get();
    }

    /** The view showing exactly this text, or null. */
    private static View find(View view, String text) {
        // Depth first, in child order: the first view whose whole text equals the string wins, and
        // a view that only contains it is no match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types as the keyboard does: each character at the cursor, through the field's filters. */
    private static void type(EditText field, String text) {
        // Focus comes first so the cursor sits in this field. Each insert at the selection end
        // goes through the Editable, so the field's input filters can refuse or trim each
        // character as it arrives.
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
    }

    /** A finger down and up at a point inside the view (a day in the date picker's dialog). */
    private static void touch(View view, float x, float y) throws InterruptedException {
        // Both events share one point. The up comes 10 ms after the down, so the view sees a tap,
        // and both are recycled once dispatched.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Screens.settle();
    }

    /**
     * Taps a custom date field, pages its picker back to the date's month (as far as the picker
     * lets), taps the day and then OK.
     */
    private static void pickDate(FilterAccountActivity filter, int field, String picker, LocalDate date)
            throws InterruptedException {
        filter.findViewById(field).performClick();
        Screens.settle();
        View dialog = ((DialogFragment) filter.getSupportFragmentManager().findFragmentByTag(picker))
                .getDialog().getWindow().getDecorView();
        View previous = dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_previous_month_arrow);
        MonthView month = shownMonth(dialog);
        // Months are compared as year times 12 plus a zero-based month, so January of one year
        // counts one more than December of the year before. Paging stops when the shown month is
        // not after the target, or when the previous arrow hides at the picker's earliest allowed
        // month.
        while (month.getYear() * 12 + month.getMonth() > date.getYear() * 12 + date.getMonthValue() - 1
                && previous.isShown()) {
            previous.performClick();
            Screens.settle();
            month = shownMonth(dialog);
        }
        // If the picker could not reach the month, no day is tapped, and OK keeps whatever date
        // the picker already held.
        if (month.getYear() == date.getYear() && month.getMonth() == date.getMonthValue() - 1) {
            tapDay(month, date.getDayOfMonth());
        }
        dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Screens.settle();
    }

    private static void tapDay(MonthView month, int day) throws InterruptedException {
        // Probes the laid-out month in 4-pixel steps and taps the first point that maps to the
        // day. It throws when none does, for example when the view has no size.
        for (int y = 0; y < month.getHeight(); y += 4) {
            for (int x = 0; x < month.getWidth(); x += 4) {
                if (month.getDayFromLocation(x, y) == day) {
                    touch(month, x, y);
                    return;
                }
            }
        }
        throw new AssertionError("The picker shows no day " + day);
    }

    /** The month page of the picker that is on screen. */
    private static MonthView shownMonth(View view) {
        // The pager also keeps neighbouring month pages, offset by a page width; only the page
        // whose left edge lies in [0, width) is the one on screen.
        if (view instanceof MonthView && view.isShown() && view.getLeft() >= 0 && view.getLeft() < view.getWidth()) {
            return (MonthView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MonthView found = shownMonth(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Description and amount of each transaction row of the results list, top to bottom. */
    private static List<String> rows(Activity results) {
        RecyclerView list = results.findViewById(R.id.fragment_account_details_recycler_view);
        // Measured and laid out at 1000 by 5000 pixels, so the RecyclerView binds its rows before
        // they are read. Only AccountDetailsItemView children are counted, and any other child
        // type is skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof AccountDetailsItemView) {
                View row = list.getChildAt(i);
                rows.add(((TextView) row.findViewById(R.id.account_details_item_account)).getText() + " "
                        + ((TextView) row.findViewById(R.id.account_details_item_amount)).getText());
            }
        }
        return rows;
    }

    @Test
    public void customDatesAndAnAmountRangeShowTheMatchingTransactions() throws Exception {
        FilterAccountActivity filter = openFilter();
        // The range runs from t101's date to t103's, both taken from the seeded server.
        LocalDate from = server.transactionDate("t101");
        LocalDate to = server.transactionDate("t103");

        // The custom option must be chosen first for the custom date fields to be usable.
        filter.findViewById(R.id.filter_account_date_custom).performClick();
        Screens.settle();
        pickDate(filter, R.id.filter_account_date_custom_input_from_layout, "datePickerFrom", from);
        pickDate(filter, R.id.filter_account_date_custom_input_to_layout, "datePickerTo", to);
        type(filter.findViewById(R.id.filter_account_amount_from), "300");
        type(filter.findViewById(R.id.filter_account_amount_to), "2000");
        filter.findViewById(R.id.filter_account_filter_button).performClick();

        Activity results = screens.open(FilterAccountResultsActivity.class,
                Screens.nextStarted(filter, FilterAccountResultsActivity.class)).get();
        // The query carries the statement type, the account number and both dates in SENT form.
        assertEquals(Arrays.asList("customstatement", "10234567", from.format(SENT), to.format(SENT)),
                Arrays.asList(server.lastStatementQuery()));
        String shown = Screens.text(results);
        assertTrue(shown, shown.contains("From " + from.format(HEADER) + " to " + to.format(HEADER)));
        // The upper bound shows the thousands separator the results screen adds.
        assertTrue(shown, shown.contains("Between €300.00 and €2,000.00") && shown.contains("Filter again\n"));
        // Of t100-t104, t101 (3200.00) is over the range and t100, t104 are outside the dates.
        assertEquals(Arrays.asList("ESB BUSINESS ENERGY -€312.44", "TIMBER SUPPLIES LTD -€1,845.60"), rows(results));
    }

    /** Custom dates picked before the screen is recreated (turned, say) are the ones searched. */
    @Test
    public void customDatesKeptAcrossRecreationAreSearched() throws Exception {
        FilterAccountActivity filter = openFilter();
        LocalDate from = server.transactionDate("t101");
        LocalDate to = server.transactionDate("t103");

        filter.findViewById(R.id.filter_account_date_custom).performClick();
        Screens.settle();
        pickDate(filter, R.id.filter_account_date_custom_input_from_layout, "datePickerFrom", from);
        pickDate(filter, R.id.filter_account_date_custom_input_to_layout, "datePickerTo", to);
        // recreate returns a new activity instance; filter is reassigned so the click goes to that
        // instance, not to the destroyed one.
        filter = filterScreen.recreate().get();
        Screens.settle();
        filter.findViewById(R.id.filter_account_filter_button).performClick();

        // Only the start of the results screen is awaited; the check is on the query the server
        // received.
        Screens.nextStarted(filter, FilterAccountResultsActivity.class);
        assertEquals(Arrays.asList("customstatement", "10234567", from.format(SENT), to.format(SENT)),
                Arrays.asList(server.lastStatementQuery()));
    }

    @Test
    public void anEndDateBeforeTheStartDateIsRefused() throws Exception {
        FilterAccountActivity filter = openFilter();
        LocalDate from = server.transactionDate("t102");
        LocalDate earlier = from.minusDays(1);

        filter.findViewById(R.id.filter_account_date_custom).performClick();
        Screens.settle();
        pickDate(filter, R.id.filter_account_date_custom_input_from_layout, "datePickerFrom", from);
        // One day before the start date.
        pickDate(filter, R.id.filter_account_date_custom_input_to_layout, "datePickerTo", earlier);

        TextView toField = filter.findViewById(R.id.filter_account_date_custom_input_to_text_view);
        // The to field must not show the earlier date in the form's own date format.
        assertNotEquals(earlier.format(SHOWN), toField.getText().toString());
        filter.findViewById(R.id.filter_account_filter_button).performClick();
        Screens.nextStarted(filter, FilterAccountResultsActivity.class);
        String[] query = server.lastStatementQuery();
        assertEquals(from.format(SENT), query[2]);
        // Whatever end date was sent, it is not before the start date.
        assertFalse(Arrays.toString(query), LocalDate.parse(query[3], SENT).isBefore(from));
    }

    @Test
    public void anEmptyOrInvalidAmountRangeIsRefused() throws Exception {
        FilterAccountActivity filter = openFilter();
        EditText amountFrom = filter.findViewById(R.id.filter_account_amount_from);
        EditText amountTo = filter.findViewById(R.id.filter_account_amount_to);
        View filterButton = filter.findViewById(R.id.filter_account_filter_button);

        // Typing an empty string inserts nothing. Afterwards the from field, which no longer has
        // focus, is empty, while the focused to field holds only the "€ " prefix.
        type(amountFrom, "");
        type(amountTo, "");
        assertEquals("", amountFrom.getText().toString());
        assertEquals("€ ", amountTo.getText().toString());
        assertFalse(filterButton.isEnabled());
        String before = Arrays.toString(server.lastStatementQuery());
        // A tap on the disabled button sends no query and shows no progress bar.
        Screens.tap(filter, filterButton);
        assertEquals(before, Arrays.toString(server.lastStatementQuery()));
        assertFalse(filter.findViewById(R.id.filter_account_progress_bar).isShown());

        // "12.345" keeps two decimals and becomes "€ 12.34". The ten-digit "1000000000" stops at
        // nine digits, and "x" is refused; with both amounts set, Filter enables.
        type(amountFrom, "12.345");
        type(amountTo, "1000000000");
        type(amountTo, "x");
        assertEquals("€ 12.34", amountFrom.getText().toString());
        assertEquals("€ 100000000", amountTo.getText().toString());
        assertTrue(filterButton.isEnabled());
    }
}
