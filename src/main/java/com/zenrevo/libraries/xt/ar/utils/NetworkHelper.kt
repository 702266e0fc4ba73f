/*
 * Downloads files over one shared OkHttp client and reports internet connectivity as LiveData. The
 * client's interceptor sends every request to the scheme, host and port of CloudSettings.baseUrl.
 * Connectivity is only tracked after init, which enables the callback and registers it for
 * internet-capable networks. From then on, onAvailable and onLost keep a set of networks and post
 * whether that set is non-empty, and reset unregisters the callback and returns the state to null.
 * downloadFile streams a response body to disk and can post progress through an optional LiveData.
 */
package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.headersContentLength
import okio.buffer
import okio.sink
import java.io.File
import settings.CloudSettings
import java.util.LinkedHashSet

object NetworkHelper {
    private var connectivityManager: ConnectivityManager? = null
    /** The document library and the data sets' media are reached on the cloud setting's machine. */
    val httpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val cloud = CloudSettings.baseUrl.toHttpUrl()
        // Only scheme, host and port are replaced, so the requested path and query are kept;
        // baseUrl is parsed again on each request, so the value current at call time is used.
        val url = chain.request().url.newBuilder().scheme(cloud.scheme).host(cloud.host).port(cloud.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()

    private val internetConnectionCallback = InternetConnectionCallback()

    // Keeps the set of currently available networks and publishes whether any of them is present
    private class InternetConnectionCallback : ConnectivityManager.NetworkCallback() {
        private val syncLock = Object()

        // Gates both callbacks; while false, reported networks are ignored.
        var enabled = false

        private val networksSet = LinkedHashSet<Network>()

        // Null means unknown, the state before the first report and after reset; postValue is used
        // because system network callbacks do not arrive on the main thread.
        val hasInternetConnection = androidx.lifecycle.MutableLiveData<Boolean?>(null)

        override fun onAvailable(network: Network) {
            synchronized(syncLock) {
                if (enabled) {
                    networksSet.add(network)
                    hasInternetConnection.postValue(networksSet.isNotEmpty())
                }
            }
        }

        override fun onLost(network: Network) {
            synchronized(syncLock) {
                if (enabled) {
                    networksSet.remove(network)
                    hasInternetConnection.postValue(networksSet.isNotEmpty())
                }
            }
        }

        fun reset() {
            synchronized(syncLock) {
                networksSet.clear()
                hasInternetConnection.postValue(null)
            }
        }
    }

    @JvmStatic
    suspend fun downloadFile(
        uri: Uri,
        file: File,
        format: String? = null,
        data: androidx.lifecycle.MutableLiveData<Pair<CharSequence, Int>?>? = null
    ): Boolean {
        val request = Request.Builder().url(uri.toString()).build()
        val response = httpClient.newCall(request).execute()
        return response.use { res ->
            if (res.isSuccessful) {
                // An existing file is kept here, but the sink below opens it without append, so
                // its old content is truncated.
                if (!file.exists()) {
                    file.parentFile?.mkdirs()
                    file.createNewFile()
                }
                val resSize = res.headersContentLength().toFloat()
                val resSizeString =
                    if (resSize >= 0) bytesToHumanReadableSize(resSize.toDouble()) else "unknown"
                Log.d("RES_SIZE", "Resource size: $resSizeString")
                val body = res.body!!
                var read: Long
                val source = body.source()
                val sink = file.sink().buffer()
                var total = 0L
                sink.use {
                    // Each pass moves up to 8192 bytes from the body into the sink's buffer; read
                    // becomes -1 at the end of the body.
                    while ((source.read(sink.buffer, 8192L)
                            .also { read = it }) != -1L
                    ) {
                        // Writes full buffered segments to the file so memory stays bounded;
                        // sink.use flushes the remainder on close.
                        sink.emitCompleteSegments()
                        total += read
                        // Running share of the whole, e.g. 4096 of 16384 bytes gives 25; an unknown size
                        // gives -1, which the progress bar shows as indeterminate.
                        val percentage = if (resSize > 0) (100 * total / resSize).toInt() else -1
                        // The format receives the percentage, e.g. "%d%%" with 25 gives "25%".
                        val status = if (format == null) {""} else { String.format(format, percentage)}
                        data?.postValue(Pair(status, percentage))
                    }
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Sets enabled before registering so that a first onAvailable arriving right after
     * registration is not dropped.
     */
    @JvmStatic
    fun init(context: Context) {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        internetConnectionCallback.enabled = true
        connectivityManager!!.registerNetworkCallback(networkRequest, internetConnectionCallback)
    }

    @JvmStatic
    fun reset() {
        connectivityManager?.unregisterNetworkCallback(internetConnectionCallback)
        connectivityManager = null
        // Disabling first stops late callbacks from adding to the set that is cleared next.
        internetConnectionCallback.enabled = false
        internetConnectionCallback.reset()
    }

    /**
     * Divides by the largest matching power of 1024: 1572864 bytes gives "1.5 MB", 1536 gives "2
     * kB" since kilobytes show no decimals, and 512 gives "512.0 bytes".
     */
    fun bytesToHumanReadableSize(bytes: Double): String =
        when {
            bytes >= 1 shl 30 -> String.format("%.1f GB", bytes / (1 shl 30))
            bytes >= 1 shl 20 -> String.format("%.1f MB", bytes / (1 shl 20))
            bytes >= 1 shl 10 -> String.format("%.0f kB", bytes / (1 shl 10))
            else -> "$bytes bytes"
        }

    @JvmStatic
    fun getInternetConnection(): LiveData<Boolean?> {
        return internetConnectionCallback.hasInternetConnection
    }

    /**
     * Matches only networks with the internet capability, and is built with the object so it is
     * ready when init reads it.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
}
