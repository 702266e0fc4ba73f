package app.data.field

/**
 * Historical data record.
 */
class HistoricalRecord(
    val historicalCode: String,
    val timeLastStore: String,
    val timeStamp: String,
    val minCurrentPhase: String,
    val rmsMinCurrent: String,
    val maxCurrentPhase: String,
    val rmsMaxCurrent: String,
    val rmsMeanLines: String,
    val rmsMeanNe: String,
    val minVoltagePhase: String,
    val minVoltageValue: String,
    val maxVoltagePhase: String,
    val maxVoltageValue: String,
    val avActivePower: String,
    val maxActivePower: String,
    val avReactivePower: String,
    val maxReactivePower: String,
    val avApparentPower: String,
    val maxApparentPower: String,
    val actualPowerLimit: String,
    val meanPower: String,
    val lastPosSequence: String,
    val lastNegSequence: String,
    val lastUnbalance: String
)
