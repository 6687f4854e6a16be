/*
 * Wraps one private SharedPreferences file holding account details and server addresses as
 * strings. get returns the fallback when nothing is stored under a name, and set uses apply, which
 * changes memory at once and writes to disk in the background, so a read right after a set sees
 * the new value. Server addresses have built-in defaults and most account fields default to null.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

/** The account and the servers it uses, kept in SharedPreferences. */
public class Session {
    private final SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    private String get(String name, String fallback) {
        // Throws ClassCastException if a non-string value is stored under that name.
        return preferences.getString(name, fallback);
    }

    private void set(String name, String value) {
        preferences.edit().putString(name, value).apply();
    }

    public String getAccessKey() {
        return get("accessKey", null);
    }

    public void setAccessKey(String accessKey) {
        set("accessKey", accessKey);
    }

    public String getMacAddress() {
        return get("macAddress", null);
    }

    public void setMacAddress(String macAddress) {
        set("macAddress", macAddress);
    }

    public String getServerHost() {
        // The default applies whenever nothing is stored under serverHost; every panel call in the
        // repositories uses this address.
        return get("serverHost", "http://panel.example:2082/panel_api.php");
    }

    public String getPlayerBaseUrl() {
        // Read once when ZalApp builds the API service, so a later change does not reach that
        // service.
        return get("playerBaseUrl", "http://player.example:2082");
    }

    public String getUpdateUrl() {
        return get("updateUrl", "http://updates.example:2082/DreamTvUpdate.apk");
    }

    public String getUsername() {
        return get("username", null);
    }

    public void setUsername(String username) {
        set("username", username);
    }

    public String getPassword() {
        return get("password", null);
    }

    public void setPassword(String password) {
        set("password", password);
    }

    public String getPin() {
        return get("pin", "");
    }

    public String getAccount() {
        return get("account", null);
    }

    /**
     * Written here but never read by this class.
     */
    public void setEpgCode(String epgCode) {
        set("epgCode", epgCode);
    }

    public void setCategoryId(String categoryId) {
        set("categoryId", categoryId);
    }
}
