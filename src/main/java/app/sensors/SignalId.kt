/*
 * Names the switchable signals and converts them between labels, ordinals and a packed bitmask.
 * Ordinals follow entry order, with S1 to S9 at 0 to 8, sensor errors at 9 to 11, cyclic functions
 * at 12 to 14 and bus entries at 15 to 18, and every helper relies on that order. encodeSignals
 * packs a list of labels into four bytes with signal i at bit i%8 of byte i/8, and decodeSignals
 * reads that layout back into labels, so the two round-trip for known labels.
 */
package app.sensors

import com.google.zxing.common.BitArray
import java.util.BitSet

class SignalId {

    enum class SignalName(val value: String) {
        S1("Signal 1"),
        S2("Signal 2"),
        S3("Signal 3"),
        S4("Signal 4"),
        S5("Signal 5"),
        S6("Signal 6"),
        S7("Signal 7"),
        S8("Signal 8"),
        S9("Signal 9"),
        SensorErrorCh1("Sensor Error Ch1"),
        SensorErrorCh2("Sensor Error Ch2"),
        SensorErrorCh3("Sensor Error Ch3"),

        CF1("Cyclic Switching Function 1"),
        CF2("Cyclic Switching Function 2"),
        CF3("Cyclic Switching Function 3"),

        BusSignal1("Bus Signal 1"),
        BusSignal2("Bus Signal 2"),
        BusSignal3("Bus Signal 3"),
        BusFault("Bus Fault"),
    }

    companion object SignalHelper {

        // all signals when extended, otherwise the ordinal of CF3
        fun signalLimit(extended: Boolean): Int {
            // Gives 19 when extended and 14 otherwise, so a loop below the limit stops after CF2.
            return if (extended)
                SignalName.entries.size
            else
                SignalName.CF3.ordinal
        }

        /**
         * Works by exclusion, so true for S1 to S6, SensorErrorCh1, CF1 and CF2 (ordinals 0 to 5,
         * 9, 12, 13) and also for any value outside the enum, such as -1 or 25.
         */
        fun isBasicSignal(signal: Int): Boolean {
            return signal != SignalName.S7.ordinal &&
                    signal != SignalName.S8.ordinal &&
                    signal != SignalName.S9.ordinal &&
                    signal != SignalName.SensorErrorCh2.ordinal &&
                    signal != SignalName.SensorErrorCh3.ordinal &&
                    signal != SignalName.CF3.ordinal &&
                    signal != SignalName.BusSignal1.ordinal &&
                    signal != SignalName.BusSignal2.ordinal &&
                    signal != SignalName.BusSignal3.ordinal &&
                    signal != SignalName.BusFault.ordinal
        }

        /**
         * True for ordinals 0 to 14 and for any value outside the enum; only the four bus entries
         * give false.
         */
        fun isStandardSignal(signal: Int): Boolean {
            return signal != SignalName.BusSignal1.ordinal &&
                    signal != SignalName.BusSignal2.ordinal &&
                    signal != SignalName.BusSignal3.ordinal &&
                    signal != SignalName.BusFault.ordinal
        }

        fun signalName(input: Int): String {
            val signals = SignalName.entries

            // Range check avoids an index exception and gives "UNKNOWN", which decodeSignals
            // relies on for bits above 18.
            if (input < 0 || input >= signals.size) return "UNKNOWN"
            return signals[input].value
        }

        /**
         * Exact, case-sensitive match on the full label; any other text, including different case,
         * gives -1.
         */
        fun parseSignal(signal: String): Int {
            return if (signal == SignalName.S1.value)
                SignalName.S1.ordinal
            else if (signal == SignalName.S2.value)
                SignalName.S2.ordinal
            else if (signal == SignalName.S3.value)
                SignalName.S3.ordinal
            else if (signal == SignalName.S4.value)
                SignalName.S4.ordinal
            else if (signal == SignalName.S5.value)
                SignalName.S5.ordinal
            else if (signal == SignalName.S6.value)
                SignalName.S6.ordinal
            else if (signal == SignalName.S7.value)
                SignalName.S7.ordinal
            else if (signal == SignalName.S8.value)
                SignalName.S8.ordinal
            else if (signal == SignalName.S9.value)
                SignalName.S9.ordinal
            else if (signal == SignalName.SensorErrorCh1.value)
                SignalName.SensorErrorCh1.ordinal
            else if (signal == SignalName.SensorErrorCh2.value)
                SignalName.SensorErrorCh2.ordinal
            else if (signal == SignalName.SensorErrorCh3.value)
                SignalName.SensorErrorCh3.ordinal
            else if (signal == SignalName.CF1.value)
                SignalName.CF1.ordinal
            else if (signal == SignalName.CF2.value)
                SignalName.CF2.ordinal
            else if (signal == SignalName.CF3.value)
                SignalName.CF3.ordinal
            else if (signal == SignalName.BusSignal1.value)
                SignalName.BusSignal1.ordinal
            else if (signal == SignalName.BusSignal2.value)
                SignalName.BusSignal2.ordinal
            else if (signal == SignalName.BusSignal3.value)
                SignalName.BusSignal3.ordinal
            else if (signal == SignalName.BusFault.value)
                SignalName.BusFault.ordinal
            else
                -1
        }

        /**
         * Reads the lowest bit eight times and places each at the mirrored position, so 0x01
         * becomes 0x80 and 0x06 becomes 0x60; sign extension from shr never reaches a bit that is
         * read.
         */
        fun reverseBits(byte: Byte): Byte {
            var b = byte
            var rev = 0
            for (i in 7 downTo 0) {
                rev = rev or ((b.toInt() and 0x1) shl i)
                b = (b.toInt() shr 1).toByte()
            }
            return rev.toByte()
        }

        /**
         * Appends one bit per enum entry in ordinal order, set when any input label matches
         * exactly; unknown labels are ignored. For example, ["Signal 1", "Sensor Error Ch1"] gives
         * 0x01 0x02 0x00 0x00.
         */
        fun encodeSignals(signals: List<String>): ByteArray {
            val bits = BitArray(0)
            val signalList = SignalName.entries.toList()
            for (i in signalList.indices) {
                var isSet = false
                for (sig in signals) {
                    if (signalName(i) == sig) {
                        isSet = true
                        break
                    }
                }

                bits.appendBit(isSet)
            }

            // Four bytes hold the 19 signal bits; the last five bits of byte 2 and all of byte 3
            // stay zero.
            val bytes = ByteArray(4)
            // toBytes puts each bit in most-significant-first order, so bit 0 lands at 0x80 of
            // byte 0; the reversals below move it to 0x01, matching the layout BitSet.valueOf
            // reads.
            bits.toBytes(0, bytes, 0, bytes.size)

            // reverse the bit order of the first three bytes
            bytes[0] = reverseBits(bytes[0])
            bytes[1] = reverseBits(bytes[1])
            bytes[2] = reverseBits(bytes[2])
            return bytes
        }

        // get the signal names of the set bits
        fun decodeSignals(byteArray: ByteArray): List<String> {
            // BitSet.valueOf reads bit i from bit i%8 of byte i/8, the same layout encodeSignals
            // produces, so results come back in ordinal order.
            val bitset = BitSet.valueOf(byteArray)
            val indices = mutableListOf<Int>()
            // length() is one past the highest set bit, so an empty or all-zero array gives an
            // empty list.
            for (i in 0 until bitset.length()) {
                if (bitset.get(i)) {
                    indices.add(i)
                }
            }

            val signals = mutableListOf<String>()
            for (index in indices) {
                signals.add(signalName(index))
            }

            return signals
        }
    }
}
