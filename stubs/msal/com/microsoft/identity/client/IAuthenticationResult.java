// Stand-in for the MSAL library (see README): the tokens of one sign-in or silent request.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();
}
