/*
 * Builds file names for settings, logs, reports and PDFs, and reads, writes, copies and lists
 * files in the app's internal storage. resolveFile places a file under filesDir, optionally in a
 * subdirectory, and the write and copy methods share it; listFilesIn merges two directory
 * locations and feeds both listing methods. Failures become empty arrays, null or false rather
 * than being thrown, apart from the cases noted below.
 */
package device.config

import android.content.Context
import android.content.ContextWrapper
import android.os.StatFs
import app.device.DeviceSettings
import app.device.model.DeviceModel
import app.device3.UpdateFile
import app.device3.UpdateFile.FileType
import app.util2.DateUtils
import it.abb.ekipconnect.R
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import java.util.Date
import reports.ReportDescriptor

@Suppress("unused")
object DeviceFileManager {

    fun settingsFileName(equipment: DeviceModel): String {
        val tag = "@3Settings"
        val timestamp = DateUtils.fileStampFormat.format(Calendar.getInstance().time)
        val deviceName = if (equipment.isAvailable()) "Simulated_${equipment.label} $tag" else "${equipment.deviceName} ${equipment.settings.modelName} $tag"

        return "($timestamp).xml".let { "$deviceName$it" }
    }

    fun logFileName(equipment: DeviceModel): String {
        val ext = ".abb"
        val timestamp = DateUtils.fileStampFormat.format(Date())
        val logName = if (equipment.isAvailable()) "Simulated_" else ""

        return "${logName}DataLogger $timestamp ${equipment.label}$ext"
    }

    fun resolveFile(context: Context, filename: String, dirName: String?, createDir: Boolean): File {
        val file = dirName?.let {
            File(File(context.filesDir, dirName), filename)
        } ?: File(context.filesDir, filename)

        if (createDir) file.parentFile?.let { if (!it.exists()) it.mkdirs() }

        return file
    }

    /**
     * Creates the directory even though it only reads. A missing file and any read error both
     * return an empty array, so callers cannot tell them apart from an empty file.
     */
    fun readFileBytes(context: Context, filename: String, directory: String): ByteArray {
        val dir = File(context.filesDir, directory).apply {
            if (!exists()) mkdirs()
        }
        val file = File(dir, filename)
        if (!file.exists()) return ByteArray(size = 0)

        return try {
            BufferedInputStream(FileInputStream(file), 8192).use { input ->
                input.readBytes()
            }
        } catch (e: Exception) {
            ByteArray(size = 0)
        }
    }

    fun listDeviceFiles(context: Context?, directory: String): Array<UpdateFile> {
        return listFilesIn(context, directory).map { file ->
            UpdateFile().apply {
                this.file = file
                type = fileCategoryOf(directory)
                enabled = false
                // Uses integer division, so 1500 bytes shows as "1 KB" and anything under 1024
                // bytes shows as "0 KB".
                label = "${file.length() / 1024} KB"
            }
        }.toTypedArray()
    }

    fun listEmbeddedFirmware(context: Context?, extension: String): Array<UpdateFile> {
        val files = mutableListOf<UpdateFile>()
        // Lists the root of the assets, and a null context makes the !! throw. Only files ending
        // in ".gbl" are typed FIRMWARE.
        context?.assets?.list("")!!.forEach { assetName: String ->
            if (assetName.endsWith(suffix = extension)) {
                files += UpdateFile().apply {
                    file = File(assetName)
                    type = if (extension == ".gbl") FileType.FIRMWARE else FileType.GENERIC
                    enabled = true
                    label = context!!.getString(R.string.embedded_firmware)
                }
            }
        }

        return files.toTypedArray()
    }

    fun listFileArray(context: Context?, directory: String): Array<File> =
        listFilesIn(context, directory).toTypedArray()

    fun reportNameForDevice(device: DeviceSettings): String =
        reportFileName(device.isParametersLoaded(), device.deviceLink.getIdentificationNumber())

    fun reportNameForEquipment(equipment: DeviceModel): String =
        reportFileName(equipment.isAvailable(), equipment.label)

    fun pdfFileName(report: ReportDescriptor): String {
        val name = "${report.type.name}_${report.reference}_${report.timestamp.timeInMillis}.pdf"
        // The whole name is lowercased, the enum name included.
        return name.lowercase()
    }

    fun hasFreeSpace(context: Context, dataSize: Long, factor: Float = 1.1f): Boolean {
        val stats = StatFs(context.filesDir.path)
        val freeBytes = stats.blockSizeLong * stats.availableBlocksLong

        // The default factor keeps a 10% margin: 1000 bytes of data needs more than 1100 bytes
        // free.
        return freeBytes > (dataSize * factor).toLong()
    }

    // Reads only the bytes reported as available without blocking.
    fun readText(inputStream: InputStream) = try {
        // Any IOException while reading returns null.
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer, 0, size)
        String(buffer, Charsets.UTF_8)
    } catch (e: IOException) {
        null
    }

    fun writeText(context: Context, fileName: String, directory: String, content: String): Boolean {
        ContextWrapper(context.applicationContext)
        // Overwrites any existing file; only an IOException is turned into false, and other
        // exceptions propagate.
        val file = resolveFile(context, fileName, directory, createDir = true)

        return try {
            FileWriter(file).use { writer ->
                writer.append(content)
                writer.flush()
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    fun writeBytes(context: Context, fileName: String, directory: String, content: ByteArray): Boolean {
        val file = resolveFile(context, fileName, directory, createDir = true)

        return try {
            FileOutputStream(file).use { fos ->
                fos.write(content)
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    fun copyStream(context: Context, inputStream: InputStream, name: String, directory: String): Boolean {
        val suffixIndex = name.lastIndexOf('.')
        // A name without a dot is rejected before anything is written.
        if (suffixIndex < 0) return false

        val outputFile = resolveFile(context, name, directory, createDir = true)

        try {
            FileOutputStream(outputFile).use { fos ->
                val buf = ByteArray(4096)
                var bytesRead: Int
                // Copies in 4096-byte chunks until read returns -1 at end of stream; the input
                // stream is left open, so the caller must close it.
                while (inputStream.read(buf).also { bytesRead = it } > 0) {
                    fos.write(buf, 0, bytesRead)
                }
                fos.flush()
            }
            return true
        } catch (e: Exception) {
            // a partially written file is removed below
        }

        // Any exception during the copy ends up here, and the partial output file is deleted.
        if (outputFile.exists()) outputFile.delete()
        return false
    }

    fun bufferSize(context: Context, factor: Int?): Int {
        val stats = StatFs(context.filesDir.path)
        val blockSize = stats.blockSizeLong.toInt()
        // A null factor counts as 1, so a 4096-byte block with factor 4 gives 16384.
        return blockSize * (factor ?: 1)
    }

    private fun listFilesIn(appContext: Context?, dirName: String): List<File> {
        val files = mutableListOf<File>()
        appContext?.let { ctx ->
            File(ctx.filesDir, dirName).listFiles()?.also {
                files += it
            }
        }

        // getDir resolves a separate directory and creates it if it is missing. Entries from both
        // locations are appended without removing duplicates, and a null context yields an empty
        // list.
        appContext?.getDir(dirName, Context.MODE_PRIVATE)?.listFiles()?.let { files += it }

        return files
    }

    /**
     * Directory names not listed here fall back to GENERIC.
     */
    private fun fileCategoryOf(dirName: String): FileType = when (dirName) {
        "reports" -> FileType.REPORT
        "smr_configuration", "m4m_configuration", "ekip_configuration" -> FileType.CONFIGURATION
        "ota_dongle_app", "ota_dongle_stack", "ota_integrated_app", "ota_integrated_stack" -> FileType.FIRMWARE
        else -> FileType.GENERIC
    }

    fun reportFileName(isDemo: Boolean, suffix: String?): String {
        val label = if (isDemo) "Simulated_" else ""
        val tag = "Report"
        val timestamp = DateUtils.fileStampFormat.format(Date())
        val ext = ".enc"
        // A null suffix prints as "---", giving for example "Simulated_Report --- stamp.enc".
        return "$label$tag ${suffix ?: "---"} $timestamp$ext"
    }
}
