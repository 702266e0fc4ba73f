package modbus

class ModbusTransaction {
    /**
     * -1 in these fields means the value is not yet known.
     */
    var offset = -1
    var quantity = -1
    var byteCount = -1

    // Error code
    // < 0   : Not yet known
    // == 0  : Transaction succeeded
    // > 0   : Transaction aborted or failed, error code/exception code
    var errorCode = -1
    var totalRegisters = -1

    var label: String? = null

    var isException = false
    var isComplete = false
    var isRetry = false
    var comment: String? = null
    var isVisible = false

    val hasNoError: Boolean
        get() = this.errorCode == 0

    var total = -1
    var maxLength = -1
    var text = ""
    var timeout = -1

    companion object
}
