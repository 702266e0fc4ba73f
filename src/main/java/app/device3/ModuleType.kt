/*
 * Enumerates module types, each with a text form and two flags marking it as signalling or
 * communication. The companion returns grouped arrays, and each call builds a new array, so
 * callers may change what they get without affecting later calls. The multimeter constants and
 * MEASURING_MODULE have both flags false and appear in neither array.
 */
package app.device3

enum class ModuleType(
    val stringValue: String,
    val isSignalling: Boolean,
    val isCommunication: Boolean
) {
    _2K1("SIGNALLING 2K-1", true, false),
    _2K2("SIGNALLING 2K-2", true, false),
    _2K3("SIGNALLING 2K-3", true, false),
    _4K("SIGNALLING 4K", true, false),
    _10K1("SIGNALLING 10K-1", true, false),
    _10K2("SIGNALLING 10K-2", true, false),
    _10K3("SIGNALLING 10K-3", true, false),
    _3T1("3T1", true, false),
    _3T2("3T2", true, false),
    EKIP_CI("EKIP CI", true, false),
    SYNCHRO("SYNCHRO", true, false),
    EKIP_COM_ETH_IP("EKIP COM ETH IP", false, true),
    EKIP_COM_MODBUS_RS("EKIP COM MODBUS RS", false, true),
    EKIP_COM_PROFIBUS("EKIP COM PROFIBUS", false, true),
    EKIP_COM_MODBUS_TCP("EKIP COM MODBUS TCP", false, true),
    EKIP_COM_DEVICENET("EKIP COM DEVICENET", false, true),
    EKIP_LINK("EKIP LINK", false, true),
    EKIP_COM_PROFINET("EKIP COM PROFINET", false, true),
    EKIP_COM_IEC("EKIP COM IEC", false, true),
    EKIP_COM_HUB("EKIP COM HUB", false, false),
    EKIP_COM_OADR("EKIP COM OADR", false, false),
    EKIP_COM_REDUNDANT_MODBUS_RS("EKIP COM REDUNDANT MODBUS RS", false, true),
    EKIP_COM_REDUNDANT_PROFIBUS("EKIP COM REDUNDANT PROFIBUS", false, true),
    EKIP_COM_REDUNDANT_MODBUS_TCP("EKIP COM REDUNDANT MODBUS TCP", false, true),
    EKIP_COM_REDUNDANT_DEVICENET("EKIP COM REDUNDANT DEVICENET", false, true),
    EKIP_COM_REDUNDANT_PROFINET("EKIP COM REDUNDANT PROFINET", false, true),
    EKIP_COM_REDUNDANT_ETH_IP("EKIP COM REDUNDANT ETH IP", false, true),
    EKIP_COM_REDUNDANT_IEC("EKIP COM REDUNDANT IEC", false, true),
    EKIP_MULTIMETER1("EKIP MULTIMETER1", false, false),
    EKIP_MULTIMETER2("EKIP MULTIMETER2", false, false),
    EKIP_MULTIMETER3("EKIP MULTIMETER3", false, false),
    EKIP_MULTIMETER4("EKIP MULTIMETER4", false, false),
    MEASURING_MODULE("MEASURING MODULE", false, false);

    companion object {
        /**
         * The list is written out by hand, not filtered by isCommunication. It holds the 15
         * constants flagged as communication plus EKIP_COM_HUB and EKIP_COM_OADR, whose flags are
         * both false. A new communication constant must be added here as well.
         */
        fun getCommunicationModules(): Array<ModuleType> {
            return arrayOf<ModuleType>(
                EKIP_COM_ETH_IP,
                EKIP_COM_MODBUS_RS,
                EKIP_COM_PROFIBUS,
                EKIP_COM_MODBUS_TCP,
                EKIP_COM_DEVICENET,
                EKIP_LINK,
                EKIP_COM_PROFINET,
                EKIP_COM_IEC,
                EKIP_COM_HUB,
                EKIP_COM_OADR,
                EKIP_COM_REDUNDANT_MODBUS_RS,
                EKIP_COM_REDUNDANT_PROFIBUS,
                EKIP_COM_REDUNDANT_MODBUS_TCP,
                EKIP_COM_REDUNDANT_DEVICENET,
                EKIP_COM_REDUNDANT_PROFINET,
                EKIP_COM_REDUNDANT_ETH_IP,
                EKIP_COM_REDUNDANT_IEC
            )
        }

        /**
         * Lists exactly the 11 constants whose isSignalling is true, in declaration order, but by
         * hand, so a new signalling constant must also be added here. The getter builds a fresh
         * array on each read.
         */
        val signallingModules: Array<ModuleType>
            get() = arrayOf<ModuleType>(
                _2K1, _2K2, _2K3, _4K, _10K1, _10K2, _10K3, _3T1, _3T2, EKIP_CI, SYNCHRO
            )
    }
}
