/*
 * Keeps one lazily built instance of each of ten services in companion fields, so every
 * ServiceProvider object shares the same cache. Each getter locks the companion object, builds its
 * implementation from the passed context on the first call, and returns the cached instance on
 * later calls. clearAll drops every instance under the same lock, so the next getter call builds a
 * fresh one with that call's context.
 */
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

class ServiceProvider {

    companion object {

        /**
         * Field names differ from their stored types. Each field is filled only by its matching
         * getter below; for example, fileStore is filled by getFileStore with a DataLoggerDevice.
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

    fun getFileStore(context: Context): ServiceHost = synchronized(Companion) {

        if (fileStore == null) {

            // Built while holding the shared lock, so concurrent callers on any provider wait
            // instead of building a second instance.
            val store = DataLoggerDevice(context)

            fileStore = store
        }

        // The non-null assertion holds because clearAll needs the same lock. It therefore cannot
        // null the field between the check and this read.
        fileStore!!
    }

    fun getDeviceStore(context: Context): UiStatusSource = synchronized(Companion) {

        if (deviceStore == null) {

            // Only the first caller's context reaches the constructor. A context passed on later
            // calls is ignored until clearAll runs.
            val store = EkipDeviceRepository(context)

            deviceStore = store
        }

        deviceStore!!
    }

    fun getTimeSlotStore(context: Context): ValueFormatter = synchronized(Companion) {

        if (timeSlotStore == null) {

            // If this constructor throws, the field stays null and the lock is released, so the
            // next call tries again.
            val store = EpicEkipProtectionServiceImpl(context)

            timeSlotStore = store
        }

        timeSlotStore!!
    }

    fun getSessionStore(context: Context): MeterController = synchronized(Companion) {

        if (sessionStore == null) {

            // A slow constructor here blocks every other getter and clearAll, since all of them
            // share one lock.
            val store = OvercurrentProtectionPresenter(context)

            sessionStore = store
        }

        sessionStore!!
    }

    fun getAccountStore(context: Context): EventRepository = synchronized(Companion) {

        if (accountStore == null) {

            val store = EkipModuleDataSource(context)

            accountStore = store
        }

        accountStore!!
    }

    fun getContactStore(context: Context): MeterRepository = synchronized(Companion) {

        if (contactStore == null) {

            val store = EkipConfigImporter(context)

            contactStore = store
        }

        contactStore!!
    }

    fun getBookmarkStore(context: Context): ScanCallback2 = synchronized(Companion) {

        if (bookmarkStore == null) {

            val store = TimeSyncController(context)

            bookmarkStore = store
        }

        bookmarkStore!!
    }

    fun getNotifyStore(context: Context): ChannelProcessor = synchronized(Companion) {

        if (notifyStore == null) {

            val store = ProtectionModel(context)

            notifyStore = store
        }

        notifyStore!!
    }

    fun getHistoryStore(context: Context): MeterDevice = synchronized(Companion) {

        if (historyStore == null) {

            val store = MeasurementRepository(context)

            historyStore = store
        }

        historyStore!!
    }

    fun getGatewayStore(context: Context): MeasurementSource = synchronized(Companion) {

        if (gatewayStore == null) {

            // Like the other getters, this returns the same CsvLogReader to every provider object
            // until clearAll runs.
            val store = CsvLogReader(context)

            gatewayStore = store
        }

        gatewayStore!!
    }
}
