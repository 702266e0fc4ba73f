/*
 * Keeps one lenient Gson that writes null fields and that every call here uses.
 * registerTypeAdapters must run first, because reading gson before then throws
 * UninitializedPropertyAccessException.
 */
package app.util2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

/**
 * Holds the shared [Gson] instance, built by [registerTypeAdapters].
 */
object JsonUtils {

    lateinit var gson: Gson
        private set

    /**
     * Each call replaces the instance, but ApiFactory's converter keeps the one present at its
     * first use. A null map gives a Gson with no custom adapters.
     */
    fun registerTypeAdapters(serializers: Map<Class<*>, AbbJsonTypeAdapter<*>>?) {
        val gsonBuilder = GsonBuilder()
            .apply {
                serializers?.forEach {
                    registerTypeAdapter(it.key, it.value)
                }
            }
            .setLenient()
            .serializeNulls()

        gson = gsonBuilder.create()
    }

    fun <T> fromJson(myJson: String?, clazz: Class<T>): T =
        gson.fromJson(myJson, clazz)

    fun <T> fromJson(myJson: String?, clazz: Type): T =
        gson.fromJson(myJson, clazz)

    fun toJson(value: Any?): String =
        gson.toJson(value)

    fun toJson(value: Any?, clazz: Class<*>): String =
        gson.toJson(value, clazz)

}
