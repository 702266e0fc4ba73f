/*
 * Lists the files in the "datalogger" folder through DeviceFileManager and exposes them filtered
 * by a case-insensitive name query. The raw list and the query are both sources of one
 * MediatorLiveData and share one observer, so a change to either recomputes the filtered list. The
 * loading flag is posted true when a reload or a new query starts and false once applyFilter has
 * posted its result.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import device.config.DeviceFileManager
import java.io.File

class DataLoggerFilesViewModel(app: Application) : AndroidViewModel(app) {

    private val files = MutableLiveData<List<File>>(emptyList())
    private val filterQuery = MutableLiveData<String?>(null)
    private val filteredFiles = MediatorLiveData<List<File>>()
    private val loading = MutableLiveData<Boolean>()
    private val sourceObserver = SourceObserver()

    init {
        // MediatorLiveData only observes its sources while it has an active observer, so filtering
        // runs only while a screen observes getFilteredFiles().
        filteredFiles.addSource(files, sourceObserver)
        filteredFiles.addSource(filterQuery, sourceObserver)
    }

    fun reloadFiles() {
        loading.postValue(true)
        // The listing runs on the calling thread, and postValue hands the result to the main
        // thread, where the shared observer then refilters it.
        files.postValue(DeviceFileManager.listFileArray(getApplication(), "datalogger").toList())
    }

    fun setFilterQuery(query: String?) {
        loading.postValue(true)
        filterQuery.postValue(query)
    }

    fun getFilteredFiles(): LiveData<List<File>> = filteredFiles
    fun getLoading(): LiveData<Boolean> = loading

    private inner class SourceObserver : Observer<Any?> {
        override fun onChanged(value: Any?) {
            applyFilter()
        }
    }

    private fun applyFilter() {
        loading.postValue(true)
        // A null list becomes empty, and a null or empty query keeps every file. For example, the
        // query "log" keeps "DataLog_01.csv", because "DataLog_01" contains it when case is
        // ignored; the extension is never matched.
        var source = files.value
        when {
            source == null -> source = emptyList()
            else -> {
                val query = filterQuery.value
                if (!query.isNullOrEmpty()) {
                    source = source.filter { file ->
                        file.nameWithoutExtension.contains(query, true)
                    }
                }
            }
        }
        filteredFiles.postValue(source)
        loading.postValue(false)
    }
}
