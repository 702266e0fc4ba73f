/*
 * Holds the Energy section label strings, each built once from a fixed phrase through
 * TextCase.toUpperCase2, plus a collection class whose mutable list gathers energy Rules beside
 * its own Information Rule.
 */
package metering.labels

import app.data.field.Rule
import device.config.TextCase

/**
 * Object to define meter Energy section labels
 * */
object EnergyLabels {

    /**
     * Energy section
     */
    class EnergiesCollection {
        val energies = mutableListOf<Rule>()
        /**
         * Each collection instance builds a separate Information Rule.
         */
        val information = Rule().apply {
            name = "Information"
            description = "Information"
        }
        val identifier: String = "EnergiesCollection"
        val title: String = "Energies Collection"
    }

    val energyLabel = TextCase.toUpperCase2("Energy Cumulative/Snapshots")
    val channelCount = TextCase.toUpperCase2("Number of channel")
    private val channelNumber = TextCase.toUpperCase2("Channel number")
    val quantity = TextCase.toUpperCase2("Quantity")
    val period = TextCase.toUpperCase2("Period")
}
