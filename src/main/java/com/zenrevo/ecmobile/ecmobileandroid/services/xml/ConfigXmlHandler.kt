package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.Procedure
import app.data.field.Rule2
import app.data.field.RuleBook
import app.data.field.RuleSet
import app.data.field.XmlTags
import device.config.Assert

/**
 * Each message text is built only when getMessage is called, so the tag names are looked up from
 * XmlTags at that point.
 */
class ConfigXmlHandler {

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

    class FieldOverflowMessage(private val definition: FieldDefinition) : ErrorMessage{
        override fun getMessage(): String {
            // %04X pads to at least four upper-case hex digits, so a position of 26 prints as
            // 0x001A; wider values print in full.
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

    class MismatchedFieldsMessage(private val definition: FieldDefinition) : ErrorMessage{
        override fun getMessage(): String {
            // The arguments are the three tag names, then position, then index, in that order.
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

    class NullableTypeCheck(private val job: Job) : Assert.Condition{
        override fun test(): Boolean {
            // && binds tighter than ||, so this holds only for index 4 under a Procedure or index
            // 0 with no parent; any other pairing fails.
            return (job.index == 4) && job.parent is Procedure ||
                    (job.index == 0) && job.parent == null
        }
    }

    class ValueTypeCheck(private val rule: Rule2) : Assert.Condition {
        override fun test(): Boolean {
            // Each priority is valid only with its own parent kind: 124 under a RuleSet, 125 under
            // a RuleBook, 0 with no parent.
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

    /**
     * Taking Any? lets a null entry be reported; the template renders it as "null".
     */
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

    class InvalidAddressMessage(private val address: String) : ErrorMessage{
        override fun getMessage(): String {
            return XmlLogHelper.formatWithLocale(
                "Invalid address '%s'",
                address
            )
        }
    }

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
