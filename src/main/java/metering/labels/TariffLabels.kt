/*
 * Holds the Tariffs section label strings, built once from fixed phrases through
 * TextCase.toUpperCase2, and a collection class pairing a tariff list and a current tariff with a
 * fixed tariffs-source Rule.
 */
package metering.labels

import app.data.field.Rule
import device.config.TextCase

/**
 * Object to define meter Tariffs section labels
 */
object TariffLabels {
    /**
     * Tariffs section
     */
    class TariffsCollection {
        /**
         * This and currentTariff stay null until a caller assigns them, so readers must handle the
         * unset case.
         */
        var tariffs: MutableList<Rule>? = null
        var currentTariff: Rule? = null
        /**
         * Built with each new collection; its description is the name without the space.
         */
        val tariffsSource = Rule().apply {
            name = "Tariffs source"
            description = "TariffsSource"
        }
        val identifier: String = "TariffsCollection"
        val title: String = "Tariffs Collection"
    }

    val tariffs = TextCase.toUpperCase2("Tariffs")
    val tariffsSource = TextCase.toUpperCase2("Tariffs source")
    private val currentTariffLabel = TextCase.toUpperCase2("Current tariff")
    val dayProfileCount = TextCase.toUpperCase2("Number of day profile")
    private val dayProfileNumberLabel = TextCase.toUpperCase2("Day profile number")
    val actionCount = TextCase.toUpperCase2("Number of actions")
    private val actionNumberLabel = TextCase.toUpperCase2("Action number")
    val action = TextCase.toUpperCase2("Action")
}
