/*
 * Callbacks for a scan's start, each result, stop and error.
 */
package app.meter

import app.display.DisplaySink

interface ScanCallback2 {
    fun onStart()
    fun onResult(result: DisplaySink?)
    fun onStop()
    fun onError()
}
