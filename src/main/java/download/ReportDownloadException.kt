package download

/** A test report could not be fetched from the cloud or kept on this device. */
open class ReportDownloadException(message: String?) : Exception(message)
