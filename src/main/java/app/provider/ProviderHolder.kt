/*
 * Builds one VersionFormatter lazily, the first time it is requested, and returns that same
 * instance as a PropertyReader on every later call.
 */
package app.provider

import app.ble.sensor.VersionFormatter
import app.device.contract.PropertyReader

class ProviderHolder {

    @get:JvmName("lazyProvider")
    private val provider: PropertyReader by lazy {
        VersionFormatter()
    }

    private fun resolveProvider(): PropertyReader {
        return provider
    }

    fun getProvider(): PropertyReader {
        return resolveProvider()
    }

}
