package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.DatabaseProvider
import it.abb.ekipconnect.R
import network.CloudTestServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import reports.ReportDescriptor
import start.AppTestRunner
import start.RootApplication
import testing.awaitTrue
import testing.signInLocalAccount

/** Test reports through their screens, against the cloud stand-in. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class TestReportScreensTest {

    @Test
    fun scannedProductsReportIsAddedDownloadedAndOpened() {
        val pdf = "%PDF-1.4 routine test SN900".toByteArray()
        CloudTestServer.send("testreport/files/SN900_1SDA.pdf", String(pdf))
        val app = RuntimeEnvironment.getApplication()
        DatabaseProvider.initialize(app)
        signInLocalAccount(app)
        ShadowStatFs.registerStats(app.filesDir, 1000, 1000, 1000)
        val activity = Robolectric.buildActivity(TestReportActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView?>(R.id.rv_file_list) }
        assertTrue(awaitTrue { list() != null })

        activity.findViewById<View>(R.id.fab_cta_test_report_add)!!.performClick()
        val scan = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("QRCODE.PRODUCT_ID", "1SDA").putExtra("QRCODE.SERIAL_NUMBER", "SN900"))
        shadowOf(activity).clearNextStartedActivities()
        val host = activity.supportFragmentManager.findFragmentById(R.id.test_report_nav_host) as NavHostFragment
        val form = { host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog }
        assertTrue(awaitTrue { form()?.findViewById<View>(R.id.btn_cta_positive) != null })
        form()!!.findViewById<View>(R.id.btn_cta_positive)!!.performClick()

        assertTrue(awaitTrue { (list()?.adapter?.itemCount ?: 0) == 1 && shadowOf(activity).peekNextStartedActivity() != null })
        val opened = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        val report = (list()!!.adapter as TestReportAdapter).currentList.single() as ReportDescriptor
        assertEquals("SN900", report.serialNumber)
        assertArrayEquals(pdf, report.cachedFile()!!.readBytes())
        assertArrayEquals(pdf, activity.contentResolver.openInputStream(opened.data!!)!!.readBytes())
    }
}
