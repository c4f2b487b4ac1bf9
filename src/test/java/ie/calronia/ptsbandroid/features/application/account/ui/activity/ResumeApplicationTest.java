package ie.calronia.ptsbandroid.features.application.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.ProductsAndServicesActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Resume an application and reset its PAN. Home's drawer, "Products and services",
 * "Current accounts" opens ApplicationActivity at the welcome screen (no customer on this device);
 * "New to the bank", "Continue an application", the mobile number, then the PAN screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeApplicationTest {

    private State server;
    private final ScaScreens screens = new ScaScreens();
    private ApplicationActivity app;

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Home, drawer, "Products and services", "Current accounts": the application's first screen. */
    private void openApplication() throws InterruptedException {
        screens.home = screens.open(MainActivity.class, Screens.intent(""));
        screens.home.pause().stop();
        ProductsAndServicesActivity products =
                screens.openFromDrawer(R.id.HamburgerProducts, ProductsAndServicesActivity.class).get();
        Screens.clickRow(products, R.string.welcome_menu_products_current_account);
        app = screens.follow(ApplicationActivity.class).get();
    }

    private int screen() {
        return NavHostFragment.findNavController(app.getSupportFragmentManager().findFragmentById(R.id.container_body_nav))
                .getCurrentDestination().getId();
    }

    /** Waits until the journey shows that screen. */
    private void waitForScreen(int id) throws InterruptedException {
        Screens.waitFor(app.getResources().getResourceEntryName(id), () -> screen() == id);
    }

    /** Types into a field as a user does (focused), and lets its 300 ms check run. */
    private static void type(View field, String text) throws InterruptedException {
        field.requestFocus();
        ((EditText) field).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        Screens.settle();
    }

    /** Types one digit a box into the six PAN boxes, as the PAN screens move the focus along. */
    private void typeDigits(String digits) throws InterruptedException {
        int[] boxes = {R.id.et_PAN_Digit_1, R.id.et_PAN_Digit_2, R.id.et_PAN_Digit_3,
                R.id.et_PAN_Digit_4, R.id.et_PAN_Digit_5, R.id.et_PAN_Digit_6};
        for (int i = 0; i < 6; i++) {
            EditText box = app.findViewById(boxes[i]);
            box.requestFocus();
            box.setText(digits.substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Screens.settle();
    }

    /** From the welcome screen: new to the bank, continue an application, the mobile number. */
    private void enterMobile(String mobile) throws InterruptedException {
        openApplication();
        waitForScreen(R.id.applicationWelcomeCustomerFragment);
        AccountOpeningScreens.click(app, R.id.tv_new_to_ptsb);
        waitForScreen(R.id.applicationCreateResumeFragment);
        AccountOpeningScreens.click(app, R.id.btn_resume_application);
        waitForScreen(R.id.applicationLoginMobileFragment);
        type(app.findViewById(R.id.et_phone).findViewById(R.id.et_text), mobile);
    }

    @Test
    public void resumesAndResetsPan() throws Exception {
        enterMobile("0861112233");
        AccountOpeningScreens.click(app, R.id.btnContinue);
        waitForScreen(R.id.applicationLoginPANFragment);

        // forgotten PAN: a code by SMS, then a new PAN twice
        AccountOpeningScreens.click(app, R.id.tv_forgotten_pan);
        AccountOpeningScreens.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForScreen(R.id.applicationSMSConfirmationFragment);
        type(app.findViewById(R.id.editTextCode), server.lastOtp("0861112233"));
        AccountOpeningScreens.click(app, R.id.buttonContinue);
        waitForScreen(R.id.applicationCreatePANFragment);
        AccountOpeningScreens.enterPan(app, "135792");
        waitForScreen(R.id.applicationConfirmPANFragment);
        AccountOpeningScreens.enterPan(app, "135792");

        Screens.waitForText(app, "--- dialog");
        assertEquals("135792", server.applicationPan("RA20250001"));
        AccountOpeningScreens.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForScreen(R.id.applicationLoginMobileFragment);

        // logs in with the new PAN and the texted code: the application resumes where it stopped
        type(app.findViewById(R.id.et_phone).findViewById(R.id.et_text), "0861112233");
        AccountOpeningScreens.click(app, R.id.btnContinue);
        waitForScreen(R.id.applicationLoginPANFragment);
        typeDigits("135792");
        AccountOpeningScreens.click(app, R.id.btn_continue);
        waitForScreen(R.id.applicationSMSConfirmationFragment);
        type(app.findViewById(R.id.editTextCode), server.lastOtp("0861112233"));
        AccountOpeningScreens.click(app, R.id.buttonContinue);
        waitForScreen(R.id.applicationNextStepsAddressFragment);
    }

    /** A mobile number too short for +353 leaves Continue off. */
    @Test
    public void shortMobileIsNotAccepted() throws Exception {
        enterMobile("08611122");
        assertFalse(app.findViewById(R.id.btnContinue).isEnabled());
    }

    /** A wrong PAN is refused on the PAN screen; an unknown number goes back to the mobile screen. */
    @Test
    public void wrongPanAndUnknownNumberAreRefused() throws Exception {
        enterMobile("0861112233");
        AccountOpeningScreens.click(app, R.id.btnContinue);
        waitForScreen(R.id.applicationLoginPANFragment);
        typeDigits("999999");
        AccountOpeningScreens.click(app, R.id.btn_continue);
        Screens.waitFor("the PAN refused", () -> app.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        waitForScreen(R.id.applicationLoginPANFragment);

        app.getOnBackPressedDispatcher().onBackPressed();
        Screens.settle();
        type(app.findViewById(R.id.et_phone).findViewById(R.id.et_text), "0869998877");
        AccountOpeningScreens.click(app, R.id.btnContinue);
        waitForScreen(R.id.applicationLoginPANFragment);
        typeDigits("246810");
        AccountOpeningScreens.click(app, R.id.btn_continue);
        Screens.waitForText(app, app.getString(R.string.account_application_unknown_number_title));
        AccountOpeningScreens.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForScreen(R.id.applicationLoginMobileFragment);
        assertEquals("246810", server.applicationPan("RA20250001"));
    }

    /** A wrong text-message code keeps the user on the code screen, the application untouched. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        enterMobile("0861112233");
        AccountOpeningScreens.click(app, R.id.btnContinue);
        waitForScreen(R.id.applicationLoginPANFragment);
        typeDigits("246810");
        AccountOpeningScreens.click(app, R.id.btn_continue);
        waitForScreen(R.id.applicationSMSConfirmationFragment);
        String code = server.lastOtp("0861112233");
        type(app.findViewById(R.id.editTextCode), code.equals("000000") ? "111111" : "000000");
        AccountOpeningScreens.click(app, R.id.buttonContinue);
        Screens.waitFor("the code refused", () -> app.findViewById(R.id.tv_validation_error).getVisibility() == View.VISIBLE);
        waitForScreen(R.id.applicationSMSConfirmationFragment);
        assertEquals("ADDRESS", server.applicationSection("RA20250001"));
    }

    /** Not knowing the personal banking details leads to the can't-log-in screen, whose button goes home. */
    @Test
    public void cantLogInLeadsHome() throws Exception {
        openApplication();
        AccountOpeningScreens.click(app, R.id.tv_dont_know_my_details);
        waitForScreen(R.id.applicationCantLoginFragment);
        AccountOpeningScreens.click(app, R.id.btn_cant_login_continue);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
