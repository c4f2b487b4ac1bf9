package ie.calronia.ptsbandroid.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentManager;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;

/**
 * Network state and browser helpers.
 */
public final class NetworkUtils {

    private static final String TAG_BROWSER_MISSING_DIALOG = "browser_missing_dialog";

    private NetworkUtils() {
    }

    /**
     * True when the device has an active network connection.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Starts the intent that opens a web page in another app. A context that is not an activity
     * gets FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from it. When no app
     * can open the page, an info dialog says so on the given fragment manager instead.
     */
    public static void startBrowserIntentSafely(Context context, FragmentManager fragmentManager, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            InfoDialog.newInstanceWithButton(
                    context.getString(R.string.browser_app_missing_dialog_title),
                    context.getString(R.string.browser_app_missing_dialog_message),
                    context.getString(R.string.ok),
                    -1,
                    true
            ).show(fragmentManager, TAG_BROWSER_MISSING_DIALOG);
        }
    }
}
