package errors

/** A kept report could not be removed. */
class DeleteRecordException(message: String?) : Exception(message)
