package app.smr.diagnosis

import android.content.Context
import app.device3.DeviceSettings
import services.SmrDeviceService
import services.SmrSecurityService

/**
 * The relay's password (four characters, sent as their bytes; PWD_AUTH answers with the last two),
 * its NFC mode and its password protection, as the security screen's items.
 */
class SmrSecurityProvider : SmrSecurityService {
    override fun hasPassword(password: String?): Boolean = password?.length == 4

    override fun passwordBytes(password: String): ByteArray = password.toByteArray(Charsets.US_ASCII)

    override fun requiresPassword(smrDeviceService: SmrDeviceService): Boolean =
        smrDeviceService.device.isPasswordProtectionEnabled()

    /** Password (code 5), NFC mode (code 1, Enabled or Disabled), password protection (code 3). */
    override fun getSecurityItems(smrDeviceService: SmrDeviceService, context: Context): List<DeviceSettings> {
        val device = smrDeviceService.device
        val nfcDisabled = device.nfcModeDisabled.effectiveBytes?.firstOrNull() == 1.toByte()
        return listOf(
            DeviceSettings("Password", "").apply { label = "Password"; code = 5; count = 4 },
            DeviceSettings("NFC Mode", if (nfcDisabled) "Disabled" else "Enabled").apply {
                label = "NFC_Mode"; code = 1; options = listOf("Enabled", "Disabled")
            },
            DeviceSettings("Enable Password Protection", device.isPasswordProtectionEnabled().toString()).apply {
                label = "Enable_Password_Protection"; code = 3
            }
        )
    }

    /**
     * Stages the items for the next write. Protection without a password, new or already set,
     * is refused and nothing is staged.
     */
    override fun saveSecurityItems(smrDeviceService: SmrDeviceService, items: List<DeviceSettings>, context: Context): Boolean {
        val device = smrDeviceService.device
        val password = items.firstOrNull { it.label == "Password" }?.value.orEmpty()
        val protect = items.firstOrNull { it.label == "Enable_Password_Protection" }?.value == "true"
        if (protect && !hasPassword(password) && !device.isPasswordProtectionEnabled()) return false
        if (hasPassword(password)) {
            val bytes = passwordBytes(password)
            device.password.bytes = bytes
            device.pack.bytes = byteArrayOf(bytes[2], bytes[3], 0, 0)
        }
        device.passwordProtection.bytes = byteArrayOf(if (protect) 1 else 0)
        val disableNfc = items.firstOrNull { it.label == "NFC_Mode" }?.value == "Disabled"
        device.nfcModeDisabled.bytes = byteArrayOf(if (disableNfc) 1 else 0)
        return true
    }

    override fun restoreNfcMode(smrDeviceService: SmrDeviceService) {
        smrDeviceService.device.nfcModeDisabled.bytes = byteArrayOf(0)
    }
}
