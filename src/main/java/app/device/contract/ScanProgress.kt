/*
 * Declares a LiveData count, a start call and a suspending device scan over an optional MAC list.
 */
package app.device.contract

import android.content.Context
import androidx.lifecycle.LiveData

interface ScanProgress {
    val count: LiveData<Int>
    fun start()
    suspend fun scanDevices(context: Context, mac: List<String>?): Unit
}
