/*
 * A Robolectric test covers the demo trip unit's tools tab: it opens the remaining-life prediction
 * and checks that choosing a preset sets the level spinners. The publishFirmware helper in this
 * file stores a zip of image names on the cloud test server under a product code. Other tests use
 * it to publish firmware before they run the firmware check.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools

import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import app.diana.report.CorrosionLevel
import app.diana.report.PredictionPreset
import app.diana.report.SaltLevel
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.click
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openDemoTripUnitScreen
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.shown
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana.EkipToolsDianaPredictFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import it.abb.ekipconnect.R
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import network.CloudTestServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import testing.awaitTrue

/** The Ekip tools tab of the demo trip unit from the device simulator: remaining-life prediction presets. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipToolsScreensTest {

    @After
    fun close() = closeTripUnits()

    @Test
    fun dianaPredictPresetSetsEveryLevelFromTheShippedSamples() {
        val activity = openDemoTripUnitScreen()
        activity.selectTab(R.id.navigation_tools)
        // The tab's prediction button is hidden by the code; its tap opens the prediction.
        activity.shown<EkipToolsFragment>()!!.click(R.id.btn_ekip_tools_diana_predict)
        val view = activity.shown<EkipToolsDianaPredictFragment>()!!.requireView()
        val perform = view.requireViewById<View>(R.id.btn_cta_diana_predict_perform)
        // Presets are chosen only after the perform button is enabled.
        assertTrue(awaitTrue { perform.isEnabled })

        val presets = view.requireViewById<AppCompatSpinner>(R.id.spn_diana_predict_preset_scenario)
        // This is the first adapter index whose preset matches "Marine"; if no preset matches,
        // first throws NoSuchElementException.
        val marine = (0 until presets.adapter.count).first { (presets.adapter.getItem(it) as PredictionPreset).matchesValue("Marine") }
        presets.setSelection(marine)
        // Idling the main looper runs the spinner's selection handling, which updates the level
        // spinners before they are read.
        idle()

        val preset = presets.adapter.getItem(marine) as PredictionPreset
        val corrosion = view.requireViewById<AppCompatSpinner>(R.id.spn_diana_predict_level_corrosion)
        val salt = view.requireViewById<AppCompatSpinner>(R.id.spn_diana_predict_level_salt)
        // Levels are compared by their value; the !! makes the test fail if the preset has no
        // level set.
        assertEquals(preset.sO2Corrosion!!.value, (corrosion.selectedItem as CorrosionLevel).value)
        assertEquals(preset.salt!!.value, (salt.selectedItem as SaltLevel).value)
    }
}

/** Puts a firmware package (a zip of .henc images) in the cloud stand-in's library under a product code. */
internal fun publishFirmware(productCode: String, vararg images: String) {
    // Each image becomes one zip entry that holds the single byte 1; the firmware test reads back
    // only the entry names.
    val zip = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> images.forEach { z.putNextEntry(ZipEntry(it)); z.write(1); z.closeEntry() } }
    }.toByteArray()
    // The code is used in the path with an _en suffix, so "1SDC200011X0030" is stored at
    // library/files/1SDC200011X0030_en by a PUT of the zip bytes.
    val request = Request.Builder().url(CloudTestServer.server.baseUrl + "library/files/${productCode}_en").put(zip.toRequestBody()).build()
    // The call blocks until the server answers, and close releases the response; its status is not
    // checked.
    OkHttpClient().newCall(request).execute().close()
}
