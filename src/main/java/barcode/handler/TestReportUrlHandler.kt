package barcode.handler

import android.content.Intent
import android.net.Uri
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import report.ReportType

class TestReportUrlHandler(private val reportType: ReportType?) : BarcodeScannerActivity.ContentEvaluator {

    /**
     * Check if this handler is able to process the content.
     * @param content the content of the barcode.
     * @return Boolean -> Whether this handler can accept the content.
     */
    override fun isValid(content: String?) = content?.let {
        // A null value is never valid. A match anywhere in the content is enough.
        wwwProductPattern.containsMatchIn(it) || productIdPattern.containsMatchIn(it) || idPattern.containsMatchIn(
            it
        )
    } ?: false

    /**
     * Passes the content to this handler for processing.
     * Product id is the last segment(path) of the url and the serial number is always a query parameter.
     * @param content the barcode encoding content.
     * @return Intent -> The intent carrying the product id, the serial number and the report type.
     */
    override fun buildResultIntent(content: String?) = Intent().apply {
        // With null content the intent carries no extras at all.
        val uri = content?.let { Uri.parse(it) }
        // Upper-case SN is preferred over lowercase sn.
        val serialNumber = uri?.getQueryParameter("SN") ?: uri?.getQueryParameter("sn")
        uri?.let {
            putExtra("QRCODE.PRODUCT_ID", it.lastPathSegment)
            putExtra("QRCODE.SERIAL_NUMBER", serialNumber)
            // The report type is added only when there is a URI and a report type, and it is
            // stored by its name.
            reportType?.let { rType ->
                putExtra("QRCODE.TEST_REPORT_TYPE", rType.name)
            }
        }
    }

    companion object {
        /**
         * These patterns are the same as the ones in ProductUrlHandler, so both handlers accept
         * the same content.
         */
        private val wwwProductPattern =
            "(http[s]?://)?(www.vendor.example/produc(t?)details/)(\\w*)(\\?(SN)?(sn)?=(&*.)*)(\\w*)".toRegex()

        /**
         * Pattern to recognize if the content contains a product ID url.
         * @return regex -> The regex to use to validate the content.
         */
        private val productIdPattern =
            "(http[s]?://)?(produc(t?)id.vendor.example/)(\\w*)(\\?(SN)?(sn)?=(&*.)*)(\\w*)".toRegex()

        /**
         * Pattern to recognize if the content contains a Product Centre id url.
         * @return regex -> The regex to use to validate the content.
         */
        private val idPattern =
            "(http[s]?://)?(id.vendor.example/)(\\w*)(\\?(SN)?(sn)?=(&*.)*)(\\w*)".toRegex()
    }
}
