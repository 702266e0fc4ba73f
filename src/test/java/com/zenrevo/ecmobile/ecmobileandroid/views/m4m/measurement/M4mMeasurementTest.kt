package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import device.config.MeterReadings
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.pauseAndResume

/** The measurement tab: real time, energy and power quality, each polled, on the demo meter and read from the stand-in meter. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mMeasurementTest {
    /**
     * Each entry is one fragment's whole adapter list, so tests match complete lists, not single
     * rows.
     */
    private fun M4MDeviceActivity.shownLists(): List<List<Any?>> = supportFragmentManager.lists().map { it.adapter.currentList }

    /** The lists that the manager holds, and those that its fragments hold in their own managers. */
    private fun FragmentManager.lists(): List<MeasureItemFragment> =
        fragments.filterIsInstance<MeasureItemFragment>() + fragments.flatMap { it.childFragmentManager.lists() }

    /**
     * Each section holds its own tabLayout, so the section id chooses which tab bar is used.
     */
    private fun M4MDeviceActivity.tabs(section: Int): TabLayout =
        findViewById<View>(section)!!.findViewById(R.id.tabLayout)!!

    private fun M4MDeviceActivity.showsAfterSelecting(section: Int, tab: Int, expected: List<Pair<String, String>>) {
        tabs(section).getTabAt(tab)!!.select()
        // idle lets the tab change settle before the wait begins.
        idle()
        // The poll refills a shown list while it is compared: such a check is taken again.
        awaitTrue { runCatching { expected in shownLists() }.getOrDefault(false) }
    }

    /** Waits until the list that shows [values] shows them again from a later read. */
    private fun M4MDeviceActivity.readsAgain(values: List<Pair<String, String>>) {
        var shown: List<Any?>? = null
        // The first wait records the list object that already shows the values.
        awaitTrue { shownLists().firstOrNull { it == values }?.also { shown = it } != null }
        // The second wait needs an equal list that is a different object. Unchanged values
        // therefore count only once a new list has replaced the recorded one.
        awaitTrue { shownLists().any { it == values && it !== shown } }
    }

    @After
    fun close() = closeScreens()

    @Test
    fun realTimeCurrentVoltageAndPower() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_measurement) }
        // The currents list is on the default tab, so no tab is selected first.
        awaitTrue { MeterReadings.currents() in activity.shownLists() }
        val voltages = MeterReadings.voltages()
        // The six voltages appear as two lists of three on the second tab: the first is checked on
        // selection, the second right after.
        activity.showsAfterSelecting(R.id.fragmentM4mMeasurementRealTime, 1, voltages.subList(0, 3))
        awaitTrue { voltages.subList(3, 6) in activity.shownLists() }
        activity.tabs(R.id.fragmentM4mMeasurementRealTime).getTabAt(2)!!.select()
        // Only the rows whose names contain Tot are required, and they may be spread over several
        // lists, hence the flattened check.
        awaitTrue { activity.shownLists().flatten().containsAll(MeterReadings.powerValues().filter { it.first.contains("Tot") }) }
    }

    @Test
    fun energyCountersActiveReactiveApparent() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_measurement) }
        awaitTrue { MeterReadings.activeImportEnergy() in activity.shownLists() }
        activity.showsAfterSelecting(R.id.fragmentM4mMeasurementEnergy, 1, MeterReadings.reactiveImportEnergy())
        activity.showsAfterSelecting(R.id.fragmentM4mMeasurementEnergy, 2, MeterReadings.apparentImportEnergy())
    }

    @Test
    fun readingsGoOnAfterATabIsShownAgainAndAfterThePhoneReturnsToTheApp() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_measurement) }
        val active = MeterReadings.activeImportEnergy()
        activity.showsAfterSelecting(R.id.fragmentM4mMeasurementEnergy, 1, MeterReadings.reactiveImportEnergy())
        // Back on the first energy tab, the active energy list has to arrive from a new read, not
        // just reappear.
        activity.tabs(R.id.fragmentM4mMeasurementEnergy).getTabAt(0)!!.select()
        activity.readsAgain(active)
        pauseAndResume()
        // After the pause and resume, each of the three lists has to be refreshed by a new read.
        for (values in listOf(MeterReadings.currents(), active, MeterReadings.unbalances().subList(0, 4))) activity.readsAgain(values)
    }

    @Test
    fun powerQualityWithUnbalanceWhereTheMeterHasIt() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_measurement) }
        val quality = R.id.fragmentM4mMeasurementPowerQuality
        // The default demo meter shows four power quality tabs, with unbalance at index 0.
        assertEquals(4, activity.tabs(quality).tabCount)
        activity.showsAfterSelecting(quality, 1, MeterReadings.errorRates())
        activity.showsAfterSelecting(quality, 2, MeterReadings.powerFactor())
        activity.showsAfterSelecting(quality, 3, MeterReadings.displacementFactor())
        activity.showsAfterSelecting(quality, 0, MeterReadings.unbalances().subList(0, 4))
    }

    @Test
    fun unbalanceTabIsHiddenOnTheMeterWithoutIt() {
        val activity = openDemoMeter(typeId = 286).apply { selectTab(R.id.navigation_measurement) }
        // With type 286 one tab fewer is shown, and power factor moves from index 2 to 1, which
        // the next check relies on.
        assertEquals(3, activity.tabs(R.id.fragmentM4mMeasurementPowerQuality).tabCount)
        activity.showsAfterSelecting(R.id.fragmentM4mMeasurementPowerQuality, 1, MeterReadings.powerFactor())
    }

    @Test
    fun theStandInMetersCurrentsAndEnergyAreReadFromTheMeter() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_measurement) }
        awaitTrue { listOf("CurrentL1", "CurrentL2", "CurrentL3", "CurrentN").map { it to "50" } in activity.shownLists() }
        awaitTrue {
            listOf("ActiveImportEnergyL1" to "1000", "ActiveImportEnergyL2" to "1000", "ActiveImportEnergyL3" to "1000",
                "ActiveImportEnergyTot" to "3000") in activity.shownLists()
        }
    }

    @Test
    fun theStandInMetersRealTimePowerIsReadFromTheMeter() {
        val activity = openStandInMeter(286).apply { selectTab(R.id.navigation_measurement) }
        fun power(kind: String, phase: String, total: String) =
            listOf("L1", "L2", "L3").map { "${kind}Power$it" to phase } + ("${kind}PowerTotal" to total)
        activity.showsAfterSelecting(R.id.fragmentM4mMeasurementRealTime, 2, power("Active", "11", "11"))
        // The reactive and apparent lists are expected on the same tab, so no further tab is
        // selected.
        awaitTrue { activity.shownLists().containsAll(listOf(power("Reactive", "4", "12"), power("Apparent", "12", "36"))) }
    }

    @Test
    fun theStandInMetersReactiveAndApparentEnergyAreReadFromTheMeter() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_measurement) }
        // Waits for the first energy list before switching tabs, so the section has been read at
        // least once.
        awaitTrue { activity.shownLists().flatten().any { (it as Pair<*, *>).first == "ActiveImportEnergyTot" } }
        for ((tab, kind) in listOf(1 to "Reactive", 2 to "Apparent")) {
            activity.showsAfterSelecting(R.id.fragmentM4mMeasurementEnergy, tab,
                listOf("L1" to "1000", "L2" to "1000", "L3" to "1000", "Tot" to "3000").map { "${kind}ImportEnergy${it.first}" to it.second })
        }
    }

    @Test
    fun theStandInMetersPowerQualityIsReadFromTheMeter() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_measurement) }
        val quality = R.id.fragmentM4mMeasurementPowerQuality
        assertEquals(4, activity.tabs(quality).tabCount)
        // Tab 0 shows both the IL list and the VL list before any tab is selected.
        awaitTrue { listOf("IL1" to "4 %", "IL2" to "4 %", "IL3" to "4 %", "IN" to "6 %") in activity.shownLists() }
        awaitTrue { listOf("VL12", "VL23", "VL31").map { it to "2 %" } in activity.shownLists() }
        activity.showsAfterSelecting(quality, 1, listOf("PhaseVoltage" to "1 %", "LineVoltage" to "1 %", "Current" to "3 %"))
        activity.showsAfterSelecting(quality, 2, listOf("PowerFactorL1", "PowerFactorL2", "PowerFactorL3", "TotalPowerFactor").map { it to "1" })
        activity.showsAfterSelecting(quality, 3,
            listOf("DisplacementFactorL1", "DisplacementFactorL2", "DisplacementFactorL3", "TotalDisplacementFactor").map { it to "1" })
    }
}
