/*
 * Lists the datalogger's trigger choices, each tied to a string resource id for its localized
 * label and a canBeUsed flag, which is true on every entry. fromOrdinal turns a stored integer
 * back into an entry, and describe gives a fixed English name. Together they let a trigger
 * round-trip through its ordinal and be shown without resources.
 */
package app.datalogger

import it.abb.ekipconnect.R
import labeling.LabelProvider

/**
 * label satisfies LabelProvider by returning the R.string id, not text, so showing it needs
 * Android Resources to resolve the id.
 */
enum class DataloggerTrigger(
    override val label: Int,
    val canBeUsed: Boolean
) : LabelProvider {
    /**
     * Ordinals follow declaration order, from NONE at 0 through LOCAL_BUS at 14, so inserting or
     * reordering entries changes what stored ordinals decode to.
     */
    NONE(R.string.datalogger_trigger_None, true),
    L_PREALARM(R.string.datalogger_trigger_L_Prealarm, true),
    L_TIMING(R.string.datalogger_trigger_L_Timing, true),
    S_TIMING(R.string.datalogger_trigger_S_Timing, true),
    L_TRIP(R.string.datalogger_trigger_L_trip, true),
    S_TRIP(R.string.datalogger_trigger_S_Trip, true),
    I_TRIP(R.string.datalogger_trigger_I_Trip, true),
    G_TRIP(R.string.datalogger_trigger_G_Trip, true),
    ANY_TRIP(R.string.datalogger_trigger_Any_Trip, true),
    ANY_TIMING(R.string.datalogger_trigger_Any_Timing, true),
    LC1(R.string.datalogger_trigger_LC1, true),
    LC2(R.string.datalogger_trigger_LC2, true),
    CB_OPEN(R.string.datalogger_trigger_CB_Open, true),
    CB_CLOSED(R.string.datalogger_trigger_CB_Closed, true),
    LOCAL_BUS(R.string.datalogger_trigger_Local_Bus, true);

    companion object {
        // unknown or null ordinals map to NONE
        fun fromOrdinal(ordinal: Int?): DataloggerTrigger {
            // For example, fromOrdinal(5) yields S_TRIP, while 15, -1 or null fall to NONE, so bad
            // input never throws.
            return when (ordinal) {
                NONE.ordinal        -> NONE
                L_PREALARM.ordinal  -> L_PREALARM
                L_TIMING.ordinal    -> L_TIMING
                S_TIMING.ordinal    -> S_TIMING
                L_TRIP.ordinal      -> L_TRIP
                S_TRIP.ordinal      -> S_TRIP
                I_TRIP.ordinal      -> I_TRIP
                G_TRIP.ordinal      -> G_TRIP
                ANY_TRIP.ordinal    -> ANY_TRIP
                ANY_TIMING.ordinal  -> ANY_TIMING
                LC1.ordinal         -> LC1
                LC2.ordinal         -> LC2
                CB_OPEN.ordinal     -> CB_OPEN
                CB_CLOSED.ordinal   -> CB_CLOSED
                LOCAL_BUS.ordinal   -> LOCAL_BUS
                else                -> NONE
            }
        }

        // fixed English names, independent of the localized labels
        fun describe(value: DataloggerTrigger): String {
            return when (value) {
                NONE -> "None"
                L_PREALARM -> "L prealarm"
                L_TIMING -> "L timing"
                S_TIMING -> "S timing"
                L_TRIP -> "L trip"
                S_TRIP -> "S trip"
                I_TRIP -> "I trip"
                G_TRIP -> "G trip"
                ANY_TRIP -> "Any trip"
                ANY_TIMING -> "Any Timing"
                LC1 -> "LC1"
                LC2 -> "LC2"
                CB_OPEN -> "CB Open"
                CB_CLOSED -> "CB Closed"
                LOCAL_BUS -> "Local Bus"
                else -> "None"
            }
        }
    }
}
