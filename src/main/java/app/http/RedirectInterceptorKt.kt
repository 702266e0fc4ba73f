/*
 * Response interceptor that follows one redirect itself. It acts on a redirection status unless
 * allowRedirects is explicitly false. It builds a new request through the manager to the Location
 * target, or the Content-Location target if there is no Location. It then passes the original
 * request with the redirected response to the next stage. Statuses 301, 302 and 303 switch to GET,
 * while other redirection codes keep the method.
 */
package app.http

import java.net.URI
import java.net.URL
import com.github.kittinunf.fuel.core.Encoding
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Headers
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.isStatusRedirection

private val REDIRECT_CODES = listOf(301, 302, 303)

fun redirectInterceptor(manager: FuelManager): ((Request, Response) -> Response) -> ((Request, Response) -> Response) = { next ->
    fun(request: Request, response: Response): Response {
        // A null allowRedirects passes this check just like true.
        if (response.isStatusRedirection && request.executionOptions.allowRedirects != false) {
            // Content-Location is used only when there is no Location value, and only the first
            // value counts.
            val location = response.header("Location")

            val locationHeader = location.ifEmpty {
                response.header("Content-Location")
            }.firstOrNull()

            if (locationHeader.isNullOrEmpty()) {
                return next(request, response)
            }

            // Only the part before the first "?" is tested for being absolute. The full header,
            // query included, is used to build the URL. A relative "/login?next=a" is resolved
            // against the request URL.
            var cleanedLocationHeader = locationHeader.split('?').first()
            var locationUrl = if (URI(cleanedLocationHeader).isAbsolute) {
                URL(locationHeader)
            } else {
                URL(request.url, locationHeader)
            }

            // A 302 turns a POST into a GET, while a 307 keeps the POST.
            val method = if (response.statusCode in REDIRECT_CODES) {
                Method.GET
            } else {
                request.method
            }

            var redirectRequest = manager.request(Encoding(method, locationUrl.toString()))
                .header(Headers.from(request.headers))

            // credentials are not forwarded to another host
            if (locationUrl.host != request.url.host) {
                // Only the host is compared, so a redirect to the same host on another port or
                // scheme keeps the Authorization header.
                redirectRequest.headers.remove("Authorization")
            }

            redirectRequest = redirectRequest.requestProgress(request.executionOptions.requestProgress)
                .responseProgress(request.executionOptions.responseProgress)

            // The original body is copied only when the method was kept.
            if (method == request.method && !request.body.isEmpty()) {
                // A body that has already been consumed is not copied, and the redirected request
                // goes out without it.
                if (!request.body.isConsumed()) {
                    redirectRequest = redirectRequest.body(request.body)
                }
            }

            // The redirected request runs synchronously, and its response replaces the redirect
            // response for the next stage.
            return next(request, redirectRequest.response().second)
        }

        return next(request, response)
    }
}
