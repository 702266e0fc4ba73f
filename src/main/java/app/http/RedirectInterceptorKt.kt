package app.http

import java.net.URI
import java.net.URL
import z7.i_2
import z7.m_2
import z7.o_2
import z7.q_2
import z7.s_2
import z7.x_2
import z7.y_2

private val REDIRECT_CODES = listOf(301, 302, 303)

fun redirectInterceptor(manager: m_2): ((s_2, x_2) -> x_2) -> ((s_2, x_2) -> x_2) = { next ->
    fun(request: s_2, response: x_2): x_2 {
        // A null from request.d().b() passes this check just like true.
        if (y_2.c(response) && request.d().b() != false) {
            val location = response.a("Location")

            // Content-Location is read only when there is no Location header.
            val locationHeader = location.ifEmpty {
                response.a("Content-Location")
            }.firstOrNull()

            if (locationHeader.isNullOrEmpty()) {
                return next(request, response)
            }

            // Only the part before '?' is checked for being absolute. The full value, query
            // included, builds the URL.
            var cleanedLocationHeader = locationHeader.split('?').first()
            var locationUrl = if (URI(cleanedLocationHeader).isAbsolute) {
                URL(locationHeader)
            } else {
                URL(request.url, locationHeader)
            }

            // 301, 302 and 303 always switch to GET. Any other code keeps the original method.
            val method = if (response.d() in REDIRECT_CODES) {
                q_2.GET
            } else {
                request.j()
            }

            var redirectRequest = manager.o(i_2(method, locationUrl.toString()))
                .f(o_2.p.c(request.headers))

            // credentials are not forwarded to another host
            if (locationUrl.host != request.url.host) {
                redirectRequest.headers.remove("Authorization")
            }

            redirectRequest = redirectRequest.m(request.d().i())
                .k(request.d().k())

            // The original q() is copied only when the method was kept.
            if (method == request.j() && !request.q().isEmpty()) {
                if (!request.q().e()) {
                    redirectRequest = redirectRequest.o(request.q())
                }
            }

            // next still receives the original request, paired with the redirect's result.
            return next(request, redirectRequest.l().second)
        }

        return next(request, response)
    }
}
