/*
 * Firmware state for one tool: a fixed EkipTool plus a mutable installed version, offered version
 * and file, from which it decides whether an update is offered.
 */
package app.inject.ekip

import java.io.File

/**
 * Only type is in the constructor, so equals and hashCode ignore the file and both versions.
 */
data class DiagnosticFirmwareComponent(
    val type: EkipTool
) {

    var file: File? = null
    var version: String? = null
    var newVersion: String? = null

    val toolName: String
        get() = type.toolName

    val isUpdateAvailable: Boolean
        get() = file != null && !version.isNullOrEmpty() && !newVersion.isNullOrEmpty() && compareVersions(version!!, newVersion!!) < 0

    /**
     * Compares dot-separated parts numerically when both parse, otherwise as strings, and treats
     * missing parts as "0": "1.2" is less than "1.10", and "1.2" equals "1.2.0".
     */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split('.')
        val pb = b.split('.')
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrElse(i) { "0" }
            val y = pb.getOrElse(i) { "0" }
            val nx = x.toLongOrNull()
            val ny = y.toLongOrNull()
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    override fun toString(): String = "EkipToolsDiagnosticFirmwareComponent(type=$type)"
}
