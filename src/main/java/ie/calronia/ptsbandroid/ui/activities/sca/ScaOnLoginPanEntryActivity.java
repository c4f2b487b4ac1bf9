/*
 * Hosts ScaOnLoginPanEntryFragment during login, with a back-arrow home button and drawer swiping
 * disabled. Pressing back sends a cancelSca request tagged with REQUEST_CODE_CANCEL_SCA, then logs
 * out. It then starts LoginActivity with the calling activity name and finishes with a slide-out
 * animation. In handleApiErrorResponseEvent, an error carrying that request code is dropped
 * without calling super, so the cancel call shows no error, while every other code goes to the
 * base handler.
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import app.api.services.ActionMovementsApi;
import app.api.services.ApiClient;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaOnLoginPanEntryFragment;

public class ScaOnLoginPanEntryActivity extends PtsbBaseActivity {

    /**
     * Intent extra keys. This class reads only CALLING_ACTIVITY_NAME_KEY. The extras bundle as a
     * whole is passed on as the fragment's arguments.
     */
    public static final String CALLING_ACTIVITY_NAME_KEY = "callingActivity";
    public static final String CORRELATION_ID_KEY = "correlationId";
    public static final String PPSN_VERIFICATION_CHECK_REQUIRED_KEY = "isPpsnVerificationCheckRequired";
    //Using custom request code to use it two places for cancelled sca consent
    public static final int REQUEST_CODE_CANCEL_SCA = 21192;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        final Fragment fragment = ScaOnLoginPanEntryFragment.newInstance();

        if (savedInstanceState == null) {
            if (null != extras) {
                fragment.setArguments(extras);
            }
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        disableDrawerSwipeToOpen();
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.app_login_sca_pan_entry_title));
    }

    /**
     * Calls logout() before it reads the extras. It then passes the name to LoginActivity under
     * "calling_activity_name", which is not the key it was read from.
     */
    private void callLogout() {
        logout();
        String callingActivityName = null;
        // getExtras() returns null when the intent has no extras, so the chained getString throws.
        // The catch leaves the name null, and LoginActivity then receives a null extra.
        try {
            callingActivityName = this.getIntent().getExtras().getString(CALLING_ACTIVITY_NAME_KEY);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
        final Intent loginActivityIntent = new Intent(this, LoginActivity.class);
        loginActivityIntent.putExtra("calling_activity_name", callingActivityName);
        startActivity(loginActivityIntent);
        // The transition is overridden right after finish(), so this activity leaves with
        // slide_out_left and no enter animation is used.
        this.finish();
        ScaOnLoginPanEntryActivity.this.overridePendingTransition(0, R.anim.slide_out_left);
    }

    /**
     * super.onBackPressed() is not called here; the finish() inside callLogout() closes the
     * activity instead.
     */
    @Override
    public void onBackPressed() {
        //In case of back press call cancelSca
        ActionMovementsApi.cancelSca(ApiClient.getSessionManager().getSessionId(),
                ApiClient.getSessionManager().getUserId(),
                new EmptyBodyRequest(),
                REQUEST_CODE_CANCEL_SCA);
        // The session id and user id are read before callLogout runs logout().
        // The response is not awaited.
        callLogout();
    }

    @Override
    public boolean handleApiErrorResponseEvent(final ApiErrorResponseReceivedEvent errorEvent) {
        // For REQUEST_CODE_CANCEL_SCA the method returns false without calling super. For any
        // other code it returns the base class's result.
        switch (errorEvent.getRequestCode()) {
            case REQUEST_CODE_CANCEL_SCA:
                //Not to display the any errors at this point of time.
                break;
            default:
                return super.handleApiErrorResponseEvent(errorEvent);
        }
        return false;
    }
}
