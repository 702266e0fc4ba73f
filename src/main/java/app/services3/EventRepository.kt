/*
 * Declares event retrieval run against a DeviceManager, BleHandler and RuleCopier trio, each call
 * returning EventItem lists. Three of the four retrieval calls take three Boolean flags;
 * pendingEvents and clearEvents sit alongside them.
 */
package app.services3

import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device3.EventItem

interface EventRepository {
    /**
     * Three levels; as an enum their ordinals run ALARM 0, WARNING 1, ERROR 2.
     */
    enum class AlarmLevel {
        ALARM,
        WARNING,
        ERROR
    }

    fun loadEvents(channelHandle: DeviceManager, btClient: BleHandler, session: RuleCopier): List<EventItem>

    fun filterEvents(channelHandle: DeviceManager, btClient: BleHandler, session: RuleCopier, loadAll: Boolean, forceRefresh: Boolean, forceReload: Boolean): List<EventItem>

    fun queryEvents(channelHandle: DeviceManager, btClient: BleHandler, session: RuleCopier, queryEl: Boolean, queryMl: Boolean, queryIl: Boolean): List<EventItem>

    fun sortEvents(channelHandle: DeviceManager, btClient: BleHandler, session: RuleCopier, exportAll: Boolean, exportEel: Boolean, exportEml: Boolean): List<EventItem>

    val pendingEvents: List<EventItem>

    fun clearEvents()
}
