package barcode.handler

import android.content.Intent
import android.net.Uri
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity

class ProductUrlHandler : BarcodeScannerActivity.ContentEvaluator {
    /**
     * Check if this handler is able to process the content.
     * @param content the content of the barcode.
     * @return Boolean -> Whether this handler can accept the content.
     */
    override fun isValid(content: String?) = content?.let {
        // A null value is never valid. containsMatchIn also accepts a URL found anywhere inside
        // larger text.
        wwwProductPattern.containsMatchIn(it) || productIdPattern.containsMatchIn(it) || idPattern.containsMatchIn(
            it
        )
    } ?: false

    /**
     * Passes the content to this handler for processing.
     * Note: the product id is the last segment(path) of the url and the serial number is always a query parameter.
     * @param content the content of the barcode.
     * @return Intent -> The intent to use as result
     */
    override fun buildResultIntent(content: String?): Intent {
        val uri = Uri.parse(content)
        return Intent().putExtra(
            "QRCODE.PRODUCT_ID", uri.lastPathSegment
        ).putExtra(
            "QRCODE.SERIAL_NUMBER", uri.getQueryParameter("SN") ?: uri.getQueryParameter("sn")
        )
    }

    companion object {
        /**
         * Every pattern needs a "?" followed by an optional SN or sn and then "=", so a URL
         * without a query does not match.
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
