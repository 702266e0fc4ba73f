/*
 * Fuel deserializer that returns a response's body as its raw byte array, with no decoding.
 */
package converters

import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Response

class ByteArrayConverter : Deserializable<ByteArray> {

    override fun deserialize(response: Response): ByteArray {
        return response.data
    }
}
