/*
 * Helpers for request parameters, text checks and the bearer header.
 */
package app.util

/**
 * Null values are skipped, so no pair is added.
 */
fun MutableList<Pair<String, String>>.addParam(label: String, value: String?) {
    if (value != null) {
        add(Pair(label, value))
    }
}

fun hasText(text: CharSequence?) = !text.isNullOrEmpty()

@JvmName("hasTextIn")
fun CharSequence?.hasText() = hasText(this)

/**
 * A null token gives "Bearer " with a trailing space.
 */
fun bearerHeader(token: String?) = "Bearer ${token ?: ""}"
