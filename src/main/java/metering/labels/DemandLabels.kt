/*
 * Holds the Demand section label strings, each computed once by passing a fixed English phrase to
 * TextCase.toUpperCase2 when the object is first used, and a collection class that groups demand
 * Rules under a fixed identifier and title.
 */
package metering.labels

import app.data.field.Rule
import device.config.TextCase

/**
 * Object to define meter Demand section labels
 */
object DemandLabels {
    /**
     * Demand section
     */
    class DemandsCollection {
        /**
         * Starts empty; callers append demand Rules to it after construction.
         */
        val demands = mutableListOf<Rule>()
        val information = Rule().apply {
            name = "Information"
            description = "Information"
        }
        val identifier: String = "DemandsCollection"
        val title: String = "Demands Collection"
    }

    val demand = TextCase.toUpperCase2("Demand")
    val interval = TextCase.toUpperCase2("Interval")
    val subInterval = TextCase.toUpperCase2("Sub Interval")
    val period = TextCase.toUpperCase2("Period")
    val numberOfQuantity = TextCase.toUpperCase2("Number of Quantity")
    val quantity = TextCase.toUpperCase2("Quantity")
    val levelQuantity = TextCase.toUpperCase2("Level Quantity")
    val numberOfLevel = TextCase.toUpperCase2("Number of Level")
}
