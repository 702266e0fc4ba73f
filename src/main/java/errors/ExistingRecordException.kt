package errors

import creation.ReportCreationException

/** A report of that type, commercial code and serial number is already kept. */
class ExistingRecordException(message: String?) : ReportCreationException(message)
