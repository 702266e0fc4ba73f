package network

import android.net.Uri
import android.os.Looper
import app.livedata.EpicAuthSsoServiceImpl
import app.livedata.StateHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTestRunner
import java.io.File

/** The account's photo: a cropped picture is uploaded to Graph and read back from there. */
@RunWith(AppTestRunner::class)
class ProfilePhotoTest {

    @Test
    fun uploadedPhotoIsTheOneReadBack() {
        CloudTestServer.server
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val service = EpicAuthSsoServiceImpl().apply { buildPath(app, "id-token", "graph-token") }

        val upload = service.createRequest(StateHolder(), Uri.fromFile(picture))
        val until = System.currentTimeMillis() + 5000
        while (upload.isPending && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(upload.isResolved)
        val stored = runBlocking { t2.ApiServices.profileImageService().getProfileImage("Bearer graph-token").bytes() }
        assertEquals(listOf<Byte>(1, 2, 3, 4), stored.toList())
    }
}
