// Stand-in for the MSAL library (see README).
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface SilentAuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);
}
