/*
 * Downloads a set of remote asset paths to local files, posting item count, progress, failure
 * count and a progress message to optional LiveData. startOperation walks the paths in order on
 * Dispatchers.IO inside runBlocking, so the caller waits until every path is handled. Each path
 * maps to a local file through FileHelper; it is downloaded through NetworkHelper only when that
 * file is missing or overrideLocal is set. Paths whose download fails collect in failedAssets.
 * Call startOperation before close, since close clears the context.
 */
package com.zenrevo.libraries.xt.ar.task

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.utils.NetworkHelper
import java.io.Closeable
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DownloaderFlow(
    private var context: Context?,
    private val assetPaths: Set<String>,
    private var ldItemProgress: MutableLiveData<Int>? = null,
    private var ldItemCount: MutableLiveData<Int>? = null,
    private var ldItemCountFail: MutableLiveData<Int>? = null,
    private var ldMessage: MutableLiveData<Pair<CharSequence, Int>?>? = null,
    private val overrideLocal: Boolean = false,
) : Closeable {
    /**
     * Filled by startOperation and never cleared by it.
     */
    val failedAssets = mutableSetOf<String>()

    override fun close() {
        this.context = null
        this.ldMessage = null
    }

    /**
     * Downloads every asset that is missing locally (or every asset if [overrideLocal] is set),
     * blocking the calling thread until all downloads are done.
     */
    fun startOperation() {
        val urls = assetPaths
        ldItemCount?.postValue(urls.size)
        ldItemCountFail?.postValue(0)
        ldItemProgress?.postValue(0)
        // Throws if close has already run.
        val context = this.context!!
        runBlocking(Dispatchers.IO) {
            val count = urls.size
            for((index,url) in urls.withIndex()){
                // Progress is one-based, so for 5 paths it posts 1 to 5 and ends equal to the item
                // count.
                val i = index + 1
                val uri = Uri.parse(url)
                val file = FileHelper.getFileFromRemotePath(context, uri)
                // Posted before the check, so skipped files count as progress too.
                ldItemProgress?.postValue(i)
                ldMessage?.postValue(
                    context.getString(
                        R.string.update_definitions_progress_resource, i, count
                    ) to -1
                )
                // True means the file must be downloaded.
                if (assetCheck(file)) {
                    if (!assetDownload(uri, file)) {
                        failedAssets.add(url)
                    }
                }
            }
            ldItemCountFail?.postValue(failedAssets.size)


            failedAssets.forEach {
                Log.e("FAILED_RES","Failed res: $it")
            }
        }
    }

    private  fun assetCheck(file: File): Boolean {
        return if (file.exists() && !overrideLocal) {
            false
        } else {
            true
        }
    }

    /**
     * Returns NetworkHelper's result; only IllegalArgumentException and IOException become false,
     * and other exceptions leave runBlocking.
     */
    private suspend fun assetDownload(url: Uri, file: File): Boolean = withContext(Dispatchers.IO){
        try {
            NetworkHelper.downloadFile(url,file)
        } catch (ex: IllegalArgumentException) {
            return@withContext false
        } catch (ex: IOException) {
            return@withContext false
        }

    }
}
