/*
 * Shows the welcome screen and switches it between logged-in and logged-out states. onResume
 * registers on the event bus and picks a state from ApiClient.isLoggedIn(). In the logged-in
 * state, with a current MAS user, it requests the linked cards. The responses arrive as bus events
 * whose signed payload goes to a JwtValidator, and onJwtValidityEvent, keyed by the same request
 * codes, fills the card list or shows an alert. Login-status events reset the view, share a
 * just-logged-out flag with the application object and may report a timeout logout, while onPause
 * unregisters and clears that flag 200 ms later.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ca.mas.foundation.MASUser;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.api.services.LinkedCardsApi;

import app.bus.EventBus;

import icepick.Icepick;
import icepick.State;

import ie.calronia.api.models.events.BackgroundTimeoutLogoutEvent;
import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.api.models.events.LinkedB24CardsErrorEvent;
import ie.calronia.api.models.events.LinkedB24CardsEvent;
import ie.calronia.api.models.events.LoggedInStatusChangedEvent;
import ie.calronia.api.models.events.LogoutEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.adapters.LinkedCardsAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.JwtValidator;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends EventBusFragment {
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM yy',' HH:mm", Locale.UK);

    private RecyclerView.LayoutManager linkedCardsLayoutManager;
    private RecyclerView.Adapter linkedCardsAdapter;
    /**
     * Saved with Icepick in onSaveInstanceState. It is set true by a logged-out status event and
     * read back from the application's on-main-activity flag in onResume, and
     * showLogoutMessageIfNeeded reports a plain logout only when it is false.
     */
    @State
    boolean mJustLoggedOut;
    @State
    boolean mIsOnEditMode;
    /**
     * Card numbers from the last parsed payload; null means no list is loaded, which is the
     * condition showLoggedInState uses to request one.
     */
    @State
    ArrayList<String> associatedCards = null;
    /**
     * Held as a field so the validator built from a bus response stays referenced after the
     * handler returns.
     */
    private JwtValidator cardLinkRequest;


    @BindView(R.id.welcome_banner)
    TextView welcomeBanner;
    @BindView(R.id.LoggedOutLockImage)
    ImageView loggedOutLockImage;
    @BindView(R.id.LoginButton)
    RelativeLayout loginButton;

    @BindView(R.id.LinkedCardsHeading)
    TextView linkedCardsHeading;
    @BindView(R.id.LinkedCardsRecyclerview)
    RecyclerView linkedCardsRecyclerview;

    @BindView(R.id.progress_layout)
    LinearLayout progressLayout;


    /**
     * Left empty because this fragment registers and unregisters with EventBus.getBus() directly
     * in onResume and onPause.
     */
    @Override
    protected void registerWithEventBus() {
    }

    @Override
    protected void unRegisterWithEventBus() {
    }

    /**
     * Runs from a delayed post after onPause, when the fragment may have no activity, hence the
     * null check before clearing the application's on-main-activity flag.
     */
    private void clearAppLoginState() {
        if (getPtsbActivity() != null)
            getPtsbActivity().getPtsbApplication().setOnMainActivity(false);
    }

    /**
     * Acts on the current session: logged out leads to LoginActivity, logged in to the activity's
     * logoutClicked, and each is preceded by an analytics interaction with the matching label. The
     * layout button and the options item both route here.
     */
    private void toggleLogin() {
        if (!ApiClient.isLoggedIn()) {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_welcome_login), getString(R.string.analytics_placement_top_right));
            ((PtsbBaseActivity) getActivity()).startNewActivity(LoginActivity.class);
        } else {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_welcome_logout), getString(R.string.analytics_placement_top_right));
            ((PtsbBaseActivity) getActivity()).logoutClicked();
        }
    }

    private void showLoggedInState() {
        loggedOutLockImage.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        linkedCardsHeading.setVisibility(View.VISIBLE);
        linkedCardsRecyclerview.setVisibility(View.VISIBLE);
        // The cards are fetched only while the list is null. Because the list is kept with @State,
        // it survives recreation and is not fetched again. Their answer is read only for a user
        // of the auth SDK (a registered device), so only then are they asked for.
        if (associatedCards == null && MASUser.getCurrentUser() != null) {
            // The spinner stays visible until onJwtValidityEvent hides it after a code-101 payload
            // has been parsed.
            progressLayout.setVisibility(View.VISIBLE);
            // The session token has its "Bearer " prefix removed before it is sent, and the last
            // argument is the device's ANDROID_ID.
            LinkedCardsApi.loadAssociatedCards(
                    ApiClient.getSessionManager().getUserId(),
                    ApiClient.getSessionManager().getSessionId(),
                    ApiClient.getSessionManager().getAuthToken().replace("Bearer ", ""),
                    Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    }

      private void showLoggedOutState() {
        loggedOutLockImage.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        linkedCardsHeading.setVisibility(View.GONE);
        linkedCardsRecyclerview.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        // Resetting the list to null makes the next showLoggedInState request the cards again, and
        // removing the adapter drops the old rows.
        associatedCards = null;
        linkedCardsRecyclerview.setAdapter(null);
    }

    private void showUnexpectedErrorAlert() {
        // The dialog carries RESULT_REDIRECT_HOME as its request code, and onIntResulEvent reacts
        // to that same code by logging out.
        DialogLauncher.showInfoDialog(
                mActivity.getSupportFragmentManager(),
                getString(R.string.sca_unexpected_error_alert_title),
                String.format(getString(R.string.sca_unexpected_error_alert_message), getString(R.string.account_type_B24), getString(R.string.sca_unexpected_error_contact_B24)),
                getString(R.string.ok),
                PtsbBaseActivity.RESULT_REDIRECT_HOME,
                tag
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.setActionBarTitle(((PtsbBaseActivity) getActivity()).getSupportActionBar(), "");
    }

    @Subscribe
    public void onAssociatedB24CardsErrorEvent(LinkedB24CardsErrorEvent event) {
        // Request code 3 goes straight to the alert. Any other code, with a current MAS user, has
        // its Data.signedPayload handed to a new JwtValidator with secondary id 2, a code that
        // onJwtValidityEvent turns into the same alert. A missing key also ends in the alert, and
        // with no MAS user nothing happens.
        if (event.getRequestCode() == 3) {
            showUnexpectedErrorAlert();
        } else if (MASUser.getCurrentUser() != null){
            try {
                cardLinkRequest = new JwtValidator(getContext(), event.getResponse().getJSONObject("Data").getString("signedPayload"));
                cardLinkRequest.resetWithSecondaryId(2);
            } catch (JSONException e) {
                showUnexpectedErrorAlert();
            }
        }

    }


    @Subscribe
    public void onAssociatedB24CardsEvent(LinkedB24CardsEvent event) {
        if (MASUser.getCurrentUser() != null) {
            try {
                // Uses 101, the code that onJwtValidityEvent parses into the card list, and a
                // response without Data.signedPayload shows the alert instead.
                cardLinkRequest = new JwtValidator(getContext(), event.getResponse().getJSONObject("Data").getString("signedPayload"));
                cardLinkRequest.resetWithSecondaryId(101);
            } catch (JSONException e) {
                showUnexpectedErrorAlert();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log(this, "onConfigurationChanged()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both branches set the same menu title from the ternary; the session state only picks
        // which menu resource is inflated.
        if (ApiClient.isLoggedIn()) {
            ViewUtils.setLoginMenuTitle(getActivity(), ApiClient.isLoggedIn() ? R.string.drawer_logout : R.string.drawer_login);

            inflater.inflate(R.menu.fragment_main_logged_in, menu);
        } else {

            ViewUtils.setLoginMenuTitle(getActivity(), ApiClient.isLoggedIn() ? R.string.drawer_logout : R.string.drawer_login);
            inflater.inflate(R.menu.fragment_main, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(this, "onCreateView()");

        View v = inflater.inflate(R.layout.fragment_main, container, false);

        // Binding runs the generated binder, so the @BindView fields and the login click are ready
        // before the banner is filled below.
        ButterKnife.bind(this, v);

        MainActivity activity = (MainActivity) getActivity();

        setHasOptionsMenu(true);

        // Wraps every occurrence of the bold phrase inside the banner string in b tags and renders
        // the result as HTML. For a banner "Welcome to X" with bold phrase "X", the result is
        // "Welcome to <b>X</b>". If the phrase is absent, the text is shown unchanged.
        String bannerText = "<b>" + getString(R.string.b24_welcome_banner_bold) + "</b>";
        String inputText = getString(R.string.b24_welcome_banner);
        inputText = inputText.replace(getString(R.string.b24_welcome_banner_bold), bannerText);
        welcomeBanner.setText(Html.fromHtml(inputText));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Subscribe
    public void onIntResulEvent(SelectableIndex event) {
        // Index 63 opens the site in a browser as a new task and marks the CMS request as
        // dismissed. RESULT_REDIRECT_HOME, the code that showUnexpectedErrorAlert passes, logs the
        // user out, and other indices are ignored.
        switch (event.getIndex()) {
            case 63: {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/app/"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NetworkUtils.startBrowserIntentSafely(getContext(), getPtsbActivity().getSupportFragmentManager(), browserIntent);
                getPtsbActivity().getPtsbApplication().setCmsRequestState(PtsbApplication.CmsRequestState.CMS_DISMISSED);
                break;
            }
            case PtsbBaseActivity.RESULT_REDIRECT_HOME: {
                getPtsbActivity().logout();
                break;
            }
        }
    }

    @Subscribe
    public void onJwtValidityEvent(JwtValidityEvent event) {
        // Only valid payloads are handled, and only while a MAS user exists; anything else is
        // dropped without feedback.
        if (MASUser.getCurrentUser() != null && event.getValidity()) {
            if (event.getRequestCode() == 101) {
                try {
                    // Each element of "associated-accounts" contributes its "B24No" string, so a
                    // payload with two entries yields a two-item list in payload order, and the
                    // list replaces any earlier one.
                    JSONArray associatedCardsJson = event.getUnsignedPayload().getJSONArray("associated-accounts");
                    associatedCards = new ArrayList<String>();
                    for (int i = 0 ; i < associatedCardsJson.length(); i++) {
                        JSONObject card = associatedCardsJson.getJSONObject(i);
                        associatedCards.add(card.getString("B24No"));
                    }

                    // A new layout manager and adapter are built for each parsed payload, and the
                    // progress layout is hidden only after the adapter is set.
                    linkedCardsRecyclerview.setHasFixedSize(true);
                    linkedCardsLayoutManager = new LinearLayoutManager(getActivity());
                    linkedCardsRecyclerview.setLayoutManager(linkedCardsLayoutManager);
                    linkedCardsAdapter = new LinkedCardsAdapter(associatedCards);
                    linkedCardsRecyclerview.setAdapter(linkedCardsAdapter);

                    progressLayout.setVisibility(View.GONE);

                } catch (JSONException e) {
                    // On a parse failure the error is only printed, and the progress layout is not
                    // hidden on this path.
                    e.printStackTrace();
                }
            } else if (event.getRequestCode() == 2) {
                showUnexpectedErrorAlert();
            }

        }
    }

    @OnClick({R.id.LoginButton})
    public void onLoginButtonClicked(View view) {
        toggleLogin();
    }

    @Subscribe
    public void onLoginStatusChanged(LoggedInStatusChangedEvent event) {


        // A logout sets the just-logged-out flag and resets the menu and the view, while a login
        // only clears the flag.
        if (!event.isLoggedIn()) {
            Logger.log(this, "Received Logged out event");
            mJustLoggedOut = true;
            getActivity().invalidateOptionsMenu();
            showLoggedOutState();
        } else {
            Logger.log(this, "Received Logged in event");
            // If we're actually logging back in, don't show the popup for a log out
            mJustLoggedOut = false;
        }

        // The flag is copied to the application so that onResume can read it back later.
        getPtsbActivity().getPtsbApplication().setOnMainActivity(mJustLoggedOut);

        // The background timeout flag set here is what showLogoutMessageIfNeeded later tests to
        // take its second branch.
        if (event instanceof BackgroundTimeoutLogoutEvent) { //We came from timeout
            getPtsbActivity().getPtsbApplication().setBackgroundTimeoutLogout(true);
        }

        // The logout message is held back while a CMS request is still in the REQUESTING state.
        if (getPtsbActivity().getPtsbApplication().getCmsRequestState() != PtsbApplication.CmsRequestState.REQUESTING) {
            showLogoutMessageIfNeeded();
        }
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        showLoggedOutState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.log(this, "onOptionsItemSelected");
        switch (item.getItemId()) {
            // A menu item with the LoginButton id does the same as the layout button.
            case R.id.LoginButton: {
                toggleLogin();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(this, "onPause()");
        // Pairs with the register call in onResume, so bus events reach the fragment only while it
        // is resumed.
        EventBus.getBus().unregister(this);

        Handler h = new Handler();

        // The flag is cleared 200 ms after pausing rather than at once, and clearAppLoginState
        // checks for a missing activity because the fragment may be detached by then.
        h.postDelayed(() -> clearAppLoginState(), 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Make sure we are not in edit mode
        mIsOnEditMode = false;
        Logger.log(this, "onResume()");

        // Subscribe to the event bus
        EventBus.getBus().register(this);
        // The state is chosen from the live session on every resume, so the view follows logins
        // and logouts that happened while paused.
        if (ApiClient.isLoggedIn()) {
            AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_welcome_loggedin), getString(R.string.analytics_section_welcome), getString(R.string.analytics_contenttype_login), getString(R.string.analytics_categorylevel1_login), null);
            showLoggedInState();
        } else {
            // Only track the logged out page when the current page is not the launch welcome page
            if (!AnalyticsTracker.getInstance().getCurrentPage().equals(AnalyticsTracker.getInstance().formatPageKey(getString(R.string.analytics_welcome_launched)))) {
                AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_welcome_loggedout), getString(R.string.analytics_section_welcome), getString(R.string.analytics_contenttype_login), getString(R.string.analytics_categorylevel1_login), null);
            }
            showLoggedOutState();
        }

        // Reads back the flag written by onLoginStatusChanged; it is false once the delayed clear
        // from an earlier pause has run.
        mJustLoggedOut = getPtsbActivity().getPtsbApplication().isOnMainActivity();

        // Generate menu again
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logWithTag("MainFragment", "IS ON EDIT MODE ON SAVE?  >>  " + mIsOnEditMode);
        // Writes the @State fields, including the card list, into the bundle.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reports a timeout logout error when needed and builds the bolded
     * Swrve welcome message while the activity is not active.
     */
    public void showLogoutMessageIfNeeded() {
        // Does nothing without an activity, or while the activity reports itself as actually
        // active.
        if (getActivity() == null || getPtsbActivity() == null || getPtsbActivity().isActuallyActive()) {
            return;
        }

        // Check if the session has timed out
        if (!getPtsbActivity().getPtsbApplication().isBackgroundTimeoutLogout()
                && getPtsbActivity().getPtsbApplication().isInactivityLogout()) {
            // Reached for an inactivity logout that was not a background timeout. The logout is
            // reported through the application's handleError as one validation error with
            // LOG_OUT_MESSAGE_ID, and the inactivity flag is then cleared, so each logout is
            // reported once.
            String title =
                    getResources().getString(R.string.you_have_been_logged_out);
            String message =
                    getResources()
                            .getString(R.string.log_out_through_timeout_message);
            Logger.log(this, "WelcomeContainer: loggedOut 1");
            List<ValidationError> errors = new ArrayList<>();
            errors.add(new ValidationError(message, PtsbBaseActivity.LOG_OUT_MESSAGE_ID));
            ErrorData errorData = new ErrorData(title, errors);
            getPtsbActivity().getPtsbApplication().handleError(errorData);
            getPtsbActivity().getPtsbApplication().setInactivityLogout(false);

        }
        // Second case, which can also follow the first: a background timeout, or being logged out
        // without the just-logged-out flag, clears both logout flags and then formats the welcome
        // message count.
        if (getPtsbActivity().getPtsbApplication().isBackgroundTimeoutLogout()
                || (!ApiClient.isLoggedIn() && !mJustLoggedOut)) {
            getPtsbActivity().getPtsbApplication().setBackgroundTimeoutLogout(false);
            getPtsbActivity().getPtsbApplication().setInactivityLogout(false);

            if (getPtsbActivity().getNumSwrveMessages() > 0) {
                Logger.log(this, "WelcomeContainer: Swrve messages");
                String swrveMessages =
                        String.valueOf(getPtsbActivity().getNumSwrveMessages());
                String swrveMessage;

                // Gets the correct message from strings.xml
                if (getPtsbActivity().getNumSwrveMessages() > 1) {
                    // Counts above 1 use the plural resource and exactly 1 uses the singular, and
                    // both embed the count as text.
                    swrveMessage = getString(R.string.swrve_welcome_messages,
                            swrveMessages);
                } else {
                    swrveMessage = getString(R.string.swrve_welcome_message,
                            swrveMessages);
                }

                // Find the number we want to bold
                int start = swrveMessage.indexOf(swrveMessages);
                // The span covers the first place the count's digits appear. For a count of 12,
                // swrveMessages is "12", start is its index in the formatted text and end is start
                // plus 2.
                int end =
                        swrveMessage.indexOf(swrveMessages)
                                + swrveMessages.length();

                // And make a bolded spannable string
                SpannableStringBuilder boldedWelcomeMessage =
                        new SpannableStringBuilder(swrveMessage);
                // The bold span is exclusive at both ends, so text inserted next to the number
                // does not become bold.
                final StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                boldedWelcomeMessage.setSpan(boldStyle, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }
}
