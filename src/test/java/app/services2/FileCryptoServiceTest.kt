package app.services2

import kotlinx.coroutines.runBlocking
import network.CloudTestServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** File encryption's secrets: the cryptography service keeps each one and sends it for the token. */
@RunWith(RobolectricTestRunner::class)
class FileCryptoServiceTest {

    private val server = CloudTestServer.server
    private val service = FileCryptoService()

    private fun secret(name: String, token: String): ByteArray = runBlocking {
        val values = service.fetchValues(name, token)
        service.encrypt(values["value"] as String, token, values["timestamp"] as String)
    }

    @Test
    fun keyAndIvAreTheSameOnEverySignIn() {
        val key = secret("Key", "token-1")
        assertEquals(32 to 16, key.size to secret("IV", "token-1").size)
        assertArrayEquals(key, secret("Key", "token-2"))
    }
}
