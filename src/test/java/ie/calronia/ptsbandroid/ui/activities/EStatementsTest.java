package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * EStatements. Logged in, the drawer's "eStatements" lists the accounts signed up
 * for eStatements (getsignup); an account's row lists its statements (viewestatements) and a
 * statement, confirmed, is downloaded (downloadestatement) into Downloads as a PDF that the bottom
 * sheet opens. With no account signed up, the drawer's "eStatements" explains them and Continue
 * signs an account up: the terms, then the code sent by SMS (postsignup in two steps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class EStatementsTest {

    private State server;
    private final PayeeScreens nav = new PayeeScreens();
    private final ScaScreens screens = nav;
    private AccountDetailsTest.Downloads downloads;

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        downloads = Robolectric.setupContentProvider(AccountDetailsTest.Downloads.class, MediaStore.AUTHORITY);
    }

    @After
    public void stopServer() {
        nav.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logs in from home and opens "eStatements" from the drawer. */
    private ActivityController<EStatementsViewAccountsActivity> openEStatements() throws InterruptedException {
        screens.logIn(server);
        return nav.openFromDrawer(R.id.HamburgereStatements, EStatementsViewAccountsActivity.class);
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(RecyclerView rows, String text) throws InterruptedException {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView shown = row.findViewById(R.id.item_text);
            if (shown == null) {
                shown = row.findViewById(R.id.item_date);
            }
            if (shown != null && text.contentEquals(shown.getText())) {
                row.findViewById(R.id.item_main).performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickDialogButton(int button) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        Screens.settle();
    }

    /** The last day of the month {@code back} whole months before this one, as the list shows it. */
    private static String monthEnd(int back) {
        LocalDate end = LocalDate.now().minusMonths(back).with(TemporalAdjusters.lastDayOfMonth());
        return end.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.UK));
    }

    /**
     * The current account, signed up, lists its two statements (the older one new); tapping that one
     * and confirming downloads it as a PDF into Downloads, the server counts the download and marks
     * it viewed, the row shows it read, and the bottom sheet opens the file in a PDF viewer.
     */
    @Test
    public void viewsAndDownloadsAStatement() throws InterruptedException, IOException {
        EStatementsViewAccountsActivity accounts = openEStatements().get();
        String shown = Screens.waitForText(accounts, "Bank accounts\nBusiness Current Account - 4567\n");
        assertTrue(shown, !shown.contains("4568"));

        tapRow(accounts.findViewById(R.id.recycler_view), "Business Current Account - 4567");
        EStatementsViewEStatementsActivity statements = nav.follow(EStatementsViewEStatementsActivity.class).get();
        Screens.waitForText(statements, "Statements for Business Current Account - 4567\n"
                + monthEnd(1) + "\nRead\n" + monthEnd(2) + "\nNew\n");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(statements.findViewById(R.id.recycler_view), monthEnd(2));
        clickDialogButton(android.R.id.button1); // OK
        NotificationManager notifications = statements.getSystemService(NotificationManager.class);
        String done = statements.getString(R.string.estatements_view_pdf_download_success_notificiation_body);
        Screens.waitFor("the statement's download", () -> shadowOf(notifications).size() == 1
                && done.contentEquals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(1, server.statementDownloadCount());
        assertEquals("ES10234567-2", server.lastDownloadedStatement());
        assertTrue(server.isStatementViewed("ES10234567-2"));
        String file = "statement_4567_" + LocalDate.now().minusMonths(2).with(TemporalAdjusters.lastDayOfMonth())
                .format(DateTimeFormatter.ofPattern("dd_MMM_yyyy", Locale.UK)) + ".pdf";
        String pdf = downloads.read(file);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("Business Current Account"));
        shown = Screens.text(statements);
        assertTrue(shown, shown.contains(monthEnd(2) + "\nRead\n"));
        assertEquals(1f, statements.findViewById(R.id.fragment_view_estatements_bottom_sheet_container).getAlpha(), 0f);

        statements.findViewById(R.id.fragment_view_estatements_bottom_sheet_button).performClick();
        Screens.settle();
        Intent open = shadowOf(statements).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(downloads.uri(file), open.getData());
    }

    /**
     * With no account signed up, the drawer's "eStatements" explains them; Continue lists the
     * accounts that can sign up; the deposit account, its terms agreed, is confirmed with the code
     * the server sent by SMS, and opens the result screen.
     */
    @Test
    public void signsUpAnAccount() throws InterruptedException {
        EStatementsRegisterActivity register = openCodeEntry();
        ((EditText) register.findViewById(R.id.editTextCode)).setText(server.lastOtpCode());
        register.findViewById(R.id.buttonConfirm).performClick();
        Screens.settle();

        EStatementsRegisterResultActivity result = nav.follow(EStatementsRegisterResultActivity.class).get();
        assertEquals("signedUp", server.eStatementStatus("10234568"));
        assertEquals("notSignedUp", server.eStatementStatus("10234567"));
        String shown = Screens.text(result);
        assertTrue(shown, shown.contains("Your account is signed up for eStatements.\nSigned up\n"
                + "Business Deposit Account - 4568\nSign up another account\nView eStatements\n"));
    }

    /** A wrong SMS code is refused: the account stays as it was and the code is asked again. */
    @Test
    public void wrongSmsCodeIsRefused() throws InterruptedException {
        EStatementsRegisterActivity register = openCodeEntry();
        String code = server.lastOtpCode();
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        ((EditText) register.findViewById(R.id.editTextCode)).setText(wrong);
        register.findViewById(R.id.buttonConfirm).performClick();

        Screens.waitForText(register, "--- dialog\nIncorrect code\n");
        assertEquals("notSignedUp", server.eStatementStatus("10234568"));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("", ((EditText) register.findViewById(R.id.editTextCode)).getText().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.twoFAScrollView).getVisibility());
    }

    /**
     * A sign-up the server refuses (the deposit account was signed up elsewhere meanwhile) opens the
     * result screen with the failure and the server's message.
     */
    @Test
    public void aRefusedSignUpShowsTheFailure() throws InterruptedException {
        EStatementsRegisterActivity register = openTerms();
        server.setEStatementStatus("10234568", "signedUp");
        ScaScreens.click(register, R.id.button_agree);

        EStatementsRegisterResultActivity result = nav.follow(EStatementsRegisterResultActivity.class).get();
        String shown = Screens.text(result);
        assertTrue(shown, shown.contains("This account is already registered for eStatements.")
                && !shown.contains("Your account is signed up for eStatements."));
        assertEquals(View.VISIBLE, result.findViewById(R.id.containerFailed).getVisibility());
    }

    /**
     * With no account signed up: drawer, "eStatements", Continue, the deposit account's row, Sign up,
     * Agree; returns the sign-up screen asking for the code the server sent.
     */
    private EStatementsRegisterActivity openCodeEntry() throws InterruptedException {
        EStatementsRegisterActivity register = openTerms();
        int sent = server.otpGeneratedCount();
        ScaScreens.click(register, R.id.button_agree);

        Screens.waitForText(register, "ending in 4567");
        assertEquals(sent + 1, server.otpGeneratedCount());
        assertEquals(View.VISIBLE, register.findViewById(R.id.twoFAScrollView).getVisibility());
        return register;
    }

    /**
     * With no account signed up: drawer, "eStatements", Continue, the deposit account's row, Sign up;
     * returns the sign-up screen showing the account's terms.
     */
    private EStatementsRegisterActivity openTerms() throws InterruptedException {
        server.setEStatementStatus("10234567", "notSignedUp");
        openEStatements();
        EStatementsInfoActivity info = nav.follow(EStatementsInfoActivity.class).get();
        String intro = Screens.text(info);
        assertTrue(intro, intro.contains("Go paperless with eStatements") && intro.contains("No thanks\nContinue\n"));
        ScaScreens.click(info, R.id.button_continue);

        EStatementsRegisterActivity register = nav.follow(EStatementsRegisterActivity.class).get();
        String shown = Screens.waitForText(register, "Bank accounts\nBusiness Current Account - 4567\n"
                + "Business Deposit Account - 4568\n");
        assertTrue(shown, !shown.contains("1226") && shown.contains("\nSign up\n"));
        tapRow(register.findViewById(R.id.recycler_view), "Business Deposit Account - 4568");
        ScaScreens.click(register, R.id.button_register_account);
        Screens.waitForText(register, register.getString(R.string.estatements_tc_active));
        return register;
    }
}
