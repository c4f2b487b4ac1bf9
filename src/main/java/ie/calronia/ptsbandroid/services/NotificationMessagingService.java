/*
 * Receives Firebase push messages and token refreshes. Each incoming message is first offered to
 * the Swrve push handler. Any message Swrve does not claim is shown as a high-importance
 * notification that opens ScaConsentInfoLoadingActivity with the message's signedPayload data
 * value. When Firebase issues a new token and the MAS device is already registered, the device is
 * registered again using the user number and locale from secure preferences, a device type taken
 * from resources, and the Android ID.
 */
package ie.calronia.ptsbandroid.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.ca.mas.foundation.MASDevice;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrvePushServiceDefault;

import java.util.Map;

import app.api.services.DeviceRegistration;

import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaConsentInfoLoadingActivity;

public class NotificationMessagingService extends FirebaseMessagingService {

    /**
     * Title and body are null when the message has no notification part. In that case the
     * notification is still built, just without that text.
     */
    private void showScaNotification(String messageTitle,String messageBody, String signedPayload){
        Intent intent;
        intent = new Intent(this, ScaConsentInfoLoadingActivity.class);
        // If ScaConsentInfoLoadingActivity is already in the task, the activities above it are
        // cleared instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("signedPayload",signedPayload);

        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so each new notification
        // overwrites the extras of the earlier pending intent. FLAG_ONE_SHOT lets the intent be
        // sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 8770, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "sca_notification")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one given to the builder. Creating a channel again
            // with an existing id on later notifications keeps the importance it was first given.
            NotificationChannel channel = new NotificationChannel("sca_notification",
                    "Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // The notification id is always 0, so a newer SCA notification replaces one that is still
        // showing.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // handle returns true when the data belongs to Swrve and Swrve has taken over displaying
        // it.
        if(SwrvePushServiceDefault.handle(this, message.getData())) {
            // Message was from Swrve. Do nothing and let Swrve handle the notification.
        }
        else {
            RemoteMessage.Notification notification = message.getNotification();
            // getNotification is null for data-only messages, which is why each field is guarded.
            String messageBody = notification != null ? notification.getBody() : null;
            String messageTitle = notification != null ? notification.getTitle() : null;
            Map<String,String>params = message.getData();
            // get returns null when the key is absent. The notification is still shown, and the
            // extra is then null.
            String signedPayload = params.get("signedPayload");
            showScaNotification(messageTitle,messageBody,signedPayload);
        }
    }

    /*******************************************************************************************************************************************************************
     * Called whenever a new FCM token is generated; if the device is already registered, it is registered again with the new token.
     ********************************************************************************************************************************************************************/

    @Override
    public void onNewToken(String token) {
        // Only a device that is already registered is re-registered. Before registration, a token
        // change does nothing here.
        if (MASDevice.getCurrentDevice().isRegistered()) {
            // Generating Variables for Device Registration.
            String deviceType = getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "mobile";
            SecurePreferences pref = new SecurePreferences(getBaseContext(), "my-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
            String userNumber = pref.getString("userNumber");
            String deviceLocale = pref.getString("deviceLocale");

            // ANDROID_ID gives the per-device identifier that is sent as the uid.
            String uid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            int ResponseId = 1926;
            //Make request
            DeviceRegistration.registerDevice(userNumber, deviceType, uid, deviceLocale,ResponseId);
        }
    }
}
