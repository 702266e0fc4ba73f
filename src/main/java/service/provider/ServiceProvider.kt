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
    fun getQuaternaryClient(context: Context): BleGateway = synchronized(ProviderHolder) {
        if (quaternaryClient == null) {
            quaternaryClient = AlarmConfigProvider(context)
        }
        quaternaryClient!!
    }

    fun getTertiaryClient(context: Context): DeviceListSource = synchronized(ProviderHolder) {
        if (tertiaryClient == null) {
            tertiaryClient = CommunicationConfigProvider(context)
        }
        tertiaryClient!!
    }

    fun getPrimaryClient(context: Context): DeviceEventListener = synchronized(ProviderHolder) {
        if (primaryClient == null) {
            primaryClient = DateTimeSynchronizer(context)
        }
        primaryClient!!
    }

    fun getQuinaryClient(context: Context): DeviceController = synchronized(ProviderHolder) {
        if (quinaryClient == null) {
            quinaryClient = ConfigurationImportExportService(context)
        }
        quinaryClient!!
    }

    fun getSecondaryClient(context: Context): DeviceStore = synchronized(ProviderHolder) {
        if (secondaryClient == null) {
            secondaryClient = InstallationSource(context)
        }
        secondaryClient!!
    }

    fun getSenaryClient(context: Context): CatalogueSource = synchronized(ProviderHolder) {
        if (senaryClient == null) {
            senaryClient = ConfigDataSource(context)
        }
        senaryClient!!
    }

    fun getSeptenaryClient(context: Context): LabelSource = synchronized(ProviderHolder) {
        if (septenaryClient == null) {
            septenaryClient = MeterDataCache(context)
        }
        septenaryClient!!
    }

    fun getOctonaryClient(context: Context): EventRepository = synchronized(ProviderHolder) {
        if (octonaryClient == null) {
            octonaryClient = AlarmEventProvider(context)
        }
        octonaryClient!!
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
