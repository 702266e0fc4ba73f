/*
 * Reads the alarm, warning and error logs kept under the device's telemetry settings and turns
 * each logged entry into an EventItem with an icon name, a timestamp, an id and a category. The
 * three public readers each pick a log page and call readEvents. readEvents writes an entry-number
 * variable, then writes a next-entry variable on each pass through the RuleCopier, and decodes the
 * data block read back after each write. loadEvents calls the readers in a set order, so the
 * dongle is paused before the first read and restarted after the last, then merges the results and
 * sorts them newest first. When settings report isAvailable(), each reader skips the device and
 * fills its list with fixed entries. clearEvents shares the stopped flag with the read loop so it
 * can end a read early.
 */
package alarms

import android.content.Context
import app.data.field.FieldDefinition
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device3.EventItem
import app.services3.EventRepository
import labels2.LogStrings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AlarmEventProvider(context: Context) : EventRepository {
    /**
     * clearEvents sets this, and the read loop checks it before each pass. readEvents resets it to
     * false on entry, so only a clearEvents made while a read is running ends that read.
     */
    private var stopped = false
    private val events = ArrayList<EventItem>()

    /**
     * Returns the same backing list every time, not a copy. loadEvents clears and refills it, so a
     * caller holding an earlier result sees it replaced by the next call.
     */
    override val pendingEvents: MutableList<EventItem>
        get() = events

    /**
     * This list, warningList and errorList are filled only by the isAvailable branches of the
     * readers. Device reads return a fresh list and leave all three untouched.
     */
    private val alarmList = ArrayList<EventItem>()
    val alarmEvents: MutableList<EventItem>
        get() = alarmList

    private val warningList = ArrayList<EventItem>()
    val warningEvents: MutableList<EventItem>
        get() = warningList

    private val errorList = ArrayList<EventItem>()
    val errorEvents: MutableList<EventItem>
        get() = errorList

    /**
     * Returns an empty list when the page named eventLabel or its header node is missing, and then
     * the dongle is neither paused nor restarted. When the header node exists, pauseDongle and
     * restartDongle bracket the read. The restart also runs on the early return in the fixed
     * layout and when a NullPointerException ends the read.
     */
    private fun readEvents(
        deviceService: DeviceManager,
        connectionService: BleHandler,
        variableFetcherService: RuleCopier,
        eventLabel: String,
        fixedLayout: Boolean,
        pauseDongle: Boolean,
        restartDongle: Boolean
    ): MutableList<EventItem> {
        val results = ArrayList<EventItem>()

        val communicationNode =
            deviceService.settings.telemetry.findPageByName(eventLabel)
        // The safe call means a missing page gives a null header node, and the read is skipped.
        val eventCategoryNode = communicationNode?.findNodeByName(LogStrings.header)

        // Reset here so that a clearEvents made before this call does not stop the read before its
        // first entry.
        stopped = false

        try {
            if (eventCategoryNode != null) {
                if (pauseDongle) connectionService.service?.pauseDongle()

                // The value 0 is written as bytes, text and the encoded flag together, and it is
                // sent once before any next-entry write. A missing variable throws at !! and is
                // handled by the catch below.
                val readRptEntry0 =
                    eventCategoryNode.findVariableByName(LogStrings.entryNumber)!!
                readRptEntry0.encodedBytes = byteArrayOf(
                    0, 0
                )
                readRptEntry0.encodedText = "0"
                readRptEntry0.encoded = true
                variableFetcherService.toVariablePacket(readRptEntry0, true, false)

                // Only the end-of-log marker in the named-field layout clears this. The fixed
                // layout leaves the loop through the break or the return after one pass.
                var keepReading = true
                while (keepReading && !stopped)  {
                    // The same variable is looked up again, set to 1 and sent on every pass. Each
                    // send is followed by a fresh read of the data block.
                    val readRptNextRep =
                        eventCategoryNode.findVariableByName(LogStrings.nextEntry)!!
                    readRptNextRep.encodedBytes = byteArrayOf(
                        0, 1
                    )
                    readRptNextRep.encodedText = "1"
                    readRptNextRep.encoded = true
                    variableFetcherService.toVariablePacket(readRptNextRep, true, false)

                    // Taken from the page node after the send. A null result throws at the !!
                    // below and ends the read through the catch.
                    val eventCatNodeData =
                        communicationNode?.findNodeByName(LogStrings.dataBlock)

                    // In the named-field layout, fields are found by their names, and the loop
                    // keeps requesting entries until the end marker appears or clearEvents is
                    // called.
                    if (!fixedLayout) {
                        variableFetcherService.applyDataRule(
                            eventCatNodeData!!,
                            RuleCopier.RuleState.createEmpty(),
                            true
                        )

                        // These start empty for every block, so no field carries over from the
                        // previous entry.
                        var timestamp = FieldDefinition()
                        var eventCategory = FieldDefinition()
                        var eventId = FieldDefinition()

                        // Names are matched by substring on their lowercase form, and the first
                        // test that matches wins. For example, a name containing both "timestamp"
                        // and "category" is taken only as the timestamp.
                        for (variable in eventCatNodeData.variables) {
                            val name: String = variable.name.lowercase(Locale.ROOT)

                            if (name.contains("timestamp")) {
                                timestamp = variable
                            } else if (name.contains("category")) {
                                eventCategory = variable
                            } else if (name.contains("event id")) {
                                eventId = variable
                            }

                            // an entry whose fields all start with 0xFF 0xFF marks the end of the log
                            if (timestamp.rawBytes != null && timestamp.rawBytes!![0] == 0xFF.toByte() && timestamp.rawBytes!![1] == 0xFF.toByte()) {
                                // The marker test runs after every variable, so it fires as soon
                                // as all three fields found so far start with 0xFF 0xFF. A field
                                // whose rawBytes is null never matches.
                                if (eventCategory.rawBytes != null && eventCategory.rawBytes!![0] == 0xFF.toByte() && eventCategory.rawBytes!![1] == 0xFF.toByte()) {
                                    if (eventId.rawBytes != null && eventId.rawBytes!![0] == 0xFF.toByte() && eventId.rawBytes!![1] == 0xFF.toByte()) {
                                        keepReading = false
                                        // This break leaves only the for loop. The continue below
                                        // then returns to the while test, which sees keepReading
                                        // false and ends the loop.
                                        break
                                    }
                                }
                            }

                            // An item is emitted when the duration field is reached. It uses the
                            // timestamp, category and id seen before it in the block, so duration
                            // must come after those three in variable order. The duration value
                            // itself is not kept.
                            if (name.contains("duration")) {
                                val currentCategory = eventCategory.displayValue!!
                                val lowerCase: String = currentCategory.lowercase(Locale.ROOT)

                                // Categories are tested in the order error, alarm, warning, so
                                // "alarm error" becomes an error item, and a category matching
                                // none is dropped. Because the kind comes from the category text,
                                // any page can yield all three kinds.
                                if (lowerCase.contains("error")) {
                                    results.add(
                                        EventItem(
                                            "ic_error_circle_1",
                                            timestamp.displayValue!!,
                                            eventId.displayValue!!,
                                            currentCategory
                                        )
                                    )
                                } else if (lowerCase.contains("alarm")) {
                                    results.add(
                                        EventItem(
                                            "ic_alarm_bell",
                                            timestamp.displayValue!!,
                                            eventId.displayValue!!,
                                            currentCategory
                                        )
                                    )
                                } else if (lowerCase.contains("warning")) {
                                    results.add(
                                        EventItem(
                                            "ic_warning_triangle",
                                            timestamp.displayValue!!,
                                            eventId.displayValue!!,
                                            currentCategory
                                        )
                                    )
                                }
                            }
                        }
                        // Skips the break at the end of the loop body, so the next pass requests
                        // another entry.
                        continue
                    } else {
                        // fixed layout: three entries of timestamp, category and id
                        val variable1 = eventCatNodeData!!.variables[0]
                        val variable2 = eventCatNodeData.variables[1]
                        val variable3 = eventCatNodeData.variables[2]
                        // Indices 3 and 7 are never read. The block must hold at least 11
                        // variables, laid out as three groups at positions 0–2, 4–6 and 8–10.
                        val variable4 = eventCatNodeData.variables[4]
                        val variable5 = eventCatNodeData.variables[5]
                        val variable6 = eventCatNodeData.variables[6]
                        val variable7 = eventCatNodeData.variables[8]
                        val variable8 = eventCatNodeData.variables[9]
                        val variable9 = eventCatNodeData.variables[10]
                        val variables: ArrayList<FieldDefinition> = ArrayList<FieldDefinition>()
                        variables.add(variable1)
                        variables.add(variable2)
                        variables.add(variable3)
                        variables.add(variable4)
                        variables.add(variable5)
                        variables.add(variable6)
                        variables.add(variable7)
                        variables.add(variable8)
                        variables.add(variable9)

                        // Rules are applied only to the nine chosen variables, not to the whole
                        // block as in the named-field layout.
                        variableFetcherService.applyVariableRules(
                            variables,
                            RuleCopier.RuleState.createEmpty(),
                            true
                        )

                        var currentCategory: String
                        // If any of the nine lacks a display value, no item from this block is
                        // kept. This layout reads one block only, so the list returned here is
                        // empty, and the dongle restart still runs.
                        for (v in variables) if (v.displayValue == null) {
                            if (restartDongle) connectionService.service?.restartDongle()
                            return results
                        }

                        // Each group is classified like the named-field layout: error, then alarm,
                        // then warning, and unmatched groups are dropped. An item takes its
                        // timestamp from the group's first variable, its id from the third, and
                        // its category text, in original case, from the second.
                        currentCategory =
                            variable2.displayValue!!.lowercase(Locale.ROOT)
                        if (currentCategory.contains("error")) {
                            results.add(
                                EventItem(
                                    "ic_error_circle_1",
                                    variable1.displayValue!!,
                                    variable3.displayValue!!,
                                    variable2.displayValue!!
                                )
                            )
                        } else if (currentCategory.contains("alarm")) {
                            results.add(
                                EventItem(
                                    "ic_alarm_bell",
                                    variable1.displayValue!!,
                                    variable3.displayValue!!,
                                    variable2.displayValue!!
                                )
                            )
                        } else if (currentCategory.contains("warning")) {
                            results.add(
                                EventItem(
                                    "ic_warning_triangle",
                                    variable1.displayValue!!,
                                    variable3.displayValue!!,
                                    variable2.displayValue!!
                                )
                            )
                        }

                        // Second group, built from indices 4, 5 and 6.
                        currentCategory =
                            variable5.displayValue!!.lowercase(Locale.ROOT)
                        if (currentCategory.contains("error")) {
                            results.add(
                                EventItem(
                                    "ic_error_circle_1",
                                    variable4.displayValue!!,
                                    variable6.displayValue!!,
                                    variable5.displayValue!!
                                )
                            )
                        } else if (currentCategory.contains("alarm")) {
                            results.add(
                                EventItem(
                                    "ic_alarm_bell",
                                    variable4.displayValue!!,
                                    variable6.displayValue!!,
                                    variable5.displayValue!!
                                )
                            )
                        } else if (currentCategory.contains("warning")) {
                            results.add(
                                EventItem(
                                    "ic_warning_triangle",
                                    variable4.displayValue!!,
                                    variable6.displayValue!!,
                                    variable5.displayValue!!
                                )
                            )
                        }

                        // Third group, built from indices 8, 9 and 10.
                        currentCategory =
                            variable8.displayValue!!.lowercase(Locale.ROOT)
                        if (currentCategory.contains("error")) {
                            results.add(
                                EventItem(
                                    "ic_error_circle_1",
                                    variable7.displayValue!!,
                                    variable9.displayValue!!,
                                    variable8.displayValue!!
                                )
                            )
                        } else if (currentCategory.contains("alarm")) {
                            results.add(
                                EventItem(
                                    "ic_alarm_bell",
                                    variable7.displayValue!!,
                                    variable9.displayValue!!,
                                    variable8.displayValue!!
                                )
                            )
                        } else if (currentCategory.contains("warning")) {
                            results.add(
                                EventItem(
                                    "ic_warning_triangle",
                                    variable7.displayValue!!,
                                    variable9.displayValue!!,
                                    variable8.displayValue!!
                                )
                            )
                        }
                    }

                    // Ends the loop after a single block, so the fixed layout yields at most three
                    // items per call.
                    break
                }

                // Runs both after the end marker and after a loop cut short by clearEvents.
                if (restartDongle) connectionService.service?.restartDongle()
            }
        } catch (e: NullPointerException) {
            // Every !! on a missing node, variable or display value lands here, and the items
            // collected so far are still returned. For example, a null timestamp display value on
            // the third entry returns the first two items.
            if (restartDongle) connectionService.service?.restartDongle()
        }

        return results
    }

    /**
     * Builds a short list of at most three items, newest first, from the three logs and stores it
     * in pendingEvents.
     */
    override fun loadEvents(
        deviceService: DeviceManager,
        connectionService: BleHandler,
        variableFetcherService: RuleCopier
    ): List<EventItem> {
        // When isAvailable() is true, the device is not read. The list gets one fixed entry of
        // each kind, all stamped with currentDate.
        if (deviceService.settings.isAvailable()) {
            pendingEvents.clear()
            pendingEvents.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            pendingEvents.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            pendingEvents.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            return pendingEvents
        }

        // The order matters. The alarm read pauses, the warning read neither pauses nor restarts,
        // and the error read restarts, so the dongle stays paused across all three reads. If the
        // alarm page has no header node, no pause happens, but the error read still restarts.
        val storedAlarms =
            filterEvents(deviceService, connectionService, variableFetcherService, true, true, false)
        val storedWarnings =
            sortEvents(deviceService, connectionService, variableFetcherService, true, false, false)
        val storedErrors =
            queryEvents(deviceService, connectionService, variableFetcherService, true, false, true)
        val results: MutableList<EventItem> = ArrayList()
        // Keeps up to three items from each read, giving at most nine candidates.
        results.addAll(storedAlarms.take(3))
        results.addAll(storedWarnings.take(3))
        results.addAll(storedErrors.take(3))

        // sortWith is stable, so items with equal timestamps keep the order alarms, warnings,
        // errors. For example, two alarms and one newer warning end up as the warning followed by
        // the newer alarm.
        if (results.size > 1) results.sortWith(TimestampComparator())

        // The shared list is cleared only after all reads finish, so it still holds the previous
        // result while reading.
        pendingEvents.clear()
        pendingEvents.addAll(results.take(3))
        return pendingEvents
    }

    /**
     * Reads the error log. In the named-field layout, pause and restart are forced to true, so the
     * caller's two flags take effect only when fixedLayout is true.
     */
    override fun queryEvents(
        deviceService: DeviceManager,
        connectionService: BleHandler,
        variableFetcherService: RuleCopier,
        fixedLayout: Boolean,
        pauseDongle: Boolean,
        restartDongle: Boolean
    ): List<EventItem> {
        // Fills errorEvents with six identical fixed entries and returns that live list, not a
        // copy.
        if (deviceService.settings.isAvailable()) {
            errorEvents.clear()
            errorEvents.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorEvents.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorEvents.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorEvents.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorEvents.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorEvents.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            return errorEvents
        }

        val results: List<EventItem> =
            if (fixedLayout) {
                readEvents(deviceService, connectionService, variableFetcherService, LogStrings.errors, fixedLayout, pauseDongle, restartDongle)
            } else {
                readEvents(deviceService, connectionService, variableFetcherService, LogStrings.errors, fixedLayout, true, true)
            }

        return results
    }

    /**
     * Reads the alarm log. The flags are forced the same way as in queryEvents.
     */
    override fun filterEvents(
        deviceService: DeviceManager,
        connectionService: BleHandler,
        variableFetcherService: RuleCopier,
        fixedLayout: Boolean,
        pauseDongle: Boolean,
        restartDongle: Boolean
    ): List<EventItem> {
        // Fills alarmEvents with six identical fixed alarm entries and returns that live list.
        if (deviceService.settings.isAvailable()) {
            alarmEvents.clear()
            alarmEvents.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmEvents.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmEvents.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmEvents.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmEvents.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmEvents.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            return alarmEvents
        }

        val results: List<EventItem> =
            if (fixedLayout) {
                readEvents(deviceService, connectionService, variableFetcherService, LogStrings.alarms, fixedLayout, pauseDongle, restartDongle)
            } else {
                readEvents(deviceService, connectionService, variableFetcherService, LogStrings.alarms, fixedLayout, true, true)
            }

        return results
    }

    /**
     * Reads the warning log. The flags are forced the same way as in queryEvents.
     */
    override fun sortEvents(
        deviceService: DeviceManager,
        connectionService: BleHandler,
        variableFetcherService: RuleCopier,
        fixedLayout: Boolean,
        pauseDongle: Boolean,
        restartDongle: Boolean
    ): List<EventItem> {
        // Fills warningEvents with six identical fixed warning entries and returns that live list.
        if (deviceService.settings.isAvailable()) {
            warningEvents.clear()
            warningEvents.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningEvents.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningEvents.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningEvents.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningEvents.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningEvents.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            return warningEvents
        }

        val results: List<EventItem> =
            if (fixedLayout) {
                readEvents(deviceService, connectionService, variableFetcherService, LogStrings.warnings, fixedLayout, pauseDongle, restartDongle)
            } else {
                readEvents(deviceService, connectionService, variableFetcherService, LogStrings.warnings, fixedLayout, true, true)
            }

        return results
    }

    /**
     * Only raises the flag: a running readEvents stops before its next entry request. No list is
     * emptied.
     */
    override fun clearEvents() {
        stopped = true
    }

    /**
     * Evaluated once when the object is built, so every fixed entry from one instance carries the
     * same time, in the form "dd/MM/yyyy - HH:mm:ss".
     */
    private val currentDate: String = SimpleDateFormat("dd/MM/yyyy - HH:mm:ss", Locale.ROOT).format(Date())

    /**
     * Orders by dateTime descending, newest first: event2 is compared against event1. The text reads
     * dd.MM.yyyy HH:mm:ss, so it is compared with its date turned round (yyyy.MM.dd HH:mm:ss).
     */
    private class TimestampComparator : Comparator<EventItem> {
        // Equal keys give 0, which leaves the pair in its current order under a stable sort.
        override fun compare(event1: EventItem, event2: EventItem): Int {
            return compareValues(sortable(event2.dateTime), sortable(event1.dateTime))
        }

        // Splits on the first space and drops the space itself. "dd.MM.yyyy HH:mm:ss" becomes
        // "yyyy.MM.ddHH:mm:ss", and currentDate's form becomes "yyyy.MM.dd- HH:mm:ss". Comparison
        // is plain string order, so the result is right only for zero-padded fields with
        // four-digit years.
        private fun sortable(dateTime: String) =
            dateTime.substringBefore(' ').split('.', '/').reversed().joinToString(".") + dateTime.substringAfter(' ', "")
    }
}
