/*
 * Builds a tree of device configuration objects from start, text and end events passed to
 * onTagStart, appendText and onTagEnd. onTagStart turns each tag name into a numeric code through
 * XmlTags, pushes it on depthStack, decides from codeSets whether the subtree is ignored, and
 * creates a fresh object for the code in one of the current* fields. appendText gathers character
 * data. onTagEnd pops the code, gives the text or the just-closed child object to the handler
 * chosen by the parent's code, and then finalizes the child through finishType. Bad values are
 * reported through reportWarning only when the debug flag is on, and are usually replaced with a
 * fallback value so parsing continues. The finished root is read back through getRootRecord.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import app.data.field.Binding
import app.data.field.Channel
import app.data.field.Integration
import app.data.field.Level2
import app.data.field.ProcedureLink
import app.data.field.Tag2
import app.data.field.ConditionTags
import app.data.field.CountedNames
import app.data.field.Descriptor
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.Link
import app.data.field.Procedure
import app.data.field.Reference
import app.data.field.RegisterType
import app.data.field.Rule
import app.data.field.RuleBook
import app.data.field.RuleRef
import app.data.field.RuleSet
import app.data.field.Settings
import app.data.field.ValueAlias
import app.data.field.Version
import app.data.field.XmlTags
import app.datalogger.ChannelSetup
import app.graph.GraphUser
import constants.FeatureFlags
import constants.LocaleConstants
import device.config.Assert
import device.config.ByteConverter
import device.config.DebugLogger
import device.config.GattFormatter
import device.config.TextCase
import org.xml.sax.helpers.DefaultHandler
import app.data.field.Rule2

/**
 * mode changes only the 16-bit value lists: with mode 1, the <72> values of a <76> list are
 * collected into attributeValues, encoded into encodedBytes when the list closes under <166>, and
 * shifted in applyBitShift. With any other mode that work is skipped, but the list still sets the
 * type and counts bitCount.
 */
class ConfigXmlHandler(private var mode: Int) : DefaultHandler() {

    /**
     * Holds the per-parent skip table and the formatting helpers shared with the nested message
     * classes, which reach the private formatter through formatWithLocale.
     */
    companion object XmlLogHelper {
        // Sentinel for tags whose children are skipped
        private val newBorder: HashSet<Int>? = null
        /**
         * Log tag for every DebugLogger call in this class.
         */
        private val TAG: String? = ConfigXmlHandler::class.java.canonicalName
        private val placeholderFlags: BooleanArray? = null
        /**
         * Two separate empty sets that are both non-null, so a parent given either one lets its
         * children be handled. isSkipped compares entries by identity only against newBorder,
         * which is null.
         */
        private val emptyIdSet: HashSet<Int> = HashSet(0)
        private val otherEmptyIdSet: HashSet<Int> = HashSet(0)

        // Child tag codes per parent tag code
        private val codeSets: Array<HashSet<Int>?> = arrayOfNulls(173)

        /**
         * Indices that are never assigned stay null and so act like newBorder: every child of such
         * a parent is skipped. Within this class only isSkipped reads the table, and it tests the
         * parent's entry only for null. The listed child codes are never compared against the code
         * of the child that opens. Valid codes run from 0 to 172.
         */
        init {
            // Code 0 marks tags that are not known. isSkipped already treats a 0 on the current or
            // parent level as skipped, whatever this entry holds.
            codeSets[0] = newBorder
            codeSets[1] = HashSet()
            codeSets[1]?.addAll(listOf(47))
            codeSets[2] = newBorder
            codeSets[3] = HashSet()
            codeSets[3]?.addAll(
                listOf(7, 11, 13, 59, 65, 68, 81, 82, 87, 91, 92, 96, 103, 112, 117, 130, 134, 161, 163, 164, 165, 171)
            )
            codeSets[4] = HashSet()
            codeSets[4]?.addAll(listOf(3, 7, 65, 68, 82, 87, 91, 92, 96, 103, 108, 134, 163, 164))
            codeSets[5] = emptyIdSet
            codeSets[6] = newBorder
            codeSets[7] = otherEmptyIdSet
            codeSets[8] = newBorder
            codeSets[9] = newBorder
            codeSets[10] = newBorder
            codeSets[13] = emptyIdSet
            codeSets[14] = HashSet()
            codeSets[14]?.addAll(listOf(74))
            codeSets[12] = HashSet()
            codeSets[12]?.addAll(listOf(91, 46))
            codeSets[15] = newBorder
            codeSets[16] = HashSet()
            codeSets[16]?.addAll(listOf(72, 165))
            codeSets[17] = newBorder
            codeSets[18] = newBorder
            codeSets[19] = newBorder
            codeSets[20] = emptyIdSet
            codeSets[21] = newBorder
            codeSets[22] = HashSet()
            codeSets[22]?.addAll(listOf(12, 56, 65, 74, 159, 91, 95, 99, 100, 108, 128, 129, 135, 155))
            codeSets[23] = newBorder
            codeSets[24] = emptyIdSet
            codeSets[25] = HashSet()
            codeSets[25]?.addAll(listOf(91))
            codeSets[26] = newBorder
            codeSets[27] = emptyIdSet
            codeSets[28] = newBorder
            codeSets[29] = newBorder
            codeSets[30] = newBorder
            codeSets[32]?.addAll(listOf(74))
            codeSets[33] = newBorder
            codeSets[34] = HashSet()
            codeSets[34]?.addAll(listOf(55, 59, 91, 72, 154))
            codeSets[35] = HashSet()
            codeSets[35]?.addAll(listOf(22, 71, 87, 82, 91))
            codeSets[36] = emptyIdSet
            codeSets[38] = newBorder
            codeSets[40] = HashSet()
            codeSets[40]?.addAll(listOf(38, 133, 42))
            codeSets[41] = HashSet()
            codeSets[41]?.addAll(listOf(38, 133))
            codeSets[42] = emptyIdSet
            codeSets[39] = HashSet()
            codeSets[39]?.addAll(listOf(143, 142, 141))
            codeSets[37] = HashSet()
            codeSets[37]?.addAll(listOf(143, 142, 141))
            codeSets[43] = emptyIdSet
            codeSets[44] = newBorder
            codeSets[45] = newBorder
            codeSets[46] = newBorder
            codeSets[47] = HashSet()
            codeSets[47]?.addAll(
                listOf(8, 17, 21, 23, 28, 33, 35, 49, 69, 91, 97, 104, 106, 125, 147, 150, 168, 170)
            )
            codeSets[48] = emptyIdSet
            codeSets[49] = HashSet()
            codeSets[49]?.addAll(listOf(167))
            codeSets[50] = emptyIdSet
            codeSets[51] = newBorder
            codeSets[52] = HashSet()
            codeSets[52]?.addAll(listOf(72, 165))
            codeSets[54] = emptyIdSet
            codeSets[56] = otherEmptyIdSet
            codeSets[57] = newBorder
            codeSets[58] = HashSet()
            codeSets[58]?.addAll(listOf(74))
            codeSets[59] = newBorder
            codeSets[60] = newBorder
            codeSets[61] = newBorder
            codeSets[62] = newBorder
            codeSets[63] = emptyIdSet
            codeSets[64] = HashSet()
            codeSets[64]?.addAll(listOf(74, 77))
            codeSets[65] = otherEmptyIdSet
            codeSets[66] = emptyIdSet
            codeSets[67] = newBorder
            codeSets[69] = HashSet()
            codeSets[69]?.addAll(listOf(6, 18, 48, 123))
            codeSets[68] = emptyIdSet
            codeSets[70] = HashSet()
            codeSets[70]?.addAll(listOf(20))
            codeSets[71] = emptyIdSet
            codeSets[72] = emptyIdSet
            codeSets[73] = newBorder
            codeSets[74] = newBorder
            codeSets[75] = emptyIdSet
            codeSets[76] = HashSet()
            codeSets[76]?.addAll(listOf(72))
            codeSets[77] = newBorder
            codeSets[78] = newBorder
            codeSets[79] = newBorder
            codeSets[80] = emptyIdSet
            codeSets[81] = emptyIdSet
            codeSets[82] = emptyIdSet
            codeSets[83] = newBorder
            codeSets[87] = emptyIdSet
            codeSets[84] = emptyIdSet
            codeSets[85] = emptyIdSet
            codeSets[87] = emptyIdSet
            codeSets[86] = HashSet()
            codeSets[86]?.addAll(listOf(172, 88, 43))
            codeSets[88] = emptyIdSet
            codeSets[89] = newBorder
            codeSets[90] = newBorder
            codeSets[91] = emptyIdSet
            codeSets[92] = otherEmptyIdSet
            codeSets[93] = emptyIdSet
            codeSets[94] = newBorder
            codeSets[95] = emptyIdSet
            codeSets[96] = otherEmptyIdSet
            codeSets[97] = HashSet()
            codeSets[97]?.addAll(
                listOf(
                    2, 4, 7, 9, 11, 25, 36, 54, 61, 65, 66, 68, 82, 87, 84, 85, 91, 92, 93, 96, 103, 108, 115, 113,
                    114, 116, 124, 131, 134, 158, 163, 164, 167
                )
            )
            codeSets[98] = newBorder
            codeSets[99] = emptyIdSet
            codeSets[100] = emptyIdSet
            codeSets[101] = newBorder
            codeSets[102] = HashSet()
            codeSets[102]?.addAll(listOf(7, 13, 63, 75, 81, 82, 87, 91, 92, 96, 103, 112, 117, 164, 165))
            codeSets[103] = emptyIdSet
            codeSets[104] = HashSet()
            codeSets[104]?.addAll(listOf(4, 2, 68, 91, 124, 167))
            codeSets[107] = newBorder
            codeSets[108] = emptyIdSet
            codeSets[109] = HashSet()
            codeSets[109]?.addAll(listOf(52, 72, 127, 139, 144, 145, 74, 77))
            codeSets[110] = newBorder
            codeSets[111] = newBorder
            codeSets[112] = emptyIdSet
            codeSets[113] = emptyIdSet
            codeSets[114] = emptyIdSet
            codeSets[116] = emptyIdSet
            codeSets[115] = emptyIdSet
            codeSets[117] = emptyIdSet
            codeSets[118] = newBorder
            codeSets[119] = newBorder
            codeSets[120] = newBorder
            codeSets[121] = newBorder
            codeSets[122] = newBorder
            codeSets[123] = HashSet()
            codeSets[123]?.addAll(
                listOf(7, 13, 63, 68, 75, 74, 81, 82, 83, 87, 91, 92, 96, 103, 112, 117, 148, 164, 165)
            )
            codeSets[124] = HashSet()
            codeSets[124]?.addAll(listOf(82, 87, 91, 123))
            codeSets[125] = HashSet()
            codeSets[125]?.addAll(listOf(123, 102))
            codeSets[126] = newBorder
            codeSets[127] = newBorder
            codeSets[128] = emptyIdSet
            codeSets[129] = emptyIdSet
            codeSets[130] = HashSet()
            codeSets[130]?.addAll(listOf(45, 5))
            codeSets[131] = newBorder
            codeSets[132] = newBorder
            codeSets[133] = newBorder
            codeSets[134] = emptyIdSet
            codeSets[135] = otherEmptyIdSet
            codeSets[136] = HashSet()
            codeSets[136]?.addAll(listOf(74, 77, 127, 16))
            codeSets[137] = HashSet()
            codeSets[137]?.addAll(listOf(74))
            codeSets[138] = newBorder
            codeSets[140] = newBorder
            codeSets[139] = newBorder
            codeSets[141] = newBorder
            codeSets[142] = newBorder
            codeSets[143] = newBorder
            codeSets[144] = newBorder
            codeSets[145] = newBorder
            codeSets[146] = newBorder
            codeSets[147] = newBorder
            codeSets[148] = emptyIdSet
            codeSets[149] = newBorder
            codeSets[150] = newBorder
            codeSets[151] = newBorder
            codeSets[152] = newBorder
            codeSets[153] = emptyIdSet
            codeSets[154] = newBorder
            codeSets[155] = emptyIdSet
            codeSets[156] = HashSet()
            codeSets[156]?.addAll(listOf(91))
            codeSets[157] = HashSet()
            codeSets[156]?.addAll(listOf(50, 27))
            codeSets[158] = HashSet()
            codeSets[158]?.addAll(listOf(91))
            codeSets[159] = emptyIdSet
            codeSets[160] = HashSet()
            codeSets[160]?.addAll(listOf(74, 77, 127, 16))
            codeSets[162] = newBorder
            codeSets[161] = newBorder
            codeSets[53] = newBorder
            codeSets[106] = newBorder
            codeSets[31] = newBorder
            codeSets[169] = newBorder
            codeSets[11] = newBorder
            codeSets[163] = HashSet()
            codeSets[163]?.addAll(listOf(91))
            codeSets[164] = HashSet()
            codeSets[164]?.addAll(listOf(91))
            codeSets[165] = emptyIdSet
            codeSets[166] = HashSet()
            codeSets[166]?.addAll(
                listOf(
                    7, 11, 13, 14, 16, 32, 34, 40, 41, 52, 54, 57, 61, 64, 65, 68, 70, 90, 73, 76, 80, 81, 82, 87, 91,
                    92, 96, 101, 103, 108, 109, 112, 117, 127, 132, 134, 136, 137, 139, 144, 145, 148, 151, 153, 156,
                    157, 160, 163, 164, 165, 171
                )
            )
            codeSets[167] = HashSet()
            codeSets[167]?.addAll(
                listOf(7, 11, 54, 62, 65, 68, 82, 87, 91, 92, 96, 101, 103, 108, 134, 153, 163, 164, 166)
            )
            codeSets[168] = emptyIdSet
            codeSets[170] = newBorder
            codeSets[171] = emptyIdSet
            codeSets[172] = emptyIdSet
        }

        /**
         * Public way into formatMessage so the nested ErrorMessage classes can build their text.
         * Each call also writes the format string to the debug log.
         */
        fun formatWithLocale(format: String, vararg args: Any?): String = formatMessage(format, *args)

        /**
         * Formats with LocaleConstants.defaultLocale instead of the JVM default locale, so the
         * same arguments give the same text on every device.
         */
        private fun formatMessage(format: String, vararg args: Any?): String {
            DebugLogger.logDebug(TAG, "format: $format")
            return String.format(LocaleConstants.defaultLocale, format, *args)
        }

        /**
         * Scans only the low 16 bits. For example, 0x0030 returns 4 after two shifts past the zero
         * bits 0 and 1 and two more past bits 2 and 3. Zero, or a value with bits set only above
         * bit 15, returns 0, the same result as a value with bit 0 set.
         */
        private fun lowestBitIndex(value: Int): Int {
            var remaining: Int = value
            var index: Int = 0
            while (index < 16) {
                if ((remaining and 1) != 0) {
                    return index
                }
                remaining = remaining ushr 1
                index++
            }
            return 0
        }

        /**
         * True only for 0..65535. Masking keeps the low 16 bits, so 70000 (0x11170) becomes 0x1170
         * and fails. Any negative number fails because its high bits are set.
         */
        private fun fitsInUnsignedShort(value: Int): Boolean {
            return value == (value and 0xFFFF)
        }
    }

    /**
     * Boxed Short values of the current <76> list, filled only in mode 1. A new list is made at
     * each <76> start, and handleVariableAttribute encodes it when the <76> closes.
     */
    private var attributeValues: MutableList<Any>? = null
    private var currentChannel: ChannelSetup? = null
    private var settings: Settings? = null
    /**
     * Source of the line and column that errorLocation puts in front of every logged warning. When
     * it is null the position prints as "-".
     */
    private var location: LocationInfo? = null
    private var listener: ParseListener? = null
    /**
     * 1-based depth of the element that started an ignored subtree, or 0 when nothing is being
     * ignored. Every element at that depth or deeper is left out of both createElement and
     * handleAttribute.
     */
    private var skipDepth: Int = 0
    /**
     * Stores the stashed argument of the last onTagEnd. Nothing in this class reads it back.
     */
    private var lastFlag: Boolean = false
    /**
     * False right after a start tag and true right after an end tag. isInElement exposes it.
     */
    private var inElement: Boolean = false
    /**
     * Set when a <47> that sits directly under the root closes. getRootRecord returns it.
     */
    private var currentRecord: Descriptor? = null
    private var depth: Int = 0
    /**
     * Each current* field holds the newest object that createElement made for its tag code. When
     * that element closes, its parent's handler attaches it, so a later element with the same code
     * simply replaces the reference. Handlers assert with !! that the object they need was created
     * by an enclosing or earlier tag.
     */
    private var currentDevice: Descriptor? = null
    private var currentEntry: DeviceNode? = null
    private var currentRuleGroup: RuleSet? = null
    private var currentRulesList: RuleBook? = null
    private var currentRule: Rule2? = null
    private var currentUseRule: Binding? = null
    private var currentPollingRule: Rule2? = null
    private var currentUsePollingRule: Binding? = null
    private var currentVariable: FieldDefinition? = null
    private var currentVariableGroup: Rule? = null
    private var currentJob: Job? = null
    private var currentProcedure: Procedure? = null
    private var currentChild: Reference? = null
    private var currentDeviceInfo: Link? = null
    private var currentActionName: ProcedureLink? = null
    /**
     * Assigned only by createElement for codes 52 and 16. Reading either one before such a tag has
     * started throws UninitializedPropertyAccessException.
     */
    private lateinit var currentEnumerator: CountedNames
    private lateinit var currentBound: ValueAlias
    private val seenNames: MutableSet<String> = HashSet()
    private val seenIds: MutableSet<Int> = HashSet()
    private var started: Boolean = true
    /**
     * Tag codes of the open elements, with the innermost at index depth-1. onTagStart doubles the
     * array when it is full.
     */
    private var depthStack: IntArray = IntArray(16)
    /**
     * Text appended since the last start or end tag. For an element with children it therefore
     * holds only the text after its last child.
     */
    private var currentText: String = ""
    /**
     * Keyed both by raw text and by its toUpperCase2 form, so different spellings can share one
     * canonicalName. See getOrCreateName.
     */
    private val nameCache: MutableMap<String, NameMapping> = HashMap()

    /**
     * Marker type with no members. setListener stores an instance in listener.
     */
    interface ParseListener

    /**
     * Lets a warning build its text lazily: reportWarning and reportWarningWithCause call
     * getMessage only when the debug flag is on, so string formatting costs nothing otherwise.
     */
    fun interface ErrorMessage {
        fun getMessage(): String
    }

    /**
     * errorLocation adds 1 to both getLine and getColumn before printing them.
     */
    interface LocationInfo {
        fun getColumn(): Int

        fun getLine(): Int
    }

    /**
     * Accepts decimal or 0x-prefixed text in 0..15. "0xF" gives 15. "16" and unparseable text give
     * -1, and unparseable text logs two warnings because parseIntAuto already reported it.
     */
    private fun parseIndex16(value: String): Int {
        val parsed: Int = parseIntAuto(value)
        val bitfieldValue: Int
        if (parsed < 0 || parsed > 15) {
            reportWarning { "Invalid bit index '$value'" }
            bitfieldValue = -1
        } else {
            bitfieldValue = parsed
        }
        return bitfieldValue
    }

    /**
     * Compares the canonicalName from the name cache against "TRUE" and "FALSE". Any other text,
     * including empty text, logs a warning and counts as false.
     */
    private fun parseBoolean(value: String): Boolean {
        val trimmed: String = trimWhitespace(value)
        val name: String = lookupValue(trimmed).canonicalName
        return when (name) {
            "TRUE" -> true
            "FALSE" -> false
            else -> {
                reportWarning { "Invalid boolean '$value'" }
                false
            }
        }
    }

    /**
     * A null or empty list is replaced by a new ArrayList. A non-empty list is returned as the
     * same instance cast to mutable, so later adds go into it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> mutableOrEmpty(list: List<T>?): MutableList<T> {
        return if (list != null && list.isNotEmpty()) list as MutableList<T> else ArrayList()
    }

    /**
     * Called from onTagStart only when the element is not being ignored. It resets the current*
     * object for the code so that attributes and children closing later fill a fresh instance.
     * Codes without a case create nothing and are handled only through their text when they close.
     */
    private fun createElement(tagCode: Int) {
        when (tagCode) {
            3 -> currentJob = newJob()
            4 -> currentProcedure = newProcedure()
            5 -> currentActionName = newActionName()
            163 -> currentUsePollingRule = newUsePollingRule()
            164 -> currentUseRule = newUseRule()
            166 -> currentVariable = newFieldDefinition()
            167 -> currentVariableGroup = newVariableGroup()
            16 -> currentBound = ValueAlias()
            22 -> currentChannel = ChannelSetup()
            25 -> currentChild = newReference()
            35 -> settings = Settings()
            47 -> currentDevice = newDescriptor()
            49 -> currentDeviceInfo = newLink()
            52 -> currentEnumerator = CountedNames()
            // Code 76 needs an open field from code 166 (currentVariable!!). bitCount is reset so
            // that each child with code 72 counts up from zero.
            76 -> {
                if (mode == 1) {
                    attributeValues = newAttributeList()
                }
                currentVariable!!.bitCount = 0
            }
            // <97> and <104> share the one currentEntry slot and both close through finishEntry.
            97, 104 -> currentEntry = newDeviceNode()
            102 -> currentPollingRule = newPollingRule()
            // Needs a job already open in currentJob. The new list collects the ProcedureLink of
            // each <5> child that closes inside this element.
            130 -> currentJob!!.synonyms = ArrayList()
            123 -> currentRule = newRule()
            124 -> currentRuleGroup = newRuleSet()
            125 -> currentRulesList = newRuleBook()
        }
    }

    /**
     * Trims and then uses Kotlin toFloat, so "1.5" gives 1.5f while "1,5" or an empty value logs a
     * warning and gives 0.0f.
     */
    private fun parseFloatValue(value: String): Float {
        val trimmed: String = trimWhitespace(value)
        return try {
            trimmed.toFloat()
        } catch (exception: NumberFormatException) {
            reportWarningWithCause(ErrorMessage { "Invalid float '$value'" }, exception)
            0.0f
        }
    }

    /**
     * An optional 0x or 0X prefix is dropped and the rest is read as base 16: "0x1A" and "1A" both
     * give 26, and "10" gives 16. Bad text logs a warning and gives 0, not the -1 that
     * parseIntAuto returns.
     */
    private fun parseHexInt(value: String): Int {
        val trimmed: String = trimWhitespace(value)
        return try {
            val normalized: String = if (isHexPrefixed(trimmed)) {
                trimmed.substring(2)
            } else {
                trimmed
            }
            normalized.toInt(16)
        } catch (exception: NumberFormatException) {
            reportWarningWithCause(ErrorMessage { "Invalid hex integer '$value'" }, exception)
            0
        }
    }

    /**
     * Polling rules start with valid set to true. Rules made by newRule keep the Rule2 default.
     */
    private fun newPollingRule(): Rule2 {
        val rule: Rule2 = Rule2()
        rule.valid = true
        return rule
    }

    /**
     * Reads hex and keeps the 16-bit pattern: "FFFF" gives 65535, which toShort turns into -1.
     * Values above 0xFFFF or below 0 log a warning and give 0.
     */
    private fun parseShortValue(value: String): Short {
        val parsed: Int = parseHexInt(value)
        return if (parsed in 0..65535) {
            parsed.toShort()
        } else {
            reportWarning { "Invalid 16 bit value '$value'" }
            0
        }
    }

    /**
     * The result always equals the trimmed text, because every cached mapping's originalName is
     * its own key. The lookup only records the text in nameCache.
     */
    private fun getStringValue(value: String): String {
        return lookupValue(trimWhitespace(value)).originalName
    }

    /**
     * Base 10 only, so "0x10" logs a warning and gives 0.
     */
    private fun parseDecimalInt(value: String): Int {
        val trimmed: String = trimWhitespace(value)
        return try {
            trimmed.toInt(10)
        } catch (exception: NumberFormatException) {
            reportWarningWithCause(ErrorMessage { "Invalid decimal integer '$value'" }, exception)
            0
        }
    }

    /**
     * Reads hex and accepts 0..0x0FFFFFFF. Anything above, such as "10000000", logs a warning and
     * gives -1. Unparseable text first becomes 0 in parseHexInt and so passes as 0.
     */
    private fun parseRangeInt(value: String): Int {
        val parsed: Int = parseHexInt(value)
        val maskValue: Int
        if (parsed < 0 || parsed > 0x0FFFFFFF) {
            reportWarning { "Invalid mask '$value'" }
            maskValue = -1
        } else {
            maskValue = parsed
        }
        return maskValue
    }

    /**
     * Maps the canonicalName through ConditionTags.idOf. A negative id logs a warning and is
     * stored as 0.
     */
    private fun parseLookupInt(value: String): Int {
        val trimmed: String = trimWhitespace(value)
        val nameMapping: NameMapping = lookupValue(trimmed)
        val id: Int = ConditionTags.idOf(nameMapping.canonicalName)
        return if (id >= 0) {
            id
        } else {
            reportWarning { "Invalid condition '$value'" }
            0
        }
    }

    /**
     * Bindings for polling rules start resolved. Those from newUseRule keep the Binding default.
     */
    private fun newUsePollingRule(): Binding {
        val binding: Binding = Binding()
        binding.resolved = true
        return binding
    }

    /**
     * Unlike the other parsers, an unknown register type keeps -1 as its result after the warning.
     */
    private fun parseEnumInt(value: String): Int {
        val trimmed: String = trimWhitespace(value)
        val nameMapping: NameMapping = lookupValue(trimmed)
        val registerTypeCode: Int = RegisterType.codeOf(nameMapping.canonicalName)
        if (registerTypeCode == -1) {
            reportWarning { "Invalid register type '$value'" }
        }
        return registerTypeCode
    }

    /**
     * Returns whatever Tag2.create gives for the canonicalName, possibly null, without logging a
     * warning.
     */
    private fun parseLevel(value: String): Tag2? {
        val nameMapping: NameMapping = lookupValue(trimWhitespace(value))
        return Tag2.create(nameMapping.canonicalName)
    }

    /**
     * Needs a dot that is neither first nor last, followed by two base-10 parts: "1.2" gives
     * Version(1, 2). ".5" and "3." fail the index check. "1.2.3" splits at the first dot, so "2.3"
     * throws, and the result is null with a warning.
     */
    private fun parseOrdinalPair(value: String): Version? {
        val trimmed: String = trimWhitespace(value)
        val separatorIndex: Int = trimmed.indexOf('.')
        if (separatorIndex >= 1 && separatorIndex < trimmed.length - 1) {
            try {
                val major: Int = trimmed.substring(0, separatorIndex).toInt(10)
                val minor: Int = trimmed.substring(separatorIndex + 1, trimmed.length).toInt(10)
                return Version(major, minor)
            } catch (exception: NumberFormatException) {
                reportWarning { "Invalid version '$value'" }
                return null
            }
        }
        reportWarning { "Invalid version '$value'" }
        return null
    }

    /**
     * Does nothing unless FeatureFlags.DebugFlags.isEnabled, so the message lambda is never run in
     * normal builds.
     */
    private fun reportWarning(e: ErrorMessage) {
        if (!FeatureFlags.DebugFlags.isEnabled) {
            return
        }
        logMessage(e.getMessage())
    }

    /**
     * Strips characters with code 32 or below from both ends, which covers spaces, tabs and line
     * breaks. First startIndex moves right to the first visible character, then endIndex moves
     * left. For "  a b \n" the result is "a b". Text made only of such characters gives an empty
     * string, because startIndex passes endIndex.
     */
    private fun trimWhitespace(textvalue: String): String {
        var startIndex: Int = 0
        var endIndex: Int = textvalue.length - 1
        var startSet: Boolean = false
        while (startIndex <= endIndex) {
            val startChar: Char = textvalue[if (!startSet) startIndex else endIndex]
            val isWhitespace: Boolean = startChar.code <= 32
            if (!startSet) {
                if (!isWhitespace) {
                    startSet = true
                } else {
                    startIndex++
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                endIndex--
            }
        }
        return textvalue.subSequence(startIndex, endIndex + 1).toString()
    }

    /**
     * Same gate as reportWarning, but the cause is handed to logMessage, which logs through
     * logError instead of logDebug.
     */
    private fun reportWarningWithCause(e: ErrorMessage, cause: Throwable) {
        if (!FeatureFlags.DebugFlags.isEnabled) {
            return
        }
        logMessage(e.getMessage(), cause)
    }

    /**
     * Checks the flag again because requireMandatory calls it directly. The position from
     * errorLocation is placed in front of the message.
     */
    private fun logMessage(message: String, throwable: Throwable? = null) {
        if (!FeatureFlags.DebugFlags.isEnabled) {
            return
        }
        val fullMessage: String = "${errorLocation()}$message"
        if (throwable == null) {
            DebugLogger.logDebug(TAG, fullMessage)
        } else {
            DebugLogger.logError(TAG, fullMessage, throwable)
        }
    }

    /**
     * Every caller in this class passes false. With false, the first spelling seen stores two
     * entries: itself, mapped to its toUpperCase2 form, and that form mapped to itself. A later
     * spelling whose toUpperCase2 form is already a key reuses that entry's canonicalName and
     * keeps its own text as originalName. A spelling seen before returns the cached mapping
     * unchanged.
     */
    private fun getOrCreateName(value: String, isFinalPass: Boolean): NameMapping {
        val existingMapping: NameMapping? = nameCache[value]
        if (existingMapping != null) {
            return existingMapping
        }
        val uppercaseValue: String = TextCase.toUpperCase2(value)
        return if (isFinalPass) {
            val nameMapping: NameMapping = NameMapping(value, uppercaseValue)
            nameCache[value] = nameMapping
            nameMapping
        } else {
            val uppercaseMapping: NameMapping? = nameCache[uppercaseValue]
            if (uppercaseMapping == null) {
                val originalMapping: NameMapping = NameMapping(value, uppercaseValue)
                nameCache[value] = originalMapping
                nameCache[uppercaseValue] = NameMapping(uppercaseValue, uppercaseValue)
                originalMapping
            } else {
                val mappedName: NameMapping = NameMapping(value, uppercaseMapping.canonicalName)
                nameCache[value] = mappedName
                mappedName
            }
        }
    }

    /**
     * The element itself is ignored when its own code or its parent's code is 0. Otherwise it is
     * ignored when the parent's codeSets entry is null. A root element (depth 1) uses parent code
     * 1, whose entry is not null.
     */
    private fun isSkipped(stack: IntArray, depth: Int): Boolean {
        val currentTagCode: Int = stack[depth - 1]
        val parentTagCode: Int = if (depth > 1) stack[depth - 2] else 1
        return if (currentTagCode == 0 || parentTagCode == 0) {
            true
        } else {
            codeSets[parentTagCode] === newBorder
        }
    }

    /**
     * Called on each end tag with the parent's code and the closing element's code. For a leaf,
     * text is its value. For a container, the closing child's object, still in its current* field,
     * is attached to the parent's object. Parent codes without a case ignore the event.
     */
    private fun handleAttribute(parentCode: Int, tagCode: Int, text: String, tagName: String) {
        when (parentCode) {
            // The root's only handled child is <47>, and its descriptor becomes the result of
            // getRootRecord.
            1 -> {
                if (tagCode == 47) {
                    currentRecord = currentDevice
                }
            }
            3 -> handleActionAttribute(parentCode, tagCode, text)
            4 -> handleActionGroupAttribute(parentCode, tagCode, text)
            // When aliases is null the ?. call adds nothing, so the alias is silently dropped.
            12 -> {
                val channel: ChannelSetup? = currentChannel
                if (tagCode == 91 && channel != null) {
                    channel.aliases?.add(text)
                }
            }
            // These parent codes share the field-level children: <16> adds the bound built in
            // currentBound, <74> a decimal bit count, <77> big-endian order, and <127> a float
            // scale. All of them write into currentVariable, which must be open.
            14, 58, 64, 136, 137, 160 -> {
                val variable: FieldDefinition? = currentVariable
                when (tagCode) {
                    16 -> variable!!.bounds.add(currentBound)
                    74 -> variable!!.bitCount = parseDecimalInt(text)
                    77 -> variable!!.bigEndian = true
                    127 -> variable!!.scale = parseFloatValue(text)
                }
            }
            // Fills the ValueAlias created at the <16> start: one text, plus any number of codes
            // kept as raw strings.
            16 -> when (tagCode) {
                72 -> currentBound.text = text
                165 -> currentBound.codes.add(text)
            }
            // With no currentChannel, every ?. assignment here does nothing. The only exception is
            // roles, which is guarded explicitly.
            22 -> {
                val channel: ChannelSetup? = currentChannel
                when (tagCode) {
                    56 -> channel?.required = true
                    65 -> channel?.enabled = parseBoolean(text)
                    74 -> channel?.index = parseDecimalInt(text)
                    91 -> channel?.name = text
                    95 -> channel?.kind = Channel.parseKind(text)
                    108 -> {
                        val role: GraphUser.ProfileRole? = GraphUser.parseRole(text)
                        if (role != null && channel != null) {
                            channel.roles?.add(role)
                        }
                    }
                    135 -> channel?.active = parseBoolean(text)
                    155 -> channel?.style = Integration.parseMode(text)
                    159 -> channel?.description = text
                    99 -> channel?.unit = Level2.parseCode(text)
                    100 -> channel?.format = text
                    128 -> channel?.scale = parseFloatValue(text)
                    129 -> channel?.scale = parseFloatValue(text)
                }
            }
            // The reference keeps the trimmed name as written and its canonical form, and
            // finishChild later replaces a missing name with an empty string.
            25 -> {
                val child: Reference? = currentChild
                if (tagCode == 91) {
                    val nameMapping: NameMapping = lookupName(text)
                    child!!.setName(nameMapping.originalName)
                    child.canonicalName = nameMapping.canonicalName
                }
            }
            34 -> handleCustomText(tagCode, text)
            35 -> handleDataloggerAttribute(parentCode, tagCode, text)
            // Minimum, maximum and default values are base 10, so hex text logs a warning and
            // becomes 0.
            37, 39 -> {
                val variable: FieldDefinition? = currentVariable
                when (tagCode) {
                    141 -> variable!!.minValue = parseDecimalInt(text)
                    142 -> variable!!.maxValue = parseDecimalInt(text)
                    143 -> variable!!.defaultValue = parseDecimalInt(text)
                }
            }
            // Writes into the field that is still open, so these tags only make sense inside a
            // <166>.
            40, 41 -> when (tagCode) {
                38 -> currentVariable!!.onText = text
                42 -> currentVariable!!.offText = text
                133 -> currentVariable!!.defaultState = parseBoolean(text)
            }
            47 -> handleDeviceAttribute(parentCode, tagCode, text)
            49 -> {
                val link: Link? = currentDeviceInfo
                if (tagCode == 167) {
                    // A rule may be attached to one parent only. The parentType recorded here
                    // selects which finishVariableGroup checks apply.
                    link!!.rule = currentVariableGroup!!
                    Assert.ensureTrue(currentVariableGroup!!.parent == null)
                    Assert.ensureTrue(currentVariableGroup!!.parentType == 0)
                    currentVariableGroup!!.parent = link
                    currentVariableGroup!!.parentType = 49
                }
            }
            52 -> when (tagCode) {
                72 -> currentEnumerator.names2.add(text)
                165 -> currentEnumerator.value = parseDecimalInt(text)
            }
            // Version details nested in <69> go straight onto the open descriptor, the same as
            // <48> and <105> directly under <47>.
            69 -> when (tagCode) {
                48 -> currentDevice!!.schemaVersion = parseCodeInt(text)
                105 -> currentDevice!!.revision = parseCodeInt(text)
            }
            // An address format fixes bitCount at 2, overwriting any earlier count.
            70 -> {
                if (tagCode == 20) {
                    val variable: FieldDefinition = currentVariable!!
                    variable.addressFormat = text
                    variable.bitCount = 2
                }
            }
            76 -> handleListValue(tagCode, text)
            97 -> handleEntryAttribute(parentCode, tagCode, text)
            102, 123 -> handleRuleAttribute(parentCode, tagCode, text)
            104 -> handleEntryAttribute(parentCode, tagCode, text)
            109 -> handleRangeValue(tagCode, text)
            124 -> handleRuleGroupAttribute(parentCode, tagCode, text)
            125 -> {
                val rulesList: RuleBook? = currentRulesList
                when (tagCode) {
                    102 -> {
                        // The polling rule is owned by the rule book; parentType 125 records which
                        // kind of parent it has.
                        rulesList!!.subCells = mutableOrEmpty(rulesList.subCells)
                        rulesList.subCells.add(currentPollingRule!!)
                        Assert.ensureTrue(currentPollingRule!!.parent == null)
                        Assert.ensureTrue(currentPollingRule!!.parentType == 0)
                        currentPollingRule!!.parent = rulesList
                        currentPollingRule!!.parentType = 125
                    }
                    123 -> {
                        rulesList!!.cells = mutableOrEmpty(rulesList.cells)
                        rulesList.cells.add(currentRule!!)
                        Assert.ensureTrue(currentRule!!.parent == null)
                        Assert.ensureTrue(currentRule!!.parentType == 0)
                        currentRule!!.parent = rulesList
                        currentRule!!.parentType = 125
                    }
                }
            }
            // Each <5> adds its ProcedureLink to the job's synonym list, which <130> created at
            // its start. finishType then runs finishActionName on the same object, whose name was
            // set just before.
            130 -> {
                val actionName: ProcedureLink? = currentActionName
                if (tagCode == 5) {
                    val nameMapping: NameMapping = lookupName(text)
                    actionName!!.name = nameMapping.originalName
                    actionName.canonicalName = nameMapping.canonicalName
                    currentJob!!.synonyms.add(actionName)
                }
            }
            // Each <91> adds one enumeration value in document order, untrimmed.
            156 -> {
                val variable: FieldDefinition? = currentVariable
                if (tagCode == 91) {
                    variable!!.enumValues.add(text)
                }
            }
            // Raw text, untrimmed, for the separator and the pattern.
            157 -> {
                val variable: FieldDefinition? = currentVariable
                when (tagCode) {
                    27 -> variable!!.separator = text
                    50 -> variable!!.pattern = text
                }
            }
            163, 164 -> {
                // 163 fills the polling-rule binding, 164 the rule binding. Both take a trimmed,
                // name-mapped value.
                val binding: Binding? = if (parentCode == 163) currentUsePollingRule else currentUseRule
                if (tagCode == 91) {
                    val nameMapping: NameMapping = lookupName(text)
                    binding!!.name = nameMapping.originalName
                    binding.canonicalName = nameMapping.canonicalName
                }
            }
            166 -> handleVariableAttribute(parentCode, tagCode, text, tagName)
            167 -> handleVariableGroupAttribute(parentCode, tagCode, text)
        }
    }

    /**
     * Runs after the parent's handler has attached the job. onTagEnd calls handleAttribute before
     * finishType, which is why the parent assertion holds. A missing name becomes an empty string.
     */
    private fun finishAction(job: Job) {
        job.name = nullToEmpty(job.name)
        Assert.ensure { job.parent != null }
        job.accessRefs = copyList(job.accessRefs)
        job.conditionRefs = copyList(job.conditionRefs)
        job.condition = resolveInnerCount(job.condition, job.conditionRefs)
    }

    /**
     * Ignores everything until a Settings object exists, which createElement makes at the <35>
     * start. A <22> adds the finished channel to that object.
     */
    private fun handleDataloggerAttribute(parentCode: Int, tagCode: Int, value: String) {
        val record: Settings = settings ?: return
        when (tagCode) {
            22 -> {
                val channel: ChannelSetup? = currentChannel
                if (channel != null) {
                    record.channels.add(channel)
                }
            }
            71 -> record.strict = parseBoolean(value)
            82 -> record.maxVersion = parseOrdinalPair(value)
            87 -> record.minVersion = parseOrdinalPair(value)
            91 -> record.name = value
        }
    }

    /**
     * Besides the shared steps, the job list is normalized. The parent was set by
     * handleEntryAttribute when this <4> closed.
     */
    private fun finishActionGroup(procedure: Procedure) {
        procedure.name = nullToEmpty(procedure.name)
        Assert.ensureTrue(procedure.parent != null)
        procedure.accessRefs = copyList(procedure.accessRefs)
        procedure.conditionRefs = copyList(procedure.conditionRefs)
        procedure.condition = resolveInnerCount(procedure.condition, procedure.conditionRefs)
        procedure.jobs = copyList(procedure.jobs)
    }

    /**
     * <35> needs settings to be non-null and stores that object itself. <125> and <49> store the
     * rule book and link that have just closed. <97> and <104> append the current entry.
     */
    private fun handleDeviceAttribute(parentCode: Int, tagCode: Int, value: String) {
        val node: Descriptor? = currentDevice
        when (tagCode) {
            35 -> node!!.settings = settings!!
            91 -> {
                val nameMapping: NameMapping = lookupName(value)
                node!!.name = nameMapping.originalName
            }
            97, 104 -> {
                node!!.entries = mutableOrEmpty(node.entries)
                node.entries.add(currentEntry!!)
            }
            125 -> node!!.ruleBook = currentRulesList!!
            168 -> node!!.xmlVersion = parseOrdinalPair(value)
            48 -> node!!.schemaVersion = parseCodeInt(value)
            49 -> node!!.link = currentDeviceInfo!!
            105 -> node!!.revision = parseCodeInt(value)
        }
    }

    /**
     * A null name becomes an empty string, and every list is normalized through copyList, so none
     * of them is null afterwards.
     */
    private fun finishEntry(entry: DeviceNode) {
        entry.name = nullToEmpty(entry.name)
        entry.accessRefs = copyList(entry.accessRefs)
        entry.conditionRefs = copyList(entry.conditionRefs)
        entry.condition = resolveInnerCount(entry.condition, entry.conditionRefs)
        entry.groups = copyList(entry.groups)
        entry.procedures = copyList(entry.procedures)
        entry.ruleSets = copyList(entry.ruleSets)
        entry.references = copyList(entry.references)
        entry.childList = copyList(entry.childList)
    }

    /**
     * Each <72> adds one entry. In mode 1 its value is parsed as hex into attributeValues, and
     * bitCount counts up from the 0 set at the <76> start, so three <72> children leave bitCount
     * at 3. setTypeByName receives the raw text.
     */
    private fun handleListValue(tagCode: Int, value: String) {
        if (tagCode == 72) {
            if (mode == 1) {
                attributeValues!!.add(parseShortValue(value))
            }
            val variable: FieldDefinition = currentVariable!!
            variable.setTypeByName(value)
            variable.bitCount = variable.bitCount + 1
        }
    }

    /**
     * A rule without a name is logged as missing and gets an empty string. hasAccessRefs is
     * computed from the normalized list before prepare runs.
     */
    private fun finishRule(rule: Rule2) {
        rule.name = requireMandatory(rule.name)
        Assert.ensure { rule.parent != null }
        rule.accessRefs = copyList(rule.accessRefs)
        rule.values = copyList(rule.values)
        rule.hasAccessRefs = !rule.accessRefs.isEmpty()
        rule.prepare()
    }

    /**
     * Applies a closing child of <166> to currentVariable. tagName is passed to setTypeByName for
     * the tags whose name is their type.
     */
    private fun handleVariableAttribute(parentCode: Int, tagCode: Int, value: String, tagName: String) {
        val record: FieldDefinition? = currentVariable

        when (tagCode) {
            // These access tags carry no value. parseIndexType maps 7 to 3, 92 to 1 and 96 to 2.
            7, 92, 96 -> {
                record!!.accessRefs = mutableOrEmpty(record.accessRefs)
                val index: Int = parseIndexType(tagCode)
                val ref: RuleRef = RuleRef(index)
                record.accessRefs.add(ref)
            }
            13 -> record!!.bitOffset = parseIndex16(value)
            // Tags <32>, <40>, <41> and <80> force a type and a bitCount of 3. <70> further down
            // uses 2.
            32 -> {
                record!!.bitCount = 3
                record.setTypeByName("obiscode")
            }
            34 -> record!!.setTypeByName("cust_func")
            40, 41 -> {
                record!!.bitCount = 3
                record.setTypeByName(tagName)
            }
            54 -> record!!.unit = resolveOriginalName(value)
            64 -> record!!.setTypeByName(tagName)
            65 -> record!!.enabled = true
            68 -> record!!.label = getStringValue(value)
            70 -> {
                record!!.setTypeByName("ipaddress")
                record.bitCount = 2
            }
            // Encodes the shorts collected since the <76> start. finishField later shifts them
            // through applyBitShift.
            76 -> {
                if (mode == 1) {
                    record!!.encodedBytes = encodeShortList(attributeValues)
                }
            }
            80 -> {
                record!!.setTypeByName("macaddress")
                record.bitCount = 3
            }
            81 -> record!!.mask = parseRangeInt(value)
            82 -> record!!.maxVersion = parseOrdinalPair(value)
            87 -> record!!.minVersion = parseOrdinalPair(value)
            90 -> record!!.title = value
            91 -> {
                val nameMapping: NameMapping = lookupName(value)
                record!!.name = nameMapping.originalName
                record.canonicalName = nameMapping.canonicalName
            }
            103 -> record!!.condition = parseLookupInt(value)
            108 -> {
                val role: GraphUser.ProfileRole? = lookupFunction(value)
                if (role != null) {
                    record!!.roles.add(role)
                }
            }
            // Decimal or 0x-prefixed. Out-of-range or bad text stores -1, which finishField
            // reports because it fails fitsInUnsignedShort.
            112 -> record!!.address = parseUnsignedShort(value)
            117 -> record!!.registerType = parseEnumInt(value)
            134 -> record!!.active = parseBoolean(value)
            136, 160 -> record!!.setTypeByName(tagName)
            137 -> record!!.setTypeByName("software_version")
            148 -> record!!.level = parseLevel(value)
            // Condition refs hold the polling-rule binding and access refs the rule binding, so the
            // matching 163 or 164 child must have closed first.
            163 -> {
                record!!.conditionRefs = mutableOrEmpty(record.conditionRefs)
                val ref: RuleRef = RuleRef(currentUsePollingRule!!)
                record.conditionRefs.add(ref)
            }
            164 -> {
                record!!.accessRefs = mutableOrEmpty(record.accessRefs)
                val ref: RuleRef = RuleRef(currentUseRule!!)
                record.accessRefs.add(ref)
            }
            171 -> record!!.secondaryAddress = parseUnsignedShort(value)
        }
    }

    /**
     * A null name becomes an empty string, and cells is normalized. The parent assertion relies on
     * handleEntryAttribute having attached the set first.
     */
    private fun finishRuleGroup(ruleSet: RuleSet) {
        ruleSet.name = nullToEmpty(ruleSet.name)
        Assert.ensureTrue(ruleSet.parent != null)
        ruleSet.cells = copyList(ruleSet.cells)
    }

    /**
     * Applies a closing child of <3> to currentJob.
     */
    private fun handleActionAttribute(parentCode: Int, tagCode: Int, value: String) {
        val action: Job? = currentJob

        when (tagCode) {
            7, 92, 96 -> {
                action!!.accessRefs = mutableOrEmpty(action.accessRefs)
                val index: Int = parseIndexType(tagCode)
                val ref: RuleRef = RuleRef(index)
                action.accessRefs.add(ref)
            }
            13 -> action!!.bitOffset = parseIndex16(value)
            65 -> action!!.enabled = true
            68 -> action!!.label = getStringValue(value)
            // maskShift is the position of the lowest set bit: a mask of 0x00F0 gives 4. A
            // rejected mask (-1) gives 0.
            81 -> {
                action!!.mask = parseRangeInt(value)
                action.maskShift = lowestBitIndex(action.mask)
            }
            82 -> action!!.maxVersion = parseOrdinalPair(value)
            87 -> action!!.minVersion = parseOrdinalPair(value)
            91 -> {
                val nameMapping: NameMapping = lookupName(value)
                action!!.name = nameMapping.originalName
                action.canonicalName = nameMapping.canonicalName
            }
            103 -> action!!.condition = parseLookupInt(value)
            112 -> action!!.address = parseUnsignedShort(value)
            117 -> action!!.registerType = parseEnumInt(value)
            134 -> action!!.active = parseBoolean(value)
            163 -> {
                action!!.conditionRefs = mutableOrEmpty(action.conditionRefs)
                val ref: RuleRef = RuleRef(currentUsePollingRule!!)
                action.conditionRefs.add(ref)
            }
            164 -> {
                action!!.accessRefs = mutableOrEmpty(action.accessRefs)
                val ref: RuleRef = RuleRef(currentUseRule!!)
                action.accessRefs.add(ref)
            }
            // Values use decimal unless the trimmed text starts with 0x: "0x10" gives 16, "10"
            // gives 10.
            165 -> {
                action!!.values = mutableOrEmpty(action.values)
                if (isHexPrefixed(trimWhitespace(value))) {
                    action.values.add(parseHexInt(value))
                } else {
                    action.values.add(parseDecimalInt(value))
                }
            }
            171 -> action!!.secondaryAddress = parseUnsignedShort(value)
        }
    }

    /**
     * Only normalizes the two lists. There is no name or parent check, because the rule book hangs
     * off the descriptor.
     */
    private fun finishRulesList(rulesList: RuleBook) {
        rulesList.cells = copyList(rulesList.cells)
        rulesList.subCells = copyList(rulesList.subCells)
    }

    /**
     * Applies a closing child of <4> to currentProcedure.
     */
    private fun handleActionGroupAttribute(parentCode: Int, tagCode: Int, value: String) {
        val procedure: Procedure? = currentProcedure

        when (tagCode) {
            // A job may have one parent only. parentType 4 records that its parent is a Procedure.
            3 -> {
                procedure!!.jobs = mutableOrEmpty(procedure.jobs)
                procedure.jobs.add(currentJob!!)
                Assert.ensureTrue(currentJob!!.parent == null)
                Assert.ensureTrue(currentJob!!.parentType == 0)
                currentJob!!.parent = procedure
                currentJob!!.parentType = 4
            }
            7, 92, 96 -> {
                procedure!!.accessRefs = mutableOrEmpty(procedure.accessRefs)
                val index: Int = parseIndexType(tagCode)
                val ref: RuleRef = RuleRef(index)
                procedure.accessRefs.add(ref)
            }
            65 -> procedure!!.enabled = true
            68 -> procedure!!.label = getStringValue(value)
            82 -> procedure!!.maxVersion = parseOrdinalPair(value)
            87 -> procedure!!.minVersion = parseOrdinalPair(value)
            103 -> procedure!!.condition = parseLookupInt(value)
            108 -> {
                val role: GraphUser.ProfileRole? = lookupFunction(value)
                if (role != null) {
                    procedure!!.roles.add(role)
                }
            }
            134 -> procedure!!.active = parseBoolean(value)
            91 -> {
                val nameMapping: NameMapping = lookupName(value)
                procedure!!.name = nameMapping.originalName
                procedure.canonicalName = nameMapping.canonicalName
            }
            163 -> {
                procedure!!.conditionRefs = mutableOrEmpty(procedure.conditionRefs)
                val ref: RuleRef = RuleRef(currentUsePollingRule!!)
                procedure.conditionRefs.add(ref)
            }
            164 -> {
                procedure!!.accessRefs = mutableOrEmpty(procedure.accessRefs)
                val ref: RuleRef = RuleRef(currentUseRule!!)
                procedure.accessRefs.add(ref)
            }
        }
    }

    /**
     * Applies a closing child of <97> or <104> to currentEntry.
     */
    private fun handleEntryAttribute(parentCode: Int, tagCode: Int, value: String) {
        val entry: DeviceNode? = currentEntry

        when (tagCode) {
            // Procedures and rule sets get their parent here without a parentType.
            4 -> {
                entry!!.procedures = mutableOrEmpty(entry.procedures)
                entry.procedures.add(currentProcedure!!)
                Assert.ensureTrue(currentProcedure!!.parent == null)
                currentProcedure!!.parent = entry
            }
            7, 92, 96 -> {
                entry!!.accessRefs = mutableOrEmpty(entry.accessRefs)
                val index: Int = parseIndexType(tagCode)
                val ref: RuleRef = RuleRef(index)
                entry.accessRefs.add(ref)
            }
            25 -> {
                entry!!.references = mutableOrEmpty(entry.references)
                entry.references.add(currentChild!!)
            }
            36 -> entry!!.index = parseDecimalInt(value)
            54 -> entry!!.unit = resolveOriginalName(value)
            65 -> entry!!.enabled = true
            66 -> entry!!.optional = true
            68 -> entry!!.label = getStringValue(value)
            82 -> entry!!.maxVersion = parseOrdinalPair(value)
            84 -> entry!!.start = parseDecimalInt(value)
            85 -> entry!!.end = parseDecimalInt(value)
            87 -> entry!!.minVersion = parseOrdinalPair(value)
            91 -> {
                val nameMapping: NameMapping = lookupName(value)
                entry!!.name = nameMapping.originalName
                entry.canonicalName = nameMapping.canonicalName
            }
            93 -> entry!!.count = parseDecimalInt(value)
            103 -> entry!!.condition = parseLookupInt(value)
            108 -> {
                val role: GraphUser.ProfileRole? = lookupFunction(value)
                if (role != null) {
                    entry!!.roles.add(role)
                }
            }
            113 -> entry!!.depth = parseDecimalInt(value)
            115 -> entry!!.level = parseDecimalInt(value)
            124 -> {
                entry!!.ruleSets = mutableOrEmpty(entry.ruleSets)
                entry.ruleSets.add(currentRuleGroup!!)
                Assert.ensureTrue(currentRuleGroup!!.parent == null)
                currentRuleGroup!!.parent = entry
            }
            134 -> entry!!.active = parseBoolean(value)
            163 -> {
                entry!!.conditionRefs = mutableOrEmpty(entry.conditionRefs)
                val ref: RuleRef = RuleRef(currentUsePollingRule!!)
                entry.conditionRefs.add(ref)
            }
            164 -> {
                entry!!.accessRefs = mutableOrEmpty(entry.accessRefs)
                val ref: RuleRef = RuleRef(currentUseRule!!)
                entry.accessRefs.add(ref)
            }
            // The group records parentType 97 under both entry codes. finishVariableGroup accepts
            // 97 with a DeviceNode parent.
            167 -> {
                entry!!.groups = mutableOrEmpty(entry.groups)
                entry.groups.add(currentVariableGroup!!)
                Assert.ensureTrue(currentVariableGroup!!.parent == null)
                Assert.ensureTrue(currentVariableGroup!!.parentType == 0)
                currentVariableGroup!!.parent = entry
                currentVariableGroup!!.parentType = 97
            }
        }
    }

    /**
     * Applies children of either rule kind. <63> and <75> are read as hex, <74> as decimal.
     */
    private fun handleRuleAttribute(parentCode: Int, tagCode: Int, value: String) {
        // Parent code 102 addresses the polling rule, 123 the rule. Both share one handler because
        // they accept the same children.
        val rule: Rule2? = if (parentCode == 102) currentPollingRule else currentRule

        when (tagCode) {
            7, 92, 96 -> {
                rule!!.accessRefs = mutableOrEmpty(rule.accessRefs)
                val index: Int = parseIndexType(tagCode)
                val ref: RuleRef = RuleRef(index)
                rule.accessRefs.add(ref)
            }
            13 -> rule!!.bitOffset = parseIndex16(value)
            63 -> rule!!.secondRef = parseHexInt(value)
            68 -> rule!!.label = getStringValue(value)
            87 -> rule!!.minVersion = parseOrdinalPair(value)
            103 -> rule!!.conditionCode = parseLookupInt(value)
            112 -> rule!!.address = parseUnsignedShort(value)
            117 -> rule!!.registerType = parseEnumInt(value)
            148 -> rule!!.level = parseLevel(value)
            74 -> rule!!.repeatCount = parseDecimalInt(value)
            75 -> rule!!.firstRef = parseHexInt(value)
            81 -> {
                rule!!.mask = parseRangeInt(value)
                rule.maskShift = lowestBitIndex(rule.mask)
            }
            82 -> rule!!.maxVersion = parseOrdinalPair(value)
            91 -> {
                val nameMapping: NameMapping = lookupName(value)
                rule!!.name = nameMapping.originalName
                rule.canonicalName = nameMapping.canonicalName
            }
            164 -> {
                rule!!.accessRefs = mutableOrEmpty(rule.accessRefs)
                val ref: RuleRef = RuleRef(currentUseRule!!)
                rule.accessRefs.add(ref)
            }
            165 -> {
                rule!!.values = mutableOrEmpty(rule.values)
                // Rule values are always parsed as hex, so "10" gives 16, unlike Job values.
                rule.values.add(parseHexInt(value))
            }
        }
    }

    /**
     * Applies a closing child of <124> to currentRuleGroup.
     */
    private fun handleRuleGroupAttribute(parentCode: Int, tagCode: Int, value: String) {
        val ruleGroup: RuleSet? = currentRuleGroup

        when (tagCode) {
            82 -> ruleGroup!!.maxVersion = parseOrdinalPair(value)
            87 -> ruleGroup!!.minVersion = parseOrdinalPair(value)
            91 -> {
                val nameMapping: NameMapping = lookupName(value)
                ruleGroup!!.name = nameMapping.originalName
                ruleGroup.canonicalName = nameMapping.canonicalName
            }
            // Attaches the closed rule. parentType 124 marks a RuleSet parent, which finishRule's
            // parent assertion then relies on.
            123 -> {
                ruleGroup!!.cells = mutableOrEmpty(ruleGroup.cells)
                ruleGroup.cells.add(currentRule!!)
                Assert.ensureTrue(currentRule!!.parent == null)
                Assert.ensureTrue(currentRule!!.parentType == 0)
                currentRule!!.parent = ruleGroup
                currentRule!!.parentType = 124
            }
        }
    }

    /**
     * Finalizes a <166> after handleVariableGroupAttribute has attached it to its group, so the
     * parent check holds. It normalizes the lists, logs range and consistency warnings, and
     * finally shifts any encoded values.
     */
    private fun finishField(field: FieldDefinition) {
        field.name = nullToEmpty(field.name)

        Assert.ensureTrue(field.parent != null)

        field.accessRefs = copyList(field.accessRefs)
        field.conditionRefs = copyList(field.conditionRefs)
        field.condition = resolveInnerCount(field.condition, field.conditionRefs)

        checkStart(field.address)
        checkEnd(field.registerCount)

        // -1 is what parseIndex16 and parseRangeInt return for rejected input, so a rejected
        // offset or mask does not count as set here.
        if (field.bitOffset != -1 && field.mask != -1) {
            reportWarning { "Both bit offset and mask are set" }
        }

        if (!fitsInUnsignedShort(field.address)) {
            reportWarning { "Address of '${field.name}' is out of range" }
        }

        // Negative secondary addresses are treated as absent and skip both checks.
        if (field.secondaryAddress >= 0 && !fitsInUnsignedShort(field.secondaryAddress)) {
            reportWarning { "Secondary address of '${field.name}' is out of range" }
        }

        if (field.secondaryAddress >= 0 && field.secondaryAddress != field.address) {
            reportWarning { "Secondary address of '${field.name}' differs from its address" }
        }

        // Comes last because the shift amount depends on the final bitOffset and mask.
        applyBitShift(field)
    }

    /**
     * Applies a closing child of <167> to currentVariableGroup. <65> sets valid rather than
     * enabled.
     */
    private fun handleVariableGroupAttribute(parentCode: Int, tagCode: Int, value: String) {
        val variableGroup: Rule? = currentVariableGroup

        when (tagCode) {
            7, 92, 96 -> {
                variableGroup!!.accessRefs = mutableOrEmpty(variableGroup.accessRefs)
                val index: Int = parseIndexType(tagCode)
                val ref: RuleRef = RuleRef(index)
                variableGroup.accessRefs.add(ref)
            }
            54 -> variableGroup!!.unit = resolveOriginalName(value)
            65 -> variableGroup!!.valid = true
            68 -> variableGroup!!.label = getStringValue(value)
            82 -> variableGroup!!.maxVersion = parseOrdinalPair(value)
            87 -> variableGroup!!.minVersion = parseOrdinalPair(value)
            91 -> {
                val nameMapping: NameMapping = lookupName(value)
                variableGroup!!.name = nameMapping.originalName
                variableGroup.canonicalName = nameMapping.canonicalName
            }
            103 -> variableGroup!!.condition = parseLookupInt(value)
            108 -> {
                val role: GraphUser.ProfileRole? = lookupFunction(value)
                if (role != null) {
                    variableGroup!!.roles.add(role)
                }
            }
            134 -> variableGroup!!.active = parseBoolean(value)
            163 -> {
                variableGroup!!.conditionRefs = mutableOrEmpty(variableGroup.conditionRefs)
                val ref: RuleRef = RuleRef(currentUsePollingRule!!)
                variableGroup.conditionRefs.add(ref)
            }
            164 -> {
                variableGroup!!.accessRefs = mutableOrEmpty(variableGroup.accessRefs)
                val ref: RuleRef = RuleRef(currentUseRule!!)
                variableGroup.accessRefs.add(ref)
            }
            // The field gets its parent here with no parentType. finishField checks it right
            // after.
            166 -> {
                variableGroup!!.fields = mutableOrEmpty(variableGroup.fields)
                variableGroup.fields.add(currentVariable!!)
                Assert.ensureTrue(currentVariable!!.parent == null)
                currentVariable!!.parent = variableGroup
            }
        }
    }

    /**
     * The name is always normalized. The lists and the condition are finalized only when
     * parentType and the parent's class agree (97 or 104 with a DeviceNode, or 49 with a Link).
     * Otherwise they stay as they were collected.
     */
    private fun finishVariableGroup(rule: Rule) {
        rule.name = nullToEmpty(rule.name)
        if ((rule.parentType == 97 && rule.parent is DeviceNode) ||
            (rule.parentType == 104 && rule.parent is DeviceNode) ||
            (rule.parentType == 49 && rule.parent is Link)
        ) {
            rule.fields = copyList(rule.fields)
            rule.accessRefs = copyList(rule.accessRefs)
            rule.conditionRefs = copyList(rule.conditionRefs)
            rule.condition = resolveInnerCount(rule.condition, rule.conditionRefs)
        }
    }

    /**
     * Only <72> changes the field: each one adds a function and sets the type. The other known
     * children are just logged.
     */
    private fun handleCustomText(tagCode: Int, value: String) {
        val variable: FieldDefinition = currentVariable!!
        when (tagCode) {
            55 -> DebugLogger.logDebug(TAG, "Not handled extended trigger with value '$value' in cust func")
            59 -> DebugLogger.logDebug(TAG, "Not handled function with value '$value' in cust func")
            72 -> {
                variable.functions.add(value)
                variable.setTypeByName("cust_func")
            }
            91 -> DebugLogger.logDebug(TAG, "Not handled name with value '$value' in cust func")
            154 -> DebugLogger.logDebug(TAG, "Not handled trigger allow zero with value '$value' in cust func")
        }
    }

    /**
     * A missing link or rule book is replaced by a new empty one, so a finished descriptor never
     * holds null there.
     */
    private fun finishDescriptor(descriptor: Descriptor) {
        descriptor.name = nullToEmpty(descriptor.name)
        descriptor.link = orNewLink(descriptor.link)
        descriptor.entries = copyList(descriptor.entries)
        descriptor.ruleBook = orNewRuleBook(descriptor.ruleBook)
    }

    /**
     * Applies a closing child of <109> to currentVariable. <52> adds the enumerator that closed
     * just before and sets the type to enum.
     */
    private fun handleRangeValue(tagCode: Int, value: String) {
        val record: FieldDefinition? = currentVariable

        when (tagCode) {
            52 -> {
                record!!.enumerators.add(currentEnumerator)
                record.setTypeByName("enum")
            }
            72 -> {
                record!!.rangeValues.add(value)
                record.setTypeByName("range")
            }
            74 -> record!!.bitCount = parseDecimalInt(value)
            77 -> record!!.bigEndian = true
            127 -> record!!.rangeScale = parseFloatValue(value)
            // These three are trimmed and parsed like other floats. Malformed text is reported
            // and read as 0.0.
            139 -> record!!.rangeMin = parseFloatValue(value)
            144 -> record!!.rangeStep = parseFloatValue(value)
            145 -> {
                record!!.rangeMax = parseFloatValue(value)
                record.setTypeByName("range_step")
            }
        }
    }

    /**
     * null gives a new empty ArrayList. An ArrayList is trimmed and returned as the same instance.
     * Any other list is copied into a new ArrayList.
     */
    private fun <T> copyList(list: MutableList<T>?): MutableList<T> {
        var result: MutableList<T>? = list
        if (result == null) {
            result = ArrayList()
        } else if (result is ArrayList<T>) {
            result.trimToSize()
        } else {
            val copy: MutableList<T> = ArrayList()
            copy.addAll(result)
            result = copy
        }
        return result
    }

    /**
     * Only checks the first two characters, so "0x" alone counts as prefixed, and parsing the
     * empty rest then fails with a warning.
     */
    private fun isHexPrefixed(value: String): Boolean {
        if (value.length < 2) {
            return false
        }
        if (value[0] != '0') {
            return false
        }
        val prefixChar: Char = value[1]
        return prefixChar == 'x' || prefixChar == 'X'
    }

    /**
     * Called by onTagEnd right after handleAttribute. It finalizes the object of the element that
     * just closed, so that object must already be in its current* field.
     */
    private fun finishType(tagCode: Int) {
        when (tagCode) {
            3 -> finishAction(currentJob!!)
            4 -> finishActionGroup(currentProcedure!!)
            5 -> finishActionName(currentActionName!!)
            25 -> finishChild(currentChild!!)
            47 -> finishDescriptor(currentDevice!!)
            97 -> finishEntry(currentEntry!!)
            102 -> finishRule(currentPollingRule!!)
            104 -> finishEntry(currentEntry!!)
            163 -> finishBinding(currentUsePollingRule!!)
            164 -> finishBinding(currentUseRule!!)
            166 -> finishField(currentVariable!!)
            167 -> finishVariableGroup(currentVariableGroup!!)
            123 -> finishRule(currentRule!!)
            124 -> finishRuleGroup(currentRuleGroup!!)
            125 -> finishRulesList(currentRulesList!!)
        }
    }

    /**
     * Needs a non-null list, which mode 1 provides from the <76> start. Each entry becomes two
     * bytes, shortHighByte then shortLowByte, so three values give six bytes. An entry that is not
     * a Short logs a warning and is written as 0.
     */
    private fun encodeShortList(values: List<Any>?): ByteArray {
        if (values == null) {
            reportWarning { "Value list is missing" }
        }
        val list: List<Any> = values!!
        val count: Int = list.size
        val bytes: ByteArray = ByteArray(count * 2)

        for (i in 0 until count) {
            val value: Any = list[i]
            val shortValue: Short = if (value !is Short) {
                reportWarning { "Value '$value' is not a short" }
                0
            } else {
                value
            }

            val index: Int = i * 2
            bytes[index] = ByteConverter.shortHighByte(shortValue)
            bytes[index + 1] = ByteConverter.shortLowByte(shortValue)
        }
        return bytes
    }

    /**
     * Mode 1 only, and only when values were encoded. Each 16-bit pair is shifted left by
     * bitOffset, or by GattFormatter.countTrailingZeros(mask) when bitOffset is negative, and
     * truncated back to 16 bits. With bitOffset 4, 0x0003 becomes 0x0030. With bitOffset 1, 0x8001
     * becomes 0x10002, which truncates to 0x0002.
     */
    private fun applyBitShift(field: FieldDefinition) {
        if (mode == 1) {
            if (field.encodedBytes == null) {
                return
            }

            val byteArray: ByteArray? = field.encodedBytes
            val shiftAmount: Int = if (field.bitOffset >= 0) {
                field.bitOffset
            } else {
                GattFormatter.countTrailingZeros(field.mask)
            }

            val pairCount: Int = byteArray!!.size / 2
            Assert.ensureTrue(byteArray.size % 2 == 0)

            for (index in 0 until pairCount) {
                val byteIndex: Int = index * 2
                val shifted: Int =
                    ByteConverter.toShort(byteArray[byteIndex], byteArray[byteIndex + 1]).toInt() shl shiftAmount
                val shortValue: Short = shifted.toShort()
                byteArray[byteIndex] = ByteConverter.shortHighByte(shortValue)
                byteArray[byteIndex + 1] = ByteConverter.shortLowByte(shortValue)
            }
        }
    }

    /**
     * Decimal or 0x-prefixed in 0..65535. Bad text is already -1 from parseIntAuto, so it also
     * logs the range warning.
     */
    private fun parseUnsignedShort(value: String): Int {
        val parsed: Int = parseIntAuto(value)
        return if (parsed < 0 || parsed > 65535) {
            reportWarning { "Value '$value' is out of range" }
            -1
        } else {
            parsed
        }
    }

    /**
     * Accepts "0x1F" (31) and "12" (12). Unparseable text, including an empty value, logs a
     * warning and gives -1.
     */
    private fun parseIntAuto(value: String): Int {
        val trimmed: String = trimWhitespace(value)
        return try {
            if (isHexPrefixed(trimmed)) {
                trimmed.substring(2).toInt(16)
            } else {
                trimmed.toInt(10)
            }
        } catch (exception: NumberFormatException) {
            reportWarningWithCause(ErrorMessage { "Invalid integer '$value'" }, exception)
            -1
        }
    }

    /**
     * Reads the closing element's code and its parent's code before depth is lowered. An element
     * at depth 0 uses code 1.
     */
    fun onTagEnd(tagName: String, stashed: Boolean) {
        lastFlag = stashed
        started = false
        inElement = true

        val text: String = currentText
        currentText = ""

        val rawTagCode: Int = if (depth == 0) 1 else depthStack[depth - 1]
        // belowThreshold covers the element that started the skip and all of its descendants.
        // isDirectChildOfSkip is true only for the element that started it.
        val belowThreshold: Boolean = skipDepth > 0 && depth >= skipDepth
        val isDirectChildOfSkip: Boolean = skipDepth > 0 && depth == skipDepth

        val parentTagCode: Int
        if (depth >= 2) {
            parentTagCode = depthStack[depth - 2]
        } else {
            parentTagCode = 1
        }

        if (depth > 0) {
            depth--
        }

        // The element that started the skip is closing, so skipping ends, but the element itself
        // is still not handed to any handler.
        if (isDirectChildOfSkip) {
            skipDepth = 0
            return
        }

        if (belowThreshold) {
            return
        }

        // The order matters: the parent attaches the child first, and then finishType checks and
        // finalizes it, for example asserting that a parent was set.
        handleAttribute(parentTagCode, rawTagCode, text, tagName)
        finishType(rawTagCode)
    }

    /**
     * The XmlTags lookup also records the tag name in nameCache.
     */
    fun onTagStart(tagName: String) {
        currentText = ""
        val currentDepth: Int = depth
        // Grows before depth is raised, so the later store at depth-1 is in range: at depth 16 the
        // array doubles to 32 before the 17th code is stored.
        if (currentDepth >= depthStack.size) {
            depthStack = depthStack.copyOf(currentDepth * 2)
        }

        val nameMapping: NameMapping = lookupTagName(tagName)

        depth++
        val tagCode: Int = if (skipDepth > 0) 0 else XmlTags.idOf(nameMapping.canonicalName)
        // While a skip is active, descendants are stored as 0 without an XmlTags lookup.
        depthStack[depth - 1] = tagCode

        // An ignored element starts the skip at its own depth, so neither it nor anything inside
        // it gets an object.
        if (skipDepth == 0 && isSkipped(depthStack, depth)) {
            skipDepth = depth
        }

        if (skipDepth == 0) {
            createElement(tagCode)
        }

        inElement = false

        if (tagCode == 0 && skipDepth == 0) {
            skipDepth = depth
        }
    }

    private fun orNewRuleBook(ruleBook: RuleBook?): RuleBook = ruleBook ?: newRuleBook()

    private fun identityDescriptor(descriptor: Descriptor): Descriptor = descriptor

    /**
     * Decimal only. Bad text gives 0 through parseDecimalInt.
     */
    private fun parseCodeInt(value: String): Int = parseDecimalInt(value)

    private fun newAttributeList(): MutableList<Any> {
        val list: MutableList<Any> = ArrayList()
        return list
    }

    private fun resolveOriginalName(value: String): String {
        val trimmed: String = trimWhitespace(value)
        return resolveName(trimmed).originalName
    }

    private fun newDeviceNode(): DeviceNode = DeviceNode()

    private fun newRule(): Rule2 = Rule2()

    private fun newRuleSet(): RuleSet = RuleSet()

    private fun newRuleBook(): RuleBook = RuleBook()

    private fun newActionName(): ProcedureLink = ProcedureLink()

    /**
     * Trims first, so " Pump " and "Pump" share one mapping, and originalName is the trimmed text.
     */
    private fun lookupName(value: String): NameMapping {
        val trimmed: String = trimWhitespace(value)
        return resolveName(trimmed)
    }

    private fun newReference(): Reference = Reference()

    /**
     * Passes the raw text to GraphUser.parseRole without trimming. A null result is ignored by
     * every caller.
     */
    private fun lookupFunction(value: String): GraphUser.ProfileRole? = GraphUser.parseRole(value)

    private fun newUseRule(): Binding = Binding()

    private fun newFieldDefinition(): FieldDefinition = FieldDefinition()

    private fun newVariableGroup(): Rule = Rule()

    /**
     * Produces "Error in XML file at line:column" using 1-based numbers, so getLine 0 and
     * getColumn 4 print "1:5". Without a location it prints "-".
     */
    private fun errorLocation(): String {
        var locationDescriptor: String = "-"
        if (location != null) {
            val lineNumber: Int = location!!.getLine() + 1
            if (location != null) {
                locationDescriptor = (location!!.getColumn() + 1).toString()
            }
            locationDescriptor = "$lineNumber:$locationDescriptor"
        }
        return formatMessage("Error in XML file at $locationDescriptor")
    }

    private fun resolveName(value: String): NameMapping = getOrCreateName(value, false)

    private fun lookupTagName(value: String): NameMapping {
        return getOrCreateName(value, false)
    }

    private fun lookupValue(textvalue: String): NameMapping {
        return getOrCreateName(textvalue, false)
    }

    private fun finishActionName(actionName: ProcedureLink) {
        actionName.name = requireMandatory(actionName.name)
    }

    private fun finishChild(reference: Reference) {
        reference.setName(requireMandatory(reference.getName()))
    }

    private fun finishBinding(binding: Binding) {
        binding.name = requireMandatory(binding.name)
    }

    private fun nullToEmpty(text: String?): String {
        return text ?: ""
    }

    /**
     * A null value logs that the <91> tag is mandatory and gives an empty string. Any non-null
     * value, even an empty one, passes unchanged.
     */
    private fun requireMandatory(value: String?): String {
        var result: String? = value
        if (result == null) {
            logMessage(formatMessage("<%s> is mandatory but was not found", XmlTags.nameOf(91)))
            result = ""
        }
        return result
    }

    /**
     * A condition of 0 becomes 2 when at least one condition ref exists. Any other value is kept,
     * and with no refs 0 stays 0.
     */
    private fun resolveInnerCount(argsCount: Int, items: List<RuleRef>): Int {
        return if (items.isNotEmpty() && argsCount == 0) 2 else argsCount
    }

    private fun checkStart(startValue: Int) {}

    private fun checkEnd(endValue: Int) {}

    private fun newJob(): Job = Job()

    private fun newProcedure(): Procedure = Procedure()

    private fun newDescriptor(): Descriptor {
        return Descriptor()
    }

    /**
     * Only the three access tags have a type. Any other code logs a warning and gives 0.
     */
    private fun parseIndexType(tagCode: Int): Int {
        return when (tagCode) {
            7 -> 3
            92 -> 1
            96 -> 2
            else -> {
                reportWarning { "Invalid access tag $tagCode" }
                0
            }
        }
    }

    private fun newLink(): Link = Link()

    private fun orNewLink(link: Link?): Link = link ?: newLink()

    /**
     * Null until a <47> directly under the root has closed.
     */
    fun getRootRecord(): Descriptor? {
        return currentRecord
    }

    fun isInElement(): Boolean {
        return inElement
    }

    /**
     * Needs a root record already set, and stores the same instance back.
     */
    fun popRecord() {
        currentRecord = identityDescriptor(currentRecord!!)
    }

    /**
     * Text for one element can arrive over several calls, so the pieces are concatenated until the
     * next start or end tag takes and clears them.
     */
    fun appendText(s: String) {
        currentText = currentText + s
    }

    fun setListener(listener: ParseListener?) {
        this.listener = listener
    }

    /**
     * errorLocation reads this object at the time each warning is logged.
     */
    fun setLocation(location: LocationInfo?) {
        this.location = location
    }

    /**
     * Pairs the text as written with its toUpperCase2 form. All lookups through nameCache return
     * this type.
     */
    private class NameMapping(val originalName: String, val canonicalName: String) {
        override fun toString(): String {
            return formatMessage("\"%s\" -> \"%s\"", originalName, canonicalName)
        }
    }



    /**
     * Names the field tag and the bit-offset and mask tags through XmlTags.nameOf when building
     * its text.
     */
    class ConflictingAttributesMessage : ErrorMessage{
        override fun getMessage(): String {
            return XmlLogHelper.formatWithLocale(
                "<%s> can't specify both <%s> and <%s>",
                XmlTags.nameOf(166),
                XmlTags.nameOf(13),
                XmlTags.nameOf(81)
            )
        }
    }

    /**
     * %04X pads the position to at least four upper-case hex digits: 0x1A prints as 001A.
     */
    class FieldOverflowMessage(private val definition: FieldDefinition) : ErrorMessage{
        override fun getMessage(): String {
            return XmlLogHelper.formatWithLocale(
                "<%s> in <%s> does not fit in 16 bits: 0x%04X",
                XmlTags.nameOf(112),
                XmlTags.nameOf(166),
                definition.position
            )
        }
    }

    class ValueOverflowMessage(private val definition: FieldDefinition) : ErrorMessage{
        override fun getMessage(): String {
            return XmlLogHelper.formatWithLocale(
                "<%s> in <%s> does not fit in 16 bits: 0x%04X",
                XmlTags.nameOf(171),
                XmlTags.nameOf(166),
                definition.position
            )
        }
    }

    /**
     * Prints position and index side by side as four-digit hex.
     */
    class MismatchedFieldsMessage(private val definition: FieldDefinition) : ErrorMessage{
        override fun getMessage(): String {
            return XmlLogHelper.formatWithLocale(
                "<%s> and <%s> in <%s> should be the same, or there might be problems during import/export: 0x%04X, 0x%04X",
                XmlTags.nameOf(112),
                XmlTags.nameOf(171),
                XmlTags.nameOf(166),
                definition.position,
                definition.index
            )
        }
    }

    /**
     * Holds when index 4 goes with a Procedure parent, or index 0 goes with no parent.
     */
    class NullableTypeCheck(private val job: Job) : Assert.Condition{
        override fun test(): Boolean {
            return (job.index == 4) && job.parent is Procedure ||
                    (job.index == 0) && job.parent == null
        }
    }

    /**
     * Holds when priority matches the parent's class: 124 for a RuleSet, 125 for a RuleBook, or 0
     * with no parent.
     */
    class ValueTypeCheck(private val rule: Rule2) : Assert.Condition {
        override fun test(): Boolean {
            return rule.priority == 124 && rule.parent is RuleSet ||
                    rule.priority == 125 && rule.parent is RuleBook ||
                    rule.priority == 0 && rule.parent == null
        }
    }

    class NullLabelListMessage : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid list of labels <null>"
        }
    }

    class InvalidLabelValueMessage(private val value: Any?) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid value in list of labels: $value"
        }
    }

    class InvalidOperatorMessage(private val operatorCode: Int) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid Operator '$operatorCode'"
        }
    }

    /**
     * Goes through formatWithLocale, so building it also logs the format at debug level.
     */
    class InvalidAddressMessage(private val address: String) : ErrorMessage{
        override fun getMessage(): String {
            return XmlLogHelper.formatWithLocale(
                "Invalid address '%s'",
                address
            )
        }
    }

    /**
     * Same formatting path as the address message.
     */
    class InvalidIntegerLiteralMessage(private val text: String) : ErrorMessage{
        override fun getMessage(): String {
            return XmlLogHelper.formatWithLocale(
                "Invalid decimal/hexadecimal integer value '%s'",
                text
            )
        }
    }

    class InvalidBitfieldMessage(private val bitfield: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid bitfield:$bitfield"
        }
    }

    class InvalidBooleanMessage(private val text: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid boolean value '$text'"
        }
    }

    class InvalidFloatMessage(private val text: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid float value '$text'"
        }
    }

    class InvalidHexIntegerMessage(private val text: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid hexadecimal integer value '$text'"
        }
    }

    class InvalidHexShortMessage(private val text: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid hexadecimal short value '$text'"
        }
    }

    class InvalidDecimalIntegerMessage(private val text: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid decimal integer value '$text'"
        }
    }

    class InvalidMaskMessage(private val mask: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid mask '$mask'"
        }
    }

    class InvalidPollOnMessage(private val pollOn: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid PollOn '$pollOn'"
        }
    }

    class InvalidRegTypeMessage(private val regType: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid RegType '$regType'"
        }
    }

    class InvalidVersionMessage(private val version: String) : ErrorMessage{
        override fun getMessage(): String {
            return "Invalid version '$version'"
        }
    }
}
