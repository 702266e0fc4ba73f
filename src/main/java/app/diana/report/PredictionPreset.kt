/*
 * Gson maps a named preset that groups one choice for each environmental factor, plus ids and a
 * description. Unlike the level types, it matches on name and keeps default identity equality. Its
 * toString falls back to "---" when name is null.
 */
package app.diana.report

import com.google.gson.annotations.SerializedName
import java.util.UUID

class PredictionPreset : ValueMatcher {
    @SerializedName("id")
    var uniqueId: UUID? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("presetName")
    var presetName: String? = null

    @SerializedName("presetId")
    var presetId: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("vibration")
    var vibration: VibrationLevel? = null

    @SerializedName("sO2Corrosion")
    var sO2Corrosion: CorrosionLevel? = null

    @SerializedName("salt")
    var salt: SaltLevel? = null

    @SerializedName("humidity")
    var humidity: HumidityLevel? = null

    @SerializedName("dust")
    var dust: DustLevel? = null

    @SerializedName("averageYearlyTemperature")
    var averageYearlyTemperature: TemperatureLevel? = null

    @SerializedName("voltage")
    var voltage: VoltageLevel? = null

    /**
     * When the JSON has no "type" key, the no-argument constructor leaves "Preset" in place.
     */
    @SerializedName("type")
    var type: String = "Preset"

    /**
     * Compares name, not any id, so two presets with the same name both match.
     */
    override fun matchesValue(value: String?): Boolean{
        return this.name == value
    }

    override fun toString(): String {
        return name ?: "---"
    }
}
