package app.sensors

/**
 * Encapsulates logic related to a device code value.
 * Looks up a pair of values based on the code.
 */
class DeviceCode(val code: Int) {

    /**
     * Returns the pair of values for the contained code.
     * Returns null if the code is not recognized.
     */
    fun lookupRatio(): Pair<Int, Int>? = when (code) {
        // In every entry the first value is 1, 2, 4 or 8 times the second, e.g. 27 gives 120 to
        // 15, and several codes share a pair. Codes outside 1..38 return null.
        1 -> 8 to 1
        2 -> 4 to 1
        3 -> 16 to 2
        4 -> 32 to 4
        5 -> 1 to 1
        6 -> 2 to 1
        7 -> 32 to 4
        8 -> 8 to 1
        9 -> 1 to 1
        10 -> 4 to 1
        11 -> 1 to 1
        12 -> 8 to 1
        13 -> 32 to 4
        14 -> 8 to 1
        15 -> 2 to 1
        16 -> 4 to 1
        17 -> 4 to 1
        18 -> 1 to 1
        19 -> 2 to 1
        20 -> 4 to 1
        21 -> 1 to 1
        22 -> 4 to 1
        23 -> 8 to 1
        24 -> 2 to 1
        25 -> 1 to 1
        26 -> 2 to 1
        27 -> 120 to 15
        28 -> 16 to 2
        29 -> 88 to 11
        30 -> 32 to 4
        31 -> 40 to 5
        32 -> 16 to 2
        33 -> 16 to 2
        34 -> 64 to 8
        35 -> 16 to 2
        36 -> 128 to 16
        37 -> 96 to 12
        38 -> 128 to 16

        else -> null // Code not recognized
    }

    companion object DeviceCodeHelper
}
