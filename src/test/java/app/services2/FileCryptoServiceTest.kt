/*
 * Signs a user in through SSOAuthViewModel against a local test server, which fetches the
 * cryptography service's secret. A small XML payload is then encrypted with FileCryptoService. It
 * is checked twice: by decrypting it with AES/CBC/PKCS5Padding under CryptographySecret's key and
 * IV, and by FileCryptoService's own decode.
 */
package app.services2

import android.app.Activity
import app.livedata.EpicAuthSsoServiceImpl
import app.livedata.StateHolder
import ble.device.SessionState
import cloudserver.CryptographySecret
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import start.AppTestRunner
import testing.awaitValue

/** Sign-in fetches the cryptography service's secret; exported files are encrypted with it and imported ones read back. */
@RunWith(AppTestRunner::class)
class FileCryptoServiceTest {

    /**
     * Turns a hex string into bytes, two digits to each byte, for the key and the IV.
     */
    private fun bytes(hex: String) = hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun exportAndImportRunThroughTheSecretThatSignInFetched() {
        CloudTestServer.send("v1.0/me", """{"id":"u-9","givenName":"Ada","surname":"Local","displayName":"Ada Local"}""")
        val app = RuntimeEnvironment.getApplication()
        SSOAuthViewModel(app).apply {
            cryptographyService = FileCryptoService()
            accountService = StateHolder()
            ssoAuthService = EpicAuthSsoServiceImpl()
            // Waits for the first account value and then for the NO_USER state, so login starts
            // from a signed-out session.
            accountLiveData.awaitValue()
            loadAccount()
            stateLiveData.awaitValue { it == SessionState.NO_USER }
            login(Robolectric.buildActivity(Activity::class.java).setup().get())
            assertEquals(SessionState.LOGGED_IN, stateLiveData.awaitValue { it == SessionState.LOGGED_IN })
        }
        val files = EpicAuthSsoServiceImpl()
        val service = FileCryptoService()

        val exported = service.encodeWith(files, app, "<settings/>".toByteArray())
        // Decrypting separately with the same key and IV shows that the export is plain AES-CBC
        // ciphertext of the input.
        val cloudSecret = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(bytes(CryptographySecret.KEY), "AES"), IvParameterSpec(bytes(CryptographySecret.IV)))
        }
        assertEquals("<settings/>", String(cloudSecret.doFinal(exported)))
        assertEquals("<settings/>", String(service.decodeWith(files, app, exported)))
    }
}
