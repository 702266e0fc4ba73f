package listeners

import app.data.field.DeviceNode

/**
 * Told by a settings import which pages a file holds, how far writing them has come, and the
 * result ("Success" or "Failed").
 */
interface DeviceModel {
    fun onPagesLoaded(pages: List<DeviceNode>)
    fun onPageProgress(pageName: String, current: Int, total: Int)
    fun onImportResult(result: String)
}
