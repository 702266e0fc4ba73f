/*
 * Declares a device controller contract: read-only state flags, four nullable label collections
 * (load profile, energy, tariff, demand), backup restore from a File, and three DeviceNode
 * operations plus a firmware request that each report an OperationResult.
 */
package app.services3

import android.content.Context
import app.data.field.DeviceNode
import app.data.field.Rule
import app.export.ImportSettingsTask
import listeners.DeviceModel
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import java.io.File
import metering.labels.DemandLabels
import metering.labels.EnergyLabels
import metering.labels.LoadProfileLabels
import metering.labels.TariffLabels

interface DeviceController {
    val isRunning: Boolean

    val isLocked: Boolean

    val isUpgradePending: Boolean

    val isReady: Boolean

    val isBusy: Boolean

    fun isSupported(identifier: String): Boolean

    /**
     * Settings and deviceInfo are the only mutable members; every other property is read-only to
     * callers.
     */
    var settings: DeviceModel?

    fun restoreBackup(file: File?, context: Context): Boolean

    /**
     * Each of these four collections is nullable, so callers must handle null before reading them.
     */
    val securityMode: LoadProfileLabels.LoadProfilesCollection?

    val alarmFilter: EnergyLabels.EnergiesCollection?

    val powerMode: TariffLabels.TariffsCollection?

    val warningFilter: DemandLabels.DemandsCollection?

    fun startTransfer(node: DeviceNode): OperationResult
    fun startWrite(node: DeviceNode): OperationResult
    fun startSync(node: DeviceNode): OperationResult
    fun requestFirmware(rule: Rule, index: Int): OperationResult

    var deviceInfo: ImportSettingsTask?
}
