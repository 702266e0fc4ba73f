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
}
