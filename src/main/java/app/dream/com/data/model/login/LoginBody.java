/*
 * Holds a MAC address and account credentials behind getters only; with no setters or constructor,
 * only reflection such as Gson's can fill the fields, and they are null otherwise.
 */
package app.dream.com.data.model.login;

public class LoginBody {
    private String macAddress;
    private String username;
    private String password;

    public String getMacAddress() {
        return macAddress;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
