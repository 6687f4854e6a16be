/*
 * Gson model of the server-list reply: a list of entries, each with credentials, an EPG code and a
 * category id, exposed through getters only.
 */
package app.dream.com.vpn;

import java.util.List;

public class ServerList {
    /**
     * Null when the reply has no servers field, so callers must check before iterating.
     */
    private List<Server> servers;

    public List<Server> getServers() {
        return servers;
    }

    public static class Server {
        private String username;
        private String password;
        private String epgCode;
        private String categoryId;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getEpgCode() {
            return epgCode;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }
}
