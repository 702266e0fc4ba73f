/*
 * Holds a fixed catalog of alarm quantities, each keyed by a six-byte OBIS code and carrying a
 * display name plus three float parameters, along with upper-cased UI labels. The init block fills
 * the catalog once, when the object is first accessed. After that, callers look up an entry by its
 * code bytes to get its name, minimum, maximum or step, or go from a name back to its code. Every
 * lookup is a linear scan in insertion order, and a miss falls back to "None" or 0.0f.
 */
package device.config

import app.device3.ObisItem

object AlarmCatalog {
    /**
     * ByteArray keys use identity equality, so a plain get with a freshly built array finds
     * nothing, and every read here scans entries and compares bytes instead. mutableMapOf keeps
     * insertion order. That order fixes the order of listAlarmNames, and it decides which entry
     * wins if two keys hold the same bytes.
     */
    private val alarmDefinitions = mutableMapOf<ByteArray, ObisItem<String, Float, Float, Float>>()
    /**
     * Keyed by numeric strings. Each Triple pairs two plain names with one of the label properties
     * declared below. In this object it is only written, in init.
     */
    private val labelsById = mutableMapOf<String, Triple<String, String, String>>()

    // Localized strings
    val alarmsTitle: String = TextCase.toUpperCase2("Alarms")
    val complexAlarmsTitle: String = TextCase.toUpperCase2("Complex Alarms")
    val channelAlarmNumberLabel: String = TextCase.toUpperCase2("Channel alarm number")
    val quantityLabel: String = TextCase.toUpperCase2("Quantity")
    val thresholdLabel: String = TextCase.toUpperCase2("Threshold")
    val hysteresisLabel: String = TextCase.toUpperCase2("Hysteresis")
    val delayLabel: String = TextCase.toUpperCase2("Delay")
    val typeLabel: String = TextCase.toUpperCase2("Type of alarm")
    val channelComplexAlarmNumberLabel: String = TextCase.toUpperCase2("Channel complex alarm number")
    val component1Label: String = TextCase.toUpperCase2("Component1")
    val component2Label: String = TextCase.toUpperCase2("Component2")
    val component3Label: String = TextCase.toUpperCase2("Component3")
    val component4Label: String = TextCase.toUpperCase2("Component4")
    val operatorsLabel: String = TextCase.toUpperCase2("Operators")

    init {
        // Inserted first, so "None" heads listAlarmNames. Its 128 bytes become -128 after toByte.
        // findAlarmName also returns "None" on a miss, so a caller cannot tell this entry from an
        // unknown code by name alone.
        alarmDefinitions[obisOf(1, 128, 128, 128, 128, 128)] = ObisItem<String, Float, Float, Float>("None", 0.0f, 0.0f, 1.0f)

        // obisOf(1, 0, 32, 7, 0, 255) yields the bytes [1, 0, 32, 7, 0, -1], since 255.toByte()
        // wraps to -1. Callers must pass codes in the same signed byte form.
        alarmDefinitions[obisOf(1, 0, 32, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Voltage L1", 0.0f, 999000.0f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 52, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Voltage L2", 0.0f, 999000.0f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 72, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Voltage L3", 0.0f, 999000.0f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 134, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Voltage L1-L2", 0.0f, 999000.0f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 135, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Voltage L2-L3", 0.0f, 999000.0f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 136, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Voltage L1-L3", 0.0f, 999000.0f, 0.1f)

        alarmDefinitions[obisOf(1, 0, 31, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Current L1", 0.0f, 999000.0f, 0.01f)
        alarmDefinitions[obisOf(1, 0, 51, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Current L2", 0.0f, 999000.0f, 0.01f)
        alarmDefinitions[obisOf(1, 0, 71, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Current L3", 0.0f, 999000.0f, 0.01f)
        alarmDefinitions[obisOf(1, 0, 91, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Current N", 0.0f, 999000.0f, 0.01f)
        alarmDefinitions[obisOf(1, 0, 21, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Current total", 0.0f, 999000.0f, 0.01f)

        alarmDefinitions[obisOf(1, 0, 16, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Active power total", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 36, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Active power L1", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 56, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Active power L2", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 76, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Active power L3", 0.0f, 999000.0f, 1.0f)

        alarmDefinitions[obisOf(1, 0, 128, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Reactive power total", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 129, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Reactive power L1", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 130, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Reactive power L2", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 131, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Reactive power L3", 0.0f, 999000.0f, 1.0f)

        alarmDefinitions[obisOf(1, 0, 137, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Apparent power total", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 138, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Apparent power L1", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 139, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Apparent power L2", 0.0f, 999000.0f, 1.0f)
        alarmDefinitions[obisOf(1, 0, 140, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Apparent power L3", 0.0f, 999000.0f, 1.0f)

        alarmDefinitions[obisOf(1, 0, 13, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Power factor total", 0.0f, 0.99f, 0.001f)
        alarmDefinitions[obisOf(1, 0, 33, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Power factor L1", 0.0f, 0.99f, 0.001f)
        alarmDefinitions[obisOf(1, 0, 53, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Power factor L2", 0.0f, 0.99f, 0.001f)
        alarmDefinitions[obisOf(1, 0, 73, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Power factor L3", 0.0f, 0.99f, 0.001f)

        // These keys differ from the voltage entries above only in the fifth byte, 124, so lookups
        // must compare all six bytes to tell them apart.
        alarmDefinitions[obisOf(1, 0, 32, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD voltage L1", 0.0f, 99.9f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 52, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD voltage L2", 0.0f, 99.9f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 72, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD voltage L3", 0.0f, 99.9f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 134, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD voltage L1-L2", 0.0f, 99.9f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 135, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD voltage L2-L3", 0.0f, 99.9f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 136, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD voltage L1-L3", 0.0f, 99.9f, 0.1f)

        alarmDefinitions[obisOf(1, 0, 31, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD current L1", 0.0f, 99.9f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 51, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD current L2", 0.0f, 99.9f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 71, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD current L3", 0.0f, 99.9f, 0.1f)
        alarmDefinitions[obisOf(1, 0, 91, 7, 124, 255)] = ObisItem<String, Float, Float, Float>("THD current N", 0.0f, 99.9f, 0.1f)

        alarmDefinitions[obisOf(1, 0, 98, 10, 10, 255)] = ObisItem<String, Float, Float, Float>("Unbalances phase voltage", 0.0f, 99.9f, 0.001f)
        alarmDefinitions[obisOf(1, 0, 98, 10, 11, 255)] = ObisItem<String, Float, Float, Float>("Unbalances line voltage", 0.0f, 99.9f, 0.001f)
        alarmDefinitions[obisOf(1, 0, 98, 10, 12, 255)] = ObisItem<String, Float, Float, Float>("Unbalances current", 0.0f, 99.9f, 0.001f)

        alarmDefinitions[obisOf(1, 0, 14, 7, 0, 255)] = ObisItem<String, Float, Float, Float>("Frequency", 0.0f, 999000.0f, 0.01f)

        // The stored name ends in a newline, and findObisCode compares names exactly, so only
        // "Countdown timer\n" maps back to this code.
        alarmDefinitions[obisOf(1, 0, 0, 133, 1, 255)] = ObisItem<String, Float, Float, Float>("Countdown timer\n", 0.0f, 999000.0f, 1.0f)

        // The third element of each Triple is one of the upper-cased labels built above, which are
        // already initialized at this point.
        labelsById["2131952472"] = Triple("Obis Code", "ObisCode", quantityLabel)
        labelsById["2131952473"] = Triple("Threshold", "Threshold", thresholdLabel)
        labelsById["2131952474"] = Triple("Type", "Type", typeLabel)
        labelsById["2131952470"] = Triple("Hysteresis", "Hysteresis", hysteresisLabel)
        labelsById["2131952469"] = Triple("Delay", "Delay", delayLabel)
    }

    /**
     * Builds a new list on each call, in map insertion order, so "None" comes first. Changing the
     * returned list does not touch the catalog.
     */
    fun listAlarmNames(): List<String> {
        val names = mutableListOf<String>()
        for ((_, item) in alarmDefinitions) {
            names.add(item.code)
        }
        return names
    }

    // Lookups by OBIS code compare all six bytes, since array keys are not compared by content
    fun findAlarmName(obis: ByteArray): String {
        val found = alarmDefinitions.filter { entry ->
            entry.key[0] == obis[0] && entry.key[1] == obis[1] && entry.key[2] == obis[2] && 
            entry.key[3] == obis[3] && entry.key[4] == obis[4] && entry.key[5] == obis[5]
        }
        if (found.isEmpty()) {
            return "None"
        } else {
            return found.entries.first().value.code
        }
    }

    /**
     * Returns the matched item's label field, which this object treats as the minimum. A miss
     * returns 0.0f, the same minimum every entry stores, so a miss cannot be told from a hit by
     * the result.
     */
    fun getMinimum(obis: ByteArray): Float {
        val found = alarmDefinitions.filter { entry ->
            entry.key[0] == obis[0] && entry.key[1] == obis[1] && entry.key[2] == obis[2] && 
            entry.key[3] == obis[3] && entry.key[4] == obis[4] && entry.key[5] == obis[5]
        }
        if (found.isEmpty()) {
            return 0.0f
        } else {
            return found.entries.first().value.label
        }
    }

    /**
     * Returns the matched item's value field as the maximum. For example, any voltage code gives
     * 999000.0 and any power factor code gives 0.99. A miss returns 0.0f.
     */
    fun getMaximum(obis: ByteArray): Float {
        val found = alarmDefinitions.filter { entry ->
            entry.key[0] == obis[0] && entry.key[1] == obis[1] && entry.key[2] == obis[2] && 
            entry.key[3] == obis[3] && entry.key[4] == obis[4] && entry.key[5] == obis[5]
        }
        if (found.isEmpty()) {
            return 0.0f
        } else {
            return found.entries.first().value.value
        }
    }

    /**
     * Matches names exactly and takes the first match in insertion order. The returned array is
     * the map's own key, so writing into it changes the catalog. first() throws
     * NoSuchElementException when no name matches, so label should come from listAlarmNames.
     */
    fun findObisCode(label: String): ByteArray {
        val found = alarmDefinitions.filter { it.value.code == label }
        return found.keys.first()
    }

    /**
     * Returns the matched item's unit field as the step. For example, voltage codes give 0.1,
     * current codes 0.01 and power factor codes 0.001. A miss returns 0.0f.
     */
    fun getStep(obis: ByteArray): Float {
        val found = alarmDefinitions.filter { entry ->
            entry.key[0] == obis[0] && entry.key[1] == obis[1] && entry.key[2] == obis[2] && 
            entry.key[3] == obis[3] && entry.key[4] == obis[4] && entry.key[5] == obis[5]
        }
        if (found.isEmpty()) {
            return 0.0f
        } else {
            return found.entries.first().value.unit
        }
    }

    /**
     * Each call builds a new array, so two calls with the same numbers produce distinct map keys.
     * toByte keeps the low eight bits, so 128 to 255 become -128 to -1.
     */
    private fun obisOf(v1: Int, v2: Int, v3: Int, v4: Int, v5: Int, v6: Int): ByteArray {
        return byteArrayOf(v1.toByte(), v2.toByte(), v3.toByte(), v4.toByte(), v5.toByte(), v6.toByte())
    }
}
