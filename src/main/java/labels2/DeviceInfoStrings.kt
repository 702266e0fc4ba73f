/*
 * Device and module labels, converted once through TextCase.toUpperCase2 on first access of the
 * object. The private module names can be reached only through deviceNames. The public labels are
 * read by name. deviceNames gathers the module names into one ordered list.
 */
package labels2

import device.config.TextCase

object DeviceInfoStrings {
    val mainboard = TextCase.toUpperCase2("Mainboard")
    val softwareVersion = TextCase.toUpperCase2("Software version")

    /**
     * Private module names are read only through deviceNames below.
     */
    private val ekipSignalling2K1 = TextCase.toUpperCase2("Ekip Signalling 2K-1")
    private val ekipSignalling2K2 = TextCase.toUpperCase2("Ekip Signalling 2K-2")
    private val ekipSignalling2K3 = TextCase.toUpperCase2("Ekip Signalling 2K-3")
    private val ekipSignalling10K1 = TextCase.toUpperCase2("Ekip Signalling 10K-1")
    private val ekipSignalling10K2 = TextCase.toUpperCase2("Ekip Signalling 10K-2")
    private val ekipSignalling10K3 = TextCase.toUpperCase2("Ekip Signalling 10K-3")
    private val ekipSignalling3T1 = TextCase.toUpperCase2("Ekip Signalling 3T-1")
    private val ekipSignalling3T2 = TextCase.toUpperCase2("Ekip Signalling 3T-2")
    private val ekipCi = TextCase.toUpperCase2("Ekip CI")
    private val ekipComHub = TextCase.toUpperCase2("Ekip COM Hub")
    private val ekipComModbusTcp = TextCase.toUpperCase2("Ekip COM Modbus TCP")
    private val ekipComModbusTcpRedundant = TextCase.toUpperCase2("Ekip COM Modbus TCP Redundant")
    private val ekipComIec61850 = TextCase.toUpperCase2("Ekip COM IEC 61850")
    private val ekipComIec61850Redundant = TextCase.toUpperCase2("Ekip COM IEC 61850 Redundant")
    private val ekipComProfinet = TextCase.toUpperCase2("Ekip COM Profinet")
    private val ekipComProfinetRedundant = TextCase.toUpperCase2("Ekip COM Profinet Redundant")
    private val ekipComEthernetIp = TextCase.toUpperCase2("Ekip COM Ethernet/IP")
    private val ekipComEthernetIpRedundant = TextCase.toUpperCase2("Ekip COM Ethernet/IP Redundant")
    private val ekipComModbusRs485 = TextCase.toUpperCase2("Ekip COM Modbus RS-485")
    private val ekipComModbusRs485Redundant = TextCase.toUpperCase2("Ekip COM Modbus RS-485 Redundant")
    private val ekipComProfibus = TextCase.toUpperCase2("Ekip COM Profibus")
    private val ekipComProfibusRedundant = TextCase.toUpperCase2("Ekip COM Profibus Redundant")
    private val ekipComDeviceNet = TextCase.toUpperCase2("Ekip COM DeviceNet")
    private val ekipComDeviceNetRedundant = TextCase.toUpperCase2("Ekip COM DeviceNet Redundant")
    private val ekipLinkStatus = TextCase.toUpperCase2("Ekip Link Status")
    /**
     * Public as well as listed, so callers can read it by name or through deviceNames.
     */
    val ekipSynchrocheck = TextCase.toUpperCase2("Ekip Synchrocheck")

    /**
     * Kept separate from the information label, with its own source text.
     */
    val moduleInformation = TextCase.toUpperCase2("Module information")
    val information = TextCase.toUpperCase2("Information")
    /**
     * A different string from softwareVersion, though the wording is close.
     */
    val swVersion = TextCase.toUpperCase2("SW version")

    /**
     * Holds 26 entries in declaration order, so inserting or reordering names shifts the index of
     * every later entry. It must stay below the private vals, because object properties initialize
     * top to bottom and earlier vals would not be set yet.
     */
    val deviceNames = listOf(
        ekipSignalling2K1,
        ekipSignalling2K2,
        ekipSignalling2K3,
        ekipSignalling10K1,
        ekipSignalling10K2,
        ekipSignalling10K3,
        ekipSignalling3T1,
        ekipSignalling3T2,
        ekipCi,
        ekipComHub,
        ekipComModbusTcp,
        ekipComModbusTcpRedundant,
        ekipComIec61850,
        ekipComIec61850Redundant,
        ekipComProfinet,
        ekipComProfinetRedundant,
        ekipComEthernetIp,
        ekipComEthernetIpRedundant,
        ekipComModbusRs485,
        ekipComModbusRs485Redundant,
        ekipComProfibus,
        ekipComProfibusRedundant,
        ekipComDeviceNet,
        ekipComDeviceNetRedundant,
        ekipLinkStatus,
        ekipSynchrocheck
    )
}
