/*
 * openProfile serves an account for v1.0/me, signs in, builds the token paths and opens
 * ProfileFragment from the navigation header. It returns only once the name is shown, so every
 * test starts from a loaded account. The role test queues the user's roles and the requestable
 * roles, fills the request form, then reads the requests path back from CloudTestServer to find
 * the sent text. The photo tests click the card and answer the started chooser through the
 * activity shadow with a gallery or camera result. They then wait for the image view to hold a
 * bitmap.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import app.livedata.EpicAuthSsoServiceImpl
import it.abb.ekipconnect.R
import network.CloudTestServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTestRunner
import testing.awaitTrue
import testing.openMainMenu
import testing.shownScreen
import testing.signInLocalAccount
import testing.tap
import java.io.File

/** The profile screen from the drawer's header: the account read from the cloud, a role asked for through the form, a new photo. */
@RunWith(AppTestRunner::class)
class ProfileScreenTest {
    private val app = "00000000-0000-0000-0000-000000000000"
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun profileShowsTheAccountAndItsRoleFormSendsARequest() {
        // The current role's expiry lies well ahead. The profile shows its description, not its
        // name.
        CloudTestServer.send("rolemanager/api/v2/applications/$app/currentUser/roles", """{"${'$'}id":"1","applicationId":"app",""" +
            """"memberUsername":"ada@example.com","list":[{"${'$'}id":"2","id":"r1","name":"SpecialUser","description":"Special user","expirationDate":"2099-01-01T00:00:00+0000"}]}""")
        // One requestable role, r-dev; its id is part of the requests path checked at the end.
        CloudTestServer.send("rolemanager/api/v2/applications/$app/roles", """{"${'$'}id":"1","applicationId":"app","memberUsername":"ada@example.com",""" +
            """"nonceCode":null,"list":[{"${'$'}id":"2","id":"r-dev","name":"Develop","description":"d","isDefaultRole":false}]}""")
        val profile = openProfile()
        val view = profile.requireView()
        assertEquals("ada@example.com", view.requireViewById<TextView>(R.id.emailTextView).text.toString())
        assertEquals("Special user", view.requireViewById<TextView>(R.id.profileRoleTextView).text.toString())

        view.requireViewById<TextView>(R.id.newRoleTextView).performClick()
        assertTrue(awaitTrue { profile.parentFragmentManager.findFragmentById(R.id.mainFrameLayout) is RoleRequestFragment })
        val form = profile.parentFragmentManager.findFragmentById(R.id.mainFrameLayout)!!.requireView()
        // The requestable roles arrive in the background after the form shows.
        assertTrue(awaitTrue { form.requireViewById<Spinner>(R.id.spn_role_request_new_role).count == 1 })
        // The form's EditTexts are filled in touchable order with the seven values. Field order
        // decides which value lands where, and fewer than seven fields would throw.
        val fields = form.touchables.filterIsInstance<EditText>()
        listOf("555", "Bob", "bob@example.com", "Field tests", "Acme", "R&D", "Main St 1").forEachIndexed { i, text -> fields[i].setText(text) }
        form.requireViewById<View>(R.id.btn_role_request_send).performClick()

        val requests = "rolemanager/api/v2/roleRequests/applications/$app/roles/r-dev/requests"
        // fetch gives null on a failed answer, so the poll goes on until the stored request is
        // served with the entered text.
        assertTrue(awaitTrue { fetch(requests)?.let { String(it) }?.contains("Field tests") == true })
    }

    @Test
    fun aPhotoPickedFromTheGalleryIsCroppedUploadedAndShown() {
        val profile = openProfile()
        val picked = File(context.filesDir, "picked.png").apply {
            // A 40 by 20 PNG is written to filesDir. It is offered through the FileProvider
            // authority as the gallery's result.
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        profile.requireView().requireViewById<View>(R.id.cardView).performClick()
        val host = shadowOf(profile.requireActivity())
        val gallery = Intent().setData(FileProvider.getUriForFile(context, "it.abb.ekipconnect.provider", picked))
        // The result answers the same intent the card started, so the fragment's result handling
        // runs for it.
        host.receiveResult(host.nextStartedActivityForResult.intent, Activity.RESULT_OK, gallery)

        val photo = profile.requireView().requireViewById<ImageView>(R.id.profileImageView)
        assertTrue(awaitTrue { photo.visibility == View.VISIBLE && (photo.drawable as? BitmapDrawable)?.bitmap != null })
        assertEquals("Profile image updated", profile.requireActivity().findViewById<TextView>(R.id.notificationTextView)!!.text.toString())
        // The cropped image cached as profile must equal, byte for byte, what the photo path
        // serves back.
        assertArrayEquals(File(context.cacheDir, "profile").readBytes(), fetch("v1.0/me/photo/\$value"))
    }

    @Test
    fun aPhotoTakenWithTheCameraIsCroppedAndShown() {
        val profile = openProfile()
        profile.requireView().requireViewById<View>(R.id.cardView).performClick()
        val host = shadowOf(profile.requireActivity())
        // The card starts a chooser for result. Its first initial intent is the camera capture,
        // and the test writes the image to that intent's output uri.
        val chooser = host.nextStartedActivityForResult.intent
        // The camera writes its photo where the capture asks, and its result carries no data.
        val capture = (chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        context.contentResolver.openOutputStream(capture)!!.use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result carries no data, so the photo can only be found through the capture uri.
        host.receiveResult(chooser, Activity.RESULT_OK, null)

        val photo = profile.requireView().requireViewById<ImageView>(R.id.profileImageView)
        assertTrue(awaitTrue { photo.visibility == View.VISIBLE && (photo.drawable as? BitmapDrawable)?.bitmap != null })
    }

    /** Signed in with the cloud's profile, the drawer's header opens the profile screen once the account is read. */
    private fun openProfile(): ProfileFragment {
        CloudTestServer.send("v1.0/me", """{"id":"u-3","givenName":"Ada","surname":"Lo","displayName":"Ada Lo","mail":"ada@example.com"}""")
        signInLocalAccount(context)
        EpicAuthSsoServiceImpl().buildPath(context, "id-token", "graph-token")
        // The header tap must show ProfileFragment; the cast fails on any other screen.
        val profile = openMainMenu().apply { tap(R.id.navigation_header) }.shownScreen() as ProfileFragment
        assertTrue(awaitTrue { profile.requireView().requireViewById<TextView>(R.id.nameTextView).text.toString() == "Ada Lo" })
        return profile
    }

    /**
     * Reads a path straight from CloudTestServer's base url. A non-success answer gives null
     * instead of throwing, which lets callers poll.
     */
    private fun fetch(path: String): ByteArray? = OkHttpClient().newCall(Request.Builder().url(CloudTestServer.server.baseUrl + path).build())
        .execute().use { if (it.isSuccessful) it.body?.bytes() else null }
}
