package ie.calronia.ptsbandroid.features.application.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment;
import ie.calronia.ptsbandroid.base.view.PtsbDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationNextStepsFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationSMSConfirmationFragment;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/**
 * The new customer's way through the first half of the account opening, as a user goes:
 * home, drawer "My applications", "I'm new", create, the current account of the list, explore,
 * what you need, the next steps, personal and contact details, contact permission, create and
 * confirm the PAN, and the code the bank texts. Shared by the account-opening tests.
 */
public final class AccountOpeningScreens {

    /** The applicant's details typed on the way; the mobile is the one the code is texted to. */
    public static final String FIRST_NAME = "Aoife";
    public static final String LAST_NAME = "Byrne";
    public static final String MOBILE = "0871112233";
    public static final String EMAIL = "aoife.byrne@example.com";
    public static final String PAN = "246813";

    /** Opens the screens on the way and closes them. */
    private final ScaScreens screens = new ScaScreens();

    /** The application screen, once opened. */
    public ActivityController<ApplicationActivity> application;

    /** Home, drawer "My applications": the application opens at the welcome screen. */
    public ApplicationActivity openFromHome() throws InterruptedException {
        screens.home = screens.open(MainActivity.class, Screens.intent(""));
        screens.home.pause().stop();
        application = screens.openFromDrawer(R.id.HamburgerMyApplications, ApplicationActivity.class);
        return application.get();
    }

    /**
     * From home to the SMS code screen with the code entered and accepted: returns with the next
     * steps (identity) showing.
     */
    public ApplicationActivity newCustomerToIdentity(State server) throws InterruptedException {
        ApplicationActivity activity = toSmsCode(server);
        enterCode(activity, server.lastOtp(MOBILE));
        waitForShown(activity, ApplicationNextStepsFragment.class);
        return activity;
    }

    /** From home to the SMS code screen, the code texted to {@link #MOBILE}. */
    public ApplicationActivity toSmsCode(State server) throws InterruptedException {
        ApplicationActivity activity = openFromHome();
        click(activity, R.id.tv_new_to_ptsb);
        click(activity, R.id.btn_create_account);
        // The account list's CMS page: the user taps the current account.
        WebView list = activity.findViewById(R.id.account_list_web_view);
        Screens.waitFor("the account list page", () -> shadowOf(list).getLastLoadDataWithBaseURL() != null);
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list,
                "https://www.bank.example/everyday-banking/current-accounts/current-account/");
        Screens.settle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Explore accounts: the page shows, then "Apply now".
        WebView explore = activity.findViewById(R.id.explore_account_web_view);
        Screens.waitFor("the account's page", () -> shadowOf(explore).getWebViewClient() != null);
        shadowOf(explore).getWebViewClient().onPageCommitVisible(explore, "https://www.bank.example/globalassets");
        click(activity, R.id.btn_apply_now);
        click(activity, R.id.bt_start_application);
        click(activity, R.id.btn_continue);
        // Personal details.
        pick(activity, R.id.application_personal_title, "Ms");
        Screens.tap(activity, activity.findViewById(R.id.application_personal_firstname).findViewById(R.id.et_text));
        assertTrue("First name takes focus from a tap", activity.findViewById(R.id.application_personal_firstname).hasFocus());
        type(activity, R.id.application_personal_firstname, FIRST_NAME);
        type(activity, R.id.application_personal_lastname, LAST_NAME);
        assertNoError(activity, R.id.application_personal_firstname, R.id.application_personal_middlename,
                R.id.application_personal_lastname);
        pick(activity, R.id.application_personal_gender, "Female");
        type(activity, R.id.application_personal_dob, "14/03/1990");
        click(activity, R.id.buttonContinue);
        // Contact details: the mobile's country code, United Kingdom picked and then Ireland again,
        // as the mobile is Irish.
        PtsbFieldDropDownEditView phone = activity.findViewById(R.id.application_contact_phone);
        EditText code = phone.getSelectorView().findViewById(IdRes.editText);
        pick(activity, R.id.application_contact_phone, "United Kingdom");
        assertEquals("+44", code.getText().toString());
        pick(activity, R.id.application_contact_phone, "Ireland");
        assertEquals("+353", code.getText().toString());
        phone.getEditTextView().setText(MOBILE);
        pick(activity, R.id.application_contact_branch_county_select, "Cork");
        pick(activity, R.id.application_contact_branch_select, "Patrick Street");
        type(activity, R.id.application_contact_email, EMAIL);
        assertNoError(activity, R.id.application_contact_email);
        click(activity, R.id.buttonContinue);
        // Contact permission: no thanks, then the PAN, twice.
        click(activity, R.id.button_no_thanks);
        enterPan(activity, PAN);
        enterPan(activity, PAN);
        waitForShown(activity, ApplicationSMSConfirmationFragment.class);
        Screens.waitFor("the code texted", () -> server.lastOtp(MOBILE) != null
                && activity.findViewById(R.id.button_resend).isEnabled());
        return activity;
    }

    /** Lays out a list so that its rows exist. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
    }

    /** Types the code on the SMS screen and taps Continue. */
    public static void enterCode(ApplicationActivity activity, String code) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.editTextCode)).setText(code);
        idle();
        click(activity, R.id.buttonContinue);
    }

    /** Types the six digits of the PAN screen and taps its button. */
    public static void enterPan(ApplicationActivity activity, String pan) throws InterruptedException {
        int[] digits = {R.id.et_PAN_Digit_1, R.id.et_PAN_Digit_2, R.id.et_PAN_Digit_3,
                R.id.et_PAN_Digit_4, R.id.et_PAN_Digit_5, R.id.et_PAN_Digit_6};
        for (int i = 0; i < digits.length; i++) {
            ((EditText) activity.findViewById(digits[i])).setText(pan.substring(i, i + 1));
            idle();
        }
        View button = button(current(activity).getView());
        assertTrue("PAN button disabled in\n" + Screens.text(activity), button.isEnabled());
        button.performClick();
        idle();
        Screens.settle();
    }

    /** The PAN screen's button (the only button of its layout). */
    private static View button(View view) {
        if (view instanceof android.widget.Button) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment the journey shows. */
    public static Fragment current(ApplicationActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_body_nav);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the journey shows a fragment of that class. */
    public static void waitForShown(ApplicationActivity activity, Class<? extends Fragment> screen)
            throws InterruptedException {
        Screens.waitFor(screen.getSimpleName(), () -> screen.isInstance(current(activity)));
    }

    /** Runs what the screens posted, including the data bindings' next frame. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps a view of the current screen and lets it run. */
    public static void click(Activity activity, int id) throws InterruptedException {
        idle();
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " in\n" + Screens.text(activity), view);
        assertTrue(activity.getResources().getResourceEntryName(id) + " disabled in\n" + Screens.text(activity), view.isEnabled());
        view.performClick();
        idle();
        Screens.settle();
    }

    /** Taps a button of the showing alert dialog. */
    public static void clickDialogButton(int which) throws InterruptedException {
        Screens.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
        Screens.settle();
    }

    /** Types into a field and finishes it as the keyboard's Done does. */
    public static void type(Activity activity, int field, String text) {
        PtsbFieldEditView view = activity.findViewById(field);
        view.getEditTextView().setText(text);
        view.getEditTextView().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** Answers a yes/no field. */
    public static void answer(ApplicationActivity activity, int field, boolean yes) throws InterruptedException {
        activity.findViewById(field).findViewById(yes ? IdRes.rdoYes : IdRes.rdoNo).performClick();
        Screens.settle();
    }

    /** Fails if one of the fields shows an error. */
    private static void assertNoError(Activity activity, int... fields) {
        for (int field : fields) {
            PtsbFieldEditView view = activity.findViewById(field);
            assertEquals(activity.getResources().getResourceEntryName(field), "", view.getErrorText().toString());
        }
    }

    /** The texts of a view and its children. */
    public static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Taps a drop-down field (or the drop-down of a field that also takes text, as the mobile's
     * country code) to open its picker and picks the option showing {@code text}, or the first
     * option when {@code text} is null.
     */
    public static void pick(ApplicationActivity activity, int field, String text) throws InterruptedException {
        PtsbDropDownSelectorView selector = waitForOptions(activity, field);
        Screens.tap(activity, selector.findViewById(IdRes.editText));
        ListPickerFragment picker = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListPickerFragment) {
                picker = (ListPickerFragment) f;
            }
        }
        assertNotNull("no picker for " + activity.getResources().getResourceEntryName(field), picker);
        RecyclerView options = picker.getView().findViewById(R.id.rv_options);
        layOut(options);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (text == null || textOf(row).contains(text)) {
                row.performClick();
                Screens.settle();
                picker.dismissAllowingStateLoss();
                Screens.settle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
                return;
            }
        }
        throw new AssertionError("no option " + text + " in the picker");
    }

    /** Waits until the drop-down field has its options (no longer loading them) and takes taps. */
    private static PtsbDropDownSelectorView waitForOptions(Activity activity, int field)
            throws InterruptedException {
        View view = activity.findViewById(field);
        PtsbDropDownSelectorView selector = view instanceof PtsbFieldDropDownEditView
                ? ((PtsbFieldDropDownEditView) view).getSelectorView()
                : ((PtsbFieldDropDownSelectorView) view).getSelectorView();
        Screens.waitFor("the options of " + activity.getResources().getResourceEntryName(field),
                () -> selector.isEnabled() && !selector.findViewById(IdRes.progress).isShown());
        return selector;
    }

    /** Closes the screens opened here, newest first. */
    public void close() {
        screens.close();
    }
}
