/*
 * Plain holder with no Gson annotations, so it is built in code. It carries a reliability figure,
 * a forecast window, display texts, and separate history and forecast point lists.
 */
package app.diana.report

import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime
import java.util.Calendar

public class ReliabilityReport{
    /**
     * The window bounds may be null, and nothing here checks that the start comes before the end.
     */
    public var forecastStart: Calendar? = null
    public var forecastEnd: Calendar? = null
    public var reliability: Float? = null
    public var caption: String? = null
    public var remark: String? = null
    public var history: List<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime>? = null
    public var forecast: List<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime>? = null
}
