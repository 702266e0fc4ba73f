/*
 * Converts between trip-code text labels, the TripCode enum and that enum's ordinal numbers.
 * Labels come in as nullable strings and are compared without regard to case. fromLabel maps a
 * label to an enum entry, ordinalOf maps it to an ordinal, and labelOf maps an ordinal back to its
 * exact-cased label. Each function holds its own hand-written branch per entry, so an entry added
 * to TripCode is only recognised where a matching branch is also added. Nothing is cached or
 * shared between calls.
 */
package app.sensors

/**
 * The outer class has no fields or members of its own; every conversion is reached through the
 * companion object.
 */
class TripCodes 
{
    // Each entry's value is spelled exactly like the entry name, and its ordinal (declaration
    // position, 0 to 29) is the integer form used by ordinalOf and labelOf, so reordering or
    // inserting entries changes those numbers.
    enum class TripCode(val value: String)
    {
        /**
         * Ordinal 0; fromLabel also returns this entry for null or unrecognised input.
         */
        NoTrip("NoTrip"),
        Signal1("Signal1"),
        Signal2("Signal2"),
        Signal3("Signal3"),
        Signal4("Signal4"),
        Signal5("Signal5"),
        Signal6("Signal6"),
        Signal7("Signal7"),
        Signal8("Signal8"),
        Signal9("Signal9"),
        /**
         * Ordinal 10: nine Signal entries follow NoTrip, so the first channel-specific code starts
         * here.
         */
        ValueOutOfRangeCh1("ValueOutOfRangeCh1"),
        ValueOutOfRangeCh2("ValueOutOfRangeCh2"),
        ValueOutOfRangeCh3("ValueOutOfRangeCh3"),
        ShortCircuitCh1("ShortCircuitCh1"),
        ShortCircuitCh2("ShortCircuitCh2"),
        ShortCircuitCh3("ShortCircuitCh3"),
        WirebreakCh1("WirebreakCh1"),
        WirebreakCh2("WirebreakCh2"),
        WirebreakCh3("WirebreakCh3"),
        CyclicFunction1("CyclicFunction1"),
        CyclicFunction2("CyclicFunction2"),
        CyclicFunction3("CyclicFunction3"),
        WirebreakAtAnaOut("WirebreakAtAnaOut"),
        ShortCircuitAtAnaOut("ShortCircuitAtAnaOut"),
        ModbusTimeout("ModbusTimeout"),
        ParameterOutOfRange("ParameterOutOfRange"),
        LowVoltage("LowVoltage"),
        BusSignal1("BusSignal1"),
        /**
         * Last entry, ordinal 29, which is the highest number labelOf turns into a label.
         */
        BusSignal2("BusSignal2"),
        BusSignal3("BusSignal3"),
    }

    // Named companion, so callers can write either TripCodes.fromLabel(...) or
    // TripCodes.TripCodeConverter.fromLabel(...).
    companion object TripCodeConverter 
    {
        // Returns the entry whose value equals s ignoring case, or NoTrip when s is null or
        // matches nothing.
        fun fromLabel(s: String?): TripCode 
        {
            // Handling null first lets the local eq below call s.lowercase() without a null check.
            if (s == null)
            {
                return TripCode.NoTrip
            }

            // Labels are matched case-insensitively
            fun eq( label: String): Boolean
            {
                return s.lowercase() == label.lowercase()
            }

            // Branches are tried top to bottom and the first eq that holds wins; for example
            // "WIREBREAKCH2" lowercases to "wirebreakch2", which matches at the WirebreakCh2
            // branch.
            return when 
            {
                eq(TripCode.NoTrip.value) -> TripCode.NoTrip
                eq(TripCode.Signal1.value) -> TripCode.Signal1
                eq(TripCode.Signal2.value) -> TripCode.Signal2
                eq(TripCode.Signal3.value) -> TripCode.Signal3
                eq(TripCode.Signal4.value) -> TripCode.Signal4
                eq(TripCode.Signal5.value) -> TripCode.Signal5
                eq(TripCode.Signal6.value) -> TripCode.Signal6
                eq(TripCode.Signal7.value) -> TripCode.Signal7
                eq(TripCode.Signal8.value) -> TripCode.Signal8
                eq(TripCode.Signal9.value) -> TripCode.Signal9
                eq(TripCode.ValueOutOfRangeCh1.value) -> TripCode.ValueOutOfRangeCh1
                eq(TripCode.ValueOutOfRangeCh2.value) -> TripCode.ValueOutOfRangeCh2
                eq(TripCode.ValueOutOfRangeCh3.value) -> TripCode.ValueOutOfRangeCh3
                eq(TripCode.ShortCircuitCh1.value) -> TripCode.ShortCircuitCh1
                eq(TripCode.ShortCircuitCh2.value) -> TripCode.ShortCircuitCh2
                eq(TripCode.ShortCircuitCh3.value) -> TripCode.ShortCircuitCh3
                eq(TripCode.WirebreakCh1.value) -> TripCode.WirebreakCh1
                eq(TripCode.WirebreakCh2.value) -> TripCode.WirebreakCh2
                eq(TripCode.WirebreakCh3.value) -> TripCode.WirebreakCh3
                eq(TripCode.CyclicFunction1.value) -> TripCode.CyclicFunction1
                eq(TripCode.CyclicFunction2.value) -> TripCode.CyclicFunction2
                eq(TripCode.CyclicFunction3.value) -> TripCode.CyclicFunction3
                eq(TripCode.WirebreakAtAnaOut.value) -> TripCode.WirebreakAtAnaOut
                eq(TripCode.ShortCircuitAtAnaOut.value) -> TripCode.ShortCircuitAtAnaOut
                eq(TripCode.ModbusTimeout.value) -> TripCode.ModbusTimeout
                eq(TripCode.ParameterOutOfRange.value) -> TripCode.ParameterOutOfRange
                eq(TripCode.LowVoltage.value) -> TripCode.LowVoltage
                eq(TripCode.BusSignal1.value) -> TripCode.BusSignal1
                eq(TripCode.BusSignal2.value) -> TripCode.BusSignal2
                // Anything left unmatched, such as an empty string or "Signal10", falls to NoTrip,
                // so the result cannot distinguish an unknown label from an explicit "NoTrip".
                eq(TripCode.BusSignal3.value) -> TripCode.BusSignal3
                else -> TripCode.NoTrip
            }
        }

        // Like fromLabel, but returns the matching entry's ordinal, or -1 when nothing matches, so
        // an unknown label stays distinguishable from "NoTrip", which gives 0.
        fun ordinalOf(s: String?): Int
        {
            fun eq( label: String): Boolean
            {
                // When s is null the safe call yields null, which never equals a non-null label,
                // so null input passes every branch and ends at -1 without a separate null check.
                return s?.lowercase()  == label.lowercase()
            }

            // Worked case: "lowvoltage" fails every branch up to LowVoltage and then returns 26.
            return when
            {
                eq(TripCode.NoTrip.value) -> TripCode.NoTrip.ordinal
                eq(TripCode.Signal1.value) -> TripCode.Signal1.ordinal
                eq(TripCode.Signal2.value) -> TripCode.Signal2.ordinal
                eq(TripCode.Signal3.value) -> TripCode.Signal3.ordinal
                eq(TripCode.Signal4.value) -> TripCode.Signal4.ordinal
                eq(TripCode.Signal5.value) -> TripCode.Signal5.ordinal
                eq(TripCode.Signal6.value) -> TripCode.Signal6.ordinal
                eq(TripCode.Signal7.value) -> TripCode.Signal7.ordinal
                eq(TripCode.Signal8.value) -> TripCode.Signal8.ordinal
                eq(TripCode.Signal9.value) -> TripCode.Signal9.ordinal
                eq(TripCode.ValueOutOfRangeCh1.value) -> TripCode.ValueOutOfRangeCh1.ordinal
                eq(TripCode.ValueOutOfRangeCh2.value) -> TripCode.ValueOutOfRangeCh2.ordinal
                eq(TripCode.ValueOutOfRangeCh3.value) -> TripCode.ValueOutOfRangeCh3.ordinal
                eq(TripCode.ShortCircuitCh1.value) -> TripCode.ShortCircuitCh1.ordinal
                eq(TripCode.ShortCircuitCh2.value) -> TripCode.ShortCircuitCh2.ordinal
                eq(TripCode.ShortCircuitCh3.value) -> TripCode.ShortCircuitCh3.ordinal
                eq(TripCode.WirebreakCh1.value) -> TripCode.WirebreakCh1.ordinal
                eq(TripCode.WirebreakCh2.value) -> TripCode.WirebreakCh2.ordinal
                eq(TripCode.WirebreakCh3.value) -> TripCode.WirebreakCh3.ordinal
                eq(TripCode.CyclicFunction1.value) -> TripCode.CyclicFunction1.ordinal
                eq(TripCode.CyclicFunction2.value) -> TripCode.CyclicFunction2.ordinal
                eq(TripCode.CyclicFunction3.value) -> TripCode.CyclicFunction3.ordinal
                eq(TripCode.WirebreakAtAnaOut.value) -> TripCode.WirebreakAtAnaOut.ordinal
                eq(TripCode.ShortCircuitAtAnaOut.value) -> TripCode.ShortCircuitAtAnaOut.ordinal
                eq(TripCode.ModbusTimeout.value) -> TripCode.ModbusTimeout.ordinal
                eq(TripCode.ParameterOutOfRange.value) -> TripCode.ParameterOutOfRange.ordinal
                eq(TripCode.LowVoltage.value) -> TripCode.LowVoltage.ordinal
                eq(TripCode.BusSignal1.value) -> TripCode.BusSignal1.ordinal
                eq(TripCode.BusSignal2.value) -> TripCode.BusSignal2.ordinal
                // Falling through to the -1 result below covers both null and unrecognised labels.
                eq(TripCode.BusSignal3.value) -> TripCode.BusSignal3.ordinal
                else -> -1
            }
        }

        // Inverse of ordinalOf for known codes: labelOf(ordinalOf("wirebreakch1")) gives 16 and
        // then "WirebreakCh1", restoring the enum's own casing.
        fun labelOf(i: Int): String 
        {
           // Each branch condition is an ordinal read at run time, compared to i in order, so the
           // accepted range follows the enum's current declaration order.
           return when (i) 
           {
                // Example: labelOf(0) returns "NoTrip".
                TripCode.NoTrip.ordinal -> TripCode.NoTrip.value
                TripCode.Signal1.ordinal -> TripCode.Signal1.value
                TripCode.Signal2.ordinal -> TripCode.Signal2.value
                TripCode.Signal3.ordinal -> TripCode.Signal3.value
                TripCode.Signal4.ordinal -> TripCode.Signal4.value
                TripCode.Signal5.ordinal -> TripCode.Signal5.value
                TripCode.Signal6.ordinal -> TripCode.Signal6.value
                TripCode.Signal7.ordinal -> TripCode.Signal7.value
                TripCode.Signal8.ordinal -> TripCode.Signal8.value
                TripCode.Signal9.ordinal -> TripCode.Signal9.value
                TripCode.ValueOutOfRangeCh1.ordinal -> TripCode.ValueOutOfRangeCh1.value
                TripCode.ValueOutOfRangeCh2.ordinal -> TripCode.ValueOutOfRangeCh2.value
                TripCode.ValueOutOfRangeCh3.ordinal -> TripCode.ValueOutOfRangeCh3.value
                TripCode.ShortCircuitCh1.ordinal -> TripCode.ShortCircuitCh1.value
                TripCode.ShortCircuitCh2.ordinal -> TripCode.ShortCircuitCh2.value
                TripCode.ShortCircuitCh3.ordinal -> TripCode.ShortCircuitCh3.value
                TripCode.WirebreakCh1.ordinal -> TripCode.WirebreakCh1.value
                TripCode.WirebreakCh2.ordinal -> TripCode.WirebreakCh2.value
                TripCode.WirebreakCh3.ordinal -> TripCode.WirebreakCh3.value
                TripCode.CyclicFunction1.ordinal -> TripCode.CyclicFunction1.value
                TripCode.CyclicFunction2.ordinal -> TripCode.CyclicFunction2.value
                TripCode.CyclicFunction3.ordinal -> TripCode.CyclicFunction3.value
                TripCode.WirebreakAtAnaOut.ordinal -> TripCode.WirebreakAtAnaOut.value
                TripCode.ShortCircuitAtAnaOut.ordinal -> TripCode.ShortCircuitAtAnaOut.value
                TripCode.ModbusTimeout.ordinal -> TripCode.ModbusTimeout.value
                TripCode.ParameterOutOfRange.ordinal -> TripCode.ParameterOutOfRange.value
                TripCode.LowVoltage.ordinal -> TripCode.LowVoltage.value
                TripCode.BusSignal1.ordinal -> TripCode.BusSignal1.value
                TripCode.BusSignal2.ordinal -> TripCode.BusSignal2.value
                // Any number outside 0 to 29, including the -1 that ordinalOf returns for an
                // unknown label, falls through to "UNKNOWN", which is not the value of any entry.
                TripCode.BusSignal3.ordinal -> TripCode.BusSignal3.value
                else -> "UNKNOWN"
           }
        }
    }
}
