/*
 * Hands out one set of device services per Android Application through typed getters. Each service
 * is built by a lazy delegate on first request and reused for the lifetime of that registry. The
 * registry itself is created on demand by of() and kept in a WeakHashMap keyed by the Application.
 */
package services

import app.smr.diagnosis.SmrConfigHandler
import app.smr.diagnosis.SmrDiagnosisProvider
import app.smr.diagnosis.SmrNfcDevice
import app.smr.diagnosis.SmrSecurityProvider
import app.smr.diagnosis.SmrSettingsProvider
import app.smr.diagnosis.SmrSettingsRepository

class ServiceRegistry {

    /**
     * Each field is typed by what its getter returns rather than by the Smr class it builds;
     * default lazy is synchronized, so concurrent first calls still create one instance.
     */
    private val settingsProvider: DeviceEventSource by lazy { SmrSettingsProvider() }
    private val configHandler: AlarmEventSource by lazy { SmrConfigHandler() }
    private val settingsRepository: SmrConfigService by lazy { SmrSettingsRepository() }
    private val diagnosisProvider: ConnectionEventSource by lazy { SmrDiagnosisProvider() }
    private val nfcDevice: SmrDeviceService by lazy { SmrNfcDevice() }
    private val securityProvider: SmrSecurityService by lazy { SmrSecurityProvider() }

    // Lazy object creation
    fun getSecurityService(): SmrSecurityService {
        return securityProvider
    }

    // Lazy object creation
    fun getDeviceEventSource(): DeviceEventSource {
        return settingsProvider
    }

    // Lazy object creation
    fun getAlarmEventSource(): AlarmEventSource {
        return configHandler
    }

    // Lazy object creation
    fun getConfigService(): SmrConfigService {
        return settingsRepository
    }

    // Lazy object creation
    fun getConnectionEventSource(): ConnectionEventSource {
        return diagnosisProvider
    }

    // Lazy object creation
    fun getDeviceService(): SmrDeviceService {
        return nfcDevice
    }

    companion object {
        /**
         * Weak keys let an Application and its registry be collected together once nothing else
         * holds the Application; access is synchronized because WeakHashMap is not thread-safe.
         */
        private val registries = java.util.WeakHashMap<android.app.Application, ServiceRegistry>()

        /** The registry of one application: every screen of it reaches the same relay. */
        @JvmStatic
        fun of(application: android.app.Application): ServiceRegistry =
            synchronized(registries) { registries.getOrPut(application) { ServiceRegistry() } }
    }
}
