/*
 * Creates each service once, caches it and returns it typed as the interface its getter declares.
 * The caches live in the companion, so all ServiceProvider instances share them. Each getter locks
 * on the companion object, builds its service from the given Context only on the first call, and
 * returns the cached object after that, so later Contexts are ignored. clearAll empties every
 * cache under the same lock so that the next getter call builds a fresh service, and the setters
 * install or drop a single instance directly.
 */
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

class ServiceProvider {

    /**
     * The null check and the assignment run inside the companion lock, so concurrent first calls
     * build a single instance; every getter below follows the same pattern.
     */
    fun getAlarmConfigProvider(context: Context): BleGateway = synchronized(ProviderHolder) {
        if (alarmConfigProvider == null) {
            alarmConfigProvider = AlarmConfigProvider(context)
        }
        alarmConfigProvider!!
    }

    fun getCommunicationConfigProvider(context: Context): DeviceListSource = synchronized(ProviderHolder) {
        if (communicationConfigProvider == null) {
            communicationConfigProvider = CommunicationConfigProvider(context)
        }
        communicationConfigProvider!!
    }

    /**
     * Returned as DeviceEventListener; this is the only cached service that clearAll calls clear()
     * on.
     */
    fun getDateTimeSynchronizer(context: Context): DeviceEventListener = synchronized(ProviderHolder) {
        if (dateTimeSynchronizer == null) {
            dateTimeSynchronizer = DateTimeSynchronizer(context)
        }
        dateTimeSynchronizer!!
    }

    fun getConfigurationImportExportService(context: Context): DeviceController = synchronized(ProviderHolder) {
        if (configurationImportExportService == null) {
            configurationImportExportService = ConfigurationImportExportService(context)
        }
        configurationImportExportService!!
    }

    fun getInstallationSource(context: Context): DeviceStore = synchronized(ProviderHolder) {
        if (installationSource == null) {
            installationSource = InstallationSource(context)
        }
        installationSource!!
    }

    fun getConfigDataSource(context: Context): CatalogueSource = synchronized(ProviderHolder) {
        if (configDataSource == null) {
            configDataSource = ConfigDataSource(context)
        }
        configDataSource!!
    }

    fun getMeterDataCache(context: Context): LabelSource = synchronized(ProviderHolder) {
        if (meterDataCache == null) {
            meterDataCache = MeterDataCache(context)
        }
        meterDataCache!!
    }

    fun getAlarmEventProvider(context: Context): EventRepository = synchronized(ProviderHolder) {
        if (alarmEventProvider == null) {
            alarmEventProvider = AlarmEventProvider(context)
        }
        alarmEventProvider!!
    }

    companion object ProviderHolder {

        /**
         * Each field is the cache for one getter and stays null until first use and again after
         * clearAll.
         */
        private var dateTimeSynchronizer: DeviceEventListener? = null
        private var installationSource: DeviceStore? = null
        private var communicationConfigProvider: DeviceListSource? = null
        private var alarmConfigProvider: BleGateway? = null
        private var configurationImportExportService: DeviceController? = null
        private var configDataSource: CatalogueSource? = null
        private var meterDataCache: LabelSource? = null
        private var alarmEventProvider: EventRepository? = null

        /**
         * Only the date-time synchronizer gets clear() before it is dropped; the other services
         * are simply released, and the next getter calls create new ones.
         */
        @Synchronized
        fun clearAll() {
            dateTimeSynchronizer?.clear()
            setDateTimeSynchronizer(null)
            setInstallationSource(null)
            setCommunicationConfigProvider(null)
            setAlarmConfigProvider(null)
            setConfigurationImportExportService(null)
            setConfigDataSource(null)
            setMeterDataCache(null)
            setAlarmEventProvider(null)
        }

        /**
         * Setting an instance makes the matching getter return it without building one; passing
         * null makes the next getter call create a fresh instance.
         */
        fun setAlarmConfigProvider(alarmConfigProvider: BleGateway?) {
            ServiceProvider.alarmConfigProvider = alarmConfigProvider
        }

        fun setCommunicationConfigProvider(communicationConfigProvider: DeviceListSource?) {
            ServiceProvider.communicationConfigProvider = communicationConfigProvider
        }

        fun setDateTimeSynchronizer(dateTimeSynchronizer: DeviceEventListener?) {
            ServiceProvider.dateTimeSynchronizer = dateTimeSynchronizer
        }

        fun setConfigurationImportExportService(configurationImportExportService: DeviceController?) {
            ServiceProvider.configurationImportExportService = configurationImportExportService
        }

        fun setInstallationSource(installationSource: DeviceStore?) {
            ServiceProvider.installationSource = installationSource
        }

        fun setConfigDataSource(configDataSource: CatalogueSource?) {
            ServiceProvider.configDataSource = configDataSource
        }

        fun setMeterDataCache(meterDataCache: LabelSource?) {
            ServiceProvider.meterDataCache = meterDataCache
        }

        fun setAlarmEventProvider(alarmEventProvider: EventRepository?) {
            ServiceProvider.alarmEventProvider = alarmEventProvider
        }
    }
}
