/*
 * Collects the device's language, type (tablet or mobile), locale, OS release and Secure
 * ANDROID_ID into one plain holder object.
 */
package ie.calronia.ptsbandroid.helpers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.nearform.ptsb.business24.R;

import java.util.Locale;

public class DeviceInfo {
    public static DeviceDetails getDeviceDetails(Context context) {
        DeviceDetails details = new DeviceDetails();
        details.language = Locale.getDefault().getDisplayLanguage();
        details.deviceType = "mobile";
        // The type is "tablet" only when the is_tablet boolean resource is true; otherwise it
        // stays "mobile".
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            details.deviceType = "tablet";
        }
        details.locale = Locale.getDefault().toString();
        details.androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return details;
    }

    public static class DeviceDetails {
        public String language;
        public String deviceType;
        /**
         * Set when the holder is constructed, as "Android " followed by the platform release
         * string.
         */
        public String osVersion = "Android " + Build.VERSION.RELEASE;
        public String androidId;
        public String locale;
    }
}
