package errors

import download.ReportDownloadException

/** The report's download failed: no token, no room, or no network. */
class ReportException(message: String?) : ReportDownloadException(message)
