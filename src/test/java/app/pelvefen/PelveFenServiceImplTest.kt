package app.pelvefen

import android.content.Context
import app.pelvefen.model.Countries
import app.pelvefen.model.LabelSet
import app.pelvefen.model.PelveFenScheduleData
import app.pelvefen.model.ProductTypes
import kotlinx.coroutines.runBlocking
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Remote assistance: the form's choices come from the service, a requested call is listed back. */
@RunWith(RobolectricTestRunner::class)
class PelveFenServiceImplTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val service = PelveFenServiceImpl()

    @Test
    fun requestedCallIsListedWithTheChosenFormValues() = runBlocking {
        CloudTestServer.send("pelvefen/product-type", """{"product_types":[{"code":"XT","label":{"en":"Tmax XT"}}]}""")
        CloudTestServer.send("pelvefen/time-slot", """{"time_slots":[{"code":"AM","label":{"en":"Morning"}}]}""")
        val productType = service.fetchConfig(context, "token").items!!.single()
        val slot = service.fetchSummary(context, "token", productType.name, "IT", "REMOTE").items!!.single()
        assertEquals("Tmax XT", productType.getCurrentLabel("en"))

        val posted = service.updateRecord("token", PelveFenScheduleData(productType = productType, timeSlot = slot,
            country = Countries.Country("IT"), phone = "+39 02 000"))!!
        val listed = service.fetchInfo("token")!!.requests.single { it.id == posted.id }.toSummary()

        assertEquals(listOf("XT", "AM", "IT", "+39 02 000"),
            listOf(listed.productType?.name, listed.timeSlot?.value, listed.country?.name, listed.phone))
        assertEquals(false, listed.isCallAvailable)
        assertNull(service.fetchInfo(null))
    }
}
