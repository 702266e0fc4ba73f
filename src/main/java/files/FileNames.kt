package files

import java.io.File

/**
 * The name shown for a file in the lists: its name without the extension.
 */
fun File.displayName(): String = nameWithoutExtension
