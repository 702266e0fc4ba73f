package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools

import android.os.Looper
import android.net.Uri
import app.datalogger.Channel
import app.datalogger.DataloggerTrigger
import app.graph.GraphUser
import app.protection.DataLoggerDevice
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.connectStandInTripUnit
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openTripUnit
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.shown
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.texts
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipToolDataLoggerDownloadDialogFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import roles.FeatureFlag
import roles.Grant
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import app.diana.report.CorrosionLevel
import app.diana.report.PredictionPreset
import app.diana.report.SaltLevel
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipToolsDataLoggerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana.EkipToolsDianaPredictFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.EntryPointHelper
import app.data.field.FieldDefinition
import app.data.field.Rule
import labels2.SettingsStore
import network.CloudTestServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import provider.DataSourceProvider
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import app.services.ServiceProvider
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import testing.awaitTrue
import testing.showScreen

/** The Ekip tools tab's screens: data logger, firmware check, remaining-life prediction. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipToolsScreensTest {

    /** The connected trip unit and its services are the app's own singletons: later tests start without them. */
    @After
    fun disconnect() {
        EntryPointHelper.get(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java).configSource.reset()
        ServiceProvider.clearAll()
    }

    @Test
    fun dianaPredictPresetSetsEveryLevelFromTheShippedSamples() {
        val view = showScreen(EkipToolsDianaPredictFragment()).requireView()
        val perform = view.requireViewById<View>(R.id.btn_cta_diana_predict_perform)
        assertTrue(awaitTrue { perform.isEnabled })

        val presets = view.requireViewById<AppCompatSpinner>(R.id.spn_diana_predict_preset_scenario)
        val marine = (0 until presets.adapter.count).first { (presets.adapter.getItem(it) as PredictionPreset).matchesValue("Marine") }
        presets.setSelection(marine)
        shadowOf(Looper.getMainLooper()).idle()

        val preset = presets.adapter.getItem(marine) as PredictionPreset
        val corrosion = view.requireViewById<AppCompatSpinner>(R.id.spn_diana_predict_level_corrosion)
        val salt = view.requireViewById<AppCompatSpinner>(R.id.spn_diana_predict_level_salt)
        assertEquals(preset.sO2Corrosion!!.value, (corrosion.selectedItem as CorrosionLevel).value)
        assertEquals(preset.salt!!.value, (salt.selectedItem as SaltLevel).value)
    }

    @Test
    fun firmwareCheckOffersTheCloudsNewerImageForTheTripUnitsModules() {
        publishFirmware("1SDC200011X0030", "Ekip_Mainboard_ST5_v9_1_0_CRC12_34.henc", "Other_v1_0_CRC00.henc")
        val device = EntryPointHelper.get(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java).configSource
        device.setStatus("Ekip XT5", 137, null)
        // The description's header variable, which the trip unit's services look up when the device screen's model is made.
        device.settings.telemetry.validation.target = Rule().apply { variables = mutableListOf(FieldDefinition().apply { description = SettingsStore.getHeaderFieldName() }) }

        val list = showScreen(EkipToolsDiagnosticFirmwareFragment()).requireView()
            .requireViewById<RecyclerView>(R.id.rv_diagnostic_firmware)
        assertTrue(awaitTrue { list.adapter?.itemCount == 4 && list.childCount > 1 })
        val mainboard = list.getChildAt(0)
        assertEquals("Ekip XT5 Mainboard", mainboard.requireViewById<TextView>(R.id.lbl_diagnostic_firmware_component).text)
        assertEquals(View.VISIBLE, mainboard.requireViewById<View>(R.id.cta_diagnostic_firmware_update).visibility)
        assertTrue(mainboard.requireViewById<TextView>(R.id.lbl_diagnostic_firmware_version_new).text.contains("9.1.0"))
        assertEquals(View.GONE, list.getChildAt(1).requireViewById<View>(R.id.cta_diagnostic_firmware_update).visibility)
    }
}

/** Puts a firmware package (a zip of .henc images) in the cloud stand-in's library under a product code. */
internal fun publishFirmware(productCode: String, vararg images: String) {
    val zip = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> images.forEach { z.putNextEntry(ZipEntry(it)); z.write(1); z.closeEntry() } }
    }.toByteArray()
    val request = Request.Builder().url(CloudTestServer.server.baseUrl + "library/files/${productCode}_en").put(zip.toRequestBody()).build()
    OkHttpClient().newCall(request).execute().close()
}
