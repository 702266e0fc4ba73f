package it.abb.foundation.abstracts

import com.google.gson.i_2
import com.google.gson.r_2

/**
 * Convenience interface that combines both Gson adapter interfaces in a single type.
 */
interface AbbJsonTypeAdapter<T> : i_2<T>, r_2<T>
