package servis

import java.util.Calendar

/**
 * One ServIS installation, with the customer warranty period read from its "Installation" object.
 */
data class ServISInstallation(
    val customerWarrantyStart: Calendar?,
    val customerWarrantyEnd: Calendar?
)

/**
 * The installations of a user, as returned by the ServIS Installations call.
 */
data class ServISInstallationList(val installations: List<ServISInstallation>?)
