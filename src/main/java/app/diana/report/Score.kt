/*
 * Holds one nullable score, used as ReportSection's summary.
 */
package app.diana.report

public class Score {
    public var score: Float? = null
}
