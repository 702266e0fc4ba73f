/*
 * Backs a viewer for data-logger files: it lists the files from device storage, filters them by
 * name and loads a chosen log on the IO dispatcher. It publishes every result through LiveData.
 * The four services must be assigned before loadData, setDigitalSignals or setSignalValue runs, or
 * the lateinit access throws. filteredFiles is a MediatorLiveData fed by dataFiles and fileFilter
 * through one shared observer, so a change to either recomputes the list. busy is set by
 * loadFileList and setFilter and cleared only when applyFilter runs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.meter.MeasurementSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.dataviewer.DataViewerModel
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ImportHandler
import device.config.DeviceFileManager
import java.io.File

class EkipDataViewerViewModel(app: Application) : AndroidViewModel(app) {

    lateinit var ekipDataViewerService: MeasurementSource
    lateinit var deviceService: DeviceManager
    lateinit var xmlService: ImportHandler
    lateinit var connectionService: BleHandler

    private val loadedData = MutableLiveData<DataViewerModel?>(null)
    private val dataFiles = MutableLiveData<List<File>>(emptyList())
    private val fileFilter = MutableLiveData<String?>(null)
    private val filteredFiles = MediatorLiveData<List<File>>()
    private val loading = MutableLiveData(false)
    private val busy = MutableLiveData(false)
    private val updating = MutableLiveData(false)
    private val dirty = MutableLiveData(false)
    private val changeObserver = ChangeObserver()

    init {
        // A MediatorLiveData watches its sources only while it has an active observer, so
        // filtering, and the reset of busy, happen only while filesLive is observed.
        filteredFiles.addSource(dataFiles, changeObserver)
        filteredFiles.addSource(fileFilter, changeObserver)
    }

    private fun applyFilter() {
        busy.value = true
        val unfiltered: List<File> = dataFiles.value ?: emptyList()
        val filter: String? = fileFilter.value
        // A null or empty filter passes the whole list through unchanged.
        val result: List<File> = if (filter.isNullOrEmpty()) {
            unfiltered
        } else {
            // The match ignores the extension and case, so "Log_01.csv" matches "log" but
            // "data.csv" does not match "csv".
            unfiltered.filter { it.nameWithoutExtension.contains(filter, ignoreCase = true) }
        }
        filteredFiles.value = result
        busy.value = false
    }

    val dataResultLive: LiveData<DataViewerModel?>
        get() = loadedData

    val filesLive: LiveData<List<File>>
        get() = filteredFiles

    val loadingLive: LiveData<Boolean>
        get() = loading

    val busyLive: LiveData<Boolean>
        get() = busy

    val dirtyLive: LiveData<Boolean>
        get() = dirty

    /**
     * Setting dataFiles triggers applyFilter through the mediator, and that clears busy again.
     */
    fun loadFileList() {
        busy.value = true
        val context: Context = getApplication()
        val files: Array<File> = DeviceFileManager.listFileArray(context, "datalogger")
        dataFiles.value = files.toList()
    }

    fun setFilter(filter: String?) {
        busy.value = true
        fileFilter.value = filter
    }

    val isAvailable: Boolean
        get() = true

    fun hasLoadedData(): Boolean {
        val dataResult: DataViewerModel? = loadedData.value
        // The result must be non-null and also report itself as available.
        return dataResult != null && dataResult.isAvailable
    }

    /**
     * loading is raised on the main thread before the IO work starts, and the result replaces
     * loadedData even when it is null.
     */
    fun loadData(data: Uri) {
        viewModelScope.launch {
            loading.value = true
            busy
            val result: DataViewerModel? = viewModelScope.async(Dispatchers.IO) {
                ekipDataViewerService.loadLogFile(
                    getApplication(),
                    data,
                    xmlService,
                    deviceService,
                    connectionService
                )
            }.await()
            loadedData.value = result
            loading.value = false
        }
    }

    /**
     * Each launch runs on its own, so when calls overlap, the last one to finish sets loadedData.
     */
    fun setDigitalSignals() {
        viewModelScope.launch {
            val result: DataViewerModel? = viewModelScope.async(Dispatchers.IO) {
                ekipDataViewerService.buildDigitalChannels()
            }.await()
            loadedData.value = result
        }
    }

    fun setSignalValue(row: Float, value: Float, isOtherLinePage: Boolean) {
        viewModelScope.launch {
            val result: DataViewerModel? = viewModelScope.async(Dispatchers.IO) {
                ekipDataViewerService.refreshChannels(row, value, isOtherLinePage)
            }.await()
            loadedData.value = result
        }
    }

    /**
     * Nothing in this class sets dirty back to false.
     */
    fun markDirty() {
        dirty.value = true
    }

    private inner class ChangeObserver : Observer<Any?> {

        /**
         * The value is ignored, because either source changing calls for a full refilter.
         */
        override fun onChanged(value: Any?) {
            applyFilter()
        }
    }
}
