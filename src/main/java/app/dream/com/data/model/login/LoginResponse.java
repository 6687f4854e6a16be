/*
 * Reply of the activate and portal-login calls; the repositories return it without storing its
 * fields.
 */
package app.dream.com.data.model.login;

public class LoginResponse {
    public String key;
    public String mac;
}
