package app.services

import android.content.Context
import app.meter.ChannelProcessor
import app.meter.EventRepository
import app.meter.MeasurementSource
import app.meter.MeterController
import app.meter.MeterDevice
import app.meter.MeterRepository
import app.meter.ScanCallback2
import app.meter.ServiceHost
import app.meter.UiStatusSource
import app.meter.ValueFormatter
import app.protection.CsvLogReader
import app.protection.DataLoggerDevice
import app.protection.EkipConfigImporter
import app.protection.EkipDeviceRepository
import app.protection.EkipModuleDataSource
import app.protection.EpicEkipProtectionServiceImpl
import app.protection.MeasurementRepository
import app.protection.OvercurrentProtectionPresenter
import app.protection.ProtectionModel
import app.protection.TimeSyncController

/**
 * Hands out one lazily built instance per service. The caches live in the companion, so every
 * ServiceProvider instance shares the same objects.
 */
class ServiceProvider {

    companion object {

        /**
         * Each field stays null until its getter first runs, and again after clearAll. The getters
         * treat null as "build now".
         */
        private var fileStore: ServiceHost? = null
        private var deviceStore: UiStatusSource? = null
        private var accountStore: EventRepository? = null
        private var contactStore: MeterRepository? = null
        private var bookmarkStore: ScanCallback2? = null
        private var notifyStore: ChannelProcessor? = null
        private var historyStore: MeterDevice? = null
        private var gatewayStore: MeasurementSource? = null
        private var sessionStore: MeterController? = null
        private var timeSlotStore: ValueFormatter? = null

        /**
         * Drops every cached instance, so the next getter call builds a fresh one from the context
         * passed then. Objects handed out earlier stay with whoever holds them.
         */
        @Synchronized
        fun clearAll() {
            fileStore = null
            deviceStore = null
            accountStore = null
            contactStore = null
            bookmarkStore = null
            notifyStore = null
            historyStore = null
            gatewayStore = null
            sessionStore = null
            timeSlotStore = null
        }
    }

    /**
     * Only the context passed on the first call after a clear is used. Later calls get the cached
     * instance whatever context they pass.
     */
    @Synchronized
    fun getFileStore(context: Context): ServiceHost {

        if (fileStore == null) {

            // Built while holding the lock, so concurrent callers on the same provider wait
            // instead of building a second instance.
            val store = DataLoggerDevice(context)

            fileStore = store
        }

        return fileStore!!
    }

    @Synchronized
    fun getDeviceStore(context: Context): UiStatusSource {

        if (deviceStore == null) {

            val store = EkipDeviceRepository(context)

            deviceStore = store
        }

        return deviceStore!!
    }

    @Synchronized
    fun getTimeSlotStore(context: Context): ValueFormatter {

        if (timeSlotStore == null) {

            val store = EpicEkipProtectionServiceImpl(context)

            timeSlotStore = store
        }

        return timeSlotStore!!
    }

    @Synchronized
    fun getSessionStore(context: Context): MeterController {

        if (sessionStore == null) {

            val store = OvercurrentProtectionPresenter(context)

            sessionStore = store
        }

        return sessionStore!!
    }

    @Synchronized
    fun getAccountStore(context: Context): EventRepository {

        if (accountStore == null) {

            val store = EkipModuleDataSource(context)

            accountStore = store
        }

        return accountStore!!
    }

    @Synchronized
    fun getContactStore(context: Context): MeterRepository {

        if (contactStore == null) {

            val store = EkipConfigImporter(context)

            contactStore = store
        }

        return contactStore!!
    }

    @Synchronized
    fun getBookmarkStore(context: Context): ScanCallback2 {

        if (bookmarkStore == null) {

            val store = TimeSyncController(context)

            bookmarkStore = store
        }

        return bookmarkStore!!
    }

    @Synchronized
    fun getNotifyStore(context: Context): ChannelProcessor {

        if (notifyStore == null) {

            val store = ProtectionModel(context)

            notifyStore = store
        }

        return notifyStore!!
    }

    @Synchronized
    fun getHistoryStore(context: Context): MeterDevice {

        if (historyStore == null) {

            val store = MeasurementRepository(context)

            historyStore = store
        }

        return historyStore!!
    }

    @Synchronized
    fun getGatewayStore(context: Context): MeasurementSource {

        if (gatewayStore == null) {

            val store = CsvLogReader(context)

            gatewayStore = store
        }

        return gatewayStore!!
    }
}
