/*
 * Returns fixed sample readings of a three-phase meter as label and value pairs, with each value
 * as formatted text that includes its unit. Every function builds a new list on each call and
 * reads no device state, so callers that need numbers must parse the text.
 */
package device.config

object MeterReadings {

    fun activeImportEnergy(): List<Pair<String, String>> {
        return listOf(
            "Active import energy L1" to "4.797MWh",
            "Active import energy L2" to "4.579MWh",
            "Active import energy L3" to "3.707MWh",
            "Total Active import energy" to "13.082MWh",
        )
    }

    fun apparentImportEnergy(): List<Pair<String, String>> {
        return listOf(
            "Apparent import energy L1" to "5.5730MVAh",
            "Apparent import energy L2" to "5.3197MVAh",
            "Apparent import energy L3" to "4.3064MVAh",
            "Total Apparent import energy" to "15.1990MVAh",
        )
    }

    fun displacementFactor(): List<Pair<String, String>> {
        return listOf(
            "Displacement Factor L1" to "0.862",
            "Displacement Factor L2" to "0.86",
            "Displacement Factor L3" to "0.858",
            "Total Displacement Factor" to "0.859",
        )
    }

    /**
     * Each factor matches active power over apparent power from powerValues. For example, L1 is
     * 541.08/603.2 ≈ 0.897 and the total is 2147/2398 ≈ 0.895.
     */
    fun powerFactor(): List<Pair<String, String>> {
        return listOf(
            "Power Factor L1" to "0.897",
            "Power Factor L2" to "0.896",
            "Power Factor L3" to "0.894",
            "Total Power Factor" to "0.895",
        )
    }

    fun currents(): List<Pair<String, String>> {
        return listOf(
            "Current L1" to "2.544A",
            "Current L2" to "3.375A",
            "Current L3" to "4.218A",
            "Current N" to "0.002A",
        )
    }

    /**
     * The totals agree with the phase figures: active power 541.08+716.51+889.55=2147.14 shows as
     * "2147W", and apparent power 603.2+800.1+995.1=2398.4 shows as "2398VA".
     */
    fun powerValues(): List<Pair<String, String>> {
        return listOf(
            "Active Power L1" to "541.08W",
            "Active Power L2" to "716.51W",
            "Active Power L3" to "889.55W",
            "Total Active Power" to "2147W",
            "Reactive Power L1" to "306.4VAr",
            "Reactive Power L2" to "408.3VAr",
            "Reactive Power L3" to "511.8VAr",
            "Reactive Power Tot" to "1226VAr",
            "Apparent Power L1" to "603.2VA",
            "Apparent Power L2" to "800.1VA",
            "Apparent Power L3" to "995.1VA",
            "Apparent Power Tot" to "2398VA",
        )
    }

    fun voltages(): List<Pair<String, String>> {
        return listOf(
            "Voltage V1" to "237.08V",
            "Voltage V2" to "237.08V",
            "Voltage V3" to "235.9V",
            "Voltage V12" to "411.3V",
            "Voltage V13" to "409.3V",
            "Voltage V23" to "409.3V",
        )
    }

    /**
     * The total is the sum of the phases: 2.738+2.614+2.116=7.468.
     */
    fun reactiveImportEnergy(): List<Pair<String, String>> {
        return listOf(
            "Reactive import energy L1" to "2.738MVArh",
            "Reactive import energy L2" to "2.614MVArh",
            "Reactive import energy L3" to "2.116MVArh",
            "Total Reactive import energy" to "7.468MVArh",
        )
    }

    /**
     * Labels repeat those of currents(), such as "Current L1", but these values are percentages,
     * so a label's meaning depends on which list it came from.
     */
    fun unbalances(): List<Pair<String, String>> {
        return listOf(
            "Current L1" to "1.6%",
            "Current L2" to "2.1%",
            "Current L3" to "0.9%",
            "Current N" to "0%",
            "Voltage L1" to "0.8%",
            "Voltage L2" to "2.0%",
            "Voltage L3" to "1.6%",
            "Voltage L1-L2" to "1.5%",
            "Voltage L2-L3" to "0.8%",
            "Voltage L3-L1" to "2%",
        )
    }

    /**
     * Holds only three entries, and all of them are percentages.
     */
    fun errorRates(): List<Pair<String, String>> {
        return listOf(
            "Phase Voltage" to "0.3%",
            "Line Voltage" to "0.3%",
            "Current" to "24.8%",
        )
    }
}
