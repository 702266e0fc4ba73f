package nfc

/** Results of the relay's NFC exchanges, with SmrNfcDevice's status codes. */
interface NfcCallback {
    fun onNfcReadResult(result: Int)
    fun onNfcWriteResult(result: Int)
    fun onNfcAuthResult(result: Int)
}
