package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ImportHandler
import app.device.contract.LocationProvider
import app.device.contract.NotificationHelper
import app.device.contract.ResultSource
import app.device.contract.RuleCopier
import app.device.contract.ScanProgress
import app.device.contract.SettingsChecker
import services.SmrDeviceService
import zf.AppUsageTracker

/**
 * Every lateinit service must be assigned before its first read, or that read throws
 * UninitializedPropertyAccessException. Being a ViewModel, the instance and its assigned services
 * survive configuration changes.
 */
class EpicViewModel(app: Application) : AndroidViewModel(app) {

    lateinit var smrDeviceService: SmrDeviceService

    lateinit var locationService: LocationProvider

    lateinit var variableFetcherService: RuleCopier

    lateinit var notificationService: NotificationHelper

    lateinit var appUsageTracker: AppUsageTracker

    lateinit var deviceService: DeviceManager

    lateinit var connectionService: BleHandler

    lateinit var marketplaceService: SettingsChecker

    lateinit var xmlService: ImportHandler

    lateinit var accountService: ResultSource

    lateinit var notificationPullService: ScanProgress
}
