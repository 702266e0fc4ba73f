package converters

import client.Converter
import client.Response

class ByteArrayConverter : Converter<ByteArray> {

    /**
     * Passes the response body through with no decoding.
     */
    override fun convert(response: Response): ByteArray {
        return response.body
    }
}
