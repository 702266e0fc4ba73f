/*
 * Keeps a list of report descriptors for one selected report type, manages those descriptors in
 * the Room database, and downloads their PDF files. syncWithTestReportData reads from the DAO on
 * the IO dispatcher and publishes the results through the reports and loading LiveData. A download
 * first gets a token from AuthManager.firmwareSource and then fetches the report information from
 * the API. It then saves the descriptor, checks the announced file size against free space and
 * streams the body into the descriptor's cached file.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import app.device.contract.FileStore
import app.database.DatabaseProvider
import app.util.bearerHeader
import network.ApiProvider
import com.zenrevo.ecmobile.ecmobileandroid.models.test_report.TestReportInformations
import device.config.AuthManager
import device.config.DebugLogger
import device.config.DeviceFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reports.ReportDescriptor
import report.ReportType
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import errors.DeleteRecordException
import errors.ExistingRecordException
import errors.ReportException
import errors.UpdateRecordException

class TestReportViewModel(app: Application) : AndroidViewModel(app) {

    private val database = DatabaseProvider.database
    private val testReportDao = database.testReportDao()
    private val reportsData = MutableLiveData<List<ReportDescriptor>>()
    private val selectedTypeData = MutableLiveData<ReportType?>()
    private val loadingData = MutableLiveData(false)

    lateinit var fileStore: FileStore

    val allTypes: Array<ReportType> by lazy {
        ReportType.values()
    }
    val enabledTypes: List<ReportType> by lazy {
        ReportType.values().filter { it.isEnabled() }
    }
    val reports: LiveData<List<ReportDescriptor>> = reportsData
    val selectedType: LiveData<ReportType?> = selectedTypeData
    val loading: LiveData<Boolean> = loadingData

    /**
     * When this is not blank, syncing filters rows by this token as well as by type; otherwise it
     * loads every row of the type.
     */
    var token: String = ""

    /**
     * Reading enabledTypes here evaluates its lazy value during construction; if no type is
     * enabled the selection starts as null.
     */
    init {
        selectedTypeData.value = enabledTypes.firstOrNull()
    }

    fun syncWithTestReportData() {
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            var items: List<ReportDescriptor> = emptyList()
            // A null selection skips the query, so an empty list is published. Because
            // setSelectedType uses postValue, a sync started right after it may still read the
            // previous type.
            selectedTypeData.value?.let { type ->
                items =
                    if (token.isNotBlank()) {
                        testReportDao.getByTokenAndType(token, type)
                    } else
                        testReportDao.getAllByType(type)
            }
            reportsData.postValue(items)
            setLoading(false)
        }
    }

    fun setLoading(loading: Boolean) {
        loadingData.postValue(loading)
    }


    fun setSelectedType(type: ReportType?) {
        selectedTypeData.postValue(type)
    }

    /**
     * The existence check and the insert run in one transaction, so a second report with the same
     * type, model and serial throws ExistingRecordException and inserts nothing.
     */
    suspend fun createNewTestReport(type: ReportType, model: String, serial: String) = withContext(
        Dispatchers.IO
    ) {
        database.withTransaction {
            if (testReportDao.existsByTypeAndKey(type, model, serial)) {
                throw ExistingRecordException("Existing record")
            }
            addTestReport(type, model, serial)
        }

    }

    suspend fun downloadTestReport(context: Context, test: ReportDescriptor): Boolean {
        return withContext(Dispatchers.IO) {
            val digitalManagerToken =
                getDigitalManagerToken(context) ?: throw ReportException("Cannot authenticate on DigitalManager")
            // Any IOException from the information call, the size check or the download is turned
            // into a ReportException for a network failure.
            try {
                val informations = getTestReportInformations(digitalManagerToken, test)
                //Save report before downloading
                test.fileName = DeviceFileManager.pdfFileName(test)
                test.date = Calendar.getInstance()
                testReportDao.save(test)
                if (fileTestReportSizeCheck(context, informations)) {
                    val result = fileTestReportDownload(context, informations, test)
                    //Update test report date
                    test.date = Calendar.getInstance()
                    testReportDao.save(test)
                    return@withContext result
                } else {
                    throw ReportException("Insufficent storage")
                }
            } catch (e: IOException) {
                throw ReportException("Network exception")
            }
        }
    }

    /**
     * Returns the resolved path at once when it is available. Otherwise it calls checkAvailable
     * and polls every 50 ms while isSupported() is true, which blocks the IO thread. It then
     * resolves the path again. Any exception is logged and gives null, which the caller turns into
     * a ReportException.
     */
    private suspend fun getDigitalManagerToken(context: Context): String? {
        return withContext(Dispatchers.IO) {
            val token = AuthManager.firmwareSource.resolvePath(context)
            if (token != null) return@withContext token
            try {
                AuthManager.firmwareSource.checkAvailable(context)
                while (AuthManager.firmwareSource.isSupported()) {
                    SystemClock.sleep(50L)
                }
                return@withContext AuthManager.firmwareSource.resolvePath(context)
            } catch (e: Exception) {
                DebugLogger.logError("DIGITAL_MANAGER_DETAILS", "Exception: ".plus(e.javaClass))
                e.printStackTrace()
                return@withContext null
            }
        }
    }


    private suspend fun getTestReportInformations(
        digitalManagerToken: String, test: ReportDescriptor
    ): TestReportInformations {
        return withContext(Dispatchers.IO) {
            ApiProvider.instance.testReportService().testReportInformations(
                bearerHeader(digitalManagerToken), test.serialNumber, test.commercialCode
            )
        }
    }

    suspend fun addTestReport(
        type: ReportType, model: String, serial: String, fileName: String? = null
    ): ReportDescriptor {
        return withContext(Dispatchers.IO) {
            ReportDescriptor(type, model, serial).apply {
                // A null fileName leaves whatever file name the constructor set.
                if (fileName != null) {
                    this.fileName = fileName
                }
                testReportDao.save(this)
            }
        }
    }

    /**
     * Any exception from save becomes UpdateRecordException; when the save completes the result is
     * true.
     */
    suspend fun updateTestReport(test: ReportDescriptor): Boolean {
        return withContext(Dispatchers.IO) {
            val dao = DatabaseProvider.database.testReportDao()
            try {
                dao.save(test)
                true
            } catch (e: Exception) {
                throw UpdateRecordException("Cannot update record")
            }
        }
    }

    suspend fun deleteTestReport(test: ReportDescriptor): Boolean {
        return withContext(Dispatchers.IO) {
            var result = false
            // The flag is set only after delete returns inside the transaction.
            database.withTransaction {
                testReportDao.delete(test)
                result = true
            }
            if (result) {
                result
            } else {
                throw DeleteRecordException("Cannot delete record")
            }
        }
    }
    /**
     * Returns false when there is no URL, the response is not successful or the body is missing,
     * and it throws when free space is too small for the body length.
     */
    private suspend fun fileTestReportDownload(
        context: Context,
        testReportInformations: TestReportInformations,
        test: ReportDescriptor,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            val url = testReportInformations.url ?: return@withContext false
            val response = ApiProvider.instance.testReportService().testReportDownload(url)
            if (!response.isSuccessful) return@withContext false

            val body = response.body() ?: return@withContext false
            val totalSize = body.contentLength()
            if (!DeviceFileManager.hasFreeSpace(context, totalSize)) {
                throw ReportException("Insufficent storage")
            }
            // The value -1 stays in place when the file is already cached, because then no bytes
            // are copied.
            var copiedSize = -1L
            if (!test.isCached(context)) {
                val bufferSize = DeviceFileManager.bufferSize(context, 8)
                // Parent directories are created first, because FileOutputStream cannot open a
                // file in a directory that does not exist.
                if (!test.cachedFile()!!.exists()) {
                    test.cachedFile()!!.parentFile.mkdirs()
                }
                FileOutputStream(test.cachedFile()!!).use { dest ->
                    body.byteStream().use { it ->
                        copiedSize = it.copyTo(dest, bufferSize)
                    }
                }
            }
            // The download counts as complete only when the copied byte count equals the reported
            // length. For example, a length of 2048 with 2048 bytes copied gives true, and 2048
            // with 1500 copied gives false.
            return@withContext totalSize == copiedSize
        }
    }
    /**
     * Uses the Content-Length header of the download-information response to decide whether the
     * file fits. A missing header or a non-numeric value gives false, and the caller then reports
     * insufficient storage.
     */
    private suspend fun fileTestReportSizeCheck(
        context: Context,
        testReportInformations: TestReportInformations
    ): Boolean {
        return withContext(Dispatchers.IO) {
            val url = testReportInformations.url ?: return@withContext false
            val head =
                ApiProvider.instance.testReportService().testReportDownloadInformations(url)
            if (!head.isSuccessful) return@withContext false
            // For example, a header value of "1048576" becomes 1048576L and is passed to
            // hasFreeSpace; "abc" becomes null.
            val size = head.headers()["Content-Length"]?.toLongOrNull()
            if (size == null) return@withContext false
            return@withContext DeviceFileManager.hasFreeSpace(context, size)
        }
    }


}
