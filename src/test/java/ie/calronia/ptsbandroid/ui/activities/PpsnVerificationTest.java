package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.cynelin.ptsb.documentcapture.CaptureActivity;
import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.dialogs.PpsnDocumentPickerMenuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * PPSN verification and document upload. A customer whose loan waits for PPSN verification
 * logs in; home shows the "awaiting verification" alert, whose "Verify" opens the loan application,
 * which goes on to the PPSN verification (feature status, acceptable documents); the user picks a
 * document type, "Add document", "Browse files" and a PDF (handed back as the system picker
 * does), which is uploaded; the decision screen shows and the server holds the document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PpsnVerificationTest {

    private State server;
    private final PayeeScreens nav = new PayeeScreens();

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        nav.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logs in with a loan waiting for PPSN verification and follows the home alert to the PPSN screen. */
    private ActivityController<PpsnVerificationActivity> openFromLoginAlert() throws InterruptedException {
        server.setPpsnVerificationOutstanding(true);
        nav.logIn(server);
        nav.top = nav.home.restart().resume();
        Screens.settle();
        MainActivity home = nav.home.get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens the login started on the way
        }
        Screens.waitForText(home, home.getString(R.string.ppsn_verification_awaiting_alert_header));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        nav.follow(LoanApplicationActivity.class);
        return nav.follow(PpsnVerificationActivity.class);
    }

    /** Checks the document in the list and taps "Add document": the picker sheet. */
    static PpsnDocumentPickerMenuFragment addDocument(PpsnVerificationActivity ppsn, String document) throws InterruptedException {
        Screens.waitForText(ppsn, document);
        RadioGroup documents = ppsn.findViewById(R.id.ppsn_verification_instant_document_radio_group);
        for (int i = 0; i < documents.getChildCount(); i++) {
            RadioButton button = (RadioButton) documents.getChildAt(i);
            if (document.contentEquals(button.getText())) {
                button.performClick();
            }
        }
        Screens.settle();
        ppsn.findViewById(R.id.ppsn_verification_add_document_button_container).performClick();
        Screens.settle();
        PpsnDocumentPickerMenuFragment picker = (PpsnDocumentPickerMenuFragment) ppsn.getSupportFragmentManager()
                .findFragmentByTag("ppsn_document_picker_menu_fragment_tag");
        assertNotNull(picker);
        return picker;
    }

    /** "Browse files" in the picker, and the file handed back as the system's file picker does. */
    static void browse(PpsnVerificationActivity ppsn, PpsnDocumentPickerMenuFragment picker, File file) throws InterruptedException {
        picker.getView().findViewById(R.id.ppsn_document_picker_browse).performClick();
        Screens.settle();
        Intent asked = shadowOf(ppsn).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        picker.onActivityResult(1097, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.settle();
    }

    /** A small file in the app's cache, as a picked document. */
    static File file(String name, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** A small photo (JPEG) in the app's cache. */
    static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A one-page PDF. */
    static byte[] pdf() {
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n";
        return pdf.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void aDocumentIsUploadedAndThePpsnVerified() throws Exception {
        PpsnVerificationActivity ppsn = openFromLoginAlert().get();
        String shown = Screens.waitForText(ppsn, "Verify your PPS number", "Public Services Card", "P60",
                "I don't have any of these");
        assertFalse(ppsn.findViewById(R.id.ppsn_verification_add_document_button_container).isEnabled());

        browse(ppsn, addDocument(ppsn, "P60"), file("p60.pdf", pdf()));

        ActivityController<LoanApplicationPpsnDecisionActivity> decision = nav.follow(LoanApplicationPpsnDecisionActivity.class);
        shown = Screens.text(decision.get());
        // the loan waited: the broken flow's success screen
        assertTrue(shown, shown.contains("Your loan is approved") && shown.contains("View credit information"));
        assertEquals(1, server.uploadedDocumentCount());
        Map<String, String> document = server.uploadedDocuments().get(0);
        assertEquals("2", document.get("key"));
        assertEquals("0", document.get("productType"));
        assertEquals("application/pdf", document.get("contentType"));
        assertEquals(String.valueOf(pdf().length), document.get("size"));
        assertTrue(server.ppsnVerified());
        assertFalse(server.ppsnVerificationOutstanding());
    }

    // ---- rules and error paths ----

    /**
     * "Take a photo" opens the capture screen (the device here has no camera); the capture SDK's
     * licence is refused, so a taken picture can be neither reviewed nor processed: the screen says
     * so, and its cancel falls back to the photo library. Nothing is uploaded.
     */
    @Test
    public void theCaptureEndsAtTheRefusedLicence() throws Exception {
        PpsnVerificationActivity ppsn = openFromLoginAlert().get();
        PpsnDocumentPickerMenuFragment picker = addDocument(ppsn, "Public Services Card");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.getView().findViewById(R.id.ppsn_document_picker_take_photo).performClick();
        Screens.settle();
        Intent asked = shadowOf(ppsn).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), asked.getComponent().getClassName());
        CaptureActivity capture = nav.open(CaptureActivity.class, asked).get();

        // the user takes the picture
        capture.findViewById(R.id.captureButton).performClick();
        Screens.settle();
        assertTrue(ShadowToast.showedToast("Unable to show the captured image"));
        assertEquals("Unable to process the captured image", ShadowToast.getTextOfLatestToast());

        // back to the camera, then cancel: the picker offers the photo library instead
        capture.findViewById(R.id.retakeButton).performClick();
        capture.findViewById(R.id.cancelButton).performClick();
        assertTrue(capture.isFinishing());
        assertEquals(19989, shadowOf(capture).getResultCode());
        picker.onActivityResult(11797, shadowOf(capture).getResultCode(), null);
        assertEquals(Intent.ACTION_PICK, shadowOf(ppsn).getNextStartedActivityForResult().intent.getAction());
        assertEquals(0, server.uploadedDocumentCount());
    }

    /** A picked file that is neither a photo nor a PDF is refused on the phone, before any upload. */
    @Test
    public void aFileThatIsNotAPhotoOrPdfIsRefused() throws Exception {
        PpsnVerificationActivity ppsn = openFromLoginAlert().get();
        browse(ppsn, addDocument(ppsn, "P60"), file("p60.txt", "my PPS number".getBytes(StandardCharsets.UTF_8)));
        String shown = Screens.text(ppsn);
        assertTrue(shown, shown.contains("File not supported"));
        assertEquals(0, server.uploadedDocumentCount());
        assertTrue(server.ppsnVerificationOutstanding());
    }

    /** With document upload switched off the screen says verification is unavailable and offers the branch locator. */
    @Test
    public void documentUploadSwitchedOffIsUnavailable() throws Exception {
        server.setFeatureEnabled(1, false);
        PpsnVerificationActivity ppsn = openFromLoginAlert().get();
        String shown = Screens.waitForText(ppsn, "Verification unavailable", "Find a branch");
        assertFalse(shown, shown.contains("Public Services Card"));
    }

    /** Switched off after the list came, the upload is refused; the error offers a retry, back to the list. */
    @Test
    public void anUploadRefusedByTheServerOffersARetry() throws Exception {
        PpsnVerificationActivity ppsn = openFromLoginAlert().get();
        Screens.waitForText(ppsn, "P60");
        server.setFeatureEnabled(1, false);
        browse(ppsn, addDocument(ppsn, "P60"), photo("p60.jpg"));
        Screens.waitForText(ppsn, "Document upload is not available at the moment. Please try again later.",
                "Try again", "Later");
        assertEquals(0, server.uploadedDocumentCount());
        ppsn.findViewById(R.id.ppsn_verification_upload_error_retry_button).performClick();
        Screens.waitForText(ppsn, "Verify your PPS number", "P60");
    }

    /** Turned while the refused upload shows: the upload screen comes back, sends its document again and shows the answer. */
    @Test
    public void aTurnedUploadScreenSendsItsDocumentAgain() throws Exception {
        ActivityController<PpsnVerificationActivity> screen = openFromLoginAlert();
        Screens.waitForText(screen.get(), "P60");
        server.setFeatureEnabled(1, false);
        browse(screen.get(), addDocument(screen.get(), "P60"), photo("p60.jpg"));
        Screens.waitForText(screen.get(), "Try again", "Later");

        screen.recreate();
        Screens.settle();
        Screens.waitForText(screen.get(), "Document upload is not available at the moment. Please try again later.",
                "Try again", "Later");
        assertEquals(0, server.uploadedDocumentCount());
    }
}
