package com.zenrevo.ecmobile.ecmobileandroid.views.profile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.livedata.EpicAuthSsoServiceImpl
import it.abb.ekipconnect.R
import network.CloudTestServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication
import testing.awaitTrue
import testing.showScreen
import testing.signInLocalAccount

/** The profile screen: the account read from the cloud, then a role asked for through the form. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class ProfileScreenTest {
    private val app = "00000000-0000-0000-0000-000000000000"

    @Test
    fun profileShowsTheAccountAndItsRoleFormSendsARequest() {
        CloudTestServer.send("v1.0/me", """{"id":"u-3","givenName":"Ada","surname":"Lo","displayName":"Ada Lo","mail":"ada@example.com"}""")
        CloudTestServer.send("rolemanager/api/v2/applications/$app/currentUser/roles", """{"${'$'}id":"1","applicationId":"app",""" +
            """"memberUsername":"ada@example.com","list":[{"${'$'}id":"2","id":"r1","name":"SpecialUser","description":"Special user","expirationDate":"2099-01-01T00:00:00+0000"}]}""")
        CloudTestServer.send("rolemanager/api/v2/applications/$app/roles", """{"${'$'}id":"1","applicationId":"app","memberUsername":"ada@example.com",""" +
            """"nonceCode":null,"list":[{"${'$'}id":"2","id":"r-dev","name":"Develop","description":"d","isDefaultRole":false}]}""")
        val context = RuntimeEnvironment.getApplication()
        signInLocalAccount(context)
        EpicAuthSsoServiceImpl().buildPath(context, "id-token", "graph-token")

        val profile = showScreen(ProfileFragment())
        val view = profile.requireView()
        assertTrue(awaitTrue { view.requireViewById<TextView>(R.id.nameTextView).text.toString() == "Ada Lo" })
        assertEquals("ada@example.com", view.requireViewById<TextView>(R.id.emailTextView).text.toString())
        assertEquals("Special user", view.requireViewById<TextView>(R.id.profileRoleTextView).text.toString())

        view.requireViewById<TextView>(R.id.newRoleTextView).performClick()
        assertTrue(awaitTrue { profile.parentFragmentManager.findFragmentById(R.id.mainFrameLayout) is RoleRequestFragment })
        val form = profile.parentFragmentManager.findFragmentById(R.id.mainFrameLayout)!!.requireView()
        val fields = form.touchables.filterIsInstance<EditText>()
        listOf("555", "Bob", "bob@example.com", "Field tests", "Acme", "R&D", "Main St 1").forEachIndexed { i, text -> fields[i].setText(text) }
        form.requireViewById<View>(R.id.btn_role_request_send).performClick()

        val requests = "rolemanager/api/v2/roleRequests/applications/$app/roles/r-dev/requests"
        assertTrue(awaitTrue { fetch(requests)?.contains("Field tests") == true })
    }

    private fun fetch(path: String): String? = OkHttpClient().newCall(Request.Builder().url(CloudTestServer.server.baseUrl + path).build())
        .execute().use { if (it.isSuccessful) it.body?.string() else null }
}
