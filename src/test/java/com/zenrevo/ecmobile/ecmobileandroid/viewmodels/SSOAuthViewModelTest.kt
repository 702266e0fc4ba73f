/*
 * start() builds a fresh SSOAuthViewModel and gives it a crypto service, an account holder and the
 * SSO service. It waits for accountLiveData to emit before calling loadAccount. CloudTestServer
 * answers the profile request. The test walks through sign in, a second start that signs in
 * silently from the stored account, sign out, and a third start that finds no account.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import android.app.Activity
import app.livedata.EpicAuthSsoServiceImpl
import app.livedata.StateHolder
import app.services2.FileCryptoService
import ble.device.SessionState
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import start.AppTestRunner
import testing.awaitValue

/** Sign in; the next start finds the account and signs in silently; sign out leaves no account. */
@RunWith(AppTestRunner::class)
class SSOAuthViewModelTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun start() = SSOAuthViewModel(app).apply {
        cryptographyService = FileCryptoService()
        accountService = StateHolder()
        ssoAuthService = EpicAuthSsoServiceImpl()
        // loadAccount is called only after accountLiveData has a value, so the account lookup can
        // complete before it runs.
        accountLiveData.awaitValue()
        loadAccount()
    }

    @Test
    fun signInThenSilentSignInOnTheNextStartThenSignOut() {
        // Sets the canned answer for the profile request made after sign in, whose displayName the
        // test checks below.
        CloudTestServer.send("v1.0/me", """{"id":"u-1","givenName":"Ada","surname":"Local","displayName":"Ada Local"}""")
        val first = start()
        assertEquals(SessionState.NO_USER, first.stateLiveData.awaitValue { it == SessionState.NO_USER })

        // A bare Activity built with Robolectric is all login needs to run the interactive sign in
        // here.
        first.login(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(SessionState.LOGGED_IN, first.stateLiveData.awaitValue { it == SessionState.LOGGED_IN })
        assertEquals("Ada Local", first.accountService.result.awaitValue()!!.displayName)

        // A new view model with new services: LOGGED_IN can only come from what the first sign in
        // left stored.
        val next = start()
        assertEquals(SessionState.LOGGED_IN, next.stateLiveData.awaitValue { it == SessionState.LOGGED_IN })
        next.logout()
        assertEquals(SessionState.NO_USER, next.stateLiveData.awaitValue { it == SessionState.NO_USER })

        // A third start after logout finds no account, so sign out cleared the stored state.
        assertEquals(SessionState.NO_USER, start().stateLiveData.awaitValue { it == SessionState.NO_USER })
    }
}
