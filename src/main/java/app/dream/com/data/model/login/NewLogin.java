/*
 * Reply of the activation call; both its key and its mac are written into the session.
 */
package app.dream.com.data.model.login;

public class NewLogin {
    public String key;
    public String mac;
}
