package service.provider

import alarms.AlarmConfigProvider
import alarms.AlarmEventProvider
import alarms.CommunicationConfigProvider
import alarms.ConfigDataSource
import alarms.ConfigurationImportExportService
import alarms.DateTimeSynchronizer
import alarms.InstallationSource
import alarms.MeterDataCache
import app.services3.BleGateway
import app.services3.CatalogueSource
import app.services3.DeviceController
import app.services3.DeviceEventListener
import app.services3.DeviceListSource
import app.services3.DeviceStore
import app.services3.EventRepository
import app.services3.LabelSource
import android.content.Context

/**
 * Hands out one lazily created instance per client type; the instances live in the companion, so
 * every ServiceProvider object shares them.
 */
class ServiceProvider {

    /**
     * Only the first caller's context is used to build the instance; contexts passed on later
     * calls are ignored until the client is cleared or replaced.
     */
    @Synchronized
    fun getQuaternaryClient(context: Context): BleGateway {
        if (quaternaryClient == null) {
            quaternaryClient = AlarmConfigProvider(context)
        }
        return quaternaryClient!!
    }

    @Synchronized
    fun getTertiaryClient(context: Context): DeviceListSource {
        if (tertiaryClient == null) {
            tertiaryClient = CommunicationConfigProvider(context)
        }
        return tertiaryClient!!
    }

    @Synchronized
    fun getPrimaryClient(context: Context): DeviceEventListener {
        if (primaryClient == null) {
            primaryClient = DateTimeSynchronizer(context)
        }
        return primaryClient!!
    }

    @Synchronized
    fun getQuinaryClient(context: Context): DeviceController {
        if (quinaryClient == null) {
            quinaryClient = ConfigurationImportExportService(context)
        }
        return quinaryClient!!
    }

    @Synchronized
    fun getSecondaryClient(context: Context): DeviceStore {
        if (secondaryClient == null) {
            secondaryClient = InstallationSource(context)
        }
        return secondaryClient!!
    }

    @Synchronized
    fun getSenaryClient(context: Context): CatalogueSource {
        if (senaryClient == null) {
            senaryClient = ConfigDataSource(context)
        }
        return senaryClient!!
    }

    @Synchronized
    fun getSeptenaryClient(context: Context): LabelSource {
        if (septenaryClient == null) {
            septenaryClient = MeterDataCache(context)
        }
        return septenaryClient!!
    }

    @Synchronized
    fun getOctonaryClient(context: Context): EventRepository {
        if (octonaryClient == null) {
            octonaryClient = AlarmEventProvider(context)
        }
        return octonaryClient!!
    }

    /**
     * These fields hold the shared instances; a null field means the next getter call builds a new
     * one.
     */
    companion object ProviderHolder {

        private var primaryClient: DeviceEventListener? = null
        private var secondaryClient: DeviceStore? = null
        private var tertiaryClient: DeviceListSource? = null
        private var quaternaryClient: BleGateway? = null
        private var quinaryClient: DeviceController? = null
        private var senaryClient: CatalogueSource? = null
        private var septenaryClient: LabelSource? = null
        private var octonaryClient: EventRepository? = null

        /**
         * After this, each getter builds a fresh instance from the context it is next called with.
         */
        @Synchronized
        fun clearAll() {
            primaryClient?.clear()
            setPrimaryClient(null)
            setSecondaryClient(null)
            setTertiaryClient(null)
            setQuaternaryClient(null)
            setQuinaryClient(null)
            setSenaryClient(null)
            setSeptenaryClient(null)
            setOctonaryClient(null)
        }

        /**
         * Replaces the shared instance directly, so later getter calls return this value instead
         * of building one; passing null forces a rebuild.
         */
        fun setQuaternaryClient(quaternaryClient: BleGateway?) {
            ServiceProvider.quaternaryClient = quaternaryClient
        }

        fun setTertiaryClient(tertiaryClient: DeviceListSource?) {
            ServiceProvider.tertiaryClient = tertiaryClient
        }

        fun setPrimaryClient(primaryClient: DeviceEventListener?) {
            ServiceProvider.primaryClient = primaryClient
        }

        fun setQuinaryClient(quinaryClient: DeviceController?) {
            ServiceProvider.quinaryClient = quinaryClient
        }

        fun setSecondaryClient(secondaryClient: DeviceStore?) {
            ServiceProvider.secondaryClient = secondaryClient
        }

        fun setSenaryClient(senaryClient: CatalogueSource?) {
            ServiceProvider.senaryClient = senaryClient
        }

        fun setSeptenaryClient(septenaryClient: LabelSource?) {
            ServiceProvider.septenaryClient = septenaryClient
        }

        fun setOctonaryClient(octonaryClient: EventRepository?) {
            ServiceProvider.octonaryClient = octonaryClient
        }
    }
}
