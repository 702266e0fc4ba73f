/*
 * Builds a new MarketplaceServiceImpl on every call and exposes it only as a SettingsChecker.
 * Nothing is cached.
 */
package app.provider

import android.content.Context
import app.device.contract.SettingsChecker
import app.livedata.MarketplaceServiceImpl

class ServiceFactory {

    fun createService(context: Context): SettingsChecker {
        return MarketplaceServiceImpl(context)
    }

}
