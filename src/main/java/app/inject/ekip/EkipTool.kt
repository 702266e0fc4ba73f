/*
 * Enumerates the firmware components the app tracks: expansion modules, mainboards, LCD/touch
 * displays, and the gateway's firmware and stack. Each constant carries a tool code (modules
 * only), the display name that DiagnosticFirmwareComponent exposes as toolName, a filename prefix,
 * and a flag for desktop-only update. Several constants share a prefix, so a prefix alone does not
 * identify a constant.
 */
package app.inject.ekip

/**
 * Declaration order sets each constant's ordinal and the order of values(), so inserting or
 * reordering entries changes both.
 */
enum class EkipTool(
    val toolCode: String,
    val toolName: String,
    val toolFilenamePrefix: String,
    val updateDesktopOnly: Boolean
) {
    /**
     * All three 2K signalling modules carry the same filename prefix.
     */
    EKIP_MODULE_SIGNALING_2K1(
        toolCode = "6830",
        toolName = "Ekip Signalling 2K-1",
        toolFilenamePrefix = "Ekip_Signalling_2k-1",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_SIGNALING_2K2(
        toolCode = "6831",
        toolName = "Ekip Signalling 2K-2",
        toolFilenamePrefix = "Ekip_Signalling_2k-1",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_SIGNALING_2K3(
        toolCode = "6832",
        toolName = "Ekip Signalling 2K-3",
        toolFilenamePrefix = "Ekip_Signalling_2k-1",
        updateDesktopOnly = true
    ),
    /**
     * Ethernet/IP shares its prefix with its redundant variant below, and so do RS-485, Profibus,
     * DeviceNet, Profinet and IEC 61850.
     */
    EKIP_MODULE_COM_ETHERNET_IP(
        toolCode = "6833",
        toolName = "Ekip COM Ethernet/IP",
        toolFilenamePrefix = "Ekip_COM_EthernetIP_M4",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_MODBUS_RS485(
        toolCode = "6834",
        toolName = "Ekip COM Modbus RS-485",
        toolFilenamePrefix = "Ekip_COM_Modbus_RS-485",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_PROFIBUS(
        toolCode = "6835",
        toolName = "Ekip COM Profibus",
        toolFilenamePrefix = "Ekip_COM_Profibus",
        updateDesktopOnly = true
    ),
    /**
     * Unlike the other redundant pairs, Modbus TCP and its redundant variant have different
     * prefixes.
     */
    EKIP_MODULE_COM_MODBUS_TCP(
        toolCode = "6836",
        toolName = "Ekip COM Modbus TCP",
        toolFilenamePrefix = "Ekip_COM_Modbus",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_DEVICENET(
        toolCode = "6837",
        toolName = "Ekip COM DeviceNet",
        toolFilenamePrefix = "Ekip_COM_Devicenet",
        updateDesktopOnly = true
    ),
    /**
     * Tool codes are unique and rise with declaration order among the modules, but they are not
     * contiguous.
     */
    EKIP_MODULE_LINK(
        toolCode = "6838",
        toolName = "Ekip Link Status",
        toolFilenamePrefix = "Ekip_Link_M4",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_SYNCROCHECK(
        toolCode = "6840",
        toolName = "Ekip Synchrocheck",
        toolFilenamePrefix = "Ekip_synchrocheck",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_PROFINET(
        toolCode = "6842",
        toolName = "Ekip COM Profinet",
        toolFilenamePrefix = "Ekip_COM_Profinet_M4",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_IEC_61850(
        toolCode = "6843",
        toolName = "Ekip COM IEC 61850",
        toolFilenamePrefix = "Ekip_COM_IEC_61850_M4",
        updateDesktopOnly = true
    ),
    /**
     * The three 10K signalling modules share one prefix, with no separator before 10K, unlike the
     * 2K group.
     */
    EKIP_MODULE_SIGNALLING_10K_1(
        toolCode = "6844",
        toolName = "Ekip Signalling 10K-1",
        toolFilenamePrefix = "Ekip_Signalling10K",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_SIGNALLING_10K_2(
        toolCode = "6845",
        toolName = "Ekip Signalling 10K-2",
        toolFilenamePrefix = "Ekip_Signalling10K",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_SIGNALLING_10K_3(
        toolCode = "6846",
        toolName = "Ekip Signalling 10K-3",
        toolFilenamePrefix = "Ekip_Signalling10K",
        updateDesktopOnly = true
    ),
    /**
     * Each redundant variant reuses its base module's display name with " Redundant" appended.
     */
    EKIP_MODULE_COM_MODBUS_RS485_REDUNDANT(
        toolCode = "6847",
        toolName = "Ekip COM Modbus RS-485 Redundant",
        toolFilenamePrefix = "Ekip_COM_Modbus_RS-485",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_PROFIBUS_REDUNDANT(
        toolCode = "6848",
        toolName = "Ekip COM Profibus Redundant",
        toolFilenamePrefix = "Ekip_COM_Profibus",
        updateDesktopOnly = true
    ),
    /**
     * This prefix ends in _M4, like the Ethernet/IP, Link, Profinet and IEC 61850 prefixes.
     */
    EKIP_MODULE_COM_MODBUS_TCP_REDUNDANT(
        toolCode = "6849",
        toolName = "Ekip COM Modbus TCP Redundant",
        toolFilenamePrefix = "Ekip_COM_Modbus_TCP_M4",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_DEVICENET_REDUNDANT(
        toolCode = "6850",
        toolName = "Ekip COM DeviceNet Redundant",
        toolFilenamePrefix = "Ekip_COM_Devicenet",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_PROFINET_REDUNDANT(
        toolCode = "6851",
        toolName = "Ekip COM Profinet Redundant",
        toolFilenamePrefix = "Ekip_COM_Profinet_M4",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_ETHERNET_IP_REDUNDANT(
        toolCode = "6852",
        toolName = "Ekip COM Ethernet/IP Redundant",
        toolFilenamePrefix = "Ekip_COM_EthernetIP_M4",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_COM_IEC_61850_REDUNDANT(
        toolCode = "6853",
        toolName = "Ekip COM IEC 61850 Redundant",
        toolFilenamePrefix = "Ekip_COM_IEC_61850_M4",
        updateDesktopOnly = true
    ),
    /**
     * This prefix uses spaces where the other entries use underscores.
     */
    EKIP_MODULE_COM_HUB(
        toolCode = "6862",
        toolName = "Ekip Com Hub",
        toolFilenamePrefix = "Ekip COM Hub",
        updateDesktopOnly = true
    ),
    /**
     * The two 3T signalling modules share a prefix.
     */
    EKIP_MODULE_SIGNALLING_3T_1_(
        toolCode = "6863",
        toolName = "Ekip Signalling 3T-1",
        toolFilenamePrefix = "Ekip_Signalling_3T",
        updateDesktopOnly = true
    ),
    EKIP_MODULE_SIGNALLING_3T_2(
        toolCode = "6864",
        toolName = "Ekip Signalling 3T-2",
        toolFilenamePrefix = "Ekip_Signalling_3T",
        updateDesktopOnly = true
    ),
    /**
     * This is the last entry with a four-digit tool code; every entry below has an empty toolCode.
     */
    EKIP_MODULE_CI(
        toolCode = "6870",
        toolName = "Ekip CI",
        toolFilenamePrefix = "Ekip_CI",
        updateDesktopOnly = true
    ),

    /**
     * Mainboards
     */
    EKIP_MAINBOARD_EMAX2(
        toolCode = "",
        toolName = "Ekip EMax2 Mainboard",
        toolFilenamePrefix = "Ekip_Mainboard_ST7",
        updateDesktopOnly = true
    ),
    /**
     * The XT2 and XT4 mainboards share a prefix, and the EMax2 and XT7 mainboards share the ST7
     * prefix.
     */
    EKIP_MAINBOARD_XT2(
        toolCode = "",
        toolName = "Ekip XT2 Mainboard",
        toolFilenamePrefix = "Ekip_Mainboard_ST2_4",
        updateDesktopOnly = true
    ),
    EKIP_MAINBOARD_XT4(
        toolCode = "",
        toolName = "Ekip XT4 Mainboard",
        toolFilenamePrefix = "Ekip_Mainboard_ST2_4",
        updateDesktopOnly = true
    ),
    /**
     * XT5 is the only mainboard with a prefix of its own.
     */
    EKIP_MAINBOARD_XT5(
        toolCode = "",
        toolName = "Ekip XT5 Mainboard",
        toolFilenamePrefix = "Ekip_Mainboard_ST5",
        updateDesktopOnly = true
    ),
    /**
     * The mainboard entries and the LCD/touch entries each cover EMax2, XT2, XT4, XT5 and XT7, in
     * that order.
     */
    EKIP_MAINBOARD_XT7(
        toolCode = "",
        toolName = "Ekip XT7 Mainboard",
        toolFilenamePrefix = "Ekip_Mainboard_ST7",
        updateDesktopOnly = true
    ),

    /**
     * All five LCD/touch entries share the Ekip_LCD prefix.
     */
    EKIP_LCD_TOUCH_EMAX2(
        toolCode = "",
        toolName = "EKIP EMax2 LCD/TOUCH",
        toolFilenamePrefix = "Ekip_LCD",
        updateDesktopOnly = true
    ),

    EKIP_LCD_TOUCH_XT2(
        toolCode = "",
        toolName = "EKIP XT2 LCD/TOUCH",
        toolFilenamePrefix = "Ekip_LCD",
        updateDesktopOnly = true
    ),

    EKIP_LCD_TOUCH_XT4(
        toolCode = "",
        toolName = "EKIP XT4 LCD/TOUCH",
        toolFilenamePrefix = "Ekip_LCD",
        updateDesktopOnly = true
    ),

    EKIP_LCD_TOUCH_XT5(
        toolCode = "",
        toolName = "EKIP XT5 LCD/TOUCH",
        toolFilenamePrefix = "Ekip_LCD",
        updateDesktopOnly = true
    ),

    EKIP_LCD_TOUCH_XT7(
        toolCode = "",
        toolName = "EKIP XT7 LCD/TOUCH",
        toolFilenamePrefix = "Ekip_LCD",
        updateDesktopOnly = true
    ),

    /**
     * The two gateway entries are the only ones with updateDesktopOnly false; every other entry
     * has it true.
     */
    EKIP_BLE_GATEWAY_FIRMWARE(
        toolCode = "",
        toolName = "Acme BTLE Gateway Firmware",
        toolFilenamePrefix = "EKIP_BLE_HMI_App",
        updateDesktopOnly = false
    ),
    /**
     * Firmware and stack differ only in the end of their prefix, HMI_App versus HMI_Stack.
     */
    EKIP_BLE_GATEWAY_STACK(
        toolCode = "",
        toolName = "Acme BTLE Gateway Stack",
        toolFilenamePrefix = "EKIP_BLE_HMI_Stack",
        updateDesktopOnly = false
    )
}
