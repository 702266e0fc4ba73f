/*
 * Robolectric tests that drive SMRDeviceActivity against an SmrRelayTag whose sector bytes each
 * test sets up first. A tag reaches the app as an ACTION_TAG_DISCOVERED intent. openFromStart
 * sends it through the main menu and then builds the activity that the menu started. present sends
 * it to the activity that is already running. After each step the helpers idle the main looper,
 * and the tests then check the device service, the relay's pages and the visible screens. The
 * controller field holds the running activity, so open or openFromStart must run before any helper
 * that uses activity. The relay itself is only read or written when a tag is presented after a
 * read or write has started.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.device2.ProfileSetting
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfilesEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SettingsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DiagnosticsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringDiagnosisFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.SettingsImportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.BottomDialogFragment
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.time.Duration
import nfc.SmrRelayTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.util.ReflectionHelpers
import services.ServiceRegistry
import start.AppTestRunner
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import testing.awaitTrue
import testing.openMainMenu
import testing.tap

@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class SmrDeviceActivityTest {
    /**
     * Looked up again on every access from the application's ServiceRegistry, so each test sees
     * the device settings that the screens have just changed.
     */
    private val device get() = ServiceRegistry.of(RuntimeEnvironment.getApplication()).getDeviceService()
    /**
     * Set by open or openFromStart. Using activity before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<SMRDeviceActivity>
    private val activity get() = controller.get()

    /**
     * Advances the main looper's clock by millis and runs every task due by then. With the default
     * of 0, only tasks that are already due run; postponed work needs a larger value.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun open(): SMRDeviceActivity {
        enableNfc()
        controller = Robolectric.buildActivity(SMRDeviceActivity::class.java).setup()
        idle()
        return activity
    }

    private fun enableNfc() {
        // Hardware flag, system feature and adapter state are all set, so that getDefaultAdapter
        // returns an adapter that also reports itself enabled.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true)
    }

    /** The relay's screen as the program opens it: home > Product commissioning > NFC > get started, the relay's tag dispatched to the main menu. */
    private fun openFromStart(relay: SmrRelayTag): SMRDeviceActivity {
        enableNfc()
        val main = openMainMenu()
        main.tap(R.id.btn_product_commissioning)
        main.tap(R.id.connectNfcButton)
        main.tap(R.id.startPairingButton)
        // onNewIntent is protected on Activity, so it is reached by reflection. This hands the tag
        // to the main menu as a dispatched discovery would.
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, main, "onNewIntent",
            ReflectionHelpers.ClassParameter.from(Intent::class.java, Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, relay.tag)))
        idle(1000)
        // Built from the intent that the main menu started, so SMRDeviceActivity receives whatever
        // extras the menu put on it.
        controller = Robolectric.buildActivity(SMRDeviceActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        idle()
        return activity
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun present(relay: SmrRelayTag) {
        // newIntent delivers the tag to the running activity's onNewIntent. The 1000 ms idle lets
        // work that was postponed after the tag run.
        controller.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, relay.tag))
        idle(1000)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * Uses the most recent dialog. When input is given, it is typed into the dialog's editText
     * before the positive button is pressed.
     */
    private fun confirmDialog(input: String? = null) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        input?.let { dialog.findViewById<EditText>(R.id.editText)!!.setText(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun readRelay(relay: SmrRelayTag) {
        click(R.id.readButton)
        present(relay)
    }

    /**
     * Polls in wall-clock time every 20 ms for up to 5 s instead of idling the looper, so work on
     * other threads can finish. The later idle runs main-thread follow-ups, and the assertion
     * fails if the byte never arrived.
     */
    private fun awaitWrite(relay: SmrRelayTag, page: Int, byte: Int, value: Int) {
        val end = System.currentTimeMillis() + 5000
        while (relay.page(0, page)[byte].toInt() != value && System.currentTimeMillis() < end) Thread.sleep(20)
        idle(1000)
        assertEquals(value, relay.page(0, page)[byte].toInt())
    }

    /**
     * Searches top-level fragments plus one level of child fragments. last() returns the latest
     * match and throws NoSuchElementException when there is none.
     */
    private inline fun <reified F : Fragment> screen(): F =
        (activity.supportFragmentManager.fragments + activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
            .filterIsInstance<F>().last()

    /**
     * Takes the root view if it is a RecyclerView, otherwise the view with the given id. It is
     * measured and laid out at 480×2000 so that rows are bound and exist as children; rows that do
     * not fit are not reachable by getChildAt.
     */
    private fun list(fragment: Fragment, id: Int = R.id.recyclerView) = fragment.requireView().let { it as? RecyclerView ?: it.findViewById(id)!! }.apply {
        measure(480, 2000)
        layout(0, 0, 480, 2000)
    }

    /**
     * Sends a down event and, 10 ms later, an up event one pixel inside the row's top-left corner.
     * The tap therefore goes through the RecyclerView's touch handling rather than a performClick
     * on the row.
     */
    private fun tap(recycler: RecyclerView, position: Int) {
        val child = recycler.getChildAt(position)
        val time = SystemClock.uptimeMillis()
        val x = child.left + 1f
        val y = child.top + 1f
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun catalogueOpensARelayTypeOfflineWithItsFirstPreset() {
        open()
        FragmentHelper.showFragment(activity, SMRCatalogueFragment(), R.id.contentFrameLayout)
        idle()
        // The top-level catalogue shows two entries. A second catalogue is then built from a JSON
        // argument holding one entry of type Product.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.catalogueRecyclerView)!!.adapter!!.itemCount)

        val products = """[{"type":"Product","name":"CM-TCN.012","description":"Modbus","products":null}]"""
        val nested = SMRCatalogueFragment().apply { arguments = bundleOf("JSON" to products) }
        activity.supportFragmentManager.beginTransaction().replace(R.id.contentFrameLayout, nested).commitNow()
        tap(list(nested, R.id.catalogueRecyclerView), 0)

        // Tapping that product starts SMRDeviceActivity again and leaves the device set to that
        // product's name with the first preset as its setting mode.
        assertEquals(SMRDeviceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("CM-TCN.012", device.deviceSettings.deviceLinkIdentifier)
        assertEquals(app.device2.ProfileSetting.PRE_SETTING_1, device.getSettingMode())
    }

    @Test
    fun readButtonReadsTheRelayAndShowsItsInformation() {
        openFromStart(SmrRelayTag("CM-TCN.011"))
        // The index in sectors is page × 4 + byte, so this sets page 20 byte 3, which is read back
        // as the Modbus address "7". The relay read here differs from the one used to open the
        // screen, and its name is the one that is shown.
        readRelay(SmrRelayTag("CM-TCN.012S").apply { sectors[0][20 * 4 + 3] = 7 })

        // Foreground dispatch is enabled for this activity while it is resumed.
        assertEquals(activity, shadowOf(NfcAdapter.getDefaultAdapter(activity)).enabledActivity)
        assertEquals("CM-TCN.012S", text(R.id.deviceNameTextView))
        assertEquals("7", device.deviceSettings.modbusAddress.displayValue)
        // Left, the relay's information screen is no longer held by the device service.
        controller.pause().stop().destroy()
        assertNull(device.getReadListener())
    }

    @Test
    fun readAsksBeforeDiscardingUnsavedChanges() {
        val relay = SmrRelayTag("CM-TCN.012S").apply { sectors[0][20 * 4 + 3] = 7 }
        openFromStart(relay)
        // Setting the address to 9 creates an unsaved change. The read therefore asks first, and a
        // tag presented before confirming is ignored. After confirming, the next presentation
        // reads 7.
        device.deviceSettings.modbusAddress.setBytes(byteArrayOf(9))

        click(R.id.readButton)
        present(relay)
        assertEquals("9", device.deviceSettings.modbusAddress.effectiveDisplay)

        confirmDialog()
        present(relay)
        assertEquals("7", device.deviceSettings.modbusAddress.effectiveDisplay)
    }

    @Test
    fun writeButtonWritesTheChangesWithThePassword() {
        // The tag is given the password bytes "1234". The write dialog asks for this password, and
        // the same text is typed in to confirm.
        val relay = SmrRelayTag("CM-TCN.012S", "1234".toByteArray())
        openFromStart(relay)
        device.deviceSettings.modbusAddress.setBytes(byteArrayOf(9))

        click(R.id.writeButton)
        confirmDialog("1234")
        idle(600)

        // The change reaches the relay as page 20 byte 3 becoming 9.
        awaitWrite(relay, 20, 3, 9)
    }

    @Test
    fun aWrongPasswordIsRefusedWithANoticeLeavingTheRelayAndTheChanges() {
        val relay = SmrRelayTag("CM-TCN.012S", "1234".toByteArray()).apply { sectors[0][20 * 4 + 3] = 7 }
        openFromStart(relay)
        device.deviceSettings.modbusAddress.setBytes(byteArrayOf(9))

        click(R.id.writeButton)
        // A wrong password is typed. Presenting the relay afterwards must neither write it nor
        // discard the edit.
        confirmDialog("9999")
        idle(600)
        present(relay)

        // The refusal shows on the NFC sheet that asked for the relay.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<BottomDialogFragment>().single()
        assertTrue(sheet.dialog!!.isShowing)
        assertEquals(activity.getString(R.string.notification_nfc_authentication_error_title), sheet.requireView().findViewById<TextView>(R.id.titleTextView)!!.text.toString())
        // The relay still holds 7, and the device still reports unsaved changes.
        assertEquals(7, relay.page(0, 20)[3].toInt())
        assertTrue(device.hasUnsavedChanges())
    }

    @Test
    fun configurationExportedToAFileImportsIntoAnotherRelay() {
        openFromStart(SmrRelayTag("CM-TCN.012S").apply { sectors[0][20 * 4 + 3] = 7 })
        // The export is made while the relay reads 7. Reading a second relay that holds 9 replaces
        // the settings, and importing the first exported file restores 7.
        click(R.id.configurationExportButton)
        readRelay(SmrRelayTag("CM-TCN.012S").apply { sectors[0][20 * 4 + 3] = 9 })

        click(R.id.configurationImportButton)
        list(screen<SettingsImportFragment>(), R.id.importFilesRecyclerView).getChildAt(0).performClick()
        click(R.id.startImportButton)

        assertEquals("7", device.deviceSettings.modbusAddress.effectiveDisplay)
    }

    @Test
    fun monitoringShowsChannelsRelaysAndStates() {
        // The monitoring list is only checked for titles among the rows laid out in 2000 px. Any
        // row order is accepted, because contains is used.
        openFromStart(SmrRelayTag("CM-TCN.012S").apply { sectors[1][31 * 4 + 3] = 0x01 })

        val monitoring = list(screen<MonitoringFragment>())
        assertEquals(View.VISIBLE, screen<MonitoringFragment>().requireView().visibility)
        val titles = (0 until monitoring.childCount).map { monitoring.getChildAt(it).findViewById<TextView>(R.id.titleTextView)?.text.toString() }
        assertTrue(titles.toString(), titles.contains("Relay 1"))
        assertTrue(titles.toString(), titles.contains("Active profile"))
    }

    @Test
    fun statisticsLeadToTheDiagnosis() {
        openFromStart(SmrRelayTag("CM-TCN.012S").apply { sectors[1][33 * 4] = 125 })

        val statistics = list(screen<DiagnosticsFragment>())
        // Three statistics rows. The assertions that follow show the fragment dropping the
        // connection listener on pause and registering itself again on resume.
        assertEquals(3, statistics.adapter!!.itemCount)
        // Paused, the statistics screen is no longer held by the device service; resumed, it is again.
        controller.pause()
        assertNull(device.getConnectionListener())
        controller.resume()
        assertEquals(screen<DiagnosticsFragment>(), device.getConnectionListener())
        click(R.id.moreInfoButton)
        // More information opens the diagnosis list with five rows.
        assertEquals(5, list(screen<MonitoringDiagnosisFragment>()).adapter!!.itemCount)
    }

    @Test
    fun diagnosticReportIsCreated() {
        openFromStart(SmrRelayTag("CM-TCN.012S"))
        // The report is encrypted with the key that signing in stores; the detail lists pages by the signed-in user's role.
        app.livedata.EpicAuthSsoServiceImpl().run {
            // Key and IV are written before the export, which reads them to encrypt the report.
            writeFile(activity, "key", ByteArray(16) { it.toByte() })
            writeFile(activity, "iv", ByteArray(16))
        }
        // Posting a GraphUser to the alarm source stands for the signed-in user, whose role
        // decides which pages the detail lists.
        app.di.EntryPointHelper.get(activity, provider.DataSourceProvider::class.java).alarmSource.post(app.graph.GraphUser())
        click(R.id.reportExportButton)
        activity.findViewById<EditText>(R.id.reportNameEditText)!!.setText("relay report.enc")
        click(R.id.exportButton)
        val report = java.io.File(activity.filesDir, "reports/relay report.enc")
        val end = System.currentTimeMillis() + 10000
        // The file is polled in wall-clock time for up to 10 s while its length is still 0,
        // because the export finishes off the looper's schedule.
        while (report.length() == 0L && System.currentTimeMillis() < end) Thread.sleep(50)

        assertTrue(report.path, report.length() > 0)
        // The finished export opens the written report in the detail, with its pages.
        val detail = { activity.supportFragmentManager.fragments.lastOrNull() as? ReportsDetailFragment }
        // awaitTrue retries until the detail that opens after the export lists six pages.
        assertTrue(awaitTrue { detail()?.view?.findViewById<RecyclerView>(R.id.pagesRecyclerView)?.adapter?.itemCount == 6 })
    }

    /** The texts of a list's rows, one view id each. */
    private fun rows(recycler: RecyclerView, id: Int = R.id.titleTextView) =
        (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(id)?.text.toString() }

    /**
     * Dispatches a back press, then idles so the fragment pop takes effect before the next lookup.
     */
    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** Writes the changes to a relay without a password once it is presented, and reads it back. */
    private fun writeAndReadBack(relay: SmrRelayTag) {
        // The write button is on the dashboard tab. With no password on this relay, presenting it
        // writes straight away. The relay is then read back so that the settings tab shows values
        // from the relay, not from the edits.
        click(R.id.navigation_dashboard)
        click(R.id.writeButton)
        present(relay)
        // Waits until the write has cleared the unsaved state before reading, since a read with
        // unsaved changes would first ask for confirmation.
        assertTrue(awaitTrue { !device.hasUnsavedChanges() })
        readRelay(relay)
        click(R.id.navigation_settings)
    }

    @Test
    fun configurationTabChoosesAUserSettingAndEditsSettingsSignalsAndRelaysOnTheRelay() {
        // In use: channel 1 a PT100, signal 1 over 99.4 °C on it; user setting 2: channel 1 a PT1000, relay 1 normally closed.
        val relay = SmrRelayTag("CM-TCN.012S").apply {
            sectors[0][57 * 4] = 1
            sectors[0][36 * 4 + 2] = 0xC2.toByte()
            sectors[0][36 * 4 + 3] = 0x0C
            sectors[0][129 * 4] = 2
            sectors[0][129 * 4 + 2] = 1
        }
        openFromStart(relay)
        readRelay(relay)
        click(R.id.navigation_settings)
        val settings = { rows(list(screen<SettingsFragment>()), R.id.valueTextView)[0] }
        val signal1 = { rows(list(screen<SignalsFragment>()), R.id.previewTextView)[0] }
        assertEquals("Current setting", text(R.id.activeProfileButton))
        assertEquals("PT100", settings())
        assertEquals("Ch 1 > 99.4°C", signal1())

        click(R.id.activeProfileButton)
        // The third row's radio button picks the profile that the assertion below shows as "User
        // setting 2".
        list(screen<ProfilesEditFragment>(), R.id.profilesRecyclerView).getChildAt(2).findViewById<View>(R.id.radioButton)!!.performClick()
        click(R.id.confirmButton)
        assertEquals("User setting 2", text(R.id.activeProfileButton))
        // The result of awaitTrue is not asserted here; the next line checks the value.
        awaitTrue { settings() == "PT1000" }
        assertEquals("PT1000", settings())
        tap(list(screen<RelaysFragment>()), 0)
        assertTrue(activity.findViewById<RadioButton>(R.id.normallyClosedRadioButton)!!.isChecked)
        click(R.id.normallyOpenRadioButton)
        back()
        tap(list(screen<SignalsFragment>()), 0)
        val signal = list(screen<SignalsEditFragment>())
        // The Threshold row is found by its title. Its index in the row titles is used as the
        // child position.
        signal.getChildAt(rows(signal).indexOf("Threshold")).findViewById<EditText>(R.id.rangeValueEditText)!!.setText("118.1")
        back()

        writeAndReadBack(relay)
        // After the write, page 20 byte 0 holds the ordinal of the chosen profile.
        assertEquals(ProfileSetting.USER_SETTING_2.ordinal, relay.page(0, 20)[0].toInt())
        assertEquals("User setting 2", text(R.id.activeProfileButton))
        assertEquals("PT1000", settings())
        assertEquals("Ch 1 > 118.1°C", signal1())
        // Relay 1's contact is checked again after the read-back, so the change to normally open
        // survived on the relay.
        tap(list(screen<RelaysFragment>()), 0)
        assertTrue(activity.findViewById<RadioButton>(R.id.normallyOpenRadioButton)!!.isChecked)
    }

    @Test
    fun theEditScreenOfASignalWithoutASensorIsLeftWithNothingWritten() {
        // No sensor on any channel of the profile in use (page 57 byte 0 = 0, the tag's default).
        val relay = SmrRelayTag("CM-TCN.012P")
        openFromStart(relay)
        readRelay(relay)
        click(R.id.navigation_settings)
        val signal1 = { rows(list(screen<SignalsFragment>()), R.id.previewTextView)[0] }
        // With no sensor, signal 1 shows "Not Valid". Its edit screen shows only one notice row,
        // and leaving it records no change.
        assertEquals("Not Valid", signal1())
        tap(list(screen<SignalsFragment>()), 0)
        assertEquals(listOf("No sensor configured."), rows(list(screen<SignalsEditFragment>()), R.id.valueTextView))
        back()
        assertEquals("Not Valid", signal1())
        assertTrue(!device.hasUnsavedChanges())
    }

    @Test
    fun theImportNoticeEndsTheImportOnceWhenTappedOrAfterBack() {
        // The export runs once before the loop, and the 5 s idle lets its postponed work finish.
        // Each pass imports that file.
        openFromStart(SmrRelayTag("CM-TCN.012S"))
        click(R.id.configurationExportButton)
        idle(5000)
        val notice = activity.findViewById<ViewGroup>(R.id.notificationFrameLayout)!!
        // The import notice is left once by tapping it and once by pressing back. Both passes must
        // clear the notice, close the import screen and show the read button again.
        for (leave in listOf({ notice.performClick() }, { activity.onBackPressedDispatcher.onBackPressed() })) {
            click(R.id.configurationImportButton)
            list(screen<SettingsImportFragment>(), R.id.importFilesRecyclerView).getChildAt(0).performClick()
            click(R.id.startImportButton)
            assertEquals(activity.getString(R.string.toast_nfc_configuration_import_success_message), notice.findViewById<TextView>(R.id.notificationTextView)!!.text.toString())
            leave()
            idle(5000)
            assertEquals(0, notice.childCount)
            assertTrue(activity.supportFragmentManager.fragments.none { it is SettingsImportFragment })
            assertTrue(activity.findViewById<View>(R.id.readButton)!!.isShown)
        }
    }

    @Test
    fun theSettingsInUseSavedAsAUserSettingAreWrittenToTheRelay() {
        // In use: channel 1 a PT100; user setting 3 empty.
        val relay = SmrRelayTag("CM-TCN.012S").apply { sectors[0][57 * 4] = 1 }
        openFromStart(relay)
        readRelay(relay)
        click(R.id.navigation_settings)
        click(R.id.saveProfileButton)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The third spinner entry becomes user setting 3, as the ordinal checked after the write
        // shows.
        dialog.findViewById<Spinner>(R.id.valueSpinner)!!.setSelection(2)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(activity.getString(R.string.toast_smr_profile_save_success), text(R.id.notificationTextView))

        writeAndReadBack(relay)
        assertEquals(ProfileSetting.USER_SETTING_3.ordinal, relay.page(0, 20)[0].toInt())
        // The in-use value 1 set at page 57 byte 0 reappears at page 144 + 21 byte 0 once the
        // saved profile has been written.
        assertEquals(1, relay.page(0, 144 + 21)[0].toInt())
        assertEquals("User setting 3", text(R.id.activeProfileButton))
    }
}
