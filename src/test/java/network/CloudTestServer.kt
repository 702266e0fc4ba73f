package network

import cloudserver.CloudServer
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import settings.CloudSettings

/** The cloud stand-in on a free loopback port, the setting pointed at it, the Application's own Gson adapters. */
object CloudTestServer {

    val server: CloudServer by lazy {
        CloudServer().start().also {
            CloudSettings.baseUrl = it.baseUrl
            ApplicationSingleton().registerTypeAdapters()
        }
    }

    /** Puts (or with post, adds) a body at a path of the stand-in, as its operator would. */
    fun send(path: String, body: String, method: String = "PUT") {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, body.toByteArray().toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }
}
