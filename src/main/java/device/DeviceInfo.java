/*
 * Reads Android's ANDROID_ID through the application context, so ZalApp.onCreate must have run
 * first.
 */
package device;

import android.provider.Settings;

import app.dream.com.ZalApp;

public class DeviceInfo {
    public static String getDeviceId() {
        return Settings.Secure.getString(ZalApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
