/*
 * Imports an ekip configuration file. Its bytes are loaded and decoded through the codec,
 * re-encoded, and parsed by the import handler. The import counts only when the parsed version
 * equals the device manager's typeId. The three collaborators come from the DataSourceProvider
 * entry point, and a session set by the caller receives the parsed pages.
 */
package app.protection

import android.content.Context
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.ImportHandler
import app.device.selection.DeviceSelection
import app.di.EntryPointHelper
import app.meter.MeterRepository
import listeners.DeviceModel
import provider.DataSourceProvider
import java.io.ByteArrayInputStream
import java.io.File

/**
 * 配置文件导入
 */
class EkipConfigImporter(context: Context) : MeterRepository {
    private var deviceModel: DeviceModel? = null
    private var deviceSelection: DeviceSelection? = null
    private var configFile: File? = null
    private var configVersion = -1
    private val deviceManager: DeviceManager
    private val fileCrypto: ByteCodec
    private val configParser: ImportHandler

    override var session: DeviceModel?
        get() = deviceModel
        set(deviceModel2) {
            this.deviceModel = deviceModel2
        }

    override var settings: DeviceSelection?
        get() = deviceSelection
        set(deviceSelection2) {
            this.deviceSelection = deviceSelection2
        }

    /**
     * Copies the parsed state's version into configVersion, which stays -1 until a state exists;
     * it is false when there is no state or the version differs from typeId.
     */
    private val isConfigMatching: Boolean
        get() {
            val state = configParser.state
            if (state != null) {
                configVersion = state.version
                if (configVersion == deviceManager.settings.typeId) {
                    return true
                }
            }
            return false
        }

    override fun importFile(ssoAuthService: FileStore, context: Context, file: File?): Boolean {
        this.configFile = file
        // A null file throws here, and only its name is used to look up the bytes.
        val fileName = file!!.name
        val loadBytes = fileCrypto.loadBytes(context, fileName, "ekip_configuration")
        val decrypt = fileCrypto.decodeWith(ssoAuthService, context, loadBytes)
        val decrypt2 = String(decrypt, Charsets.UTF_8)
        // Java's UTF-16 encoder writes a byte order mark, then big-endian code units.
        val bytes2 = decrypt2.toByteArray(Charsets.UTF_16)
        val inputStream = ByteArrayInputStream(bytes2)
        // Because of &&, configVersion is updated only after the stream has parsed.
        if (configParser.importStream(inputStream, false) && isConfigMatching) {
            val deviceModel2 = session
            // Without a session the import still returns true, but no pages are handed on.
            if (deviceModel2 != null) {
                deviceModel2.onPagesLoaded(configParser.state!!.pages)
            }
            return true
        }
        return false
    }

    init {
        val owner = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        deviceManager = owner.configSource
        fileCrypto = owner.statusSource
        configParser = owner.logSource
    }
}
