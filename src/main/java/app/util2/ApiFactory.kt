/*
 * Builds Retrofit service proxies that share one OkHttpClient and an RxJava2 call adapter and
 * differ only in base URL and converters. Reading gsonConverterFactory at this object's first use
 * needs JsonUtils.gson already set by registerTypeAdapters.
 */
package app.util2

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {

    val gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create(JsonUtils.gson)

    val rxCallAdapterFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    private val retrofit = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Each call builds a new Retrofit, and converters are added in the order passed. Retrofit
     * picks the first one that handles a type, so gsonConverterFactory is used only if the caller
     * passes it.
     */
    fun <T> createService(baseUrl: String, apiType: Class<T>, vararg factories: Converter.Factory): T =
        Retrofit.Builder()
            .client(retrofit)
            .addCallAdapterFactory(rxCallAdapterFactory)
            .baseUrl(baseUrl)
            .apply {
                factories.forEach {
                    addConverterFactory(it)
                }
            }
            .build()
            .create(apiType)

}
