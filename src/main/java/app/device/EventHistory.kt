/*
 * Keeps ten event-history entries and ten timestamp entries as Variable objects and turns them
 * into display rows. applyNfcMemory hands one NFC memory buffer to every entry, and buildRows then
 * walks the histories in order, pairing entry n with timestamp n by position. Each row is a Triple
 * of channel label, event text and a column that joins an optional relay prefix with the time
 * elapsed since the event. Trip codes are turned into text through TripCodes.fromLabel and are
 * matched to relays through enum ordinals.
 */
package app.device

import app.device2.RelayId
import app.sensors.DeviceCode
import app.sensors.DurationCodes
import app.sensors.SignalId
import app.sensors.SignalId.SignalName
import app.sensors.TripCodes
import app.sensors.TripCodes.TripCode
import device.config.ByteConverter
import services.SmrDeviceService

/**
 * Manages event history entries and their timestamps read from NFC memory.
 */
class EventHistory {

    /**
     * The ten entries differ only in name and in the third and fourth constructor arguments.
     * buildRows relies on list order, so entry n must stay at the same index as timestamp n in
     * eventHistoryTimestamps.
     */
    private var eventHistories = listOf(
        Variable("Event_History_0", 1, 0, 0, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_1", 1, 0, 1, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_2", 1, 0, 2, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_3", 1, 0, 3, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_4", 1, 1, 0, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_5", 1, 1, 1, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_6", 1, 1, 2, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_7", 1, 1, 3, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_8", 1, 2, 0, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
        Variable("Event_History_9", 1, 2, 1, 0, 1, 0L, 26L, 0f, false, DeviceCode(8)),
    )

    /**
     * This list must be at least as long as eventHistories, because buildRows indexes it with the
     * history loop counter and a shorter list throws IndexOutOfBoundsException. The upper bound
     * 4294967295 is 2^32−1.
     */
    private var eventHistoryTimestamps = listOf(
        Variable("Event_History_Timestamp_0", 1, 15, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_1", 1, 16, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_2", 1, 17, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_3", 1, 18, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_4", 1, 19, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_5", 1, 20, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_6", 1, 21, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_7", 1, 22, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_8", 1, 23, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
        Variable("Event_History_Timestamp_9", 1, 24, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4)),
    )

    /**
     * Both getters return the held list itself, so callers share the same Variable objects that
     * applyNfcMemory loads and buildRows reads.
     */
    fun getEventHistories(): List<Variable> = eventHistories
    fun getEventHistoryTimestamps(): List<Variable> = eventHistoryTimestamps

    // --- Helper functions for display formatting ---

    private fun signalName(displayValue: String?): String {
        // A null display value gives an empty event column rather than an exception.
        if (displayValue == null) return ""
        val trip = TripCodes.fromLabel(displayValue)
        return when (trip) {
            TripCode.Signal1 -> "Signal 1"
            TripCode.Signal2 -> "Signal 2"
            TripCode.Signal3 -> "Signal 3"
            TripCode.Signal4 -> "Signal 4"
            TripCode.Signal5 -> "Signal 5"
            TripCode.Signal6 -> "Signal 6"
            TripCode.Signal7 -> "Signal 7"
            TripCode.Signal8 -> "Signal 8"
            TripCode.Signal9 -> "Signal 9"
            // The three channel variants of each sensor fault collapse to one shared text; the
            // channel itself appears in the column built by channelLabel.
            TripCode.ValueOutOfRangeCh1, TripCode.ValueOutOfRangeCh2, TripCode.ValueOutOfRangeCh3 -> "Value Out Of Range"
            TripCode.ShortCircuitCh1, TripCode.ShortCircuitCh2, TripCode.ShortCircuitCh3 -> "Short Circuit"
            TripCode.WirebreakCh1, TripCode.WirebreakCh2, TripCode.WirebreakCh3 -> "Wire Break"
            TripCode.NoTrip -> "NoTrip"
            TripCode.CyclicFunction1 -> "Cyclic Function 1"
            TripCode.CyclicFunction2 -> "Cyclic Function 2"
            TripCode.CyclicFunction3 -> "Cyclic Function 3"
            TripCode.WirebreakAtAnaOut -> "Wire Break At Ana Out"
            TripCode.ShortCircuitAtAnaOut -> "Short Circuit At Ana Out"
            TripCode.ModbusTimeout -> "Modbus Timeout"
            TripCode.ParameterOutOfRange -> "Parameter Out Of Range"
            TripCode.LowVoltage -> "Low Voltage"
            TripCode.BusSignal1 -> "Bus Signal 1"
            TripCode.BusSignal2 -> "Bus Signal 2"
            TripCode.BusSignal3 -> "Bus Signal 3"
            else -> ""
        }
    }

    private fun channelLabel(displayValue: String?, signalServices: SmrProfile, deviceConfig: SmrDeviceService): String {
        if (displayValue == null) return ""
        val trip = TripCodes.fromLabel(displayValue)
        return when (trip) {
            TripCode.Signal1, TripCode.Signal2, TripCode.Signal3,
            TripCode.Signal4, TripCode.Signal5, TripCode.Signal6,
            TripCode.Signal7, TripCode.Signal8, TripCode.Signal9 -> {
                // All digits in the label are joined and reduced by one to give a zero-based
                // index, so a label whose only digit is 4 gives sigNum 3, the fourth config. A
                // label with no digits makes toInt throw NumberFormatException, and an index past
                // the end of the configs list throws IndexOutOfBoundsException.
                val sigNum = displayValue.filter { it.isDigit() }.toInt() - 1
                // The config list is rebuilt from deviceConfig on every call, so each signal row
                // in buildRows builds it again; the second element of the chosen pair becomes the
                // channel text.
                val signalConfigs = signalServices.buildSignalConfigs(deviceConfig)
                signalConfigs[sigNum].second
            }
            // Sensor-fault trips name their channel directly, without consulting the profile.
            TripCode.ValueOutOfRangeCh1, TripCode.ShortCircuitCh1, TripCode.WirebreakCh1 -> "Ch 1"
            TripCode.ValueOutOfRangeCh2, TripCode.ShortCircuitCh2, TripCode.WirebreakCh2 -> "Ch 2"
            TripCode.ValueOutOfRangeCh3, TripCode.ShortCircuitCh3, TripCode.WirebreakCh3 -> "Ch 3"
            else -> ""
        }
    }

    private fun relaysString(tripBuffer: ByteArray?, signalServices: SmrProfile): String? {
        // No trip buffer means no relay information, which relayPrefix turns into an empty prefix.
        if (tripBuffer == null) return null
        var s = ""
        // Indices 0 to 2 stand for Relay1 to Relay3; if fromIndex returns null for any of them,
        // the !! below throws NullPointerException.
        for (i in 0..<3) {
            val relayId = RelayId.fromIndex(i)
            val relaySignals = signalServices.getRelayOptions(relayId!!)
            // The whole buffer is parsed again on each relay pass and gives the same value every
            // time. That value is compared with TripCode ordinals, so reordering the TripCode enum
            // changes which trips match.
            val tripCodeValue = ByteConverter.parseDecimalInt(tripBuffer)
            for (signal in relaySignals) {
                // The parsed signal is compared with SignalName ordinals. Each Sx matches only
                // TripCode Signalx, and a sensor-error signal matches a short circuit or a wire
                // break on its channel but not a value out of range. The final branch matches only
                // BusFault against ModbusTimeout, so any other signal stays unmatched.
                val ord = SignalId.parseSignal(signal)
                // True when the relay's signal does not correspond to the recorded trip code
                val isNotTrip = if (ord == SignalName.S1.ordinal) tripCodeValue != TripCode.Signal1.ordinal
                else if (ord == SignalName.S2.ordinal) tripCodeValue != TripCode.Signal2.ordinal
                else if (ord == SignalName.S3.ordinal) tripCodeValue != TripCode.Signal3.ordinal
                else if (ord == SignalName.S4.ordinal) tripCodeValue != TripCode.Signal4.ordinal
                else if (ord == SignalName.S5.ordinal) tripCodeValue != TripCode.Signal5.ordinal
                else if (ord == SignalName.S6.ordinal) tripCodeValue != TripCode.Signal6.ordinal
                else if (ord == SignalName.S7.ordinal) tripCodeValue != TripCode.Signal7.ordinal
                else if (ord == SignalName.S8.ordinal) tripCodeValue != TripCode.Signal8.ordinal
                else if (ord == SignalName.S9.ordinal) tripCodeValue != TripCode.Signal9.ordinal
                else if (ord == SignalName.SensorErrorCh1.ordinal) tripCodeValue != TripCode.ShortCircuitCh1.ordinal && tripCodeValue != TripCode.WirebreakCh1.ordinal
                else if (ord == SignalName.SensorErrorCh2.ordinal) tripCodeValue != TripCode.ShortCircuitCh2.ordinal && tripCodeValue != TripCode.WirebreakCh2.ordinal
                else if (ord == SignalName.SensorErrorCh3.ordinal) tripCodeValue != TripCode.ShortCircuitCh3.ordinal && tripCodeValue != TripCode.WirebreakCh3.ordinal
                else if (ord == SignalName.CF1.ordinal) tripCodeValue != TripCode.CyclicFunction1.ordinal
                else if (ord == SignalName.CF2.ordinal) tripCodeValue != TripCode.CyclicFunction2.ordinal
                else if (ord == SignalName.CF3.ordinal) tripCodeValue != TripCode.CyclicFunction3.ordinal
                else if (ord == SignalName.BusSignal1.ordinal) tripCodeValue != TripCode.BusSignal1.ordinal
                else if (ord == SignalName.BusSignal2.ordinal) tripCodeValue != TripCode.BusSignal2.ordinal
                else if (ord == SignalName.BusSignal3.ordinal) tripCodeValue != TripCode.BusSignal3.ordinal
                else ord != SignalName.BusFault.ordinal || tripCodeValue != TripCode.ModbusTimeout.ordinal

                // Every matching signal appends its relay again, so a relay tied to two matching
                // signals appears twice; relayPrefix only tests contains, so the duplicates leave
                // the prefix unchanged.
                if (!isNotTrip) {
                    s += " Relay" + (i + 1)
                }
            }
        }
        // Returns an empty string, not null, when a buffer exists but no relay matched.
        return s
    }

    private fun relayPrefix(tripBuffer: ByteArray?, signalServices: SmrProfile): String {
        // Example: " Relay1 Relay3" gives R1, skips R2, then appends R3 after a comma and closes
        // with a colon, producing "R1,R3:". A null buffer or no matches give "".
        val relaysString = relaysString(tripBuffer, signalServices)
        var prefix = ""
        if (relaysString != null) {
            if (relaysString.contains("Relay1")) prefix = "R1"
            if (relaysString.contains("Relay2")) {
                if (prefix != "") prefix += ","
                prefix += "R2"
            }
            if (relaysString.contains("Relay3")) {
                if (prefix != "") prefix += ","
                prefix += "R3"
            }

            // The colon is added only when at least one relay matched, which separates the prefix
            // from the time text in buildRows.
            if (prefix != "") prefix += ":"
        }

        return prefix
    }

    // --- Row building ---

    fun buildRows(
        isCURirReset: Boolean,
        time: Int,
        profile: SmrProfile,
        smrDeviceService: SmrDeviceService,
    ): List<Triple<String, String, String>> {
        // Rows come out in eventHistories order, one per entry, which makes ten rows for the
        // current lists.
        val rows = mutableListOf<Triple<String, String, String>>()
        // index advances with the loop so that timestamp n pairs with history n.
        var index = 0

        for (eventHistory in eventHistories) {
            // 1. Channel column
            val channel = channelLabel(eventHistory.displayValue, profile, smrDeviceService)

            // 2. Event/description column
            val event = signalName(eventHistory.displayValue)

            // 3. Relays column
            val relays = if (isCURirReset) {
                // The prefix is built only when isCURirReset is true; otherwise the time column
                // carries no relay part.
                relayPrefix(eventHistory.effectiveBytes, profile)
            } else {
                ""
            }

            // 4. Timestamp column
            val timestamp = eventHistoryTimestamps[index].displayValue ?: "-1"
            var timeColumn: String
            // A missing timestamp display value has already been mapped to "-1" and is shown as a
            // dash.
            if (timestamp == "-1") {
                timeColumn = "-"
            } else {
                // toInt throws NumberFormatException on non-numeric text or on a value beyond Int
                // range, which the timestamp bound of 2^32−1 permits. Example: time 1000 and
                // timestamp 400 give a diff of 600, passed to the formatter as a clamped four-byte
                // value. A diff of 0 or less shows a dash.
                val diff = time - timestamp.toInt()
                timeColumn = if (diff > 0) {
                    DurationCodes.formatDurationSeconds(ByteConverter.intToBytesClamped(time - timestamp.toInt(), 4))
                } else {
                    "-"
                }
                // A formatter result of "-1" is also shown as a dash.
                if ("-1" == timeColumn) {
                    timeColumn = "-"
                }
            }

            // Example: the prefix "R2:" followed by a dash gives "R2:-".
            timeColumn = "$relays$timeColumn"

            rows.add(Triple(channel, event, timeColumn))

            index++
        }

        return rows
    }

    fun applyNfcMemory(nfcMemory: ByteArray) {
        // Every history and timestamp entry receives the same whole buffer; buildRows reads these
        // same objects, so its rows reflect the most recent call made here.
        for (eventHistory in eventHistories) {
            eventHistory.loadFromBuffer(nfcMemory)
        }
        for (eventHistoryTimestamp in eventHistoryTimestamps) {
            eventHistoryTimestamp.loadFromBuffer(nfcMemory)
        }
    }
}
