/*
 * Holds the services a marketplace screen needs, exposes device and account data read from them,
 * and offers one suspend call that enables a licensed package. All five lateinit services must be
 * assigned before any property or method is used, because each getter reads them on every access
 * and caches nothing. enableLicensedPackage first checks the license key and then the package
 * setting. At the first failing check it shows an error notification and returns false. Only when
 * both checks pass does it return marketplaceService.isSupported for the key.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import ble.device2.DeviceInfo
import app.device.model.DeviceModel
import app.graph.GraphUser
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import app.device.contract.ResultSource
import app.device.contract.SettingsChecker

class MarketplaceViewModel(app: Application) : AndroidViewModel(app) {

    lateinit var deviceService: DeviceManager
    lateinit var connectionService: BleHandler
    lateinit var marketplaceService: SettingsChecker
    lateinit var accountService: ResultSource
    lateinit var notificationService: NotificationHelper

    val deviceDetails: DeviceModel
        get() = deviceService.settings

    val packageLicense: DeviceInfo?
        get() = deviceService.getSession(connectionService)

    val deviceStatusCode: Int
        get() = deviceService.settings.typeId

    val isDeviceActive: Boolean
        get() = deviceService.settings.isAvailable()

    suspend fun enableLicensedPackage(
        licenseKey: String,
        packageId: String,
        caller: FragmentActivity,
    ): Boolean {
        val ctx = getApplication<Application>()
        val validation = marketplaceService.getStatusPair(ctx, licenseKey)
        // validation.first decides success; if second is null, the notification shows empty text.
        if (!validation.first) {
            notificationService.showNotificationWithText(
                caller,
                NotificationStyle.ERROR,
                validation.second ?: "",
                NotificationDuration.SHORT,
            )
            return false
        }
        if (!marketplaceService.checkSetting(ctx, packageId)) {
            notificationService.showNotificationWithText(
                caller,
                NotificationStyle.ERROR,
                "Cannot enable license",
                NotificationDuration.SHORT,
            )
            return false
        }
        return marketplaceService.isSupported(ctx, licenseKey)
    }

    val accountDetails: GraphUser.ProfileRole
        get() = accountService.result.value!!.profileRole
}
