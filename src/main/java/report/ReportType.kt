package report

/**
 * A kind of test report; it is stored in the TestReport table by its identifier.
 */
enum class ReportType(private val identifier: String) {
    ;

    fun getIdentifier() = identifier
}
