/*
 * Moves a Fuel request's parameters into either a url-encoded form body or the URL query string
 * before handing the request to the next stage. Multipart requests pass through untouched. When
 * the body is empty, the method is POST, PUT or PATCH, and the content type is absent, blank or
 * form-urlencoded, the parameters become the body and Content-Type is set. In every other case
 * they are appended to the URL. In both cases the parameter list is then emptied.
 */
package app.http

import java.net.URL
import java.net.URLEncoder
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request

object FormBodyInterceptor : ((Request) -> Request) -> ((Request) -> Request) {
    /**
     * Drops null values, encodes names and values as UTF-8, expands Iterable and Array values, and
     * joins the pairs with "&". For example, [("a", listOf(1, 2)), ("b", null), ("c", "")] gives
     * "a[]=1&a[]=2&c", because an empty encoded value emits the bare name.
     */
    private fun encodeParams(params: List<Pair<String, Any?>>): String {
        return params.filter {
            it.second != null
        }.flatMap {
            val list = when (it.second) {
                is Iterable<*> -> (it.second as Iterable<*>).toList()
                is Array<*> -> (it.second as Array<*>).toList()
                else -> null
            }

            // Iterable and array values become repeated "name[]" entries
            if (list != null) {
                // The name is encoded before "[]" is appended, so the brackets stay literal and
                // are not percent-encoded.
                val name = URLEncoder.encode(it.first, "UTF-8") + "[]"

                // Each element is turned into text with toString, so a null element becomes
                // "null".
                list.map {
                    Pair(name, URLEncoder.encode(it.toString(), "UTF-8"))
                }
            } else {
                listOf(
                    Pair(
                        URLEncoder.encode(it.first, "UTF-8"),
                        URLEncoder.encode(it.second.toString(), "UTF-8")
                    )
                )
            }
        }.joinToString("&") { (name, value) ->
            if (value.isNotBlank()) "$name=$value" else name
        }
    }

    private fun appendQuery(url: URL, params: List<Pair<String, Any?>>): URL {
        val query = encodeParams(params)

        if (query.isEmpty()) {
            return url
        }

        val symbol = if (url.toExternalForm().contains('?')) {
            // A URL ending in a bare "?" has an empty query, so the parameters follow it directly
            // with no separator.
            if (url.query.isNotEmpty()) {
                "&"
            } else {
                ""
            }
        } else {
            "?"
        }

        return URL(url.toExternalForm() + symbol + query)
    }

    private fun hasBody(method: Method) = when (method) {
        Method.POST, Method.PUT, Method.PATCH -> true
        else -> false
    }

    override fun invoke(next: (Request) -> Request): (Request) -> Request = fun(req: Request): Request {
        val contentType = req.header("Content-Type").firstOrNull()

        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            return next(req)
        }

        // A request that already has a body keeps it, and its parameters can only go into the URL.
        return if (req.body.isEmpty()) {
            if (hasBody(req.method) &&
                (contentType == null || contentType.isBlank() ||
                        contentType.startsWith("application/x-www-form-urlencoded"))
            ) {
                // the parameters are sent as the url-encoded request body
                val newReq = req.header("Content-Type", "application/x-www-form-urlencoded")
                    .body(encodeParams(req.parameters))

                // Parameters are cleared on the rebuilt request once they have been moved into the
                // body.
                newReq.parameters = listOf()

                next(newReq)
            } else {
                // Reached for methods outside hasBody, or for a content type other than
                // form-urlencoded.
                req.url = appendQuery(req.url, req.parameters)
                req.parameters = listOf()

                next(req)
            }
        } else {
            req.url = appendQuery(req.url, req.parameters)
            req.parameters = listOf()

            next(req)
        }
    }
}
