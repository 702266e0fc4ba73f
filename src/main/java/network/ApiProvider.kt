package network

import app.util2.ApiFactory
import com.zenrevo.ecmobile.ecmobileandroid.apis.DigitalManagerNotificationApi
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicCryptographyServiceApi
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicDianaServiceApi
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicDigitalManagerProfileApi
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicEkipToolsDiagnosticFirmwareApi
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicExtendedWarrantyServiceApi
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicMarketplaceServiceApi
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicPelveFen2Api
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicSSOProfileImageManagerApiService
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicSSOProfileManagerApiService
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicTestReportApiService
import settings.CloudSettings

/**
 * Makes every cloud API through [ApiFactory], each on its base URL from [CloudSettings]. The APIs
 * whose paths are relative get a folder of their own under it. Callers reach it both as
 * ApiProvider.x() and ApiProvider.instance.x().
 */
object ApiProvider {

    val instance: ApiProvider get() = this

    private fun <T> create(apiType: Class<T>, folder: String = ""): T =
        ApiFactory.createService(CloudSettings.baseUrl + folder, apiType, ApiFactory.gsonConverterFactory)

    fun notificationApi(): DigitalManagerNotificationApi = create(DigitalManagerNotificationApi::class.java)

    fun cryptographyApi(): EpicCryptographyServiceApi = create(EpicCryptographyServiceApi::class.java)

    fun marketplaceApi(): EpicMarketplaceServiceApi = create(EpicMarketplaceServiceApi::class.java)

    fun pelveFenApi(): EpicPelveFen2Api = create(EpicPelveFen2Api::class.java, "pelvefen/")

    fun extendedWarrantyImplementation(): EpicExtendedWarrantyServiceApi = create(EpicExtendedWarrantyServiceApi::class.java)

    fun testReportService(): EpicTestReportApiService = create(EpicTestReportApiService::class.java)

    fun digitalManagerProfileApi(): EpicDigitalManagerProfileApi = create(EpicDigitalManagerProfileApi::class.java)

    fun getProfileApi(): EpicDigitalManagerProfileApi = digitalManagerProfileApi()

    fun profileManagerService(): EpicSSOProfileManagerApiService =
        create(EpicSSOProfileManagerApiService::class.java, GRAPH_FOLDER)

    /** The plant data of the world's region; the setting points both regions at one machine. */
    fun defaultEpicDianaApi(): EpicDianaServiceApi = create(EpicDianaServiceApi::class.java)

    /** The plant data of the China region. */
    fun alternateEpicDianaApi(): EpicDianaServiceApi = create(EpicDianaServiceApi::class.java)

    fun defaultApi(): EpicDianaServiceApi = defaultEpicDianaApi()

    fun alternateApi(): EpicDianaServiceApi = alternateEpicDianaApi()

    fun profileImageService(): EpicSSOProfileImageManagerApiService =
        create(EpicSSOProfileImageManagerApiService::class.java, GRAPH_FOLDER)

    fun firmwareApi(): EpicEkipToolsDiagnosticFirmwareApi =
        create(EpicEkipToolsDiagnosticFirmwareApi::class.java, "library/")

    /** Graph's version folder; the Fuel calls to Graph build their URLs on it too. */
    const val GRAPH_FOLDER = "v1.0/"

}
