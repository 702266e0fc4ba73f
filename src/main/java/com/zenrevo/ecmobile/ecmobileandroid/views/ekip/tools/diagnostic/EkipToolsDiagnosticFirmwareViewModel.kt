/*
 * Collects the firmware versions a connected device reports, downloads firmware archives for two
 * fixed product codes, and attaches to each matching component the archive file and the version
 * found inside it. loadDeviceComponentsUpdatable is the entry point. It shows a loader text and
 * clears the list, then builds the component list by device type on the IO dispatcher. Next it
 * downloads and scans both archives and publishes the resulting list. The five lateinit services
 * have to be assigned before that call, because the builders and the listPairs lookup read them
 * and an unassigned lateinit throws. The downloaded archives are kept in primaryFirmwareFile and
 * secondaryFirmwareFile, and the components that match them share them.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.inject.ekip.DiagnosticFirmwareComponent
import app.inject.ekip.EkipTool
import app.device.model.DeviceModel
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiProvider
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.PropertyReader
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

class EkipToolsDiagnosticFirmwareViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * These services have no initializer here, so they must be set from outside; reading one
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var diagnosticFWService: PropertyReader
    lateinit var deviceService: DeviceManager
    lateinit var connectionService: BleHandler
    lateinit var ruleEvaluatorService: RuleVisitor
    lateinit var variableFetcherService: RuleCopier
    /**
     * Only this class writes the list, always with setValue from viewModelScope, so updates arrive
     * on the main thread.
     */
    private val componentsData = MutableLiveData<List<DiagnosticFirmwareComponent>>(emptyList())
    val components: LiveData<List<DiagnosticFirmwareComponent>>
        get() = componentsData
    /**
     * Holds the loader text while a load runs and goes back to null when it finishes.
     */
    private val loaderMessage = MutableLiveData<String?>(null)
    val loaderMessageData: LiveData<String?>
        get() = loaderMessage
    /**
     * Written on the IO dispatcher by getFirmwareUpdatesFor; stays null when the product code is
     * empty or the search or download fails.
     */
    var primaryFirmwareFile: File? = null
    var secondaryFirmwareFile: File? = null
    /**
     * Chains the search and the download with the language fixed to "en"; an empty code or a
     * failure at either step gives null.
     */
    private suspend fun getFirmwareFor(productCode: String): File? {
        if (productCode.isNotEmpty()) {
            val componentUri = searchFirmwareUrl(productCode, "en")
            if (componentUri != null) {
                return downloadFirmwareUrl(componentUri)
            }
        }
        return null
    }
    /**
     * Mutates the shared component objects in place. A component whose tool prefix is a key in
     * fileVersions gets the archive file and the version part of the pair, while the CRC part is
     * not used. Because the secondary archive is applied after the primary, it overwrites any
     * component both archives match.
     */
    private suspend fun updateComponentFiles(
        updatables: List<DiagnosticFirmwareComponent>,
        fileVersions: Map<String, Pair<String, String>>?,
        file: File?
    ) {
        if (updatables.isNotEmpty() && fileVersions != null) {
            updatables.forEach { component ->
                val fileVersion = fileVersions[component.type.toolFilenamePrefix]
                if (fileVersion != null) {
                    component.apply {
                        this.file = file
                        this.newVersion = fileVersion.first
                    }
                }
            }
        }
    }
    /**
     * Maps each parsed entry name to its prefix and keeps the version and CRC text as the value. A
     * repeated prefix keeps the last entry. An IOException makes the whole archive return null,
     * and an archive with no .henc names returns an empty map; the caller skips both.
     */
    private suspend fun readFirmwareComponents(zipFile: File?): Map<String, Pair<String, String>>? {
        if (zipFile == null) return null
        return try {
            val fileVersions = mutableMapOf<String, Pair<String, String>>()
            ZipInputStream(zipFile.inputStream()).use {
                var entry = it.nextEntry
                while (entry != null) {
                    if (!entry.isDirectory) {
                        val fileData = parseFirmwareFileName(entry.name)
                        if (fileData != null) {
                            fileVersions[fileData.first] = Pair(fileData.second, fileData.third)
                        }
                        // Only file entries are closed explicitly; nextEntry also closes whatever
                        // entry is still open.
                        it.closeEntry()
                    }
                    entry = it.nextEntry
                }
            }
            fileVersions
        } catch (e: IOException) {
            null
        }
    }
    /**
     * runCatching turns any failure of the search call into null, so a network error looks the
     * same as "no firmware found".
     */
    private suspend fun searchFirmwareUrl(productCode: String, lang: String): Uri? {
        return if (0 < productCode.length) {
            val firmwareUrl = runCatching {
                ApiProvider
                    .firmwareApi()
                    .searchFirmware(productCode, lang)
            }.getOrNull()
            firmwareUrl?.let { Uri.parse(it) }
        } else null
    }
    /**
     * Each device builder creates four components in the same order. The mainboard version comes
     * from getTitle and the LCD touch version from getLabel. Both BLE gateway versions come from
     * session fields and are null when getSession returns null.
     */
    private suspend fun buildXt7Components(device: DeviceModel): MutableList<DiagnosticFirmwareComponent> {
        return mutableListOf<DiagnosticFirmwareComponent>().also { result ->
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_MAINBOARD_XT7).run {
                version = diagnosticFWService.getTitle(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_LCD_TOUCH_XT7).run {
                version = diagnosticFWService.getLabel(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_FIRMWARE).run {
                version = deviceService.getSession(connectionService)?.errorMessage
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_STACK).run {
                version = deviceService.getSession(connectionService)?.hardwareVersion
                this
            })
        }
    }
    /**
     * Same four-component pattern as the XT7 builder, using the XT5 mainboard and LCD constants.
     */
    private suspend fun buildXt5Components(device: DeviceModel): MutableList<DiagnosticFirmwareComponent> {
        return mutableListOf<DiagnosticFirmwareComponent>().also { result ->
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_MAINBOARD_XT5).run {
                version = diagnosticFWService.getTitle(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_LCD_TOUCH_XT5).run {
                version = diagnosticFWService.getLabel(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_FIRMWARE).run {
                version = deviceService.getSession(connectionService)?.errorMessage
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_STACK).run {
                version = deviceService.getSession(connectionService)?.hardwareVersion
                this
            })
        }
    }
    /**
     * Same pattern with the XT4 mainboard and LCD constants.
     */
    private suspend fun buildXt4Components(device: DeviceModel): MutableList<DiagnosticFirmwareComponent> {
        return mutableListOf<DiagnosticFirmwareComponent>().also { result ->
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_MAINBOARD_XT4).run {
                version = diagnosticFWService.getTitle(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_LCD_TOUCH_XT4).run {
                version = diagnosticFWService.getLabel(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_FIRMWARE).run {
                version = deviceService.getSession(connectionService)?.errorMessage
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_STACK).run {
                version = deviceService.getSession(connectionService)?.hardwareVersion
                this
            })
        }
    }
    /**
     * Same pattern with the XT2 mainboard and LCD constants.
     */
    private suspend fun buildXt2Components(device: DeviceModel): MutableList<DiagnosticFirmwareComponent> {
        return mutableListOf<DiagnosticFirmwareComponent>().also { result ->
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_MAINBOARD_XT2).run {
                version = diagnosticFWService.getTitle(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_LCD_TOUCH_XT2).run {
                version = diagnosticFWService.getLabel(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_FIRMWARE).run {
                version = deviceService.getSession(connectionService)?.errorMessage
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_STACK).run {
                version = deviceService.getSession(connectionService)?.hardwareVersion
                this
            })
        }
    }
    /**
     * Same pattern with the EMAX2 mainboard and LCD constants.
     */
    private suspend fun buildEmax2Components(device: DeviceModel): MutableList<DiagnosticFirmwareComponent> {
        return mutableListOf<DiagnosticFirmwareComponent>().also { result ->
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_MAINBOARD_EMAX2).run {
                version = diagnosticFWService.getTitle(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_LCD_TOUCH_EMAX2).run {
                version = diagnosticFWService.getLabel(variableFetcherService, device)
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_FIRMWARE).run {
                version = deviceService.getSession(connectionService)?.errorMessage
                this
            })
            result.add(DiagnosticFirmwareComponent(EkipTool.EKIP_BLE_GATEWAY_STACK).run {
                version = deviceService.getSession(connectionService)?.hardwareVersion
                this
            })
        }
    }
    private suspend fun downloadFirmwareUrl(url: Uri): File? {
            // The cache file is named after the URL's last path segment, so the !! throws when the
            // URL has no path, and an existing file with that name is overwritten.
            val firmwareFile = File(getApplication<Application>().cacheDir, url.lastPathSegment!!)
            firmwareFile.deleteOnExit()
            // A thrown call and a null response both return null before anything is written.
            val response = runCatching {
                ApiProvider
                    .firmwareApi()
                    .downloadFirmware(url.toString())
            }.getOrNull() ?: return null
            // A non-2xx response returns null. A failed copy also returns null, but any bytes
            // already written stay in the cache file.
            return if (response.isSuccessful) {
                try {
                    response.body()!!.byteStream().use { input ->
                        FileOutputStream(firmwareFile).use { os ->
                            val buffer = ByteArray(4 * 1024) // or other buffer size
                            var read = -1
                            // read returns the byte count or -1 at end of stream; the also stores
                            // the count so write copies only the bytes actually filled.
                            while (input.read(buffer).also { read = it } != -1) {
                                os.write(buffer, 0, read)
                            }
                            os.flush()
                        }
                    }
                    firmwareFile
                } catch (e: Exception) {
                    null
                }
            } else null
    }
    /**
     * Splits a name of the form prefix_vVERSION_CRCTEXT.henc. For example,
     * "EKIP_MB_v1_2_3_CRCAB_CD.henc" gives the prefix "EKIP_MB", the version "1.2.3" and "AB CD".
     * indexOf takes the first "_v". "_v" must come before "_CRC", because substring throws when
     * its start is past its end.
     */
    private suspend fun parseFirmwareFileName(fileName: String): Triple<String, String, String>? {
        if (!fileName.endsWith(".henc"))
            return null

        val crc = fileName.indexOf("_CRC")
        val ver = fileName.indexOf("_v")
        val henc = fileName.indexOf(".henc")
        if (crc < 0 || ver < 0 || henc < 0)
            return null

        return Triple(
            fileName.substring(0, ver),
            fileName.substring(ver + 2, crc).replace('_', '.'),
            fileName.substring(crc + 4, henc).replace('_', ' ')
        )
    }
    /**
     * Downloads both archives one after the other on the IO dispatcher, then applies them in
     * order, primary first, so the secondary's version wins for a shared prefix. Components
     * matched by neither archive are left unchanged. The same list instance is returned.
     */
    private suspend fun getFirmwareUpdatesFor(
        componentList: List<DiagnosticFirmwareComponent>,
        primaryProductCode: String,
        secondaryProductCode: String
    ): List<DiagnosticFirmwareComponent> = withContext(Dispatchers.IO) {
        primaryFirmwareFile = getFirmwareFor(primaryProductCode)
        secondaryFirmwareFile = getFirmwareFor(secondaryProductCode)

        for (zipFile in listOf(primaryFirmwareFile, secondaryFirmwareFile)) {
            if (zipFile != null) {
                val fileVersions = readFirmwareComponents(zipFile)
                // Skips archives that could not be read or contain no parsable firmware names.
                if (!fileVersions.isNullOrEmpty()) {
                    updateComponentFiles(componentList, fileVersions, zipFile)
                }
            }
        }

        componentList
    }
    /**
     * The device's typeId picks a builder. Type 139 is split further by the label, and "XT2" is
     * checked before "XT4". Any other id starts from an empty list, but the listPairs components
     * are still appended.
     */
    private suspend fun buildDeviceComponentList(device: DeviceModel): MutableList<DiagnosticFirmwareComponent> =
        withContext(Dispatchers.IO) {
        val componentList: MutableList<DiagnosticFirmwareComponent> = when (device.typeId) {
            162 -> buildEmax2Components(device)
            137 -> buildXt5Components(device)
            138 -> buildXt7Components(device)
            139 -> when {
                device.label?.contains("XT2") == true -> buildXt2Components(device)
                device.label?.contains("XT4") == true -> buildXt4Components(device)
                else -> mutableListOf()
            }
            else -> mutableListOf()
        }
        val ekipToolValues = EkipTool.values()
        // Each pair whose first value equals an EkipTool toolName becomes an extra component with
        // the second value as its version. find takes the first matching constant, and names that
        // match no constant are dropped.
        diagnosticFWService.listPairs(ruleEvaluatorService, variableFetcherService, device).forEach { entry ->
            ekipToolValues.find { candidate -> candidate.toolName == entry.first }?.let { tool ->
                componentList.add(
                    DiagnosticFirmwareComponent(tool).run {
                        version = entry.second
                        this
                    }
                )
            }
        }
        componentList
    }
    fun loadDeviceComponentsUpdatable(equipment: DeviceModel) {
        // The coroutine starts on the main dispatcher, so setValue is legal here. The heavy steps
        // switch to IO inside their own withContext. Calling this again starts a second job, and
        // whichever finishes last sets the list.
        viewModelScope.launch {
            loaderMessage.setValue(getApplication<Application>()
                .getString(R.string.ekip_tools_diagnostic_firmware_loader))
            // Clears the previous result so the old components are not shown while the new load
            // runs.
            componentsData.setValue(emptyList())
            val componentList = buildDeviceComponentList(equipment)
            // The two product codes are fixed here; the first fills primaryFirmwareFile and the
            // second fills secondaryFirmwareFile.
            val updateList = getFirmwareUpdatesFor(componentList, "1SDC200011X0030", "1SDC200011X0040")
            loaderMessage.setValue(null)
            componentsData.setValue(updateList)
        }
    }
}
