package barcode.handler

import android.content.Intent
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity

class PlainUrlHandler : BarcodeScannerActivity.ContentEvaluator {
    /**
     * Check if this handler is able to process the content.
     * @param content the content of the barcode.
     * @return Boolean -> Whether this handler can accept the content.
     */
    override fun isValid(content: String?) = content?.let {
        // These are the same patterns as the product handlers, so this check alone does not tell
        // the handlers apart.
        wwwProductPattern.containsMatchIn(it) || productIdPattern.containsMatchIn(it) || idPattern.containsMatchIn(
            it
        )
    } ?: false

    /**
     * Passes the content to this handler for processing.
     * @param content the content of the barcode.
     * @return Intent -> The intent to use as result
     */
    override fun buildResultIntent(content: String?) = Intent().apply {
        // With null content no URL extra is added.
        content?.let { url ->
            val processedUrl = if (!url.startsWith("https://") && !url.startsWith("http://")) {
                "https://$url"
            } else url
            putExtra("QRCODE.URL", processedUrl)
        }
    }

    companion object {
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
