package app.smr.diagnosis

import services.SmrSecurityService

/** The relay's password: four characters, sent as their four bytes. */
class SmrSecurityProvider : SmrSecurityService {
    override fun hasPassword(password: String?): Boolean = password?.length == 4

    override fun passwordBytes(password: String): ByteArray = password.toByteArray(Charsets.US_ASCII)
}
