/*
 * Holds the device, event, security and storage services that SMR device screens use, all assigned
 * from outside after construction. Its one method builds a diagnosis report task from the
 * application context, a progress listener and three of those services. None of the services has a
 * value until assigned, so they must be set before the method is called.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import tracking.AppUsageTracker
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.device.contract.BleHandler
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.LocationProvider
import app.device.contract.NotificationHelper
import app.device.contract.RuleCopier
import app.smr.diagnosis.DiagnosisReportTask
import app.export.ExportProgressListener
import services.AlarmEventSource
import services.ConnectionEventSource
import services.DeviceEventSource
import services.SmrConfigService
import services.SmrDeviceService
import services.SmrSecurityService

class SmrDeviceViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * lateinit: reading any of these before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appUsageTracker: AppUsageTracker
    lateinit var deviceEventSource: DeviceEventSource
    lateinit var alarmEventSource: AlarmEventSource
    lateinit var connectionEventSource: ConnectionEventSource
    lateinit var smrConfigService: SmrConfigService
    lateinit var smrSecurityService: SmrSecurityService
    lateinit var smrDeviceService: SmrDeviceService

    lateinit var bleHandler: BleHandler
    lateinit var locationProvider: LocationProvider
    lateinit var notificationService: NotificationHelper
    lateinit var securityService: ByteCodec
    lateinit var deviceService: DeviceManager
    lateinit var ruleCopier: RuleCopier
    lateinit var ssoAuthService: FileStore

    /**
     * Builds a new DiagnosisReportTask on each call. It passes the application context rather than
     * an activity, along with smrDeviceService, ssoAuthService and securityService, which must
     * already be assigned.
     */
    fun createReportTask(progressListener: ExportProgressListener): DiagnosisReportTask {
        val context: Application = getApplication()
        return DiagnosisReportTask(context, progressListener, smrDeviceService, ssoAuthService, securityService)
    }
}
