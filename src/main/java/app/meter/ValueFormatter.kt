/*
 * Formats durations with SI prefixes and multiples of In, and declares operations that fetch, stop
 * or update protections using a MeterController and a ChannelProcessor.
 */
package app.meter

import java.text.DecimalFormat

interface ValueFormatter {
    companion object FormatHelper {
        private val decimalFormat = DecimalFormat("##.###")

        fun formatWithUnits(value: Double): String {
            val divisors = doubleArrayOf(1e-6, 1e-3, 1.0, 1e3, 1e6, 1e9)
            val symbols = arrayOf("μ", " ms", " s", " ks", " Ms", " Gs")

            // Zero, negative, NaN and infinite values skip scaling and are formatted with no unit
            // symbol.
            if (value.isNaN() || value.isInfinite() || value <= 0.0) {
                return DecimalFormat("##.###").format(value)
            }

            // Find the first divisor above the value, then step back to the largest one not exceeding it
            var idx = 0
            while (idx < divisors.size && value >= divisors[idx]) {
                idx++
            }

            // For 2500.0 the loop passes 1e-6, 1e-3, 1.0 and 1e3 and stops at idx 4; stepping back
            // gives 1e3, so the result is "2.5 ks". A value below 1e-6 leaves idx at 0 and uses μ.
            if (idx > 0) idx -= 1
            return DecimalFormat("##.###").format(value / divisors[idx]) + symbols[idx]
        }

        /**
         * Only exactly 1.0 or 10.0 produce text, for example "10In"; every other value gives an
         * empty string.
         */
        fun formatDelta(value: Double): String {
            return if (value == 1.0 || value == 10.0) {
                decimalFormat.format(value) + "In"
            } else {
                ""
            }
        }
    }

    fun getProtections(controller: MeterController, processor: ChannelProcessor)
    fun stopProtection()
    fun updateDeepSettings(controller: MeterController, processor: ChannelProcessor)
    fun getQuickProtections(controller: MeterController, processor: ChannelProcessor)
}
