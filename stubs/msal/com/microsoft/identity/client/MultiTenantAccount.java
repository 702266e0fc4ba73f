// Stand-in for the MSAL library (see README): the local account that the stand-in signs in.
// It has no guest tenants, so its tenant profiles are empty.
package com.microsoft.identity.client;

import java.util.Collections;
import java.util.Map;

public class MultiTenantAccount implements IAccount {
    final String id;
    final String username;
    final String name;
    private final String idToken;

    MultiTenantAccount(String id, String username, String name, String idToken) {
        this.id = id;
        this.username = username;
        this.name = name;
        this.idToken = idToken;
    }

    @Override
    public String getIdToken() {
        return idToken;
    }

    public Map<String, IAccount> getTenantProfiles() {
        return Collections.emptyMap();
    }
}
