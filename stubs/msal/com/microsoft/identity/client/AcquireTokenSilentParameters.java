// Stand-in for the MSAL library (see README): what a silent token request asks for.
package com.microsoft.identity.client;

import java.util.List;

public class AcquireTokenSilentParameters {
    final List<String> scopes;
    final String authority;
    final IAccount account;
    final SilentAuthenticationCallback callback;

    /**
     * Made by passing the builder to this public constructor, while in the library the Builder's
     * build() makes it.
     */
    public AcquireTokenSilentParameters(Builder builder) {
        scopes = builder.scopes;
        authority = builder.authority;
        account = builder.account;
        callback = builder.callback;
    }

    public static class Builder {
        private List<String> scopes;
        private String authority;
        private IAccount account;
        private SilentAuthenticationCallback callback;

        public Builder withScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder fromAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder forAccount(IAccount account) {
            this.account = account;
            return this;
        }

        public Builder withCallback(SilentAuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
