/*
 * Exposes Fuel's request helpers through FuelManager.instance and prints lazily built messages
 * only while the private debug flag is set.
 */
package api

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.RequestFactory

object DebugLog : RequestFactory.Convenience by FuelManager.instance {
    private var debugEnabled = false

    fun debugLog(block: () -> String) {
        if (debugEnabled) {
            println(block.invoke())
        }
    }
}
