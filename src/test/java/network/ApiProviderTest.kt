package network

import app.graph.RedeemRecord
import app.util2.JsonUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException

class ApiProviderTest {

    private val server = CloudTestServer.server

    @Test
    fun marketplaceListsHeldLicencesAndRefusesRedemption() = runBlocking {
        val token = RedeemRecord().apply { redeemCode = "R-1"; featureId = "Measuring Package"; status = "Available" }
        CloudTestServer.send("api/FeatureSubscription/tokens", JsonUtils.toJson(token), "POST")
        val api = ApiProvider.marketplaceApi()

        assertEquals(listOf("R-1"), api.licensesOrders("Bearer t").map { it.redeemCode })
        val refused = runCatching { api.licensesRedeem("Bearer t", "R-1", token.apply { status = "Active" }) }
        assertEquals(403, (refused.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun testReportIsFoundBySerialAndPartNumberThenMeasuredAndDownloaded() = runBlocking {
        CloudTestServer.send("testreport/files/SN1_1SDA0001.pdf", "%PDF report")
        val api = ApiProvider.instance.testReportService()

        val info = api.testReportInformations("Bearer t", "SN1", "1SDA0001")
        assertEquals("SN1_1SDA0001.pdf", info.getFileName())
        assertEquals("11", api.testReportDownloadInformations(info.url!!).headers()["Content-Length"])
        assertEquals("%PDF report", api.testReportDownload(info.url!!).body()!!.string())
    }

    @Test
    fun firmwareSearchGivesTheHeldFileToDownload() = runBlocking {
        CloudTestServer.send("library/files/1SDA0002_en", "firmware image")
        val api = DefaultEpicApi.firmwareApi()

        val url = api.searchFirmware("1SDA0002", "en")
        assertEquals("firmware image", api.downloadFirmware(url).body()!!.string())
        assertEquals(404, (runCatching { api.searchFirmware("unknown", "en") }.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun plantDataIsAnsweredFromWhatThePlantServiceHolds() = runBlocking {
        CloudTestServer.send("common/api/plant/P1/device/D1/circuitbreakersummary",
            """{"title":"Breaker health","summary":{"deviceHealthStatus":87.5}}""")
        CloudTestServer.send("common/api/plant/P1/device/D1/maintenanceprediction", """{"title":"Next maintenance"}""")
        val api = DianaApiProvider.defaultApi()

        val summary = api.getPlantDeviceCircuitBreakerSummary("Bearer t", "key", "P1", "D1", "plant", "XT7").value!!
        assertEquals("Breaker health" to 87.5f, summary.title to summary.summary!!.score)
        assertEquals("Next maintenance",
            api.getPlantDeviceMaintancePredictionData("Bearer t", "key", "P1", "D1", "plant", "XT7").value!!.title)
    }

    @Test
    fun assetPortalUrlIsFoundBySerialNumber() = runBlocking {
        CloudTestServer.send("common/api/plant/device/SN42/url",
            """{"deviceId":"D1","plantId":"P1","webPageURL":"https://portal.example/plants/P1","isSuccess":true}""")

        val device = ApiProvider.instance.alternateEpicDianaApi().getEquipmentEpicURL("Bearer t", "key", "SN42").value!!
        assertEquals("https://portal.example/plants/P1", device.label)
    }

    @Test
    fun roleCatalogueOffersTheHeldRoles() = runBlocking {
        CloudTestServer.send("rolemanager/api/v2/applications/00000000-0000-0000-0000-000000000000/roles",
            """{"${'$'}id":"4","applicationId":"app","memberUsername":"ada@example.com",""" +
                """"list":[{"${'$'}id":"5","id":"r2","name":"Service expert","description":"s","isDefaultRole":false}]}""")

        assertEquals(listOf("Service expert"), api.ApiClient.getProfileApi().getRoles("Bearer t").list.map { it.name })
    }
}
