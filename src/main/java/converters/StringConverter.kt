package converters

import java.nio.charset.Charset
import client.Converter
import client.Response

class StringConverter(private val charset: Charset) : Converter<String> {

    /**
     * Decodes the whole body with the charset given at construction.
     */
    override fun convert(response: Response): String {
        return String(response.body, charset)
    }
}
