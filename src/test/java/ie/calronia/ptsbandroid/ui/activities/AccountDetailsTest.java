/*
 * Opens an account's transaction screen through home and the account list, checks the balances and
 * transactions shown, and drives the CSV export through the More menu, two dialogs and the
 * storage-permission result. Downloads, a content provider registered under the MediaStore
 * authority, takes the place of the device's Downloads collection. It records each inserted file's
 * name and folder and captures the bytes the app writes, so a test can read the CSV back and
 * compare the URI the app opens. Expected dates come from the server's seeded transactions, so the
 * checks follow whatever day the seed uses.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/** The transactions of an account and their CSV export. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AccountDetailsTest {

    private State server;
    private final ScaScreens screens = new ScaScreens();
    /**
     * Registered again in each setup, so it holds only the files written during the current test.
     */
    private Downloads downloads;

    @Before
    public void startServer() {
        server = StandInServer.start().state();
        ApiClient.getSessionManager().clear();
        // Registers the provider for MediaStore.AUTHORITY, so the app's MediaStore calls reach it;
        // the returned instance is kept for inspecting the files.
        downloads = Robolectric.setupContentProvider(Downloads.class, MediaStore.AUTHORITY);
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /**
     * Logs in, taps the home screen's "Accounts" shortcut and then the account's row in the list;
     * returns the account's details screen that the tap opened.
     */
    private AccountDetailsActivity openAccount(int row) throws InterruptedException {
        screens.logIn(server);
        // Home is restarted after logIn so it is built for the logged-in session, then settled
        // before its shortcut is clicked.
        MainActivity home = screens.home.restart().get();
        Screens.settle();
        Screens.clickShortcut(home, R.string.welcome_menu_accounts);
        // The intent home started on the shortcut tap opens the list.
        AccountListActivity list = screens.open(AccountListActivity.class, shadowOf(home).getNextStartedActivity()).get();
        RecyclerView rows = list.findViewById(R.id.account_list_recycler_view);
        // A row's view holder exists only once the recycler view has bound that position, so the
        // click waits for it.
        Screens.waitFor("row " + row, () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = Screens.nextStarted(list, AccountDetailsActivity.class);
        AccountDetailsActivity details = screens.open(AccountDetailsActivity.class, next).get();
        // Returns only once both the pending section and the newest posted transaction are drawn,
        // so callers read a complete screen.
        Screens.waitForText(details, "Pending transactions", "CARD PURCHASE HARDWARE DEPOT");
        return details;
    }

    /** The More menu's "download", confirmed with Continue; returns the storage permission asked. */
    private String[] export(AccountDetailsActivity details) throws InterruptedException {
        // Each clickButton takes the latest dialog, so the order matters: first the export
        // confirmation, then the note about storage.
        shadowOf(details).clickMenuItem(R.id.MoreActionButton);
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.account_detail_more_download_menu).performClick();
        Screens.settle();
        clickButton(android.R.id.button1); // Continue
        clickButton(android.R.id.button1); // OK to the note that storage access is needed
        // The caller passes this array back to onRequestPermissionsResult as the permissions
        // asked.
        return shadowOf(details).getLastRequestedPermission().requestedPermissions;
    }

    private static void clickButton(int button) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the expected dialog never appeared or was dismissed.
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        Screens.settle();
    }

    private static String day(LocalDate date, String pattern) {
        // Locale.UK keeps the month names in English whatever the JVM's default locale is.
        return date.format(DateTimeFormatter.ofPattern(pattern, Locale.UK));
    }

    /**
     * The current account shows its pending card purchase and the last 90 days' transactions as
     * the server holds them; the More menu downloads them as a CSV file (after the storage
     * permission is granted) and the bottom sheet opens that file.
     */
    @Test
    public void showsTransactionsAndExportsThemAsCsv() throws InterruptedException, IOException {
        AccountDetailsActivity details = openAccount(0);
        String shown = Screens.text(details);
        assertTrue(shown, shown.contains("Business Current Account - 4567\n€17,450.75\nAvailable funds\n"
                + "€12,450.75\nCurrent balance\n"));
        // A pending row reads description, amount and the date of the seed's p101.
        assertTrue(shown, shown.contains("Pending transactions\nCARD PURCHASE FUEL STATION\n-€64.20\n"
                + day(server.transactionDate("p101"), "dd.MM.yyyy") + "\n"));
        // Posted rows show the amount, then the balance after it. Worked from the older row:
        // 12,547.05 − 96.30 = 12,450.75, the current balance shown in the header.
        assertTrue(shown, shown.contains("CARD PURCHASE HARDWARE DEPOT\n-€96.30\n€12,450.75\n"
                + day(server.transactionDate("t104"), "dd.MM.yyyy") + "\n"));
        assertTrue(shown, shown.contains("LODGEMENT O'NEILL BUILDERS\n€3,200.00\n€14,705.09\n"));
        // The month heading is taken from the newest posted transaction.
        assertTrue(shown, shown.contains(day(server.transactionDate("t104"), "MMMM yyyy")));
        // The seed's older lodgement falls outside the 90 days first loaded, so its text must be
        // absent.
        assertTrue("older than 90 days: behind More transactions", !shown.contains("LODGEMENT CASH BRANCH"));

        String[] asked = export(details);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // With no system dialog to answer, the grant is made on the application and the result is
        // delivered straight to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        details.onRequestPermissionsResult(PtsbBaseActivity.REQUEST_CODE_ASK_PERMISSIONS, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});
        NotificationManager notifications = details.getSystemService(NotificationManager.class);
        String done = details.getString(R.string.estatements_view_pdf_download_success_notificiation_body);
        // The download is complete once exactly one notification shows the success body.
        Screens.waitFor("the download", () -> shadowOf(notifications).size() == 1
                && done.contentEquals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText()));

        // Newest first, as on screen. Amounts and balances carry no currency sign, an empty cell
        // stands for the side with no money, and each balance follows the one before: 12,859.49 −
        // 1,845.60 = 12,547.05.
        assertEquals(row("Date", "Description", "Money in", "Money out", "Balance")
                + row(date("t104"), "CARD PURCHASE HARDWARE DEPOT", "", "96.30", "12,450.75")
                + row(date("t103"), "ESB BUSINESS ENERGY", "", "312.44", "12,547.05")
                + row(date("t102"), "TIMBER SUPPLIES LTD", "", "1,845.60", "12,859.49")
                + row(date("t101"), "LODGEMENT O'NEILL BUILDERS", "3,200.00", "", "14,705.09"),
                downloads.read("transactions.csv"));
        // Advances the main looper by 600 ms before the bottom sheet is checked, so delayed work
        // posted up to then has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, details.findViewById(R.id.fragment_account_details_bottom_sheet_container)
                .getVisibility());

        details.findViewById(R.id.fragment_account_details_bottom_sheet_button).performClick();
        Screens.settle();
        // The bottom sheet's button must start a view of the provider's own URI, typed text/csv.
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/csv", open.getType());
        assertEquals(downloads.uri("transactions.csv"), open.getData());
    }

    /** A CSV row: each cell in double quotes. */
    private static String row(String... cells) {
        // Joins cells as given, e.g. row("a", "", "b") gives "a","","b" with each cell quoted and
        // a closing newline.
        return "\"" + String.join("\",\"", cells) + "\"\n";
    }

    /** A transaction's date as the CSV writes it, e.g. 09 Dec 26. */
    private String date(String transaction) {
        return day(server.transactionDate(transaction), "dd MMM yy");
    }

    /** A refused storage permission downloads nothing: no file, no notification, no bottom sheet. */
    @Test
    public void refusedStorageWritesNoFile() throws InterruptedException {
        AccountDetailsActivity details = openAccount(0);
        String[] asked = export(details);
        // The denial is delivered without any grant on the application.
        details.onRequestPermissionsResult(PtsbBaseActivity.REQUEST_CODE_ASK_PERMISSIONS, asked,
                new int[] {PackageManager.PERMISSION_DENIED});
        Screens.settle();

        // uri() gives null when no file of that name was ever inserted.
        assertNull(downloads.uri("transactions.csv"));
        assertEquals(0, shadowOf(details.getSystemService(NotificationManager.class)).size());
        assertEquals(View.GONE, details.findViewById(R.id.fragment_account_details_bottom_sheet_container)
                .getVisibility());
    }

    /**
     * The device's Downloads collection (MediaStore): the files' names and folders, and what was
     * written into each file.
     */
    public static class Downloads extends ContentProvider {
        /**
         * The three lists are parallel: index i holds one file, whose id is i + 1.
         */
        private final List<String> names = new ArrayList<>();
        private final List<String> folders = new ArrayList<>();
        private final List<ByteArrayOutputStream> contents = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The content URI of a downloaded file, null when there is none of that name. */
        Uri uri(String name) {
            // Ids are one-based, e.g. the first file inserted, at index 0, has id 1. A deleted
            // file's null name is never found.
            int id = names.indexOf(name);
            return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id + 1);
        }

        String read(String name) throws IOException {
            assertNotNull(name + " downloaded", uri(name));
            // The bytes captured for the file are decoded as UTF-8.
            return contents.get(names.indexOf(name)).toString("UTF-8");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The selection text is ignored; a file matches when its name equals args[0], ignoring
            // case.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < names.size(); i++) {
                // A deleted file's name is null, so it is never returned.
                if (names.get(i) != null && names.get(i).equalsIgnoreCase(args[0])) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // _ID gets the file's id; every other requested column gets its folder.
                        // For example, the second file, asked for {_ID, RELATIVE_PATH}, gives {2L,
                        // its folder}.
                        row[c] = projection[c].equals(MediaStore.MediaColumns._ID) ? (Object) (i + 1L) : folders.get(i);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Name and folder are taken from the inserted values; the content starts empty.
            names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            folders.add(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            contents.add(content);
            // After the add, names.size() is the new index plus one, the same id that uri()
            // derives.
            Uri file = ContentUris.withAppendedId(uri, names.size());
            // Makes the resolver's openOutputStream on this URI return the captured buffer. The
            // reset on each open lets a second write replace the content rather than append to it.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(file, () -> {
                content.reset();
                return content;
            });
            return file;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only the name is cleared, so later files keep their ids and indexes; the folder and
            // content stay in place.
            names.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Changes nothing and reports that no rows were updated.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Answers text/csv for any URI.
            return "text/csv";
        }
    }
}
