// Stand-in for the MSAL library (see README): MSAL signs in through a browser against Microsoft's
// identity platform, which neither runs here nor can be pointed at a local server. This client
// signs in the local account named in auth_config.json (or the login hint), keeps it on the device
// so the next start finds it, and issues JWTs (HS256, keyed by the client id) that carry the
// account's oid, the scopes and an expiry. Callbacks run on a worker thread.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.microsoft.identity.client.exception.MsalException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    /**
     * Every call and callback runs in turn on this one shared thread, whereas the library hands
     * its callbacks to the main thread.
     */
    private static final Executor CALLBACKS = Executors.newSingleThreadExecutor();
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final PublicClientApplicationConfiguration configuration;
    private final SharedPreferences store;

    private PublicClientApplication(Context context, PublicClientApplicationConfiguration configuration) {
        this.configuration = configuration;
        this.store = context.getSharedPreferences("msal.standin." + configuration.clientId, Context.MODE_PRIVATE);
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            ISingleAccountApplicationCreatedListener listener) {
        final Context appContext = context.getApplicationContext();
        CALLBACKS.execute(() -> {
            try (InputStream in = appContext.getResources().openRawResource(configFileResourceId)) {
                byte[] bytes = new byte[in.available()];
                int read = 0;
                while (read < bytes.length) read += in.read(bytes, read, bytes.length - read);
                JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                JSONArray authorities = json.getJSONArray("authorities");
                JSONObject account = json.getJSONObject("local_account");
                listener.onCreated(new PublicClientApplication(appContext, new PublicClientApplicationConfiguration(
                        json.getString("client_id"),
                        new URL(authorities.getJSONObject(0).getString("authority_url")),
                        account.getString("username"), account.getString("name"))));
            } catch (Exception e) {
                listener.onError(new MsalException("invalid_configuration", e.getMessage()));
            }
        });
    }

    @Override
    public PublicClientApplicationConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        CALLBACKS.execute(() -> {
            if (store.contains("id")) {
                callback.onError(new MsalException("invalid_parameter", "An account is already signed in."));
                return;
            }
            String username = loginHint == null || loginHint.isEmpty() ? configuration.username : loginHint;
            store.edit().putString("id", UUID.randomUUID().toString()).putString("username", username)
                    .putString("name", configuration.name).commit();
            callback.onSuccess(result(Arrays.asList(scopes)));
        });
    }

    @Override
    public void signOut(SignOutCallback callback) {
        CALLBACKS.execute(() -> {
            store.edit().clear().commit();
            callback.onSignOut();
        });
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        // Always answers through onAccountLoaded, with null when nothing is stored, while the
        // library calls onAccountChanged when the account differs from the one it last saw.
        CALLBACKS.execute(() -> callback.onAccountLoaded(account()));
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        CALLBACKS.execute(() -> silent(Arrays.asList(scopes), callback));
    }

    @Override
    public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) {
        CALLBACKS.execute(() -> silent(parameters.scopes, parameters.callback));
    }

    /**
     * Each silent call mints a new token valid for an hour from now and ignores the requested
     * account and authority, while the library returns a cached token for the given account until
     * it nears expiry.
     */
    private void silent(List<String> scopes, SilentAuthenticationCallback callback) {
        if (!store.contains("id")) {
            callback.onError(new MsalException("no_current_account", "No account is signed in."));
        } else {
            callback.onSuccess(result(scopes));
        }
    }

    private MultiTenantAccount account() {
        if (!store.contains("id")) return null;
        String id = store.getString("id", null);
        String username = store.getString("username", null);
        String name = store.getString("name", null);
        // The id token is built afresh on every read of the account, so its iat and exp differ
        // from call to call, while the library keeps the one issued at sign-in.
        return new MultiTenantAccount(id, username, name, token(id, username, name, null));
    }

    private IAuthenticationResult result(List<String> scopes) {
        MultiTenantAccount account = account();
        String accessToken = token(account.id, account.username, account.name, String.join(" ", scopes));
        return new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return accessToken;
            }

            @Override
            public IAccount getAccount() {
                return account;
            }
        };
    }

    private String token(String oid, String username, String name, String scopes) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject()
                    .put("iss", configuration.getDefaultAuthority().getAuthorityURL().toString())
                    .put("aud", configuration.clientId)
                    .put("oid", oid).put("preferred_username", username).put("name", name)
                    .put("iat", now).put("exp", now + TOKEN_LIFETIME_SECONDS);
            if (scopes != null) claims.put("scp", scopes);
            String body = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + encode(claims.toString().getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(configuration.clientId.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return body + "." + encode(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
