package app.device

/** Value with its mask, tagged with a type */
class MaskedValue(
    val type: Int,
    val value: ByteArray,
    val mask: ByteArray,
)
