/*
 * Queues one notification for the pull path, signs in, opens the inbox from the main menu, then
 * walks list, detail and close. The account service is given a user and awaited. Only after that
 * is onStart called by hand. The detail is found by its tag in the inbox's child fragment manager,
 * and closing is checked by that tag going away.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.notifications

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.graph.GraphUser
import it.abb.ekipconnect.R
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import start.AppTestRunner
import testing.awaitTrue
import testing.openMainMenu
import testing.shownScreen
import testing.signInLocalAccount
import testing.tap

/** The inbox screen from the drawer: a pulled notification is listed, opens in its detail and closes from there. */
@RunWith(AppTestRunner::class)
class NotificationInboxScreenTest {

    @Test
    fun pulledNotificationIsListedAndOpensItsDetail() {
        // The escaped ${'$'} puts a literal dollar sign in the key. The validity window brackets
        // the time the test runs, so the single notification is in range.
        CloudTestServer.send("notificationmanager/api/v1/notifications/applications/00000000-0000-0000-0000-000000000000",
            """[{"${'$'}id":"1","id":"n-9","applicationId":"app","title":"Firmware 2.1","body":"Update your devices",""" +
                """"validityStartDate":"2026-01-01T00:00:00Z","validityEndDate":"2099-12-31T00:00:00Z","modified":"2026-01-01T00:00:00Z"}]""")
        signInLocalAccount(RuntimeEnvironment.getApplication())
        val inbox = openMainMenu().apply { tap(R.id.container_menu_item_notifications) }.shownScreen() as NotificationPullListFragment
        inbox.accountService.post(GraphUser().apply { id = "u-9" })
        assertTrue(awaitTrue { inbox.accountService.result.value != null })
        inbox.onStart()

        val list = inbox.requireView().requireViewById<RecyclerView>(R.id.rv_notification_pull_list)
        // Both counts must be one: the adapter holds the item and a row view is laid out. That
        // guarantees getChildAt(0) exists for the click.
        assertTrue(awaitTrue { list.adapter!!.itemCount == 1 && list.childCount == 1 })
        list.getChildAt(0).performClick()

        assertTrue(awaitTrue { inbox.childFragmentManager.findFragmentByTag("NotificationDetail")?.view != null })
        val detail = inbox.childFragmentManager.findFragmentByTag("NotificationDetail") as NotificationPullDetailDialogFragment
        assertEquals("Firmware 2.1", detail.requireView().requireViewById<TextView>(R.id.lbl_notification_detail).text.toString())
        detail.requireView().requireViewById<android.view.View>(R.id.ic_notification_detail).performClick()
        // Clicking the detail's close icon must remove the fragment from the inbox's child
        // manager.
        assertTrue(awaitTrue { inbox.childFragmentManager.findFragmentByTag("NotificationDetail") == null })
    }
}
