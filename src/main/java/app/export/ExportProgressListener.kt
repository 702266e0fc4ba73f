package app.export

/**
 * Told by an export or report task how far it has come and, at the end, its result.
 */
interface ExportProgressListener {
    fun onProgress(pageName: String, progress: Int, max: Int)
    fun onExportFinished(result: String)
}
