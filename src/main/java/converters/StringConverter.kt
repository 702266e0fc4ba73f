/*
 * Fuel deserializer that decodes the response body bytes into text, using the charset given at
 * construction.
 */
package converters

import java.nio.charset.Charset
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Response

class StringConverter(private val charset: Charset) : Deserializable<String> {

    override fun deserialize(response: Response): String {
        return String(response.data, charset)
    }
}
