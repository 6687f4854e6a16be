/*
 * Reply of the login call; its key becomes the session's access key.
 */
package app.dream.com.data.model.login;

public class MacResponse {
    public String key;
    public String mac;
}
