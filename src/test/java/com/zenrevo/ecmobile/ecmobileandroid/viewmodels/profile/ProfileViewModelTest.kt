/*
 * Checks the profile view model against canned cloud replies. It reads the user from the Graph
 * endpoint and the role and permission lists from the role manager, then publishes the combined
 * user through its account holder. It also uploads a chosen photo file, and the profile image
 * endpoint must then return the same bytes. Both tests set the view model's SSO service and
 * account holder before calling the method under test.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile

import android.net.Uri
import android.os.Looper
import app.graph.GraphUser
import app.livedata.EpicAuthSsoServiceImpl
import app.livedata.StateHolder
import kotlinx.coroutines.runBlocking
import network.ApiProvider
import network.CloudTestServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import roles.FeatureFlag
import start.AppTestRunner
import testing.awaitValue
import testing.signInLocalAccount

/** The profile: Graph's name with the role and the unexpired permissions of the role manager. */
@RunWith(AppTestRunner::class)
class ProfileViewModelTest {

    @Test
    fun profileCarriesNameRoleAndPermissions() {
        // The role manager's current-user base path: both canned replies below share it and differ
        // only in the last segment.
        val roles = "rolemanager/api/v2/applications/00000000-0000-0000-0000-000000000000/currentUser/"
        CloudTestServer.send("v1.0/me", """{"id":"u-2","givenName":"Bea","surname":"Ng","displayName":"Bea Ng"}""")
        // One role whose expiry lies far ahead; its name SpecialUser is what the SPECIAL_USER
        // assertion below expects.
        CloudTestServer.send(roles + "roles", """{"${'$'}id":"1","applicationId":"app","memberUsername":"bea@example.com",""" +
            """"list":[{"${'$'}id":"2","id":"r1","name":"SpecialUser","description":"n","expirationDate":"2099-01-01T00:00:00+0000"}]}""")
        // Both permissions are granted, but one expires far ahead and the other long ago; the
        // assertions expect only the unexpired one to count, so userHasPermission alone does not
        // decide.
        CloudTestServer.send(roles + "allPermissions", """{"${'$'}id":"1","applicationId":"app","memberUsername":"bea@example.com",""" +
            """"list":[{"${'$'}id":"3","id":"p1","name":"AllowUpdateOTA","description":"d","userHasPermission":true,"expirationDate":"2099-01-01T00:00:00"},""" +
            """{"${'$'}id":"4","id":"p2","name":"AllowFactoryReset","description":"d","userHasPermission":true,"expirationDate":"2001-01-01T00:00:00"}]}""")
        val app = RuntimeEnvironment.getApplication()
        signInLocalAccount(app)
        val viewModel = ProfileViewModel(app).apply {
            ssoAuthService = EpicAuthSsoServiceImpl().apply { buildPath(app, "id-token", "graph-token") }
            accountService = StateHolder()
        }

        viewModel.readProfileInfo()
        // The user is read from the account holder that the view model was given, not returned by
        // readProfileInfo.
        val user = viewModel.accountService.result.awaitValue()!!
        // BN matches both the given name with surname and the display name in the canned reply.
        assertEquals("BN", user.getInitials())
        assertEquals(GraphUser.ProfileRole.SPECIAL_USER, user.profileRole)
        assertTrue(user.hasPermission(FeatureFlag.OTA_ALLOW_UPDATE))
        assertFalse(user.hasPermission(FeatureFlag.FACTORY_RESET_ALLOW))
    }

    @Test
    fun chosenPhotoIsUploadedToGraph() {
        CloudTestServer.server
        val app = RuntimeEnvironment.getApplication()
        // Four known bytes in the cache dir give the upload a file whose content can be compared
        // exactly at the end.
        val photo = File(app.cacheDir, "cropped.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val viewModel = ProfileViewModel(app).apply {
            ssoAuthService = EpicAuthSsoServiceImpl().apply { buildPath(app, "id-token", "graph-token") }
            // The holder starts with an empty user rather than unset.
            accountService = StateHolder().apply { post(GraphUser()) }
        }

        val upload = viewModel.parseProfileUri(Uri.fromFile(photo))!!
        val end = System.currentTimeMillis() + 10_000
        // Each idle runs only what is queued on the main looper so far, so it is repeated until
        // the upload stops pending; the ten-second limit turns a stuck upload into a failed
        // isResolved check instead of a hang.
        while (upload.isPending && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue(upload.isResolved)
        // The image the server now holds must equal the file byte for byte.
        assertArrayEquals(photo.readBytes(), runBlocking { ApiProvider.profileImageService().getProfileImage("Bearer t").bytes() })
    }
}
