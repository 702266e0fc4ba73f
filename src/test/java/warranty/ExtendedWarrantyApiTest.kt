package warranty

import kotlinx.coroutines.runBlocking
import network.ApiProvider
import network.CloudTestServer
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import java.util.Calendar

/** Extended warranty: the profile is kept, an extension is a purchase, refused while unpaid. */
class ExtendedWarrantyApiTest {

    private val server = CloudTestServer.server
    private val api = ApiProvider.extendedWarrantyImplementation()

    @Test
    fun profileIsKeptAndAnExtensionIsRegisteredOnlyOncePaid() = runBlocking {
        api.saveCurrentUser("Bearer t", WarrantyProfile(null, "Ada", "Lovelace", "ada@example.com", "IT",
            UserType.PANEL_BUILDER, "ACME", null, "Milano", null, null, null))
        val profile = api.getCurrentUser("Bearer t")
        assertEquals(listOf("Ada", "IT", UserType.PANEL_BUILDER), listOf(profile.nameFirst, profile.country, profile.type))

        CloudTestServer.send("api/ApplicationTypes", """["${ApplicationType.values()[0].code}","${ApplicationType.values()[1].code}"]""")
        CloudTestServer.send("api/Products/P1", """{"id":"P1","type":"XT","description":"Tmax XT","identifier":"1SDA",""" +
            """"available":true,"productCategory":"Breakers","productCategoryId":"C1","commercialCodes":[{"id":"CC3","code":"EXT-3","warrantyExtensionType":{"id":"T3",""" +
            """"description":"3 years","isForEndUser":true,"country":"ALL","type":"ALREADY_PURCHASED","defaultYears":1,""" +
            """"plusYears":2,"endUserPlus":0,"totalYears":3}}]}""")
        val extension = api.getProductsAvailableWarranties("Bearer t", "P1").commercialCodes.single()
        assertEquals(3, extension.getExtensionType().warrantyYears)
        val draft = WarrantyDraft().apply {
            setTitleResId(1)
            entries.add(Triple(extension.getId(), "SN77", 1))
        }

        assertEquals(402, (runCatching { api.requestWarrantyExtension("Bearer t", draft) }.exceptionOrNull() as HttpException).code())
        server.purchasesPaid = true
        try {
            api.requestWarrantyExtension("Bearer t", draft)
        } finally {
            server.purchasesPaid = false
        }
        val registered = api.getWarrantyInformations("Bearer t", "SN77")
        assertEquals(ApplicationType.values()[1], registered.application)
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 3, registered.expirationDate!!.get(Calendar.YEAR))
    }
}
