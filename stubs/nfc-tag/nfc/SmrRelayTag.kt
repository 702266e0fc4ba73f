package nfc

import android.nfc.INfcTag
import android.nfc.Tag
import android.nfc.TransceiveResult
import android.nfc.tech.TagTechnology
import android.os.Bundle

/**
 * Stand-in for the relay's NFC tag (no relay here): an NFC Type 2 tag with two sectors of 256
 * pages, answering READ 0x30, FAST_READ 0x3A, WRITE 0xA2, SECTOR_SELECT 0xC2 and PWD_AUTH 0x1B,
 * keeping what is written. Sector 0 page 229 holds the password, 230 the PACK; while the relay's
 * Password_Protection bit (page 20) is set when a field starts, writes from page 4 on need PWD_AUTH
 * first. Its [tag] goes where Android hands a Tag in.
 */
class SmrRelayTag(type: String, password: ByteArray? = null) : INfcTag.Default() {
    val sectors = arrayOf(ByteArray(1024), ByteArray(1024))
    private var sector = 0
    private var selecting = false
    private var authenticated = false
    private var protected = false

    init {
        sectors[0][4 * 4] = 4 // Identify_Device: on, exchange enabled
        type.toByteArray().copyInto(sectors[1], 180 * 4 + 1)
        if (password != null) {
            password.copyInto(sectors[0], 229 * 4)
            password.copyInto(sectors[0], 230 * 4, 2, 4)
            sectors[0][20 * 4 + 1] = 0x02 // Password_Protection
        }
    }

    /** The four bytes of one page. */
    fun page(sector: Int, page: Int): ByteArray = sectors[sector].copyOfRange(page * 4, page * 4 + 4)

    /** A new field: the tag as Android would hand it in, with its authentication reset. */
    val tag: Tag
        get() {
            authenticated = false
            protected = sectors[0][20 * 4 + 1].toInt() and 0x02 != 0
            sector = 0
            val extras = Bundle().apply { putShort("sak", 0); putByteArray("atqa", byteArrayOf(0x44, 0)) }
            // Robolectric's NfcA connect() only flips a flag, so the Tag is handed in with NfcA
            // already selected, the way transceive() needs it.
            return Tag(byteArrayOf(4, 1, 2, 3, 4, 5, 6), intArrayOf(TagTechnology.NFC_A), arrayOf(extras), 1, 0L, this)
                .apply { setConnectedTechnology(TagTechnology.NFC_A) }
        }

    override fun connect(nativeHandle: Int, technology: Int) = 0
    override fun reconnect(nativeHandle: Int) = 0
    override fun isPresent(nativeHandle: Int) = true
    override fun isTagUpToDate(cookie: Long) = true
    override fun setTimeout(technology: Int, timeout: Int) = 0
    override fun getMaxTransceiveLength(technology: Int) = 253

    override fun transceive(nativeHandle: Int, data: ByteArray, raw: Boolean): TransceiveResult {
        val memory = sectors[sector]
        if (selecting) {
            selecting = false
            sector = data[0].toInt()
            return TransceiveResult(TransceiveResult.RESULT_TAGLOST, null)
        }
        fun pages(from: Int, to: Int) = ByteArray((to - from + 1) * 4) { memory[(from * 4 + it) % memory.size] }
        return when (data[0].toInt() and 0xFF) {
            0x30 -> ok(pages(data[1].toInt() and 0xFF, (data[1].toInt() and 0xFF) + 3))
            0x3A -> ok(pages(data[1].toInt() and 0xFF, data[2].toInt() and 0xFF))
            0xA2 -> {
                val page = data[1].toInt() and 0xFF
                if (sector == 0 && page >= 4 && protected && !authenticated) {
                    ok(byteArrayOf(0x00))
                } else {
                    data.copyInto(memory, page * 4, 2, 6)
                    ok(byteArrayOf(0x0A))
                }
            }
            0xC2 -> { selecting = true; ok(byteArrayOf(0x0A)) }
            0x1B -> if (data.copyOfRange(1, 5).contentEquals(sectors[0].copyOfRange(229 * 4, 229 * 4 + 4))) {
                authenticated = true
                ok(sectors[0].copyOfRange(230 * 4, 230 * 4 + 2))
            } else TransceiveResult(TransceiveResult.RESULT_FAILURE, null)
            else -> TransceiveResult(TransceiveResult.RESULT_FAILURE, null)
        }
    }

    private fun ok(response: ByteArray) = TransceiveResult(TransceiveResult.RESULT_SUCCESS, response)
}
