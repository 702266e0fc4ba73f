/*
 * Reads lists of corrosion, dust, humidity, salt, temperature, vibration and voltage levels, plus
 * preset prediction scenarios, from bundled JSON assets and exposes them as LiveData. loadData
 * starts the seven level loads at the same time on the IO dispatcher. It loads the presets only
 * when every level list came back non-empty, then sets the loading and hasData flags. Each loader
 * posts its list, which is empty on any read or parse failure, and reports whether the list is
 * non-empty. The selection and change fields hold the screen's current choices, and loading never
 * touches them.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import app.diana.report.CorrosionLevel
import app.diana.report.DustLevel
import app.diana.report.HumidityLevel
import app.diana.report.PredictionPreset
import app.diana.report.SaltLevel
import app.diana.report.TemperatureLevel
import app.diana.report.VibrationLevel
import app.diana.report.VoltageLevel
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.util2.JsonUtils

class EkipDianaPredictViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Each list is exposed as read-only LiveData but backed by MutableLiveData, so only the
     * private loaders in this class can post to it by casting.
     */
    val corrosionLevels: LiveData<List<CorrosionLevel>> = MutableLiveData()
    val dustLevels: LiveData<List<DustLevel>> = MutableLiveData()
    val humidityLevels: LiveData<List<HumidityLevel>> = MutableLiveData()
    val saltLevels: LiveData<List<SaltLevel>> = MutableLiveData()
    val temperatureLevels: LiveData<List<TemperatureLevel>> = MutableLiveData()
    val vibrationLevels: LiveData<List<VibrationLevel>> = MutableLiveData()
    val voltageLevels: LiveData<List<VoltageLevel>> = MutableLiveData()
    val presetScenarios: LiveData<List<PredictionPreset>> = MutableLiveData()

    /**
     * Starts as true so observers show progress even before loadData runs.
     */
    val loading: LiveData<Boolean> = MutableLiveData(true)
    /**
     * Null means no load has finished yet. It becomes true only when all seven level lists and the
     * presets are non-empty, and false otherwise.
     */
    val hasData: LiveData<Boolean?> = MutableLiveData<Boolean?>(null)

    /**
     * Every value is sent with postValue because the work runs on an IO thread, where setValue is
     * not allowed.
     */
    fun loadData() {
        val loadingLiveData = loading as MutableLiveData<Boolean>
        val hasDataLiveData = hasData as MutableLiveData<Boolean?>
        viewModelScope.launch(Dispatchers.IO) {
            loadingLiveData.postValue(true)
            // The seven async children run concurrently. Their exceptions are caught inside
            // runCatching, so each await yields a plain Boolean instead of failing the parent
            // coroutine.
            val loadCorrosionDeferred = async { loadCorrosionLevels() }
            val loadDustDeferred = async { loadDustLevels() }
            val loadHumidityDeferred = async { loadHumidityLevels() }
            val loadSaltDeferred = async { loadSaltLevels() }
            val loadTemperatureDeferred = async { loadTemperatureLevels() }
            val loadVibrationDeferred = async { loadVibrationLevels() }
            val loadVoltageDeferred = async { loadVoltageLevels() }
            // The preset scenarios are only loaded once every level list is available
            if (
                loadCorrosionDeferred.await() &&
                loadDustDeferred.await() &&
                loadHumidityDeferred.await() &&
                loadSaltDeferred.await() &&
                loadTemperatureDeferred.await() &&
                loadVibrationDeferred.await() &&
                loadVoltageDeferred.await()
            ) {
                // Starting the preset load and awaiting it straight away makes it run after the
                // level loads. Its Boolean alone decides hasData on this branch.
                val loadScenariosDeferred = async { loadPresetScenarios() }
                val scenariosLoaded = loadScenariosDeferred.await()
                // Loading is cleared before hasData is set, so an observer of hasData sees the
                // final outcome after the spinner state has changed.
                loadingLiveData.postValue(false)
                hasDataLiveData.postValue(scenariosLoaded)
            } else {
                // The && short-circuits. If corrosion fails, the later awaits are skipped, but
                // those children still finish and post their lists, because the launched coroutine
                // waits for its children.
                loadingLiveData.postValue(false)
                hasDataLiveData.postValue(false)
            }
        }
    }

    /**
     * The date, selections, scenario and change flags are not read or written by loadData. As
     * ViewModel fields, they survive configuration changes such as rotation.
     */
    var date: Calendar? = null

    var selectedCorrosion: CorrosionLevel? = null
    var selectedDust: DustLevel? = null
    var selectedHumidity: HumidityLevel? = null
    var selectedSalt: SaltLevel? = null
    var selectedTemperature: TemperatureLevel? = null
    var selectedVibration: VibrationLevel? = null
    var selectedVoltage: VoltageLevel? = null
    var scenario: PredictionPreset? = null
    var scenarioChanged = false
    var dateChanged = false

    /**
     * Opens the asset, parses it with the shared Gson and a captured generic type, and closes the
     * reader through use. A missing file, an IO error or malformed JSON is turned into an empty
     * list. Gson returns null for an empty document, and the elvis operator also maps that to an
     * empty list. For example, a file containing [] posts an empty list and returns false, so
     * hasData ends up false.
     */
    private suspend fun loadCorrosionLevels(): Boolean {
        val levels = runCatching {
            val stream = getApplication<Application>().assets.open("samples/diana/diana_predict_values_corrosive_levels.json")
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonUtils.gson.fromJson<List<CorrosionLevel>?>(reader, corrosionLevelsType)
            } ?: emptyList()
        }.getOrDefault(emptyList())
        (corrosionLevels as MutableLiveData<List<CorrosionLevel>>).postValue(levels)
        return levels.isNotEmpty()
    }

    /**
     * Same steps as the corrosion loader, applied to the dust asset and dustLevels.
     */
    private suspend fun loadDustLevels(): Boolean {
        val levels = runCatching {
            val stream = getApplication<Application>().assets.open("samples/diana/diana_predict_values_dust_levels.json")
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonUtils.gson.fromJson<List<DustLevel>?>(reader, dustLevelsType)
            } ?: emptyList()
        }.getOrDefault(emptyList())
        (dustLevels as MutableLiveData<List<DustLevel>>).postValue(levels)
        return levels.isNotEmpty()
    }

    /**
     * Same steps, for the humidity asset and humidityLevels.
     */
    private suspend fun loadHumidityLevels(): Boolean {
        val levels = runCatching {
            val stream = getApplication<Application>().assets.open("samples/diana/diana_predict_values_humidity_levels.json")
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonUtils.gson.fromJson<List<HumidityLevel>?>(reader, humidityLevelsType)
            } ?: emptyList()
        }.getOrDefault(emptyList())
        (humidityLevels as MutableLiveData<List<HumidityLevel>>).postValue(levels)
        return levels.isNotEmpty()
    }

    /**
     * Same steps, for the salt asset and saltLevels.
     */
    private suspend fun loadSaltLevels(): Boolean {
        val levels = runCatching {
            val stream = getApplication<Application>().assets.open("samples/diana/diana_predict_values_salt_levels.json")
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonUtils.gson.fromJson<List<SaltLevel>?>(reader, saltLevelsType)
            } ?: emptyList()
        }.getOrDefault(emptyList())
        (saltLevels as MutableLiveData<List<SaltLevel>>).postValue(levels)
        return levels.isNotEmpty()
    }

    /**
     * Same steps, for the temperature asset and temperatureLevels.
     */
    private suspend fun loadTemperatureLevels(): Boolean {
        val levels = runCatching {
            val stream = getApplication<Application>().assets.open("samples/diana/diana_predict_values_temperature_levels.json")
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonUtils.gson.fromJson<List<TemperatureLevel>?>(reader, temperatureLevelsType)
            } ?: emptyList()
        }.getOrDefault(emptyList())
        (temperatureLevels as MutableLiveData<List<TemperatureLevel>>).postValue(levels)
        return levels.isNotEmpty()
    }

    /**
     * Same steps, for the vibration asset and vibrationLevels.
     */
    private suspend fun loadVibrationLevels(): Boolean {
        val levels = runCatching {
            val stream = getApplication<Application>().assets.open("samples/diana/diana_predict_values_vibration_levels.json")
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonUtils.gson.fromJson<List<VibrationLevel>?>(reader, vibrationLevelsType)
            } ?: emptyList()
        }.getOrDefault(emptyList())
        (vibrationLevels as MutableLiveData<List<VibrationLevel>>).postValue(levels)
        return levels.isNotEmpty()
    }

    /**
     * Same steps, for the voltage asset and voltageLevels.
     */
    private suspend fun loadVoltageLevels(): Boolean {
        val levels = runCatching {
            val stream = getApplication<Application>().assets.open("samples/diana/diana_predict_values_voltage_levels.json")
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonUtils.gson.fromJson<List<VoltageLevel>?>(reader, voltageLevelsType)
            } ?: emptyList()
        }.getOrDefault(emptyList())
        (voltageLevels as MutableLiveData<List<VoltageLevel>>).postValue(levels)
        return levels.isNotEmpty()
    }

    /**
     * Only called after every level loader has succeeded. Its return value becomes hasData
     * directly.
     */
    private suspend fun loadPresetScenarios(): Boolean {
        val presets = runCatching {
            val stream = getApplication<Application>().assets.open("samples/diana/diana_predict_presets_scenario.json")
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonUtils.gson.fromJson<List<PredictionPreset>?>(reader, presetScenariosType)
            } ?: emptyList()
        }.getOrDefault(emptyList())
        (presetScenarios as MutableLiveData<List<PredictionPreset>>).postValue(presets)
        return presets.isNotEmpty()
    }

    /**
     * Each anonymous TypeToken subclass keeps the full List<Element> type, which erasure would
     * otherwise drop. Without it, Gson would build generic maps instead of the element classes.
     * The types are computed once and shared by all instances.
     */
    companion object {
        private val corrosionLevelsType: Type = object : TypeToken<List<CorrosionLevel>?>() {}.type
        private val dustLevelsType: Type = object : TypeToken<List<DustLevel>?>() {}.type
        private val humidityLevelsType: Type = object : TypeToken<List<HumidityLevel>?>() {}.type
        private val saltLevelsType: Type = object : TypeToken<List<SaltLevel>?>() {}.type
        private val temperatureLevelsType: Type = object : TypeToken<List<TemperatureLevel>?>() {}.type
        private val vibrationLevelsType: Type = object : TypeToken<List<VibrationLevel>?>() {}.type
        private val voltageLevelsType: Type = object : TypeToken<List<VoltageLevel>?>() {}.type
        private val presetScenariosType: Type = object : TypeToken<List<PredictionPreset>?>() {}.type
    }

}
