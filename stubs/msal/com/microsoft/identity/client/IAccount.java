// Stand-in for the MSAL library (see README): a signed-in account.
package com.microsoft.identity.client;

public interface IAccount {
    String getIdToken();
}
