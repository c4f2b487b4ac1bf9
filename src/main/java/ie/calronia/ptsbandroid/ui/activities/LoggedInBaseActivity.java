/*
 * Base for screens that require a session: before subclass creation it checks ApiClient.isLoggedIn
 * and, if there is no session, sends the user to MainActivity and finishes. Subclasses put setup
 * in onLoggedInCreate, which runs only when logged in. The window is marked secure, and the
 * session is checked again on every resume.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import app.api.services.ApiClient;
import ie.calronia.ptsbandroid.base.utils.Logger;

public abstract class LoggedInBaseActivity extends PtsbBaseActivity {
    public static final String CALLING_ACTIVITY_NAME = "calling_activity_name";

    /**
     * Sent as the "login_redirect" extra. LoggedInRedirectActivity sets it true before calling
     * onCreate here.
     */
    protected boolean mLoginRedirectArg = false;

    private boolean checkLoggedIn(Bundle savedInstanceState) {
        if (!ApiClient.isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            Logger.log(this, "***checkLoggedIn redirect");
            // On recreation the flag is forced off, so MainActivity receives false even for
            // redirect subclasses.
            if (null != savedInstanceState) {
                mLoginRedirectArg = false;
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The calling class name lets the login flow know which screen sent the user.
            intent.putExtra(CALLING_ACTIVITY_NAME, getClass().getName());
            intent.putExtra("login_redirect", mLoginRedirectArg);
            startActivity(intent);
            finish();
            return false;
        }
        return true;
    }

    protected abstract void onLoggedInCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before anything else, so content is kept out of screenshots and
        // non-secure displays even on the redirect path.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (checkLoggedIn(savedInstanceState)) {
            onLoggedInCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        Logger.log(this, "onResume");

        // Catches a session lost while in the background. super.onResume still runs after finish
        // because the platform requires it.
        if (!ApiClient.isLoggedIn()) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        super.onResume();
    }
}
