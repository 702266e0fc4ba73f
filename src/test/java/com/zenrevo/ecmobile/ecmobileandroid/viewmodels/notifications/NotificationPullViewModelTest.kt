/*
 * Sets a canned notification response on CloudTestServer, initializes the database, signs in a
 * local account and starts NotificationPullService. The view model then gets an empty primary
 * filter and pulls new notifications. The inbox LiveData is awaited until it holds the expected
 * ids, and the service's count tracks the unread ones. Marking one as read lowers that count by
 * one. A notification whose validity has already ended is left out of the inbox.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications

import app.database.DatabaseProvider
import app.services2.NotificationPullService
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import testing.awaitValue
import testing.signInLocalAccount

/** The inbox: notifications pulled from the cloud land in the local table, counted unread until read. */
@RunWith(AppTestRunner::class)
class NotificationPullViewModelTest {

    @Test
    fun pulledNotificationsFillTheInboxAndReadingOneLowersTheUnreadCount() {
        // The first test registers the answer with "POST" as the third argument; its validity
        // window is still open.
        CloudTestServer.send("notificationmanager/api/v1/notifications/applications/00000000-0000-0000-0000-000000000000",
            """{"${'$'}id":"1","id":"n-7","applicationId":"app","title":"Maintenance","body":"Plan it",""" +
                """"validityStartDate":"2026-01-01T00:00:00Z","validityEndDate":"2099-12-31T00:00:00Z","modified":"2026-01-01T00:00:00Z"}""",
            "POST")
        val app = RuntimeEnvironment.getApplication()
        // The database must be ready before the service and view model touch the local table.
        DatabaseProvider.initialize(app)
        signInLocalAccount(app)
        // start() is called before the service is handed to the view model, so count is being
        // tracked before the pull.
        val service = NotificationPullService().apply { start() }
        val viewModel = NotificationPullViewModel(app).apply { notificationPullService = service }

        // An empty primary filter comes before the pull.
        viewModel.setPrimaryFilter("")
        viewModel.getNewNotifications(null, null)
        val inbox = viewModel.notifications.awaitValue { it?.any { n -> n.notificationId == "n-7" } == true }!!
        assertEquals("Maintenance", inbox.single { it.notificationId == "n-7" }.title)
        // Every notification in the inbox is still unread, so the count matches its size.
        assertEquals(inbox.size, service.count.awaitValue { it == inbox.size })

        viewModel.markNotificationAsRead(inbox.single { it.notificationId == "n-7" })
        // Reading one drops the count by exactly one.
        assertEquals(inbox.size - 1, service.count.awaitValue { it == inbox.size - 1 })
    }

    @Test
    fun aNotificationForEveryoneIsLeftOutOnceItsValidityHasEnded() {
        // Two notifications: n-7 is still valid, while n-8's validity window has already closed.
        CloudTestServer.send("notificationmanager/api/v1/notifications/applications/00000000-0000-0000-0000-000000000000",
            """[{"${'$'}id":"1","id":"n-7","applicationId":"app","title":"Maintenance","body":"Plan it",""" +
                """"validityStartDate":"2026-01-01T00:00:00Z","validityEndDate":"2099-12-31T00:00:00Z","modified":"2026-01-01T00:00:00Z"},""" +
                """{"${'$'}id":"2","id":"n-8","applicationId":"app","title":"Old offer","body":"Ended",""" +
                """"validityStartDate":"2020-01-01T00:00:00Z","validityEndDate":"2020-12-31T00:00:00Z","modified":"2020-01-01T00:00:00Z"}]""")
        val app = RuntimeEnvironment.getApplication()
        DatabaseProvider.initialize(app)
        signInLocalAccount(app)
        val viewModel = NotificationPullViewModel(app).apply { notificationPullService = NotificationPullService().apply { start() } }

        viewModel.setPrimaryFilter("")
        viewModel.getNewNotifications(null, null)
        val inbox = viewModel.notifications.awaitValue { it?.any { n -> n.notificationId == "n-7" } == true }!!
        // Only n-7 remains: n-8 was pulled but dropped because its validity had ended.
        assertEquals(listOf("n-7"), inbox.map { it.notificationId })
    }
}
