/*
 * Callback contract for receiving a BreakerInfo whenever device data arrives.
 */
package listener

import monitor.BreakerInfo

interface DeviceDataListener {
    fun onDataReceived(data: BreakerInfo)
}
