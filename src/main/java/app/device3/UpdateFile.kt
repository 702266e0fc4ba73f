/*
 * Describes one file offered for update, with its kind, a label and an enabled flag. file is
 * lateinit, so reading it before assignment throws, including through equals.
 */
package app.device3

import java.io.File

open class UpdateFile {

    lateinit var file: File
    var type = FileType.GENERIC
    var label: String? = null
    var enabled = false

    override fun equals(other: Any?): Boolean {
        return other is UpdateFile && file == other.file && type == other.type &&
                label == other.label && enabled == other.enabled
    }

    enum class FileType {
        GENERIC, FIRMWARE, CONFIGURATION, REPORT
    }
}
