/*
 * Measurement section and quantity labels, each passed once through TextCase.toUpperCase2 when the
 * object is first accessed. Grouping headings sit alongside the individual quantity names.
 */
package labels2

import device.config.TextCase

object MeasurementStrings {
    /**
     * Heading label, grouped with the quantity names that follow.
     */
    val realTimeMeasurements = TextCase.toUpperCase2("Real-Time Measurements")
    val current = TextCase.toUpperCase2("Current")
    val voltage = TextCase.toUpperCase2("Voltage")
    val activePower = TextCase.toUpperCase2("Active Power")
    val reactivePower = TextCase.toUpperCase2("Reactive Power")
    val apparentPower = TextCase.toUpperCase2("Apparent Power")
    val energy = TextCase.toUpperCase2("Energy")
    val activeImportEnergy = TextCase.toUpperCase2("Active import Energy")
    val reactiveImportEnergy = TextCase.toUpperCase2("Reactive import Energy")
    val apparentImportEnergy = TextCase.toUpperCase2("Apparent import Energy")
    val powerQuality = TextCase.toUpperCase2("Power Quality")
    /**
     * Already written in capitals, but it still goes through the converter like the rest.
     */
    val thd = TextCase.toUpperCase2("THD")
    val unbalances = TextCase.toUpperCase2("Unbalances")
    val powerFactor = TextCase.toUpperCase2("Power Factor")
    val cosPhi = TextCase.toUpperCase2("CosPhi")
}
