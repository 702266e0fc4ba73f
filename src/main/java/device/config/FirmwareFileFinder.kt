/*
 * Finds .gbl firmware files for BLE OTA updates, matching on file names only. findOtaFileNames
 * gathers matching names from the app assets root and the public Downloads folder. The public
 * methods then add the files in the directories the caller passes, each name suffixed "
 * (imported)". listUpdateFiles returns a filtered list of choices. findStackFilePath and
 * findMatchingFilePath return the first name that equals, ignoring case, a firmware name held in
 * BleDeviceInfo.
 */
package device.config

import android.content.Context
import android.os.Environment
import app.services2.DeviceInfoUtils
import ble.device.BleDeviceInfo
import java.io.File
import java.io.IOException
import java.util.Locale

object FirmwareFileFinder {
    private val TAG: String = FirmwareFileFinder::class.java.canonicalName

    fun listUpdateFiles(context: Context, directoryPaths: Array<String>, isM4m: Boolean, isDongle: Boolean, isStack: Boolean): List<String> {
        val prefix: String
        // Stack files and app files are told apart only by this substring of the file name.
        if (isStack) {
            prefix = "ble_hmi_stack"
        } else {
            prefix = "ble_hmi_app"
        }
        var list: MutableList<String> = this.findOtaFileNames(context, isM4m, prefix)

        // A dongle also gets the files of the other M4M group, so both groups appear in its list.
        if (isDongle)
            list.addAll(findOtaFileNames(context, !isM4m, prefix))

        // Imported files must pass the same .gbl, prefix, "@v" and M4M checks as asset and
        // Downloads files before " (imported)" is appended.
        for (directoryPath in directoryPaths) {
            val directory = File(directoryPath)
            val file: File = directory

            for (subFile in file.listFiles()) {
                if (subFile.isFile) {
                    val lower: String = subFile.name.lowercase(Locale.ROOT)
                    if (lower.endsWith(".gbl") &&
                        lower.contains(prefix) &&
                        lower.contains("@v")
                    ) {
                        if (isM4m && lower.contains("m4m")) {
                            list.add(subFile.name + " (imported)")
                        } else if (!isM4m && !lower.contains("m4m")) {
                            list.add(subFile.name + " (imported)")
                        }
                    }
                }
            }
        }

        // The first entry is an empty placeholder
        val validList = mutableListOf<String>()
        validList.add("")
        for (input in list) {
            // Names that DeviceInfoUtils.isInvalidVersion flags are dropped. The placeholder is
            // added before this filter, so it always stays first.
            if (DeviceInfoUtils.isInvalidVersion(input))
                continue
            validList.add(input)
        }

        list = validList
        return list
    }

    fun findStackFilePath(context: Context, directoryPaths: Array<String>, isDongle: Boolean, isM4m: Boolean): String? {
        // Unlike listUpdateFiles, this adds imported files without checking extension or prefix,
        // and it does not widen the M4M group for dongles.
        var list = findOtaFileNames(context, isM4m, "ble_hmi_stack")

        for (directoryPath in directoryPaths) {
            val directory = File(directoryPath)
            val file: File = directory

            for (subFile in file.listFiles()) {
                if (subFile.isFile) {
                    list.add("${subFile.name} (imported)")
                }
            }
        }

        // Assets come first, then Downloads, then imported files, and the first entry passing any
        // check wins. The hmiStackFw check ignores the flags, so an earlier hmi stack file is
        // returned even for a dongle or an M4M device.
        for (stackFile in list) {
            if (isDongle && (stackFile.lowercase(Locale.ROOT) == BleDeviceInfo.dongleStackFw.lowercase(Locale.ROOT))) {
                return stackFile
            }
            if (isM4m && stackFile.lowercase(Locale.ROOT) == BleDeviceInfo.m4mStackFw.lowercase(Locale.ROOT)) {
                return stackFile
            }
            if (stackFile.lowercase(Locale.ROOT) == BleDeviceInfo.hmiStackFw.lowercase(Locale.ROOT)) {
                return stackFile
            }
        }

        return null
    }

    // Collects the OTA .gbl files found in the app assets and in the public Downloads folder.
    private fun findOtaFileNames(context: Context, isM4m: Boolean, prefix: String): MutableList<String> {
        // An IOException while listing the assets is logged and returns an empty list without
        // scanning Downloads; a null listing does the same. Only the root of the assets is listed,
        // not its subfolders.
        val list: MutableList<String> = mutableListOf()

        val assetNames: Array<String>? = try {
            context.assets.list("")
        } catch (e: IOException) {
            DebugLogger.logError(TAG, "Error while getting the list of OTA update files", e)
            return list
        }
        if (assetNames == null) {
            DebugLogger.logDebug(TAG, "Update OTA files: none found")
            return list
        }
        for (i in assetNames.indices) {
            val lower: String = assetNames.get(i).lowercase(Locale.ROOT)
            if (lower.endsWith(".gbl") &&
                lower.contains(prefix) &&
                lower.contains("@v")
            ) {
                if (isM4m && lower.contains("m4m")) {
                    list.add(assetNames.get(i))
                } else if (!isM4m && !lower.contains("m4m")) {
                    list.add(assetNames.get(i))
                }
            }
        }

        // listFiles() returns null when the folder cannot be read, and that case is treated like
        // an empty folder.
        val downloadFiles = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).absolutePath
        ).listFiles()
        if (downloadFiles != null && downloadFiles.isNotEmpty()) {
            for (subFile in downloadFiles) {
                val lower: String = subFile.name.lowercase(Locale.ROOT)
                if (lower.endsWith(".gbl") && lower.contains(
                        prefix
                    ) && lower.contains("@v")
                ) {
                    // Each file lands in exactly one group: M4M lookups keep names containing
                    // "m4m", and all other lookups keep the rest.
                    if (isM4m && lower.contains("m4m")) {
                        list.add(subFile.name)
                    } else if (!isM4m && !lower.contains("m4m")) {
                        list.add(subFile.name)
                    }
                }
            }
        }

        return list
    }

    fun findMatchingFilePath(context: Context, directoryPaths: Array<String>, isDongle: Boolean, isM4m: Boolean): String? {
        // Same search as findStackFilePath, but for "ble_hmi_app" files, compared against the
        // dongle, M4M and hmi app firmware names in BleDeviceInfo.
        var list = findOtaFileNames(context, isM4m, "ble_hmi_app")
        for (directoryPath in directoryPaths) {
            val directory = File(directoryPath)
            val file: File = directory

            for (subFile in file.listFiles()) {
                if (subFile.isFile) {
                    list.add(subFile.name + " (imported)")
                }
            }
        }

        for (deviceFile in list) {
            if (isDongle && (deviceFile.lowercase(Locale.ROOT) == BleDeviceInfo.dongleAppFw.lowercase(Locale.ROOT))) {
                return deviceFile
            }
            if (isM4m && deviceFile.lowercase(Locale.ROOT) == BleDeviceInfo.m4mAppFw.lowercase(Locale.ROOT)) {
                return deviceFile
            }
            if (deviceFile.lowercase(Locale.ROOT) == BleDeviceInfo.hmiAppFw.lowercase(Locale.ROOT)) {
                return deviceFile
            }
        }

        return null
    }
}
