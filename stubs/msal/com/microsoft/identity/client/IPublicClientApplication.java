// Stand-in for the MSAL library (see README).
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Declares only getConfiguration, while the library's interface has many more calls.
 */
public interface IPublicClientApplication {
    PublicClientApplicationConfiguration getConfiguration();

    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
