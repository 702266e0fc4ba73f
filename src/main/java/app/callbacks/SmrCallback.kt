package app.callbacks

import app.device3.DeviceProfile

/** Told when the relay items of the current profile changed. */
interface SmrCallback {
    fun onItemsChanged(items: List<DeviceProfile>)
}
