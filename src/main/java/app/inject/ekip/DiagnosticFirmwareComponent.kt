package app.inject.ekip

import java.io.File

/**
 * Data-class equality and hashCode use only type. file and the versions are left out.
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
        get() = file != null && !version.isNullOrEmpty() && !newVersion.isNullOrEmpty() && version!! < newVersion!!

    override fun toString(): String = "EkipToolsDiagnosticFirmwareComponent(type=$type)"
}
