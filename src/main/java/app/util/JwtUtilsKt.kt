/*
 * Reads JWT strings with the Auth0 JWT library. A null token, or one that throws DecodeException,
 * gives null or false instead of an error.
 */
package app.util

import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT

fun extractOid(token: String?): String? {
    var sub: String? = null

    token?.let {
        try {
            val jwt = JWT(it)
            // The claim is read as a string, and the result is null when the library finds no
            // string value.
            sub = jwt.getClaim("oid").asString()
        } catch (e: DecodeException) {
            // an undecodable token has no oid
        }
    }

    return sub
}

fun isTokenValid(token: String?): Boolean {
    var isValid = false

    token?.let {
        try {
            val jwt = JWT(it)
            val expiry = jwt.expiresAt
            // A token with no exp claim has a null expiry, so it counts as invalid, as does an
            // expiry equal to now.
            if (expiry?.isInFuture() == true) {
                isValid = true
            }
        } catch (e: DecodeException) {
            // an undecodable token counts as invalid
        }
    }

    return isValid
}
