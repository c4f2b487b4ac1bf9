package ie.calronia.ptsbandroid.features.application.account.ui;

import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.answer;
import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.hardware.Camera;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.cynelin.ptsb.documentcapture.ApplicationCaptureActivity;
import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import app.api.services.FinacleService;

import ie.calronia.api.models.responses.finacle.FinChannelContext;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationViewModel;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.features.application.account.ui.dialog.DocumentPickerMenuFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationAddressVerifiedFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationCaptureInfoCarouselFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationDocumentLimitFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationNextStepsFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationDocumentsAcceptedFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationFraudPotentialFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationNoBiometricConsentFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationSummaryFragment;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.features.application.model.IdDocumentType;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.resource.Resource;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.kofax.kmc.kui.uicontrols.ImageCaptureView;

import welravo.repository.BaseDPRepository;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Opening a current account as a new customer: identity, documents, selfie, device
 * registration and the result; and the rules these screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
// Firebase's push token (asked for when the device is registered) as Google Play services would give it.
@Config(shadows = RegisterDeviceTest.ShadowFirebaseMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
public class AccountOpeningTest {

    private State server;
    private ActivityController<ApplicationActivity> screen;
    /** The application the server holds for the test. */
    private String reference;
    private final AccountOpeningScreens screens = new AccountOpeningScreens();
    private ActivityController<ApplicationCaptureActivity> capture;

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        if (capture != null) {
            capture.pause().stop().destroy();
        }
        screens.close();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        FinApplicationForm.setInstance(null);
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    // ---- helpers ----

    /**
     * Opens the application at a destination for an application the server holds in the given
     * section, registered with the app, with the passport chosen as the identity document: what
     * the screens before leave behind.
     */
    private ApplicationActivity openAt(int destination, String section) throws InterruptedException {
        reference = server.seedApplication("353", "861234567", "135790", "AS", section);
        FinApplicationForm form = new FinApplicationForm();
        FinApplicationForm.setInstance(form);
        form.setAwaitingSubmission(true);
        form.setApplicationReference(reference);
        form.setUserId(server.applicationLoginUserId(reference));
        form.setChannelContext(new FinChannelContext());
        form.setCurrentStep(IdDocumentType.ID_TYPE_PASSPORT);
        form.setApplicationDate("PP");
        BaseDPRepository.SessionHelper.setAuthProvider(BaseDPRepository.AuthProvider.DP_AUTH_USER_SYSTEM);
        assertTrue(FinacleService.INSTANCE != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplicationActivity.class)
                .putExtra("ApplicationActivityStartDestination", destination);
        screen = Robolectric.buildActivity(ApplicationActivity.class, intent).setup();
        Screens.settle();
        return screen.get();
    }

    /** Pages the capture instructions to the last page and taps "Open camera". */
    static Intent openCamera(ApplicationActivity activity) throws InterruptedException {
        ViewPager2 pager = activity.findViewById(R.id.vp_info);
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
        Screens.settle();
        View open = activity.findViewById(R.id.btn_open_camera);
        assertTrue("the camera opens from the last page", open.isEnabled());
        open.performClick();
        Screens.settle();
        return asked(activity);
    }

    /** The capture screen the screen in front asked for. */
    static Intent asked(Activity activity) throws InterruptedException {
        Screens.nextStarted(activity, ApplicationCaptureActivity.class);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Hands a captured picture back to the screen that asked for it, as the capture screen does. */
    static void captured(Activity activity, Intent asked, File picture) throws InterruptedException {
        shadowOf(activity).receiveResult(asked, ApplicationCaptureActivity.RESULT_IMAGES_CAPTURED,
                new Intent().putExtra(ApplicationCaptureActivity.EXTRA_FRONT_URI, Uri.fromFile(picture)));
        Screens.settle();
    }

    /**
     * A photo as the camera gives it; {@code legible} false gives a tiny grey one in which no
     * document can be made out.
     */
    static File picture(String name, boolean legible) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = legible ? Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                bitmap.setPixel(x, y, legible ? 0xFF000000 | random.nextInt(0xFFFFFF) : Color.GRAY);
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Adds a PDF through the document picker's "Browse documents", as the file picker returns it. */
    static void addPdf(ApplicationActivity activity, String name) throws Exception {
        activity.findViewById(R.id.bt_add_document).performClick();
        Screens.settle();
        DialogFragment picker = null;
        for (Fragment f : current(activity).getParentFragmentManager().getFragments()) {
            if (f instanceof DocumentPickerMenuFragment) {
                picker = (DialogFragment) f;
            }
        }
        picker.getView().findViewById(R.id.ppsn_document_picker_browse).performClick();
        Screens.settle();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(pdf)) {
            // a one-page PDF
            out.write(("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                    + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                    + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        Screens.settle();
    }

    /** Opens the terms of an application whose details (Aisling Test's) the screens before took. */
    private ApplicationActivity openAtTerms() throws InterruptedException {
        ApplicationActivity activity = openAt(R.id.applicationTermsAndConditionsFragment, "ADDITIONAL");
        FinApplicationForm form = FinApplicationForm.getInstance();
        form.setTitle("MS");
        form.setFirstName("Aisling");
        form.setMiddleName("");
        form.setLastName("Test");
        form.setGender("F");
        form.setDateOfBirth("21/08/1995");
        form.setCountryCode("353");
        form.setPhoneNumber("861234567");
        form.setEmailId("aisling.test@example.com");
        return activity;
    }

    /** Ticks both boxes of the terms and taps submit. */
    static void submitTerms(ApplicationActivity activity) throws InterruptedException {
        activity.findViewById(R.id.cb_terms_n_cond_agree_check).performClick();
        activity.findViewById(R.id.cb_terms_n_cond_depositor_information_check).performClick();
        Screens.settle();
        activity.findViewById(R.id.bt_terms_n_cond_submit).performClick();
    }

    // ---- the job ----

    /**
     * A new customer opens a current account from home: past the details, PAN and SMS code
     * (AccountOpeningScreens) the identity is verified: the passport photo is taken on the capture
     * screen, whose SDK licence is refused so the picture can't be reviewed there; the test hands
     * the screen the photo the camera would give. The ID check passes, two selfies match, the device
     * is registered, the address is found by its Eircode and a bill uploaded as a PDF proves it; the
     * additional and regulatory questions answered, the terms accepted, the application is
     * submitted and the account's IBAN shown.
     */
    @Test
    public void newCustomerOpensACurrentAccount() throws Exception {
        ApplicationActivity activity = screens.newCustomerToIdentity(server);
        reference = server.lastApplicationReference();
        assertEquals("IDENTITY", server.applicationSection(reference));
        activity.findViewById(R.id.btn_continue).performClick();

        // the identity documents; the passport
        Screens.waitForText(activity, "Passport");
        ViewGroup documents = activity.findViewById(R.id.ll_documents_container);
        View passport = null;
        for (int i = 0; i < documents.getChildCount(); i++) {
            if (AccountOpeningScreens.textOf(documents.getChildAt(i)).contains("Passport") && passport == null) {
                passport = documents.getChildAt(i);
            }
        }
        assertTrue(Screens.text(activity), passport != null);
        passport.performClick();
        Screens.settle();
        activity.findViewById(R.id.btn_continue).performClick(); // the details shown are right
        Screens.settle();

        // the capture screen opens over the camera; the picture taken can't be reviewed
        Intent asked = openCamera(activity);
        assertEquals("PASSPORT", asked.getStringExtra("argCaptureType"));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        screens.application.pause().stop();
        capture = Robolectric.buildActivity(ApplicationCaptureActivity.class, asked).setup();
        ApplicationCaptureActivity camera = capture.get();
        ImageCaptureView view = camera.findViewById(R.id.captureView);
        SurfaceView preview = (SurfaceView) view.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(preview).getFakeSurfaceHolder());
        }
        Camera device = ReflectionHelpers.getField(view, "camera");
        Camera.Size size = device.getParameters().getPreviewSize();
        shadowOf(device).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        camera.findViewById(R.id.captureButton).performClick();
        shadowOf(device).invokeAutoFocusCallback(true, device); // the camera has focused
        Screens.settle();
        assertEquals("Unable to show the captured image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, camera.findViewById(R.id.confirmLabel).getVisibility());
        camera.findViewById(R.id.cancelButton).performClick();
        assertTrue(camera.isFinishing());
        capture.pause().stop().destroy();
        capture = null;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        screens.application.restart().resume();
        Screens.settle();
        assertTrue(Screens.text(activity), current(activity) instanceof ApplicationCaptureInfoCarouselFragment);

        // the photo the camera would give
        captured(activity, openCamera(activity), picture("passport.jpg", true));
        Screens.waitForText(activity, activity.getString(R.string.application_document_success_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        Screens.settle();

        // consent to the selfie check, two selfies
        activity.findViewById(R.id.tv_consent_biometrics_answer).findViewById(IdRes.rdoYes).performClick();
        Screens.settle();
        activity.findViewById(R.id.bt_confirm_consent).performClick();
        Screens.settle();
        activity.findViewById(R.id.btn_open_camera).performClick();
        Screens.settle();
        Intent selfie = asked(activity);
        assertEquals("SELFIE", selfie.getStringExtra("argCaptureType"));
        captured(activity, selfie, picture("selfie1.jpg", true));
        selfie = asked(activity);
        assertEquals(activity.getString(R.string.application_capture_one_more_time), selfie.getStringExtra("argCaptureTitle"));
        captured(activity, selfie, picture("selfie2.jpg", true));
        Screens.waitForText(activity, activity.getString(R.string.application_document_success_selfie_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Screens.settle();

        // notifications, then the device is registered
        activity.findViewById(R.id.btn_continue).performClick();
        String shown = Screens.waitForText(activity,
                activity.getString(R.string.account_application_device_registered_header));
        Screens.waitFor("the device registered", () -> activity.findViewById(R.id.btn_continue).isEnabled());
        assertTrue(server.idCheckPassed(reference));
        assertTrue(server.selfieCheckPassed(reference));
        assertTrue(server.applicationDeviceRegistered(reference));
        activity.findViewById(R.id.btn_continue).performClick();
        Screens.settle();

        // next steps: the address; lives in Ireland, the address found by its Eircode
        Screens.waitForText(activity, activity.getString(R.string.account_application_next_steps_subheader_address));
        activity.findViewById(R.id.btn_continue).performClick();
        Screens.settle();
        activity.findViewById(R.id.v_living_in_ireland).findViewById(IdRes.rdoYes).performClick();
        Screens.settle();
        activity.findViewById(R.id.et_eircode).performClick();
        Screens.settle();
        DialogFragment search = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Search_Address_Bottomsheet");
        ((ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView) search.getView().findViewById(R.id.et_address_search))
                .getEditTextView().setText("D02 X285");
        Screens.settle();
        androidx.recyclerview.widget.RecyclerView found = search.getView().findViewById(R.id.rv_result_address_list);
        Screens.waitFor("the addresses found", () -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        found.layout(0, 0, 1080, 4000);
        found.getChildAt(0).performClick();
        Screens.settle();
        AccountOpeningScreens.clickDialogButton(AlertDialog.BUTTON_POSITIVE); // the address shown is right
        AccountOpeningScreens.type(activity, R.id.et_date_moved, "01/06/2015");
        Screens.settle();
        activity.findViewById(R.id.btn_continue).performClick();
        Screens.settle();

        // the proof of address: a bill as a PDF
        AccountOpeningScreens.waitForShown(activity, ApplicationDocumentsAcceptedFragment.class);
        addPdf(activity, "bill.pdf");
        AccountOpeningScreens.waitForShown(activity, ApplicationAddressVerifiedFragment.class);
        assertTrue(server.addressCheckPassed(reference));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        AccountOpeningScreens.waitForShown(activity, ApplicationNextStepsFragment.class);
        Screens.waitForText(activity, activity.getString(R.string.account_application_next_steps_subheader_additional));
        assertEquals("ADDITIONAL", server.applicationSection(reference));

        // the additional and regulatory questions, the summary, marketing, the terms: submit
        activity.findViewById(R.id.btn_continue).performClick();
        Screens.settle();
        // the country of birth and the nationality read from the ID document show fixed
        for (int field : new int[] {R.id.dd_country_of_birth, R.id.dd_nationality}) {
            PtsbFieldDropDownSelectorView held = activity.findViewById(field);
            Screens.waitFor("the fixed " + activity.getResources().getResourceEntryName(field),
                    () -> held.getFixedTextView().isShown());
            assertEquals("Ireland", held.getFixedTextView().getText().toString());
        }
        // a student is told of the student account, and neither a student nor the unemployed give
        // an occupation or an industry; the employed do
        AccountOpeningScreens.pick(activity, R.id.dd_employment_status, "Student");
        Screens.waitForText(activity, activity.getString(R.string.account_application_student_account_title),
                activity.getString(R.string.account_application_student_account_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Screens.settle();
        assertFalse("the student notice closes", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.findViewById(R.id.dd_occupation).isShown());
        assertFalse(activity.findViewById(R.id.dd_industry).isShown());
        AccountOpeningScreens.pick(activity, R.id.dd_employment_status, "Unemployed");
        assertFalse(activity.findViewById(R.id.dd_occupation).isShown());
        assertFalse(activity.findViewById(R.id.dd_industry).isShown());
        AccountOpeningScreens.pick(activity, R.id.dd_employment_status, "Employed");
        assertTrue(activity.findViewById(R.id.dd_occupation).isShown());
        assertTrue(activity.findViewById(R.id.dd_industry).isShown());
        for (int field : new int[] {R.id.dd_marital_status, R.id.dd_dependent_children, R.id.dd_residential_status,
                R.id.dd_occupation, R.id.dd_industry}) {
            AccountOpeningScreens.pick(activity, field, null);
        }
        AccountOpeningScreens.type(activity, R.id.et_mothers_name, "Murphy");
        answer(activity, R.id.tv_related_party_answer, false);
        activity.findViewById(R.id.buttonContinue).performClick();
        Screens.settle();
        for (int field : new int[] {R.id.dd_source_of_funds, R.id.dd_monthly_lodgements, R.id.dd_reason_for_opening}) {
            AccountOpeningScreens.pick(activity, field, null);
        }
        answer(activity, R.id.v_us_resident, false);
        // tax resident in another country: the United Kingdom, with its tax number; the summary shows them
        answer(activity, R.id.v_non_ie_us_residence, true);
        AccountOpeningScreens.pick(activity, R.id.dd_country_tax_residence, "United Kingdom");
        AccountOpeningScreens.type(activity, R.id.et_other_tax_number, "AB123456C");
        activity.findViewById(R.id.buttonContinue).performClick();
        Screens.settle();
        AccountOpeningScreens.waitForShown(activity, ApplicationSummaryFragment.class);
        assertEquals("Yes", ((TextView) activity.findViewById(R.id.tv_tax_residency)).getText().toString());
        assertEquals("United Kingdom", ((TextView) activity.findViewById(R.id.tv_other_country_tax_residency)).getText().toString());
        assertEquals("AB123456C", ((TextView) activity.findViewById(R.id.tv_other_tax_id)).getText().toString());
        activity.findViewById(R.id.buttonContinue).performClick();
        Screens.settle();
        answer(activity, R.id.v_how_to_receive, false); // no marketing
        activity.findViewById(R.id.btn_prod_n_serv_continue).performClick();
        Screens.settle();
        if (activity.findViewById(R.id.btn_prod_n_serv_continue) != null) { // nor from third parties
            answer(activity, R.id.v_how_to_receive, false);
            activity.findViewById(R.id.btn_prod_n_serv_continue).performClick();
            Screens.settle();
        }
        submitTerms(activity);
        shown = Screens.waitForText(activity, activity.getString(R.string.account_application_success_page_header));
        assertEquals("AP", server.applicationStatus(reference));
        assertTrue(shown, shown.contains(server.applicantField(reference, "accountIBAN")));
        assertEquals(server.applicationOpen24Number(reference), PtsbBaseActivity.getUserCardNumber(activity));
    }

    // ---- rules and error paths ----

    /** A first name that reaches the field's limit shows the limit; a letter past it is not taken. */
    @Test
    public void aNameOverTheLimitShowsTheCharacterLimit() throws Exception {
        ApplicationActivity activity = openAt(R.id.applicationPersonalDetailsFragment, "IDENTITY");
        PtsbFieldEditView name = activity.findViewById(R.id.application_personal_firstname);
        String full = "a".repeat(name.getMaxLength());
        name.getEditTextView().setText(full);
        assertEquals(name.getMaxLength() + " character limit", name.getErrorText().toString());
        name.getEditTextView().append("a");
        assertEquals(name.getMaxLength() + " character limit", name.getErrorText().toString());
        assertEquals(full, name.getText());
    }

    /** A letter deleted from a first name at the field's limit takes the limit message away. */
    @Test
    public void deletingFromAFullNameClearsTheCharacterLimit() throws Exception {
        ApplicationActivity activity = openAt(R.id.applicationPersonalDetailsFragment, "IDENTITY");
        PtsbFieldEditView name = activity.findViewById(R.id.application_personal_firstname);
        name.getEditTextView().setText("a".repeat(name.getMaxLength()));
        name.getEditTextView().getText().delete(0, 1);
        assertEquals("", name.getErrorText().toString());
    }

    /** A name typed before the user switches to another app is still there on return. */
    @Test
    public void aTypedNameStaysWhenTheUserComesBackFromAnotherApp() throws Exception {
        ApplicationActivity activity = openAt(R.id.applicationPersonalDetailsFragment, "IDENTITY");
        PtsbFieldEditView name = activity.findViewById(R.id.application_personal_firstname);
        name.getEditTextView().setText("Aoife");
        screen.pause().stop();
        screen.restart().resume();
        Screens.settle();
        assertEquals("Aoife", name.getText());
    }

    /** A selfie the server finds does not match the identity document ends the application: potential fraud. */
    @Test
    public void aSelfieThatDoesNotMatchTheDocumentEndsTheApplication() throws Exception {
        ApplicationActivity activity = openAt(R.id.applicationCaptureInfoCarouselFragment, "IDENTITY");
        captured(activity, openCamera(activity), picture("passport.jpg", true));
        Screens.waitForText(activity, activity.getString(R.string.application_document_success_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        Screens.settle();
        activity.findViewById(R.id.tv_consent_biometrics_answer).findViewById(IdRes.rdoYes).performClick();
        Screens.settle();
        activity.findViewById(R.id.bt_confirm_consent).performClick();
        Screens.settle();
        server.setFraudSuspected(true);
        activity.findViewById(R.id.btn_open_camera).performClick();
        Screens.settle();
        captured(activity, asked(activity), picture("someone-else.jpg", true));
        AccountOpeningScreens.waitForShown(activity, ApplicationFraudPotentialFragment.class);
        assertTrue(Screens.text(activity), Screens.text(activity).contains(activity.getString(R.string.account_application_potential_fraud_title)));
        assertTrue(server.idCheckPassed(reference));
        assertFalse(server.selfieCheckPassed(reference));
    }

    /** Without consent to the biometric check the selfie can't be taken: the no-consent screen says why. */
    @Test
    public void withoutBiometricConsentNoSelfieIsTaken() throws Exception {
        ApplicationActivity activity = openAt(R.id.applicationBiometricConsentFragment, "IDENTITY");
        assertFalse("nothing chosen yet", activity.findViewById(R.id.bt_confirm_consent).isEnabled());
        activity.findViewById(R.id.tv_consent_biometrics_answer).findViewById(IdRes.rdoNo).performClick();
        Screens.settle();
        activity.findViewById(R.id.bt_confirm_consent).performClick();
        AccountOpeningScreens.waitForShown(activity, ApplicationNoBiometricConsentFragment.class);
        assertTrue(Screens.text(activity), Screens.text(activity).contains(activity.getString(R.string.account_application_no_biometric_consent_title)));
        assertFalse(server.selfieCheckPassed(reference));
    }

    /** Turning the device mid-application keeps the applicant signed in: a proof of address is still checked. */
    @Test
    public void turningTheDeviceKeepsTheApplicationSignedIn() throws Exception {
        openAt(R.id.applicationDocumentsAcceptedFragment, "ADDRESS");
        screen.recreate();
        Screens.settle();
        ApplicationActivity activity = screen.get();
        AccountOpeningScreens.waitForShown(activity, ApplicationDocumentsAcceptedFragment.class);
        addPdf(activity, "bill.pdf");
        Screens.waitForText(activity, activity.getString(R.string.application_verified_address_invalid_address_title));
    }

    /**
     * A proof of address whose address is not the one given is refused, and "Try again" goes back
     * to the choice of documents; after the third refusal the application can't go on in the app.
     * (This application gave no Irish address with an Eircode.)
     */
    @Test
    public void refusedProofsOfAddressEndTheApplicationAfterThreeTries() throws Exception {
        ApplicationActivity activity = openAt(R.id.applicationDocumentsAcceptedFragment, "ADDRESS");
        for (int attempt = 1; attempt <= 2; attempt++) {
            addPdf(activity, "bill.pdf");
            Screens.waitForText(activity, activity.getString(R.string.application_verified_address_invalid_address_title));
            AccountOpeningScreens.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
            AccountOpeningScreens.waitForShown(activity, ApplicationDocumentsAcceptedFragment.class);
        }
        addPdf(activity, "bill.pdf");
        AccountOpeningScreens.waitForShown(activity, ApplicationDocumentLimitFragment.class);
        assertTrue(Screens.text(activity), Screens.text(activity).contains(activity.getString(R.string.application_verified_address_out_of_retries_message)));
        assertFalse(server.addressCheckPassed(reference));
        assertEquals("ADDRESS", server.applicationSection(reference));
    }

    /**
     * A submit that failed while the terms were not on screen (the user had gone back during it)
     * is not shown again when the terms are submitted anew: the new submit's answer is.
     */
    @Test
    public void anEarlierFailedSubmitIsNotShownForTheNextOne() throws Exception {
        ApplicationActivity activity = openAtTerms();
        AccountApplicationViewModel application = new ViewModelProvider(activity).get(AccountApplicationViewModel.class);
        server.setFraudSuspected(true);
        application.submitApplication();
        Screens.waitFor("the refused submit", () -> application.getSubmitResult().getValue() != null
                && application.getSubmitResult().getValue().getStatus() == Resource.Status.ERROR);
        server.setFraudSuspected(false);
        submitTerms(activity);
        Screens.waitForText(activity, activity.getString(R.string.account_application_success_page_header));
    }

    /** Closing the application revokes its token; the screen does not wait for the bank's answer. */
    @Test
    public void closingTheApplicationRevokesItsTokenWithoutWaitingForTheAnswer() throws Exception {
        ApplicationActivity activity = openAtTerms();
        submitTerms(activity);
        Screens.waitForText(activity, activity.getString(R.string.account_application_success_page_header));
        String token = BaseDPRepository.SessionHelper.getAccessTokenString();
        assertTrue(server.isApplicationTokenLive(token));
        long closing;
        synchronized (server) { // the bank is slow to answer
            long start = System.nanoTime();
            activity.finish();
            screen.pause().stop().destroy();
            closing = System.nanoTime() - start;
        }
        screen = null;
        assertTrue("closing took " + closing / 1_000_000 + " ms", closing < TimeUnit.SECONDS.toNanos(5));
        Screens.waitFor("the token revoked", () -> !server.isApplicationTokenLive(token));
    }
}
