package device.config

import app.device3.DeviceProfile
import app.device3.DeviceSettings

/**
 * Numeric helpers that clamp values to a range and count the digits
 * on either side of the decimal separator.
 */
object NumberClamp {
    /**
     * Ensure `number` lies within the closed range
     * `[min, max]`.
     *
     * @param number The value to apply the limits to.
     * @param min    Lower legal limit (inclusive).
     * @param max    Upper legal limit (inclusive).
     * @return `number` if within `[min, max]`;
     * `min` when `number < min`;
     * `max` when `number > max`.
     */
    fun clampDouble(number: Double, min: Double, max: Double): Double {
        // min is checked first, so when min > max a value below min returns min: min 5, max 3,
        // number 4 gives 5.
        if (number < min) {
            return min
        }
        return if (number > max) {
            max
        } else number
    }

    /**
     * Clamp `text` to the closed range `[min, max]`.
     *
     *
     * If `text` is `null` or cannot be parsed as a number it is treated as `min`.
     *
     * @param text Raw user input.
     * @param min  Lower legal limit (inclusive).
     * @param max  Upper legal limit (inclusive).
     * @return `text` unchanged if it lies within `[min, max]`,
     * the string form of `min` on non-numeric input or
     * sub-min input, or the string form of `max` on
     * over-max input.
     */
    fun clampText(text: String?, min: Float, max: Float): String {
        try {
            // Parsed only as a check; a null text fails the !! inside the try, so null also
            // returns min.
            text!!.toDouble()
        } catch (e: Exception) {
            return min.toString()
        }
        // In-range text is returned as typed, so "1.50" stays "1.50". Out of range, Float.toString
        // is used: 1f gives "1.0".
        return if (text!!.toDouble() < min) {
            min.toString()
        } else if (text.toDouble() > max) {
            max.toString()
        } else {
            text
        }
    }

    /**
     * Clamp a [DeviceSettings]'s current value to
     * `[item.minValue, item.maxValue]`; a missing or non-numeric
     * value becomes `item.minValue`.
     *
     * @param item The setting whose `value` must be rewritten
     * in place.
     */
    fun clampDoubleItem(item: DeviceSettings) {
        try {
            item.value!!.toDouble()
        } catch (e: Exception) {
            // A null or non-numeric value becomes minValue first, so the !! parses below cannot
            // fail.
            item.value = item.minValue.toString()
        }
        if (item.value!!.toDouble() < item.minValue) {
            item.value = item.minValue.toString()
        }
        // Runs after the min check, so if minValue > maxValue the result is maxValue.
        if (item.value!!.toDouble() > item.maxValue) {
            item.value = item.maxValue.toString()
        }
    }

    /**
     * Float-typed clamp of `item.model` to `[item.vendor, item.label]`;
     * a missing or non-numeric value becomes `"0"` first.
     *
     * @param item Setting to clamp in place.
     */
    fun clampFloatItem(item: DeviceProfile) {
        try {
            item.model!!.toFloat()
        } catch (e: Exception) {
            // vendor and label are parsed outside the try, so a null or non-numeric bound throws.
            item.model = "0"
        }
        if (item.model!!.toFloat() < item.vendor!!.toFloat()) {
            item.model = item.vendor.toString()
        }
        if (item.model!!.toFloat() > item.label!!.toFloat()) {
            item.model = item.label.toString()
        }
    }

    /**
     * Count the digits **after** the decimal separator in the
     * string form of `number`.
     *
     * @param number Input number.
     * @return Number of digits after the decimal point.
     */
    fun countFloatDecimals(number: Float): Int {
        var length = 0
        try {
            val split: List<String> = number.toString().split(".")
            // Float.toString always has a fraction part: 2.5f gives "2.5", so 1, and 3f gives
            // "3.0", also 1.
            length = split[1].length
        } catch (ex: NumberFormatException) {
            // Ignore
        }
        return length
    }

    /**
     * Take the input `string` and count its decimal digits (i.e. how many
     * digits it contains after the `.` symbol).
     *
     * @param string Target string
     * @return Number of digits after the `.` symbol; `0` when
     * `string` has no `.`.
     */
    fun countFractionDigits(string: String): Int {
        var length = 0
        try {
            val array: List<String> = string.split(".")
            // "12.345" gives 3; "12" has no second part, so the caught index error leaves 0; "12."
            // gives 0.
            length = array[1].length
        } catch (ex: NumberFormatException) {
            // Ignore
        } catch (ex: IndexOutOfBoundsException) {
        }
        return length
    }

    /**
     * Take the input `string` and count its integer digits (i.e. how many
     * digits the number has **before** the `.` symbol).
     *
     *
     * If `string` has no `.` its whole length is returned.
     *
     * @param string Target string
     * @return Number of digits before the `.` symbol.
     */
    fun countIntegerDigits(string: String): Int {
        var length = 0
        try {
            val array: List<String> = string.split(".")
            // "12.345" gives 2; a sign counts as a digit, so "-3.5" gives 2; an empty string gives
            // 0.
            length = array[0].length
        } catch (ex: NumberFormatException) {
            // Ignore
        } catch (ex: IndexOutOfBoundsException) {
        }
        return length
    }
}
