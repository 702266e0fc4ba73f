package app.datalogger

/**
 * Data logger block position object.
 */
class DataloggerBlockPosition {
    /**
     * Each pair is a block index and an offset inside that block. Fields are null until set.
     */
    var startBlock: Int? = null
    var startOffset: Int? = null
    var endBlock: Int? = null
    var endOffset: Int? = null
}
