package creation

/** A test report could not be added. */
open class ReportCreationException(message: String?) : Exception(message)
