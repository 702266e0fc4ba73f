/*
 * Configuration labels, most of them converted once through TextCase.toUpperCase2 when the object
 * is first accessed. Some names share source text and so hold equal strings.
 */
package labels2

import device.config.TextCase

object ConfigStrings {
    val ctRatioL123Numerator = TextCase.toUpperCase2("CT ratio L1 L2 L3 (Numerator)")
    val ctRatioL123Denominator = TextCase.toUpperCase2("CT ratio L1 L2 L3 (Denominator)")
    val vtRatioNumerator = TextCase.toUpperCase2("VT ratio (Numerator)")
    val vtRatioDenominator = TextCase.toUpperCase2("VT ratio (Denominator)")
    val ctRatioNNumerator = TextCase.toUpperCase2("CT ratio N (Numerator)")
    val ctRatioNDenominator = TextCase.toUpperCase2("CT ratio N (Denominator)")
    val typeOfNetwork = TextCase.toUpperCase2("Type of Network")

    val ctRatioL123 = TextCase.toUpperCase2("CT ratio L1 L2 L3")
    val vtRatio = TextCase.toUpperCase2("VT ratio")
    /**
     * Built from the same text as vtRatioDenominator, so both hold equal converted strings.
     */
    val vtRatioDenominatorLabel = TextCase.toUpperCase2("VT ratio (Denominator)")
    val ctRatioN = TextCase.toUpperCase2("CT ratio N")
    /**
     * Same source text as typeOfNetwork above.
     */
    val networkType = TextCase.toUpperCase2("Type of Network")
    val configuration = TextCase.toUpperCase2("Configuration")
    val modbusRtu = TextCase.toUpperCase2("Modbus RTU")
    /**
     * These plain literals skip TextCase.toUpperCase2 and keep their case as written.
     */
    val address = "Address"
    val baudrate = "Baudrate"
    val parity = "Parity"
    val modbusTcp = TextCase.toUpperCase2("Modbus TCP")
    val dhcp = "DHCP"
    val ipAddress = "IPAddress"
    val mask = "Mask"
    val gateway = "Gateway"
    val port = "Port"

    /**
     * Object properties initialize in declaration order, so this array must stay below the four
     * labels it reads.
     */
    val ratioLabels = arrayOf(ctRatioL123, vtRatio, ctRatioN, networkType)
}
