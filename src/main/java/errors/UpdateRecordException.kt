package errors

/** A kept report could not be saved again. */
class UpdateRecordException(message: String?) : Exception(message)
