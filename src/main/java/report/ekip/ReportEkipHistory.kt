/*
 * Holds one row of a report history table and turns it into labelled key/value pairs for display
 * through KeyValueSource. Every field is an optional string except the row index. The parameters
 * getter picks one of three row layouts (trip, event or historical record) by checking which
 * discriminating field is set. It then emits only the labels of that layout after the shared
 * index, date and time.
 */
package report.ekip

import app.device.model.KeyValueSource
import app.util.addParam

data class ReportEkipHistory(
    val n: Int = 0,

    val date: String? = null,
    val time: String? = null,
    val nOfTrip: String? = null,
    val tripType: String? = null,
    val rmsL1: String? = null,
    val rmsL2: String? = null,
    val rmsL3: String? = null,
    val rmsNe: String? = null,
    val contactWear: String? = null,
    val parameter1: String? = null,
    val parameter2: String? = null,
    val parameter3: String? = null,
    val eventType: String? = null,

    val historicalCode: String? = null,
    val timeLastStore: String? = null,
    val timeStamp: String? = null,
    val minCurrentPhase: String? = null,
    val rmsMinCurrent: String? = null,
    val maxCurrentPhase: String? = null,
    val rmsMaxCurrent: String? = null,
    val rmsMeanLines: String? = null,
    val rmsMeanNe: String? = null,
    val minVoltagePhase: String? = null,
    val minVoltageValue: String? = null,
    val maxVoltagePhase: String? = null,
    val maxVoltageValue: String? = null,
    val avActivePower: String? = null,
    val maxActivePower: String? = null,
    val avReactivePower: String? = null,
    val maxReactivePower: String? = null,
    val avApparentPower: String? = null,
    val maxApparentPower: String? = null,
    val actualPowerLimit: String? = null,
    val meanPower: String? = null,
    val lastPosSequence: String? = null,
    val lastNegSequence: String? = null,
    val lastUnbalance: String? = null
) : KeyValueSource {

    /**
     * The list is rebuilt on every read, so callers see current field values but pay for a new
     * allocation each time.
     */
    override val parameters: List<Pair<String, String?>> get() {

        // A list of non-null pairs can be returned as the nullable-valued declared type because
        // List is covariant in its element type.
        val list = mutableListOf<Pair<String, String>>()

        // index always present

        list += ("#" to n.toString())

        // ------------------------------------------------------------
        // COMMON FIELDS
        // ------------------------------------------------------------

        list.addParam("Date", date)
        // Date and Time are added before the layout is chosen, so they appear in every row
        // whichever branch runs.
        list.addParam("Time", time)

        // Only the first matching branch runs, checked in order nOfTrip, eventType,
        // historicalCode. A row with nOfTrip "3" and eventType set shows only the trip labels, and
        // its event type is dropped. A row with none of the three set yields just #, Date and
        // Time.
        when {

            // --------------------------------------------------------
            // TRIP HISTORY
            // --------------------------------------------------------

            nOfTrip != null -> {

                // Trip rows show the per-phase and neutral RMS values, contact wear and three
                // generic parameters; none of these are checked for null before being passed on.
                list.addParam("N. of Trip", nOfTrip)
                list.addParam("Trip Type", tripType)

                list.addParam("RMS L1", rmsL1)
                list.addParam("RMS L2", rmsL2)
                list.addParam("RMS L3", rmsL3)
                list.addParam("RMS Ne", rmsNe)

                list.addParam("Contact wear", contactWear)

                list.addParam("Parameter 1", parameter1)
                list.addParam("Parameter 2", parameter2)
                list.addParam("Parameter 3", parameter3)
            }

            // --------------------------------------------------------
            // EVENT HISTORY
            // --------------------------------------------------------

            eventType != null -> {

                // Event rows carry a single extra label, so any trip or historical fields set on
                // them are never shown.
                list.addParam("Event type", eventType)
            }

            // --------------------------------------------------------
            // HISTORICAL RECORDS
            // --------------------------------------------------------

            historicalCode != null -> {

                // Historical records list current, voltage, power and sequence figures, with units
                // written into the labels rather than held in the values.
                list.addParam("Historical Code", historicalCode)

                list.addParam("Time from the last store [min]", timeLastStore)
                list.addParam("Time Stamp", timeStamp)

                list.addParam("Min current phase", minCurrentPhase)

                list.addParam("RMS min current [A]", rmsMinCurrent)

                list.addParam("Max current phase", maxCurrentPhase)

                list.addParam("RMS max current [A]", rmsMaxCurrent)

                list.addParam("RMS mean lines current [A]", rmsMeanLines)

                list.addParam("RMS mean Ne current [A]", rmsMeanNe)

                list.addParam("Min Voltage Phase", minVoltagePhase)

                list.addParam("Min Voltage Value", minVoltageValue)

                list.addParam("Max Voltage Phase", maxVoltagePhase)

                list.addParam("Max Voltage Value", maxVoltageValue)

                list.addParam("Average Total Active Power [kW]", avActivePower)

                list.addParam("Max Total Active Power [kW]", maxActivePower)

                list.addParam("Average Total Reactive Power [kVAR]", avReactivePower)

                list.addParam("Max Total Reactive Power [kVAR]", maxReactivePower)

                list.addParam("Average Total Apparent Power [kVA]", avApparentPower)

                list.addParam("Max Total Apparent Power [kVA]", maxApparentPower)

                list.addParam("Power Controller Actual Power Limit", actualPowerLimit)

                list.addParam("Power Controller Mean Power", meanPower)

                list.addParam("NA Last Average Positive Sequence", lastPosSequence)

                list.addParam("NA Last Average Negative Sequence", lastNegSequence)

                list.addParam("NA last Unbalance", lastUnbalance)
            }
        }

        // The getter returns the mutable list under a read-only type, and since a new one is built
        // per read, changes by a caller do not affect later reads.
        return list
    }
}
