package it.abb.foundation.abstracts

import com.google.gson.JsonDeserializer
import com.google.gson.JsonSerializer

/**
 * Convenience interface that combines both Gson adapter interfaces in a single type.
 */
interface AbbJsonTypeAdapter<T> : JsonDeserializer<T>, JsonSerializer<T>
