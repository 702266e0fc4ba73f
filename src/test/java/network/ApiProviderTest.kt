package network

import app.graph.RedeemRecord
import app.util2.JsonUtils
import cloudserver.CloudServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import retrofit2.HttpException
import settings.CloudSettings

class ApiProviderTest {

    companion object {
        lateinit var server: CloudServer

        @BeforeClass @JvmStatic
        fun start() {
            server = CloudServer().start()
            CloudSettings.baseUrl = server.baseUrl
            JsonUtils.registerTypeAdapters(null)
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    @Test
    fun marketplaceListsHeldLicencesAndRefusesRedemption() = runBlocking {
        val api = ApiProvider.marketplaceApi()
        val token = RedeemRecord().apply { redeemCode = "R-1"; featureId = "Measuring Package"; status = "Available" }
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(server.baseUrl + "api/FeatureSubscription/tokens")
            .post(okhttp3.RequestBody.create(null, JsonUtils.toJson(token))).build()).execute().close()

        assertEquals(listOf("R-1"), api.licensesOrders("Bearer t").map { it.redeemCode })
        val refused = runCatching { api.licensesRedeem("Bearer t", "R-1", token.apply { status = "Active" }) }
        assertEquals(403, (refused.exceptionOrNull() as HttpException).code())
    }
}
