// Stand-in for the MSAL library (see README): the settings read from the app's auth_config.json.
package com.microsoft.identity.client;

import java.net.URL;

public class PublicClientApplicationConfiguration {
    final String clientId;
    /**
     * The username and name belong to this stub only: the library's configuration has no local
     * account to sign in.
     */
    final String username;
    final String name;
    private final Authority defaultAuthority;

    PublicClientApplicationConfiguration(String clientId, URL authorityUrl, String username, String name) {
        this.clientId = clientId;
        this.username = username;
        this.name = name;
        this.defaultAuthority = new Authority(authorityUrl);
    }

    public Authority getDefaultAuthority() {
        return defaultAuthority;
    }

    public static class Authority {
        private final URL authorityURL;

        Authority(URL authorityURL) {
            this.authorityURL = authorityURL;
        }

        public URL getAuthorityURL() {
            return authorityURL;
        }
    }
}
