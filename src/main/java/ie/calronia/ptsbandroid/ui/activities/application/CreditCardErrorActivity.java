/*
 * Launches and hosts an error screen for the credit card application flow, carrying an optional
 * title and message as string resource ids, as ready-made text, or both. Every launchErrorActivity
 * overload funnels into the six-argument version, which packs all values into intent extras.
 * onLoggedInCreate reads them back and hands them to CreditCardErrorFragment. A resource id of -1
 * marks "not supplied", so the fragment always receives both forms and can choose between them.
 * Pressing back skips the rest of the flow and goes to the home screen.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditCardErrorFragment;

public class CreditCardErrorActivity extends CreditBaseActivity {

    public static String EXTRA_TITLE_TEXT = "title_text";
    public static String EXTRA_TITLE_RES_ID = "title_res_id";
    public static String EXTRA_MESSAGE_TEXT = "message_text";
    public static String EXTRA_MESSAGE_TEXT_AUTO_LINK = "autolink_message_text";
    public static String EXTRA_MESSAGE_RES_ID = "message_res_id";


    /**
     * Writes all five extras every time, including null text and -1 ids, so the reading side never
     * depends on which overload was used.
     */
    public static void launchErrorActivity(Context context, int titleResId, int messageResId, CharSequence titleText, CharSequence messageText, boolean autoLink) {
        Intent intent = new Intent(context, CreditCardErrorActivity.class);
        intent.putExtra(EXTRA_TITLE_RES_ID, titleResId);
        intent.putExtra(EXTRA_MESSAGE_RES_ID, messageResId);
        intent.putExtra(EXTRA_TITLE_TEXT, titleText);
        intent.putExtra(EXTRA_MESSAGE_TEXT, messageText);
        intent.putExtra(EXTRA_MESSAGE_TEXT_AUTO_LINK, autoLink);
        context.startActivity(intent);
    }

    public static void launchErrorActivity(Context context, int titleResId, CharSequence messageText, boolean autoLink) {
        launchErrorActivity(context, titleResId, -1, null, messageText, autoLink);
    }

    public static void launchErrorActivity(Context context, int titleResId, CharSequence messageText) {
        launchErrorActivity(context, titleResId, -1, null, messageText, true);
    }

    /**
     * Text-only variant: both resource ids are -1 and links in the message are turned on.
     */
    public static void launchErrorActivity(Context context, CharSequence titleText, CharSequence messageText) {
        launchErrorActivity(context, -1, -1, titleText, messageText, true);
    }

    /**
     * Resource-only variant: both texts are null and auto-linking is off.
     */
    public static void launchErrorActivity(Context context, int titleResId, int messageResId) {
        launchErrorActivity(context, titleResId, messageResId, null, null, false);
    }

    @Override
    public void onBackPressed() {

        navigateToHomeScreen(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        //Get extras passed by intent
        Intent intent = getIntent();
        // Missing extras fall back to -1 for the ids and true for auto-linking, which matches the
        // defaults of the text-based overloads.
        CreditCardErrorFragment fragment = CreditCardErrorFragment.newInstance(
                intent.getIntExtra(EXTRA_TITLE_RES_ID, -1),
                intent.getIntExtra(EXTRA_MESSAGE_RES_ID, -1),
                intent.getCharSequenceExtra(EXTRA_TITLE_TEXT),
                intent.getCharSequenceExtra(EXTRA_MESSAGE_TEXT),
                intent.getBooleanExtra(EXTRA_MESSAGE_TEXT_AUTO_LINK, true)
                );

        // On recreation the fragment manager restores the fragment it already holds, so the new
        // one is added only on first creation; adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.credit_card_application_page_title));
    }
}
