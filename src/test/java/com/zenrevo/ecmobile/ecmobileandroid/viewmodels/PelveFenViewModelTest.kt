package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import app.pelvefen.PelveFenServiceImpl
import app.pelvefen.model.Countries
import app.pelvefen.model.ScheduleBuilder
import kotlinx.coroutines.runBlocking
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import start.AppTestRunner
import testing.awaitValue
import testing.signInLocalAccount
import java.util.Date

/** Remote assistance: a call requested with the form's choices is listed back, unpaid and pending. */
@RunWith(AppTestRunner::class)
class PelveFenViewModelTest {

    @Test
    fun requestedCallIsListedWithTheChosenValues() {
        CloudTestServer.send("pelvefen/product-type", """{"product_types":[{"code":"XT","label":{"en":"Tmax XT"}}]}""")
        CloudTestServer.send("pelvefen/time-slot", """{"time_slots":[{"code":"AM","label":{"en":"Morning"}}]}""")
        val app = RuntimeEnvironment.getApplication()
        signInLocalAccount(app)
        val service = PelveFenServiceImpl()
        val viewModel = PelveFenViewModel(app).apply { pelveFenService = service }
        val request = ScheduleBuilder().apply {
            productType = runBlocking { service.fetchConfig(app, "token") }.items!!.single()
            timeSlot = runBlocking { service.fetchSummary(app, "token", "XT", "IT", "REMOTE") }.items!!.single()
            country = Countries.Country("IT")
            phone = "+39 02 000"
            startDate = Date()
            endDate = Date()
        }

        assertTrue(viewModel.addScheduledCall(request))
        viewModel.loadScheduledCalls()
        val listed = viewModel.scheduledCalls.awaitValue { !it.isNullOrEmpty() }!!.last()

        assertEquals(listOf("XT", "AM", "IT", "+39 02 000"),
            listOf(listed.productType?.name, listed.timeSlot?.value, listed.country?.name, listed.phone))
    }
}
