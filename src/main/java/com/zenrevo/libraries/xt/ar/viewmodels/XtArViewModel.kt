/*
 * Holds the AR screen's state. It loads AR definition containers from versioned folders under the
 * app's external Documents directory, downloads newer definition files and the resources they
 * reference, prunes cached resources nobody references, and exposes the current selection as
 * LiveData. A detected component id flows into _selectedComponent through ObserverComponentId. The
 * selected component and slot, plus the frame-ready flag for the menu entries, feed
 * MediatorLiveData flags that tell the UI which PDF, video and freeze actions may be opened.
 * arDefinitions is the one shared container, so whichever loadArAssetsDictionary call ran last
 * decides which data set the lookups use, and a second updateArDefRes call while one is running
 * reports RETRY.
 */
package com.zenrevo.libraries.xt.ar.viewmodels

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.ArEngineWrapper
import com.zenrevo.libraries.xt.ar.comparators.FileComparator
import com.zenrevo.libraries.xt.ar.engines.VuforiaArEngineWrapper
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import com.zenrevo.libraries.xt.ar.enums.SemaphoreResult
import com.zenrevo.libraries.xt.ar.models.ArDefinitionContainer
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.task.DownloaderFlow
import com.zenrevo.libraries.xt.ar.ui.ArSourceDataSelectionDialogFragment
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.utils.GsonHelper
import com.zenrevo.libraries.xt.ar.utils.NetworkHelper
import java.io.File
import java.io.FileFilter
import java.util.Locale
import java.util.SortedSet
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Built on the Application, so file paths, string resources and NetworkHelper are resolved without
 * holding an Activity.
 */
class XtArViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The currently loaded definitions. loadArAssetsDictionary replaces this whole value and sets
     * it to null when the JSON file is missing or decodes to null. The component lookup, the
     * resource collection and the download path all read it.
     */
    private var arDefinitions: ArDefinitionContainer? = null

    /**
     * Created on first access, which is also when the initialization callback is registered, so
     * every caller of this property gets an engine with the callback already attached.
     */
    val arEngine: ArEngineWrapper by lazy {
        val eng = VuforiaArEngineWrapper()
        eng.addInitializationCallback(arEngineInitializationCallback)
        eng
    }
    /**
     * Lazy, so it is ready when arEngine's initializer asks for it, whatever the declaration
     * order.
     */
    private val arEngineInitializationCallback by lazy {
        ArEngineInitializationCallback()
    }
    /**
     * One filter instance is shared by both folder-listing methods.
     */
    private val arFileFilter = ArFileFilter()
    private val arDataSetSelectionCallback = ArDataSetSelectionCallback()
    /**
     * Raised while a definition or resource update runs. updateArDefRes claims it with
     * compareAndSet, so an overlapping call gets RETRY instead of starting a second download.
     */
    private var downloadResourceProgress: AtomicBoolean = AtomicBoolean(false)

    /**
     * Folder of the last loaded definitions, or null when the requested JSON file was not found
     * there.
     */
    private val _folderDefinitions: MutableLiveData<File?> = MutableLiveData(null)
    /**
     * Set true once the AR engine has started. A change re-runs the menu PDF and video observers,
     * but those observers do not read this value.
     */
    private val _frameReady: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _hasArDefinitions: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Network state from NetworkHelper. Null means unknown and makes updateArDefRes report RETRY.
     * True triggers the dictionary download, and false goes straight to the locally installed
     * definitions.
     */
    val networkAvailable = NetworkHelper.getInternetConnection()
    /**
     * Each observer is a single instance registered on several sources, so a change in any of
     * those sources runs the same recomputation.
     */
    private val obsComponentId = ObserverComponentId()
    private val obsComponentOpenableArFreeze = ObserverComponentOpenableArFreeze()
    private val obsComponentOpenableMenuPdf = ObserverComponentOpenableMenuPdf()
    private val obsComponentOpenableMenuVideo = ObserverComponentOpenableMenuVideo()
    private val obsComponentOpenablePdf = ObserverComponentOpenablePdf()
    private val obsComponentOpenableVideo = ObserverComponentOpenableVideo()
    private val obsComponentRecognized = ObserverComponentRecognized()
    private val obsComponentRecognizedLayerCount = ObserverComponentRecognizedLayerCount()
    /**
     * Derived from _selectedComponentId through ObserverComponentId. resetSelectedData also posts
     * null here directly.
     */
    private val _selectedComponent = MediatorLiveData<Component?>()
    private val _selectedComponentLayer: MutableLiveData<Int?> = MutableLiveData(null)
    private val _selectedComponentLayerCount = MediatorLiveData<Int>()
    private val _selectedComponentId: MutableLiveData<String?> = MutableLiveData(null)
    private val _selectedComponentOpenableArFreeze = MediatorLiveData<Boolean>()
    private val _selectedComponentOpenableMenuPdf = MediatorLiveData<Boolean>()
    private val _selectedComponentOpenableMenuVideo = MediatorLiveData<Boolean>()
    private val _selectedComponentOpenablePdf = MediatorLiveData<Boolean>()
    private val _selectedComponentOpenableVideo = MediatorLiveData<Boolean>()
    private val _selectedComponentRecognized = MediatorLiveData<Boolean>()
    /**
     * A short true pulse raised when a component is recognized; showRecognizedComponent resets it
     * to false 500 ms later.
     */
    private val _selectedComponentRecognizedMessage: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _selectedSlot: MutableLiveData<Slot?> = MutableLiveData(null)
    private val _selectedSubComp: MutableLiveData<SubComp?> = MutableLiveData(null)

    /**
     * Wires each derived flag to the sources its observer reads, so the flag is recomputed when
     * any of them changes. A MediatorLiveData only listens to its sources while it has active
     * observers itself.
     */
    init {
        NetworkHelper.init(getApplication())

        _selectedComponent.addSource(_selectedComponentId, obsComponentId)
        _selectedComponentOpenableArFreeze
            .addSource(_selectedComponent, obsComponentOpenableArFreeze)
        _selectedComponentOpenableArFreeze.addSource(_selectedSlot, obsComponentOpenableArFreeze)
        _selectedComponentOpenableMenuPdf.addSource(_frameReady, obsComponentOpenableMenuPdf)
        _selectedComponentOpenableMenuPdf
            .addSource(_selectedComponent, obsComponentOpenableMenuPdf)
        _selectedComponentOpenableMenuPdf.addSource(_selectedSlot, obsComponentOpenableMenuPdf)
        _selectedComponentOpenableMenuVideo.addSource(_frameReady, obsComponentOpenableMenuVideo)
        _selectedComponentOpenableMenuVideo
            .addSource(_selectedComponent, obsComponentOpenableMenuVideo)
        _selectedComponentOpenableMenuVideo
            .addSource(_selectedSlot, obsComponentOpenableMenuVideo)
        _selectedComponentOpenablePdf.addSource(_selectedComponent, obsComponentOpenablePdf)
        _selectedComponentOpenablePdf.addSource(_selectedSlot, obsComponentOpenablePdf)
        _selectedComponentOpenableVideo.addSource(_selectedComponent, obsComponentOpenableVideo)
        _selectedComponentOpenableVideo.addSource(_selectedSlot, obsComponentOpenableVideo)
        _selectedComponentRecognized.addSource(_selectedComponent, obsComponentRecognized)
        _selectedComponentLayerCount
            .addSource(_selectedComponent, obsComponentRecognizedLayerCount)
    }

    /**
     * Returns null without calling GsonHelper when the file is absent; otherwise it returns
     * whatever GsonHelper produces for the container type.
     */
    private fun decodeArDefinitionsFromFile(fileJSon: File): ArDefinitionContainer? {
        var result: ArDefinitionContainer? = null

        if (fileJSon.exists()) result =
            GsonHelper.fromJson(fileJSon, ArDefinitionContainer::class.java)

        return result
    }

    /**
     * @param ldProgress
     * @param ldFileCount
     * @param ldFileCountError
     * @param ldMessage
     * @param forceReDownload
     * true if files that are already downloaded should be downloaded again
     * @return
     * true if resources had to be downloaded and all downloads succeeded
     */
    private fun downloadResources(
        ldProgress: MutableLiveData<Int>?,
        ldFileCount: MutableLiveData<Int>?,
        ldFileCountError: MutableLiveData<Int>?,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>?>?,
        forceReDownload: Boolean = false
    ): Boolean {
        // Stays false when no definitions are loaded or they reference no resources. Only a
        // completed DownloaderFlow run with no failed assets turns it true.
        var result = false
        var resourceRefs: MutableSet<String> = mutableSetOf()
        val app = getApplication<Application>()

        if (null != arDefinitions) {
            computeArResources(arDefinitions!!, resourceRefs)

            if (resourceRefs.isNotEmpty()) {
                // DownloaderFlow is used as a closeable, so it is closed once startOperation
                // returns and failedAssets has been read. A null or empty failure list counts as
                // success.
                DownloaderFlow(
                    app, resourceRefs,
                    ldProgress,
                    ldFileCount,
                    ldFileCountError,
                    ldMessage,
                    forceReDownload
                ).use {
                    it.startOperation()
                    val failedAssets = it.failedAssets
                    result = failedAssets.isNullOrEmpty()
                }

                // The final status message is posted only when a download was actually attempted.
                if (null != ldMessage) {
                    ldMessage.postValue(
                        Pair(
                            app.getString(
                                if (result) R.string.update_definitions_result_success
                                else R.string.update_definitions_result_fail
                            ), -1
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * Null or blank references are skipped and the rest are trimmed, so " a.pdf " and "a.pdf" end
     * up in the set as one entry.
     */
    private fun enqueueAssetDownload(resQueue: MutableSet<String>, asset: String?) {
        if (!asset.isNullOrBlank()) {
            resQueue.add(asset.trim())
        }
    }

    /**
     * Loads filename from dirData into arDefinitions and publishes the folder and a
     * has-definitions flag. On the main thread it uses setValue, so observers see the change at
     * once; elsewhere it uses postValue. When the file is missing, both the folder and the
     * definitions become null.
     */
    private fun loadArAssetsDictionary(dirData: File, filename: String): Boolean {
        var result = false
        val dictFile = getDataFileEx(dirData, filename)
        var dict: ArDefinitionContainer? = null

        if (dictFile.exists()) {
            dict = decodeArDefinitionsFromFile(dictFile)
            if (!runningOnMainThread()) _folderDefinitions.postValue(dirData)
            else _folderDefinitions.value = dirData
        } else {
            if (!runningOnMainThread()) _folderDefinitions.postValue(null)
            else _folderDefinitions.value = null
        }
        // Assigned even when null, which replaces any earlier definitions.
        arDefinitions = dict
        result = null != arDefinitions
        if (!runningOnMainThread()) _hasArDefinitions.postValue(result)
        else _hasArDefinitions.value = result
        return result
    }

    /**
     * Downloads one dictionary JSON from source to a temp file. If it decodes, the method installs
     * it under Documents/<type>/<five-digit version>/ as <type>-series.json, then fetches the
     * matching xml and dat files only if they are not already in that version folder. ldProgress
     * moves from 0 to 3 across the three steps; ldFileCount is set to 1 before the JSON download
     * and 3 after it succeeds.
     */
    private suspend fun updateArDefinitionsDownloadCurrent(
        context: Context,
        ldProgress: MutableLiveData<Int>? = null,
        ldFileCount: MutableLiveData<Int>? = null,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>?>? = null,
        source: String
    ) {
        val dictFileUrl = Uri.parse(source)
        val dictFileTemp = FileHelper.getFileTemp(context)
        // The type is chosen by comparing source with the XT dictionary address that
        // updateArDefRes passes in; any other source is treated as emax2.
        val isXt = source == "https://downloads.example/library/Download.aspx?DocumentID=9AKK107992A0381&LanguageCode=en&DocumentPartId=&Action=Launch"
        val type = if (isXt) "xt" else "emax2"

        // dictionary obtain
        ldProgress?.postValue(0)
        ldFileCount?.postValue(1)
        // If the download fails or the JSON does not decode, nothing is installed and progress
        // stays at 0.
        if (NetworkHelper.downloadFile(dictFileUrl, dictFileTemp, "Download JSON file", ldMessage)) {
            ldFileCount?.postValue(3)
            val dictNew = decodeArDefinitionsFromFile(dictFileTemp)
            if (null != dictNew) {

                // update dictionary
                val dictFileInApp = getDataFileEx(
                    File(
                        context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!,
                        "$type/${dictNew.version.toString().padStart(5, '0')}"
                    ), "$type-series.json"
                )
                val dictXmlFileInApp = getDataFileEx(dictFileInApp.parentFile, "$type-series.xml")
                val dictDatFileInApp = getDataFileEx(dictFileInApp.parentFile, "$type-series.dat")

                // mkdirs creates the version folder together with any missing type folder above it.
                if (!dictFileInApp.parentFile.exists()) dictFileInApp.parentFile.mkdirs()
                // An existing JSON in the same version folder is left in place; only a message is
                // posted.
                if (!dictFileInApp.exists()) {
                    ldMessage?.postValue(
                        Pair(
                            context.getString(R.string.update_definitions_json_copy),
                            -1
                        )
                    )
                    FileHelper.copyFile(dictFileTemp, dictFileInApp)
                } else ldMessage?.postValue(
                    Pair(
                        context.getString(R.string.update_definitions_json_updated),
                        -1
                    )
                )
                ldProgress?.postValue(1)

                // dictionary supplementary files update
                // - xml
                // - dat
                if (dictXmlFileInApp.exists()) ldMessage?.postValue(
                    Pair(
                        context.getString(R.string.update_definitions_xml_updated),
                        -1
                    )
                )
                else {
                    // Reached only when the xml file is absent. The address depends on isXt. The
                    // file is downloaded to its own temp file and copied into the version folder
                    // only on success.
                    var dictFileSupplUrl = Uri.parse(
                        if (isXt) "https://downloads.example/library/Download.aspx?DocumentID=9AKK107992A0387&LanguageCode=en&DocumentPartId=&Action=Launch" else
                            "https://downloads.example/library/Download.aspx?DocumentID=9AKK107992A7752&LanguageCode=en&DocumentPartId=&Action=Launch"
                    )
                    val dictFileSupplTemp = FileHelper.getFileTemp(context)

                    ldMessage?.postValue(
                        Pair(
                            context.getString(R.string.update_definitions_xml_download),
                            -1
                        )
                    )
                    if (NetworkHelper.downloadFile(
                            dictFileSupplUrl,
                            dictFileSupplTemp,
                            context.getString(R.string.update_definitions_xml_download),
                            ldMessage
                        )
                    ) {
                        ldMessage?.postValue(
                            Pair(
                                context.getString(R.string.update_definitions_xml_copy),
                                -1
                            )
                        )
                        FileHelper.copyFile(dictFileSupplTemp, dictXmlFileInApp)
                    } else ldMessage?.postValue(
                        Pair(
                            context.getString(R.string.update_definitions_xml_error),
                            -1
                        )
                    )
                }
                // If the xml or dat download fails, the version folder lacks that file, so
                // ArFileFilter will not list it and the pick methods ignore it.
                ldProgress?.postValue(2)
                if (dictDatFileInApp.exists()) ldMessage?.postValue(
                    Pair(
                        context.getString(R.string.update_definitions_dat_updated),
                        -1
                    )
                )
                else {
                    // Same pattern for the dat file: a dat file that is already present is never
                    // downloaded again.
                    val dictFileSupplUrl = Uri.parse(
                        if (isXt) "https://downloads.example/library/Download.aspx?DocumentID=9AKK107992A0388&LanguageCode=en&DocumentPartId=&Action=Launch" else
                            "https://downloads.example/library/Download.aspx?DocumentID=9AKK107992A7751&LanguageCode=en&DocumentPartId=&Action=Launch"
                    )
                    val dictFileSupplTemp = FileHelper.getFileTemp(context)

                    ldMessage?.postValue(
                        Pair(
                            context.getString(R.string.update_definitions_dat_download),
                            -1
                        )
                    )
                    if (NetworkHelper.downloadFile(
                            dictFileSupplUrl,
                            dictFileSupplTemp,
                            context.getString(R.string.update_definitions_dat_download),
                            ldMessage
                        )
                    ) {
                        ldMessage?.postValue(
                            Pair(
                                context.getString(R.string.update_definitions_dat_updated),
                                -1
                            )
                        )
                        FileHelper.copyFile(dictFileSupplTemp, dictDatFileInApp)
                    } else ldMessage?.postValue(
                        Pair(
                            context.getString(R.string.update_definitions_dat_error),
                            -1
                        )
                    )
                }
                ldProgress?.postValue(3)
            }
        }
    }

    /**
     * Read-only views. Each getter upcasts the mutable holder, so UI code can observe the value
     * but not post to it.
     */
    val arEngineState
        get() = arEngine.arEngineState
    val folderDefinitions
        get() = _folderDefinitions as LiveData<File>
    val frameReady
        get() = _frameReady as LiveData<Boolean>
    val hasArDefinitions
        get() = _hasArDefinitions as LiveData<Boolean>
    val selectedComponent
        get() = _selectedComponent as LiveData<Component?>
    val selectedComponentId
        get() = _selectedComponentId as LiveData<String?>
    val selectedComponentLayer
        get() = _selectedComponentLayer as LiveData<Int?>
    val selectedComponentLayerCount
        get() = _selectedComponentLayerCount as LiveData<Int>
    val selectedComponentOpenableArFreeze
        get() = _selectedComponentOpenableArFreeze as LiveData<Boolean>
    val selectedComponentOpenableMenuPdf
        get() = _selectedComponentOpenableMenuPdf as LiveData<Boolean>
    val selectedComponentOpenableMenuVideo
        get() = _selectedComponentOpenableMenuVideo as LiveData<Boolean>
    val selectedComponentOpenablePdf
        get() = _selectedComponentOpenablePdf as LiveData<Boolean>
    val selectedComponentOpenableVideo
        get() = _selectedComponentOpenableVideo as LiveData<Boolean>
    val selectedComponentRecognized
        get() = _selectedComponentRecognized as LiveData<Boolean>
    val selectedComponentRecognizedMessage
        get() = _selectedComponentRecognizedMessage as LiveData<Boolean?>
    val selectedSlot
        get() = _selectedSlot as LiveData<Slot?>
    val selectedSubComp
        get() = _selectedSubComp as LiveData<SubComp?>

    /**
     * java.io.File(parent, name) resolves the name on its own when parent is null.
     */
    private fun getDataFileEx(dataFolder: File?, filename: String) = File(dataFolder, filename)

    /**
     * Decides between setValue and postValue in loadArAssetsDictionary.
     */
    private fun runningOnMainThread() = Looper.getMainLooper().thread == Thread.currentThread()

    /**
     * Show the dialog to choose an ar data set
     */
    fun chooseDataSet(fragMan: FragmentManager, callBack: () -> Unit) {
        // The dialog calls back into arDataSetSelectionCallback, which loads the chosen set and
        // then runs callBack.
        ArSourceDataSelectionDialogFragment(callBack).also {
            it.callbackDataSetSelection = arDataSetSelectionCallback
        }.show(fragMan, "ar_sources_dialog")
    }

    /**
     * @param resDownload
     * @return
     * Return a reference to the provided set, for chaining.
     */
    fun computeArResources(resDownload: MutableSet<String>): Set<String> {
        // Leaves the set unchanged when no definitions are loaded.
        if (null != arDefinitions) computeArResources(arDefinitions!!, resDownload)
        return resDownload
    }

    /**
     * Detaches the derived flags from their sources and resets NetworkHelper when the ViewModel is
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        _selectedComponentOpenableArFreeze.removeSource(_selectedComponent)
        _selectedComponentOpenableArFreeze.removeSource(_selectedSlot)
        _selectedComponentOpenableMenuPdf.removeSource(_frameReady)
        _selectedComponentOpenableMenuPdf.removeSource(_selectedComponent)
        _selectedComponentOpenableMenuPdf.removeSource(_selectedSlot)
        _selectedComponentOpenableMenuVideo.removeSource(_frameReady)
        _selectedComponentOpenableMenuVideo.removeSource(_selectedComponent)
        _selectedComponentOpenableMenuVideo.removeSource(_selectedSlot)
        _selectedComponentOpenablePdf.removeSource(_selectedComponent)
        _selectedComponentOpenablePdf.removeSource(_selectedSlot)
        _selectedComponentOpenableVideo.removeSource(_selectedComponent)
        _selectedComponentOpenableVideo.removeSource(_selectedSlot)
        _selectedComponentRecognized.removeSource(_selectedComponent)
        _selectedComponentLayerCount.removeSource(_selectedComponent)
        NetworkHelper.reset()
    }

    /**
     * Compile a set of all ar data directories for eMax 2 found on the device. Note: The returned collection may be empty.
     *
     * @return
     * A new instance of a sorted set containing the located directories
     */
    fun pickEMAX2ArDefsAll(): SortedSet<File> {
        // getExternalFilesDir creates Documents/emax2 if needed. The call returns null when
        // external storage is unavailable, and the !! then throws.
        val subFolder: String = Environment.DIRECTORY_DOCUMENTS + "/emax2"
        // Ordered by FileComparator, so last() is the greatest folder in that ordering; the pick
        // methods keep that one.
        val dirs: SortedSet<File> = TreeSet(FileComparator)
        val dirDocs: File = getApplication<Application>().getExternalFilesDir(subFolder)!!
        // listFiles returns null on an I/O error, which the next line treats as an empty result.
        val found = dirDocs.listFiles(arFileFilter)

        if (null != found) found.forEach { file -> dirs.add(file) }

        return dirs
    }

    /**
     * Find and select the "best" ar data set version installed on the device. In addition, all other ar data versions will be removed, any ar resource references of these will therefore break.
     */
    fun pickEMAX2Defs() {
        // For example, if folders 00003 and 00005 both pass the filter, the one FileComparator
        // orders last is loaded and the other is deleted with all its contents.
        val dirs = pickEMAX2ArDefsAll()

        if (dirs.isNotEmpty()) {
            val newestVersion = dirs.last()
                // remove older versions
            if (dirs.size > 1) dirs.forEach { if (it != newestVersion) it.deleteRecursively() }
            // The load result is ignored here; a missing or undecodable JSON leaves arDefinitions
            // null.
            loadArAssetsDictionary(newestVersion, "emax2-series.json")
        }
    }

    /**
     * Compile a set of all ar data directories for XT found on the device. Note: The returned collection may be empty.
     *
     * @return
     * A new instance of a sorted set containing the located directories
     */
    fun pickXTArDefsAll(): SortedSet<File> {
        val subFolder: String = Environment.DIRECTORY_DOCUMENTS + "/xt"
        val dirs: SortedSet<File> = TreeSet(FileComparator)
        val dirDocs: File = getApplication<Application>().getExternalFilesDir(subFolder)!!
        val found = dirDocs.listFiles(arFileFilter)

        if (null != found) found.forEach { file -> dirs.add(file) }

        return dirs
    }

    /**
     * Find and select the "best" ar data set version installed on the device. In addition, all other ar data versions will be removed, any ar resource references of these will therefore break.
     */
    fun pickXTDefs() {
        val dirs = pickXTArDefsAll()

        if (dirs.isNotEmpty()) {
            val newestVersion = dirs.last()
                // remove older versions
            if (dirs.size > 1) dirs.forEach { if (it != newestVersion) it.deleteRecursively() }
            loadArAssetsDictionary(newestVersion, "xt-series.json")
        }
    }

    /**
     * Try to remove any unnecessary ar resources from the app's cache.
     *
     * @param resNeeded
     * the list of referred resources that must be kept
     */
    fun removeUnnecessaryAssets(resNeeded: Set<String>) {
        // An empty set returns at once, so nothing in the cache is deleted when no resources are
        // referenced.
        if (resNeeded.isNotEmpty()) {
            val app = getApplication<Application>()
            val dirs: MutableSet<File> = HashSet()
            val files: MutableSet<File> = HashSet()
            // Only the direct children of Documents/AR are examined; files inside subdirectories
            // are neither collected nor deleted.
            val cacheRoot = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/AR")

            // collect all resources in the app's cache
            cacheRoot?.listFiles()?.forEach { file ->
                when {
                    file.isDirectory -> dirs.add(file)
                    file.isFile -> files.add(file)
                }
            }

            // clear collected resources that are referenced by the ar definitions
            resNeeded.forEach { strUrl -> files.remove(FileHelper.getFileFromRemotePath(app, Uri.parse(strUrl))) }

            // remove leftover resources
            if (files.isNotEmpty()) {
                // Each reference is mapped through FileHelper.getFileFromRemotePath and removed
                // from the candidates, and whatever remains is deleted. The collected directories
                // are deleted only if they are empty, and that check runs three times over the
                // same directory set.
                files.forEach { file -> file.delete() }
                (0 until 3).forEach { _ ->
                    dirs.forEach { dir ->
                        if (dir.exists()) {
                            val content = dir.listFiles()

                            if (content.isEmpty()) dir.delete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the component, slot and sub-component but leaves _selectedComponentId as it is.
     * Posting an id again, even the same one, re-runs the lookup, because LiveData delivers every
     * post.
     */
    fun resetSelectedData() {
        _selectedComponent.postValue(null)
        _selectedSlot.postValue(null)
        _selectedSubComp.postValue(null)
    }

    /**
     * Starts the selection chain: ObserverComponentId looks the id up in arDefinitions, and a null
     * or unknown id yields a null component.
     */
    fun setDetectedComponentId(compId: String?) {
        _selectedComponentId.postValue(compId)
    }

    /**
     * Resolves the slot against the component currently stored in _selectedComponent. Because that
     * component arrives through postValue, call this only after the new component has been
     * delivered.
     */
    fun setDetectedSlotId(slotId: String?) {
        _selectedSlot.postValue(
            if (null == slotId) null else _selectedComponent.value?.slots?.get(
                slotId
            )
        )
    }

    fun setFrameReady(ready: Boolean) {
        _frameReady.postValue(ready)
    }

    /**
     * Posts the layer and, for a non-null value, forwards it straight to the engine. A null layer
     * only clears the LiveData.
     */
    fun setSelectedComponentLayer(layer: Int?) {

        _selectedComponentLayer.postValue(layer)

        if (null != layer) {
            arEngine.setArRenderingLayer(layer)
        }
    }

    fun setSelectedSubComp(subComp: SubComp?) {
        _selectedSubComp.postValue(subComp)
    }

    /**
     * Called from ObserverComponentRecognized for each new component. A non-null component raises
     * the recognized flag and pulses the message flag for 500 ms on a background thread; null only
     * lowers the recognized flag.
     */
    fun showRecognizedComponent(component: Component?) {
        if (null != component) {
            _selectedComponentRecognized.postValue(true)
            _selectedComponentRecognizedMessage.postValue(true)
            viewModelScope.launch(Dispatchers.Default) {
                SystemClock.sleep(500)
                _selectedComponentRecognizedMessage.postValue(false)
            }
        } else _selectedComponentRecognized.postValue(false)
    }

    /**
     * If the device is connected to the internet, download the current definition files first.
     * Then load the locally installed ar definitions and download all their missing resources.
     * If a download is already running or the network state is unknown, RETRY is reported.
     *
     * @param fragMan
     * @param ldUpdateDefs
     * @param ldProgress
     * @param ldFileCount
     * @param ldFileCountError
     * @param ldMessage
     */
    fun updateArDefRes(
        fragMan: FragmentManager,
        ldUpdateDefs: MutableLiveData<SemaphoreResult>,
        ldProgress: MutableLiveData<Int>? = null,
        ldFileCount: MutableLiveData<Int>? = null,
        ldFileCountError: MutableLiveData<Int>? = null,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>?>? = null
    ) {
        // The flag is claimed atomically, so two quick calls cannot both start. The losing call,
        // or any call while the network state is still null, gets RETRY and starts nothing.
        if (null == networkAvailable.value || !downloadResourceProgress.compareAndSet(false, true)) ldUpdateDefs.postValue(
            SemaphoreResult.RETRY
        )
        else viewModelScope.launch(Dispatchers.Default) {
            val app = getApplication<Application>()
            val resourceRefs: MutableSet<String> = mutableSetOf()
            // Both results start false and stay false if a data set has no installed definitions,
            // so one missing set makes the overall result FAIL.
            var resultXt = false
            var resultEmax2 = false

            downloadResourceProgress.set(true)
            // When offline (false), the dictionary download is skipped and the versions already
            // installed are used.
            if (networkAvailable.value == true) {
                // download the current definition files to the ar cache
                ldMessage?.postValue(
                    Pair(
                        app.getString(R.string.update_definitions_progress_search_new),
                        -1
                    )
                )
                // XT is fetched before emax2, and each call installs its own version folder.
                runBlocking {

                    // XT
                    updateArDefinitionsDownloadCurrent(
                        app, ldProgress, ldFileCount, ldMessage,
                        "https://downloads.example/library/Download.aspx?DocumentID=9AKK107992A0381&LanguageCode=en&DocumentPartId=&Action=Launch"
                    )
                    // eMax2
                    updateArDefinitionsDownloadCurrent(
                        app, ldProgress, ldFileCount, ldMessage,
                        "https://downloads.example/library/Download.aspx?DocumentID=9AKK107992A7753&LanguageCode=en&DocumentPartId=&Action=Launch"
                    )
                }
            }
            // pickXTDefs also deletes every XT version folder except the one it loads.
            pickXTDefs()
            if (null != arDefinitions) {
                // resourceRefs collects references from both data sets, so removeUnnecessaryAssets
                // keeps assets used by either one.
                computeArResources(arDefinitions!!, resourceRefs)
                // downloadResources is called directly, so downloadResourceProgress stays raised
                // until this coroutine finishes.
                resultXt = downloadResources(ldProgress, ldFileCount, ldFileCountError, ldMessage, false)
            }
            // Afterwards arDefinitions holds the emax2 set, or null if none is installed, so the
            // component lookups use that data until another load.
            pickEMAX2Defs() // reloads the definition container with the eMax2 definitions
            if (null != arDefinitions) {
                computeArResources(arDefinitions!!, resourceRefs)
                resultEmax2 = downloadResources(ldProgress, ldFileCount, ldFileCountError, ldMessage, false)
            }
            // If neither set references anything, resourceRefs is empty and this pruning step does
            // nothing.
            removeUnnecessaryAssets(resourceRefs)
            ldUpdateDefs.postValue(if (resultXt && resultEmax2) SemaphoreResult.SUCCESS else SemaphoreResult.FAIL)
            downloadResourceProgress.set(false)
        }
    }

    /**
     * Synchronous variant for the definitions already loaded. It runs on the caller's thread and
     * raises and lowers the flag around downloadResources without checking it first.
     */
    fun updateArDefResDownload(
        ldProgress: MutableLiveData<Int>? = null,
        ldFileCount: MutableLiveData<Int>? = null,
        ldFileCountError: MutableLiveData<Int>? = null,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>?>? = null
    ): Boolean {
        var result: Boolean

        downloadResourceProgress.set(true)
        result = downloadResources(
            ldProgress,
            ldFileCount,
            ldFileCountError,
            ldMessage,
            false
        )
        downloadResourceProgress.set(false)
        return result
    }

    /**
     * Collect all AR resources referenced by a given definition container.
     *
     * @param data
     * the definition container
     * @param resQueue
     * the collection to enqueue all encountered resource references
     * @return Return a reference to the provided collection, for chaining.
     */
    private fun computeArResources(data: ArDefinitionContainer, resQueue: MutableSet<String>): Set<String> {
        // Walks the components, their slots and each slot's comps. It collects the component pdf,
        // each comp's image, gallery entries and pdf, and the second value of each code pair,
        // skipping any null map or list.
        data.components?.values?.forEach { compInfo ->
            enqueueAssetDownload(resQueue, compInfo.pdf)
            compInfo.slots?.values?.forEach { slotInfo ->
                slotInfo.comps?.values?.forEach { fileRefs ->
                    enqueueAssetDownload(resQueue, fileRefs.image)
                    fileRefs.gallery?.forEach { fileRef -> enqueueAssetDownload(resQueue, fileRef) }
                    enqueueAssetDownload(resQueue, fileRefs.pdf)
                    fileRefs.codes?.forEach { codeColl -> enqueueAssetDownload(resQueue, codeColl.second) }
                }
            }
        }
        return resQueue
    }

    /**
     * Loads the newest installed ar definitions of the chosen data set.
     */
    inner class ArDataSetSelectionCallback :
        ArSourceDataSelectionDialogFragment.DataSetSelectionCallback {

        override fun onCancel() {}

        /**
         * Dataset names are lowercased with Locale.ROOT, so "XT" and "xt" match and unknown names
         * do nothing. Unlike pickXTDefs, this loads the last folder without deleting the others,
         * and callBack runs only when at least one folder exists.
         */
        override fun onChoose(dataset: String, callBack: () -> Unit) {
            when (dataset.lowercase(Locale.ROOT)) {
                "xt" -> {
                    val dirs: SortedSet<File> = pickXTArDefsAll()

                    if (dirs.isNotEmpty()) {
                        loadArAssetsDictionary(dirs.last(), "xt-series.json")
                        callBack.invoke()
                    }
                }

                "emax2" -> {
                    val dirs: SortedSet<File> = pickEMAX2ArDefsAll()

                    if (dirs.isNotEmpty()) {
                        loadArAssetsDictionary(dirs.last(), "emax2-series.json")
                        callBack.invoke()
                    }
                }
            }
        }
    }

    /**
     * Accepts a directory with a five-digit name that holds the xt-series json, xml and dat files.
     * Failing that, it accepts any entry that holds the three emax2-series files.
     */
    private inner class ArFileFilter : FileFilter {
        /**
         * The pattern is anchored: 00042 matches, while 42 or 000042 do not.
         */
        private val regexPattern = Pattern.compile("^([0-9]{5})$")

        override fun accept(file: File): Boolean {
            var good = false

            if (file.isDirectory && regexPattern.matcher(file.name).matches()) {
                val fileDescr = getDataFileEx(file, "xt-series.json")

                if (fileDescr.exists() && fileDescr.isFile) {
                    val fileXml = getDataFileEx(file, "xt-series.xml")

                    if (fileXml.exists() && fileXml.isFile) {
                        val fileTtf = getDataFileEx(file, "xt-series.dat")

                        if (fileTtf.exists() && fileTtf.isFile) good = true
                    }
                }
            }
            if (!good) {
                val fileDescr = getDataFileEx(file, "emax2-series.json")

                if (fileDescr.exists() && fileDescr.isFile) {
                    val fileXml = getDataFileEx(file, "emax2-series.xml")

                    if (fileXml.exists() && fileXml.isFile) {
                        val fileTtf = getDataFileEx(file, "emax2-series.dat")

                        if (fileTtf.exists() && fileTtf.isFile) good = true
                    }
                }
            }
            return good
        }
    }

    private inner class ArEngineInitializationCallback :
        ArEngineWrapper.InitializationCallback {
        /**
         * On successful ar engine initialization.
         */
        override fun onSuccess() {

            // The state becomes CREATED before arStart and STARTED only when arStart returns true;
            // arEngineStarted records that result either way.
            arEngine.updateEngineState(ArEngineState.CREATED)

            val started = arEngine.arStart()
            arEngine.arEngineStarted.set(started)

            // Only a successful start sets frameReady, which re-runs the menu flag observers.
            if (started) {
                arEngine.updateEngineState(ArEngineState.STARTED)

                // notify AR application initialization completion
                setFrameReady(true)
            } else {
                Log.e("ArEngine_Init", "Failed to start AR")
            }
        }

        /**
         * The message is not used; only the ERROR state is recorded.
         */
        override fun onError(message: String) {

            arEngine.updateEngineState(ArEngineState.ERROR)
        }
    }

    /**
     * Resolves the id against the current arDefinitions. A null id, missing definitions or an
     * unknown id all post null.
     */
    private inner class ObserverComponentId : Observer<String?> {
        override fun onChanged(compId: String?) {
            _selectedComponent.postValue(
                compId?.let {
                    arDefinitions?.components?.get(
                        it
                    )
                }
            )
        }
    }

    /**
     * True when a component is selected and no slot is; a change in either source triggers it.
     */
    private inner class ObserverComponentOpenableArFreeze : Observer<Any?> {
        override fun onChanged(o: Any?) {
            _selectedComponentOpenableArFreeze.postValue(
                null != _selectedComponent.value && null == _selectedSlot.value
            )
        }
    }

    /**
     * The menu entries need a slot: this is true only when the component has a non-blank pdf and a
     * slot is selected. The direct pdf flag below requires the opposite slot condition.
     */
    private inner class ObserverComponentOpenableMenuPdf : Observer<Any?> {
        override fun onChanged(o: Any?) {
            _selectedComponentOpenableMenuPdf.postValue(
                _selectedComponent.value?.pdf?.isNotBlank() == true && null != _selectedSlot.value
            )
        }
    }

    /**
     * Same rule as the menu PDF flag, using the component's video field.
     */
    private inner class ObserverComponentOpenableMenuVideo : Observer<Any?> {
        override fun onChanged(o: Any?) {
            _selectedComponentOpenableMenuVideo.postValue(
                _selectedComponent.value?.video?.isNotBlank() == true && null != _selectedSlot.value
            )
        }
    }

    /**
     * True for a non-blank component pdf while no slot is selected. Computed from the same inputs,
     * this and the menu pdf flag are never both true.
     */
    private inner class ObserverComponentOpenablePdf : Observer<Any?> {
        override fun onChanged(o: Any?) {
            _selectedComponentOpenablePdf.postValue(
                _selectedComponent.value?.pdf?.isNotBlank() == true && null == _selectedSlot.value
            )
        }
    }

    /**
     * Same rule as the direct PDF flag, using the component's video field.
     */
    private inner class ObserverComponentOpenableVideo : Observer<Any?> {
        override fun onChanged(o: Any?) {
            _selectedComponentOpenableVideo.postValue(
                _selectedComponent.value?.video?.isNotBlank() == true && null == _selectedSlot.value
            )
        }
    }

    /**
     * Forwards each component change, including null, to showRecognizedComponent.
     */
    private inner class ObserverComponentRecognized : Observer<Component?> {
        override fun onChanged(compInfo: Component?) {
            showRecognizedComponent(compInfo)
        }
    }

    /**
     * Posts the size of slotsLayerMap, or 0 when the component or map is null, and selects the
     * map's first key as the layer. For keys 3 and 1 in that iteration order, the count is 2 and
     * layer 3 is selected. With no layers, the layer is cleared.
     */
    private inner class ObserverComponentRecognizedLayerCount : Observer<Component?> {
        override fun onChanged(compInfo: Component?) {
            val layerCount = compInfo?.slotsLayerMap?.size ?: 0

            _selectedComponentLayerCount.postValue(layerCount)
            if (layerCount > 0) {
                val slotsLayers = compInfo!!.slotsLayerMap!!.keys
                setSelectedComponentLayer(slotsLayers.toList()[0])
            } else setSelectedComponentLayer(null)
        }
    }
}
