/*
 * Classifies BLE devices by their advertised name and advertising bytes, for scan filtering and
 * for picking a product icon. Every name check first passes the name through normalizeName and
 * then compares ignoring case. A null name becomes an empty string, which none of the checks
 * accept. The is...Device predicates feed matchesScanFilter, which picks one predicate per
 * ScanFilterType or, for the remaining types, accepts a device that any predicate or hasOtaMarker
 * accepts. getDeviceIconRes does not use the predicates; it returns a drawable resource id from
 * its own ordered chain of prefix checks.
 */
package device.config

import ble.device2.DeviceInfo
import it.abb.ekipconnect.R
import java.util.Locale

object DeviceMatcher {
    /**
     * Only EKIP, EKIP_UP_PRO and M4M have their own branch in matchesScanFilter; NONE, OTA and SMR
     * all get the broad match.
     */
    enum class ScanFilterType {
        NONE,
        OTA,
        EKIP,
        M4M,
        SMR,
        EKIP_UP_PRO
    }

    fun isAbbDevice(deviceName: String?): Boolean {
        // True for any normalized name starting with "abb", and also for M4M names, which need not
        // start with it.
        val normalized = normalizeName(deviceName)
        return normalized.startsWith("abb", true) || isM4mDevice(deviceName)
    }

    fun isEkipDevice(deviceName: String?): Boolean {
        // Underscores survive normalization, so "ABB_XT4 1" becomes "abb_xt41" and matches, while
        // "ABBXT4" matches none of these prefixes.
        val normalized = normalizeName(deviceName)
        return normalized.startsWith("abb_ekip", true)
                || normalized.startsWith("abb_xt", true)
                || normalized.startsWith("abb_step", true)
                || normalized.startsWith("abb_cb", true)
    }

    fun isEkipUpProDevice(deviceName: String?): Boolean {
        val normalized = normalizeName(deviceName)
        // normalizeName keeps the '+', so "Ekip UP+" normalizes to "ekipup+" and matches.
        return normalized.startsWith("abb_uppro", true)
                || normalized.startsWith("abb_up+", true)
                || normalized.startsWith("ekipuppro", true)
                || normalized.startsWith("ekipup+", true)
    }

    fun isM4mDevice(deviceName: String?): Boolean {
        val normalized = normalizeName(deviceName)
        // Any normalized name starting with "m4m" matches, and names starting with "abb_m4m" match
        // as well.
        return normalized.startsWith("abb_m4m", true) || normalized.startsWith(
            "m4m_m4m",
            true
        ) || normalized.startsWith("m4m", true)

    }

    fun isM4m2x(deviceName: String?): Boolean {
        val normalized = normalizeName(deviceName)
        // The comparison ignores case, so the uppercase X has no effect.
        return normalized.startsWith("m4m2X", true)
    }

    fun isInsertRelaySn(deviceName: String?): Boolean {
        val normalized = normalizeName(deviceName)
        // Underscores are dropped only here, and the whole name must then equal one of the two
        // values. "ABB_Insert-Relay SN" becomes "abbinsertrelaysn" and matches, while a name with
        // anything appended does not.
        val stripped = normalized.replace("_", "")
        return stripped == "abbinsertrelaysn" || stripped == "insertrelaysn"
    }

    fun getDeviceIconRes(deviceName: String?, missingIcon: Int? = null): Int? {
        val normalized = normalizeName(deviceName)
        var iconRes: Int? = null

        // The checks run in order and the first match wins, so XT2 and XT4 come first, and M4M20
        // and M4M30 come before the general M4M test. For example, "ABB_XT5 01" normalizes to
        // "abb_xt501" and returns product_device_137.
        if (!normalized.startsWith("abb_xt2", true) && !normalized.startsWith("abb_xt4", true) && !normalized.equals("EkipTouchLSIGTmaxXT2", true) && !normalized.equals(
                "EkipTouchLSIGTmaxXT4",
                true
            )
        ) {
            if (normalized.startsWith("abb_xt5", true) || normalized.equals(
                    "EkipTouchLSIGTmaxXT5",
                    true
                )
            ) {
                return R.drawable.product_device_137
            }

            if (normalized.startsWith("abb_xt7", true) || normalized.equals(
                    "EkipTouchLSIGTmaxXT7",
                    true
                )
            ) {
                return R.drawable.product_device_138
            }

            if (normalized.startsWith("abb_m4m20", true) || normalized.startsWith(
                    "m4m_m4m20",
                    true
                ) || normalized.startsWith(
                    "m4m20", true
                ) || normalized.startsWith(
                    "m4mm20", true
                )
            ) {
                return R.drawable.product_device_286
            }

            if (normalized.startsWith("abb_m4m30", true) || normalized.startsWith(
                    "m4m_m4m30",
                    true
                ) || normalized.startsWith(
                    "m4m30", true
                ) || normalized.startsWith(
                    "m4mm30", true
                )
            ) {
                return R.drawable.product_device_287
            }

            // Reached by M4M names that the 20 and 30 prefixes did not catch; they get the same
            // icon as M4M30.
            if (normalized.startsWith("m4m_", true) || normalized.startsWith(
                    "abb_m4m",
                    true
                ) || normalized.startsWith(
                    "m4m_m4m", true
                )
            ) {
                return R.drawable.product_device_287
            }

            // Checked after the "m4m_" prefixes, which names starting with "m4m2x" do not match.
            if (normalized.startsWith("m4m2x", true)) {
                return R.drawable.product_device_289
            }

            // Names starting with "abb_m4m" have already returned, so this branch catches other
            // "abb_m4" names and the Ekip UP Pro/UP+ names, with or without the abb_ prefix.
            if (!normalized.startsWith("abb_m4", true) && !normalized.startsWith(
                    "abb_ekipuppro",
                    true
                ) && !normalized.startsWith("abb_ekipup+", true) && !normalized.startsWith(
                    "EkipUPPRO",
                    true
                ) && !normalized.startsWith("EkipUP+", true)
            ) {
                if (!normalized.startsWith("abbekiptouch", true) && !normalized.startsWith(
                        "Emax2",
                        true
                    ) && !normalized.equals("EkipTouchLSIGEmax2", true)
                ) {
                    if (normalized.startsWith("cmtcn011", true) || normalized.startsWith(
                            "cmtcn012",
                            true
                        )
                    ) {
                        return R.drawable.product_smr_cm_tcn
                    }

                    if (normalized.startsWith("cmtcs011", true) || normalized.startsWith(
                            "cmtcs012",
                            true
                        )
                    ) {
                        return R.drawable.product_smr_cm_tcs
                    }

                    if (normalized.startsWith("ota", true) || normalized.startsWith(
                            "abbota",
                            true
                        )
                    ) {
                        return R.drawable.product_device_ota_undefined
                    }

                    // No family matched, so the result is missingIcon, which is null by default.
                    iconRes = missingIcon
                } else {
                    return R.drawable.product_device_162
                }
            } else {
                return R.drawable.product_device_168
            }
        } else {
            return R.drawable.product_device_139
        }

        return iconRes
    }

    // Looks for the ASCII sequence "OTA" in the advertising data.
    fun hasOtaMarker(bleDevice: DeviceInfo?): Boolean {
        // A null device or null advertising data gives false. The match is case-sensitive, and the
        // last start index tried is size − 3, so arrays shorter than three bytes are never
        // scanned.
        var found = false
        if (bleDevice != null) {
            val advertisingData = bleDevice.advertising
            if (advertisingData != null) {
                val limit = advertisingData.size - 2
                var index = 0

                while (!found && index < limit) {
                    if (advertisingData[index].toInt().toChar() == 'O' &&
                        advertisingData[index + 1].toInt().toChar() == 'T' &&
                        advertisingData[index + 2].toInt().toChar() == 'A'
                    ) {
                        found = true
                    } else {
                        ++index
                    }
                }
            }
        }

        return found
    }

    fun matchesScanFilter(
        bleDevice: DeviceInfo,
        scanFilter: ScanFilterType
    ): Boolean {
        return when (scanFilter) {
            ScanFilterType.EKIP -> isEkipDevice(bleDevice.deviceName)
            ScanFilterType.EKIP_UP_PRO -> isEkipUpProDevice(bleDevice.deviceName)
            ScanFilterType.M4M -> isM4mDevice(bleDevice.deviceName)
            else -> isAbbDevice(bleDevice.deviceName) || isEkipDevice(bleDevice.deviceName) || isM4mDevice(
                bleDevice.deviceName
            ) || isEkipUpProDevice(bleDevice.deviceName) || isInsertRelaySn(bleDevice.deviceName) || hasOtaMarker(
                bleDevice
            )
        }
    }

    // Lowercases the name and strips '-', '.' and ' ' so names can be compared loosely.
    private fun normalizeName(deviceName: String?): String {
        // Locale.ROOT makes the lowercasing independent of the device language; a null name
        // becomes "".
        if (deviceName != null) {
            val lowercase = deviceName.lowercase(Locale.ROOT)
            return lowercase
                .replace("-", "")
                .replace(".", "")
                .replace(" ", "")
        } else {
            return ""
        }
    }
}
