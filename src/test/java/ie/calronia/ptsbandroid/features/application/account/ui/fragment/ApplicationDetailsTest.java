package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.current;
import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.pick;
import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import app.api.services.BaseApiClient;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView;
import ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.res.IdRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import stubs.server.State;
import welravo.repository.BaseDPRepository;

/**
 * Rules and error paths of the new-customer details screens (the first half of account opening): the personal
 * details refuse an empty mandatory field, the contact details refuse an invalid email, and an
 * applicant who does not live in Ireland is sent to the can't-proceed screen, and the code the
 * bank texts is refused when wrong (the way there from home is {@link AccountOpeningScreens}).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDetailsTest {

    private State server;
    /**
     * Set only by open; the SMS test never calls open, so it stays null there, which is why
     * teardown checks it.
     */
    private ActivityController<ApplicationActivity> screen;

    @Before
    public void startServer() {
        // Cleared before the server starts so that a session left by an earlier test cannot carry
        // into this one.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        if (screen != null) {
            // Runs the activity down through its lifecycle before the form singleton is reset and
            // the server stopped.
            screen.pause().stop().destroy();
        }
        // Drops the form that open installed, so the next test starts without one.
        FinApplicationForm.setInstance(null);
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Opens the application at a destination, with the form the account list starts it with. */
    private ApplicationActivity open(int destination) throws InterruptedException {
        // Installed before the activity is built, so the form is already there when the screens
        // first run.
        FinApplicationForm.setInstance(new FinApplicationForm());
        // The extra names the navigation destination the activity starts at, which lets each test
        // skip the earlier screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplicationActivity.class)
                .putExtra("ApplicationActivityStartDestination", destination);
        // What the earlier screens leave behind: the system login of the "what you need" screen
        // and the clients' shared authorization interceptor.
        BaseDPRepository.SessionHelper.setAuthProvider(BaseDPRepository.AuthProvider.DP_AUTH_USER_SYSTEM);
        BaseApiClient.companion.getOrCreateAuthInterceptor();
        // setup runs create, start and resume; settle then drains the work those steps posted.
        screen = Robolectric.buildActivity(ApplicationActivity.class, intent).setup();
        Screens.settle();
        return screen.get();
    }

    @Test
    public void personalDetailsRefuseAnEmptyName() throws InterruptedException {
        ApplicationActivity activity = open(R.id.applicationPersonalDetailsFragment);
        // The screen's whole text is the failure message, so a failure shows where the flow
        // actually landed.
        assertTrue(Screens.text(activity), current(activity) instanceof ApplicationPersonalDetailsFragment);
        pick(activity, R.id.application_personal_title, "Ms");
        type(activity, R.id.application_personal_firstname, "Aoife");
        // Only the surname is left empty while every other field is filled, so a disabled button
        // can be blamed on that field alone.
        type(activity, R.id.application_personal_lastname, "");
        pick(activity, R.id.application_personal_gender, "Female");
        type(activity, R.id.application_personal_dob, "14/03/1990");
        PtsbButton next = activity.findViewById(R.id.buttonContinue);
        assertFalse("surname empty", next.isEnabled());
        // Filling the surname must be enough to enable the button, which proves the other four
        // values were accepted.
        type(activity, R.id.application_personal_lastname, "Byrne");
        assertTrue("all filled", next.isEnabled());
    }

    @Test
    public void contactDetailsRefuseAnInvalidEmail() throws InterruptedException {
        ApplicationActivity activity = open(R.id.applicationContactDetailsFragment);
        assertTrue(Screens.text(activity), current(activity) instanceof ApplicationContactDetailsFragment);
        PtsbFieldDropDownEditView phone = activity.findViewById(R.id.application_contact_phone);
        // The phone is typed straight into the drop-down field's inner edit text rather than
        // through the type helper.
        phone.getEditTextView().setText("0871112233");
        pick(activity, R.id.application_contact_branch_county_select, "Cork");
        pick(activity, R.id.application_contact_branch_select, "Patrick Street");
        // The domain has no dot in it; the valid address typed later differs only by the added
        // suffix.
        type(activity, R.id.application_contact_email, "aoife.byrne@example");
        PtsbFieldEditView email = activity.findViewById(R.id.application_contact_email);
        PtsbButton next = activity.findViewById(R.id.buttonContinue);
        assertFalse("invalid email", next.isEnabled());
        // Besides the disabled button, the email field itself must carry a non-empty error text.
        assertTrue("error shown", email.getErrorText().length() > 0);
        type(activity, R.id.application_contact_email, "aoife.byrne@example.com");
        assertTrue("valid details", next.isEnabled());
    }

    @Test
    public void notLivingInIrelandEndsTheApplication() throws InterruptedException {
        ApplicationActivity activity = open(R.id.applicationAddressDetailsFragment);
        PtsbFieldYesNoView livingInIreland = activity.findViewById(R.id.v_living_in_ireland);
        // IdRes.rdoNo is the No option inside the yes/no view.
        livingInIreland.findViewById(IdRes.rdoNo).performClick();
        Screens.settle();
        // This screen's continue button has its own id, btn_continue, unlike the buttonContinue of
        // the other screens.
        activity.findViewById(R.id.btn_continue).performClick();
        AccountOpeningScreens.waitForShown(activity, ApplicationNotIEResidentFragment.class);
        assertTrue(Screens.text(activity), Screens.text(activity).contains(activity.getString(R.string.account_application_not_ie_resident_title)));
    }

    /** The address found by its Eircode shows on the address screen, above the date moved in. */
    @Test
    public void theAddressFoundByItsEircodeIsShown() throws InterruptedException {
        ApplicationActivity activity = open(R.id.applicationAddressDetailsFragment);
        // Answering Yes makes the Eircode field usable for the address search.
        activity.findViewById(R.id.v_living_in_ireland).findViewById(IdRes.rdoYes).performClick();
        Screens.settle();
        activity.findViewById(R.id.et_eircode).performClick();
        Screens.settle();
        // The address search opens as a dialog fragment found by this tag.
        DialogFragment search = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Search_Address_Bottomsheet");
        ((PtsbFieldEditView) search.getView().findViewById(R.id.et_address_search)).getEditTextView().setText("D02 X285");
        Screens.settle();
        RecyclerView found = search.getView().findViewById(R.id.rv_result_address_list);
        // The result list has no children until it has been laid out, so the first row cannot be
        // clicked before this.
        Screens.layOut(found);
        found.getChildAt(0).performClick();
        Screens.settle();
        // The chosen address is confirmed through the alert dialog's positive button before it
        // shows on the screen.
        AccountOpeningScreens.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        TextView address = activity.findViewById(R.id.tv_address_details_subtitle);
        assertTrue(address.isShown());
        assertTrue(address.getText().toString(), address.getText().toString().contains("Merrion Square"));
    }

    @Test
    public void smsCodeRefusedWhenWrong() throws InterruptedException {
        // The flow helper owns every screen it opens; closing it in finally releases them even
        // when an assertion fails.
        AccountOpeningScreens flow = new AccountOpeningScreens();
        try {
            // Drives the application from the start up to the SMS confirmation screen, with the
            // server issuing the OTP.
            ApplicationActivity activity = flow.toSmsCode(server);
            assertTrue(Screens.text(activity), current(activity) instanceof ApplicationSMSConfirmationFragment);
            // Read after toSmsCode, so these are the reference and the OTP of this run's
            // application.
            String reference = server.lastApplicationReference();
            String code = server.lastOtp(AccountOpeningScreens.MOBILE);
            // Picks a six-digit code that is sure to differ from the real one: if the real code
            // equals the first candidate, the second is used.
            String wrong = code.equals("000000") ? "111111" : "000000";
            AccountOpeningScreens.enterCode(activity, wrong);
            // The validation error shows while the screen stays on the SMS step.
            Screens.waitFor("the code refused", () -> activity.findViewById(R.id.tv_validation_error).isShown());
            assertTrue(Screens.text(activity), current(activity) instanceof ApplicationSMSConfirmationFragment);
            // A refused code must leave the application unregistered on the server.
            assertFalse(server.isApplicationRegistered(reference));
            AccountOpeningScreens.enterCode(activity, code);
            AccountOpeningScreens.waitForShown(activity, ApplicationNextStepsFragment.class);
            assertTrue(server.isApplicationRegistered(reference));
            // The registered application carries the details the flow entered on the earlier
            // screens, under these server field names.
            assertEquals(AccountOpeningScreens.FIRST_NAME, server.applicantField(reference, "firstName"));
            assertEquals(AccountOpeningScreens.EMAIL, server.applicantField(reference, "emailId"));
            assertEquals(AccountOpeningScreens.PAN, server.applicationPan(reference));
        } finally {
            flow.close();
        }
    }
}
