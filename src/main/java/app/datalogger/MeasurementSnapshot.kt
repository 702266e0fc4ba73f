/*
 * Holds twenty-one readings as display strings. Each one starts as "---" and can be overwritten
 * independently.
 */
package app.datalogger

class MeasurementSnapshot {
    /**
     * A field that is never written keeps "---", so readers show that placeholder rather than an
     * empty string.
     */
    var readingA: String = "---"
    var readingB: String = "---"
    var readingC: String = "---"
    var readingD: String = "---"
    var readingE: String = "---"
    var readingF: String = "---"
    var readingG: String = "---"
    var readingH: String = "---"
    var readingI: String = "---"
    var readingJ: String = "---"
    var readingK: String = "---"
    var readingL: String = "---"
    var readingM: String = "---"
    var readingN: String = "---"
    var readingO: String = "---"
    var readingP: String = "---"
    var readingQ: String = "---"
    var readingR: String = "---"
    var readingS: String = "---"
    var readingT: String = "---"
    var readingU: String = "---"
}
