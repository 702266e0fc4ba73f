/*
 * Clamped conversions between 0–255 integer channels and 0–1 float channels, where null gives 0;
 * for example, 128 gives about 0.502.
 */
package com.zenrevo.libraries.xt.ar.extesions

fun Int?.toColorFloat(): Float {
    if (this == null) {
        return 0.0f
    }
    return if (this < 0) {
        0.0f
    } else if (this < 256) {
        this / 255f
    } else {
        1f
    }
}

fun Float?.toColorInt(): Int {
    if (this == null) {
        return 0
    }
    // toInt truncates, so 0.5f gives 127, not 128.
    return if (this < 0f) {
        0
    } else if (this < 1f) {
        (this * 255f).toInt()
    } else {
        255
    }
}
