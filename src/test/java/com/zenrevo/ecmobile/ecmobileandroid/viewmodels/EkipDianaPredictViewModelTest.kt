/*
 * Calls loadData, then idles the main looper every 20 ms until hasData has a value or 10 s pass.
 * It then checks that loading has ended and the preset scenarios are filled. It also checks that
 * the Marine preset's salt and SO2 corrosion values appear in the salt and corrosion level lists.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Remaining-life prediction: the level lists and preset scenarios come from the shipped assets, read as the program reads them. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipDianaPredictViewModelTest {

    @Test
    fun loadDataFillsEveryLevelListAndThePresetsThatPointIntoThem() {
        val viewModel = EkipDianaPredictViewModel(RuntimeEnvironment.getApplication() as Application)

        viewModel.loadData()
        val deadline = System.currentTimeMillis() + 10_000
        // hasData stays null until loading ends, and values posted to LiveData only arrive when
        // the main looper is idled.
        while (viewModel.hasData.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(true, viewModel.hasData.value)
        assertEquals(false, viewModel.loading.value)
        val presets = viewModel.presetScenarios.value!!
        assertTrue(presets.isNotEmpty())
        // first throws if no preset matches, which fails the test.
        val marine = presets.first { it.matchesValue("Marine") }
        assertTrue(viewModel.saltLevels.value!!.any { it == marine.salt })
        assertTrue(viewModel.corrosionLevels.value!!.contains(marine.sO2Corrosion))
    }
}
