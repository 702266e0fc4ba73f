/*
 * Maps a ModuleType to the drawable resource id shown for that module, returning null for a null
 * type and for any type not listed. Several types share one drawable, so the drawable cannot be
 * used to recover the type.
 */
package device.config

import app.device3.ModuleType
import it.abb.ekipconnect.R

/**
 * Pure mapping from a [ModuleType] to the drawable resource that
 * represents the module.
 */
object ModuleIconMapper {
    /**
     * Resolve the drawable associated with `type`, or `null` when the
     * type has no distinct art asset.
     */
    fun iconFor(type: ModuleType?): Int? = when (type) {
        // Several redundant communication types and the multimeter, measuring, synchro, CI and 4K
        // types all resolve to module_ekip_signaling_4k.
        ModuleType.EKIP_COM_REDUNDANT_MODBUS_RS -> R.drawable.module_ekip_signaling_4k
        ModuleType.EKIP_COM_REDUNDANT_PROFIBUS -> R.drawable.module_ekip_signaling_4k
        // Redundant and plain Modbus TCP both resolve to module_ekip_com_r_modbus_tcp.
        ModuleType.EKIP_COM_REDUNDANT_MODBUS_TCP -> R.drawable.module_ekip_com_r_modbus_tcp
        ModuleType.EKIP_COM_REDUNDANT_DEVICENET -> R.drawable.module_ekip_signaling_4k
        // Profinet has separate redundant and plain drawables, as does IEC.
        ModuleType.EKIP_COM_REDUNDANT_PROFINET -> R.drawable.module_ekip_profinet_r
        ModuleType.EKIP_COM_REDUNDANT_IEC -> R.drawable.module_ekip_com_r_iec_61850
        ModuleType.EKIP_MULTIMETER1 -> R.drawable.module_ekip_signaling_4k
        ModuleType.EKIP_MULTIMETER2 -> R.drawable.module_ekip_signaling_4k
        ModuleType.EKIP_MULTIMETER3 -> R.drawable.module_ekip_signaling_4k
        ModuleType.EKIP_MULTIMETER4 -> R.drawable.module_ekip_signaling_4k
        ModuleType.MEASURING_MODULE -> R.drawable.module_ekip_signaling_4k
        ModuleType.SYNCHRO -> R.drawable.module_ekip_signaling_4k
        ModuleType._3T1 -> R.drawable.module_ekip_signaling_3t_1
        ModuleType._3T2 -> R.drawable.module_ekip_signaling_3t_2
        ModuleType.EKIP_CI -> R.drawable.module_ekip_signaling_4k
        ModuleType.EKIP_COM_ETH_IP -> R.drawable.module_ekip_com_ethernet_ip
        // The plain Modbus RS, Profibus, DeviceNet, link, hub, 2K1 and 2K2 types share
        // module_ekip_signaling_2k_2.
        ModuleType.EKIP_COM_MODBUS_RS -> R.drawable.module_ekip_signaling_2k_2
        ModuleType.EKIP_COM_PROFIBUS -> R.drawable.module_ekip_signaling_2k_2
        ModuleType.EKIP_COM_MODBUS_TCP -> R.drawable.module_ekip_com_r_modbus_tcp
        ModuleType.EKIP_COM_DEVICENET -> R.drawable.module_ekip_signaling_2k_2
        ModuleType.EKIP_LINK -> R.drawable.module_ekip_signaling_2k_2
        ModuleType.EKIP_COM_PROFINET -> R.drawable.module_ekip_com_profinet
        ModuleType.EKIP_COM_IEC -> R.drawable.module_ekip_com_iec_61850
        ModuleType.EKIP_COM_HUB -> R.drawable.module_ekip_signaling_2k_2
        ModuleType._2K1 -> R.drawable.module_ekip_signaling_2k_2
        ModuleType._2K2 -> R.drawable.module_ekip_signaling_2k_2
        ModuleType._2K3 -> R.drawable.module_ekip_relt_signaling_2k_3
        // The three 10K types share one drawable; an enum constant with no branch here falls
        // through to else and gets null.
        ModuleType._10K1, ModuleType._10K2, ModuleType._10K3 -> R.drawable.module_ekip_10k
        ModuleType._4K -> R.drawable.module_ekip_signaling_4k
        else -> null
    }
}
