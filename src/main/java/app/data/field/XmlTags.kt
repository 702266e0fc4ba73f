/*
 * Maps XML tag names to fixed integer IDs and back. Every name passes through the same translate
 * step when the table is built and when idOf looks a name up, so a caller's spelling only needs to
 * translate to the same key as the stored one. idOf is a single hash lookup. nameOf scans the
 * whole table for the ID. ID 0 is returned for any name not in the table, and 1 is kept for the
 * document root; neither is stored in the table.
 */
package app.data.field

import device.config.TextCase
import java.util.HashMap

/**
 * Maps XML tag names to integer IDs.
 */
object XmlTags {
    /**
     * Filled once, in the object's init block, and only read afterwards. Keys are the translated
     * names and values are the tag IDs, which start at 2.
     */
    private val tagIds = HashMap<String, Int>(173)

    /**
     * Listing order does not decide the IDs; each name has its number written out, and callers
     * depend on that number. If two names translated to the same key, the later put would silently
     * replace the earlier ID.
     */
    init {
        tagIds[translate("access")] = 2
        tagIds[translate("action")] = 3
        tagIds[translate("actiongroup")] = 4
        tagIds[translate("action_name")] = 5
        tagIds[translate("addressing_type")] = 6
        tagIds[translate("and")] = 7
        tagIds[translate("authentication")] = 8
        tagIds[translate("auto_min_time")] = 9
        tagIds[translate("baudrate")] = 10
        tagIds[translate("bind")] = 11
        tagIds[translate("bit")] = 12
        // The IDs are not in listing order here: bit_descriptions gets 15 although it comes before
        // bitfield (13) and bitfield_number (14).
        tagIds[translate("bit_descriptions")] = 15
        tagIds[translate("bitfield")] = 13
        tagIds[translate("bitfield_number")] = 14
        tagIds[translate("bound")] = 16
        tagIds[translate("build")] = 17
        tagIds[translate("busConnection")] = 18
        tagIds[translate("byte")] = 19
        tagIds[translate("byte_sequence")] = 20
        tagIds[translate("cb_state")] = 21
        tagIds[translate("channel")] = 22
        tagIds[translate("check")] = 23
        tagIds[translate("check_disconnection")] = 24
        tagIds[translate("child")] = 25
        tagIds[translate("code")] = 26
        tagIds[translate("column_name")] = 27
        tagIds[translate("controlling")] = 28
        tagIds[translate("converter")] = 29
        tagIds[translate("core")] = 30
        tagIds[translate("current_waveform")] = 31
        // Again out of listing order: cust_func gets 34, while custom and custom_function below it
        // get 32 and 33.
        tagIds[translate("cust_func")] = 34
        tagIds[translate("custom")] = 32
        tagIds[translate("custom_function")] = 33
        tagIds[translate("datalogger")] = 35
        tagIds[translate("datalogger_page")] = 36
        tagIds[translate("date")] = 37
        tagIds[translate("dateseparator")] = 38
        tagIds[translate("datetime")] = 39
        tagIds[translate("datetime2")] = 40
        tagIds[translate("datetime3")] = 41
        tagIds[translate("datetimeformat")] = 42
        tagIds[translate("day")] = 43
        tagIds[translate("decimal_places")] = 44
        tagIds[translate("delay")] = 45
        tagIds[translate("description")] = 46
        tagIds[translate("device")] = 47
        // device_info (49) comes before deviceID (48) in the list, but the numbers are swapped
        // relative to that order.
        tagIds[translate("device_info")] = 49
        tagIds[translate("deviceID")] = 48
        tagIds[translate("discrimination_values")] = 50
        tagIds[translate("display")] = 51
        tagIds[translate("enum")] = 52
        tagIds[translate("errors")] = 53
        tagIds[translate("export")] = 54
        tagIds[translate("extended_trigger")] = 55
        tagIds[translate("filter_off")] = 56
        tagIds[translate("float")] = 57
        tagIds[translate("float_number")] = 58
        tagIds[translate("function")] = 59
        tagIds[translate("fwidentifier")] = 60
        tagIds[translate("fwupdate")] = 61
        tagIds[translate("grayed")] = 62
        tagIds[translate("greater")] = 63
        tagIds[translate("hexadecimal_number")] = 64
        tagIds[translate("hide")] = 65
        tagIds[translate("history_page")] = 66
        tagIds[translate("hmi")] = 67
        tagIds[translate("id")] = 68
        tagIds[translate("identification")] = 69
        tagIds[translate("ipaddress")] = 70
        tagIds[translate("isDC")] = 71
        tagIds[translate("label")] = 72
        tagIds[translate("leap")] = 73
        tagIds[translate("length")] = 74
        tagIds[translate("less")] = 75
        tagIds[translate("list")] = 76
        tagIds[translate("little_endian")] = 77
        tagIds[translate("lower")] = 78
        tagIds[translate("lstSeparator")] = 79
        tagIds[translate("macaddress")] = 80
        // m_unit is listed among the 80s but gets 90, just below name (91).
        tagIds[translate("m_unit")] = 90
        tagIds[translate("mask")] = 81
        tagIds[translate("max_version")] = 82
        tagIds[translate("message")] = 83
        tagIds[translate("minfile1")] = 84
        tagIds[translate("minfile2")] = 85
        tagIds[translate("min_version")] = 87
        tagIds[translate("minwritedate")] = 86
        tagIds[translate("month")] = 88
        tagIds[translate("mult")] = 89
        tagIds[translate("name")] = 91
        tagIds[translate("not")] = 92
        tagIds[translate("num_files")] = 93
        tagIds[translate("offset")] = 94
        tagIds[translate("operator")] = 95
        tagIds[translate("or")] = 96
        tagIds[translate("page")] = 97
        tagIds[translate("params")] = 98
        tagIds[translate("phase")] = 99
        tagIds[translate("physical")] = 100
        tagIds[translate("physical_unit")] = 101
        // poll_on gets 103 and polling_rule gets 102, the reverse of their listing order.
        tagIds[translate("poll_on")] = 103
        tagIds[translate("polling_rule")] = 102
        tagIds[translate("powercontroller")] = 104
        tagIds[translate("productTypeID")] = 105
        tagIds[translate("programming")] = 106
        tagIds[translate("programming_delay")] = 107
        tagIds[translate("protection")] = 108
        tagIds[translate("range")] = 109
        tagIds[translate("range_decimal")] = 110
        tagIds[translate("range_integer")] = 111
        tagIds[translate("readAddressSTD")] = 112
        tagIds[translate("records_num")] = 113
        tagIds[translate("records_num_variable")] = 114
        tagIds[translate("record_size")] = 115
        tagIds[translate("registers_num_variable")] = 116
        tagIds[translate("reg_type")] = 117
        tagIds[translate("reset_calibs_enabled")] = 118
        tagIds[translate("reset_calibs_value")] = 119
        tagIds[translate("reset_params_enabled")] = 120
        tagIds[translate("reset_params_value")] = 121
        tagIds[translate("RMS_value")] = 122
        tagIds[translate("rule")] = 123
        tagIds[translate("rulegroup")] = 124
        tagIds[translate("rules_list")] = 125
        tagIds[translate("sampling_frequency")] = 126
        tagIds[translate("scale")] = 127
        tagIds[translate("scale50")] = 128
        tagIds[translate("scale60")] = 129
        tagIds[translate("sequence")] = 130
        tagIds[translate("settings_page")] = 131
        tagIds[translate("shortname")] = 132
        // show_on (134) and show_raw (135) come before showmilliseconds (133), which holds the
        // lower number.
        tagIds[translate("show_on")] = 134
        tagIds[translate("show_raw")] = 135
        tagIds[translate("showmilliseconds")] = 133
        tagIds[translate("signed_number")] = 136
        tagIds[translate("software_version")] = 137
        tagIds[translate("sqrt")] = 138
        tagIds[translate("start")] = 139
        tagIds[translate("start_day")] = 141
        tagIds[translate("startdate")] = 140
        tagIds[translate("start_month")] = 142
        tagIds[translate("start_year")] = 143
        tagIds[translate("step")] = 144
        tagIds[translate("stop")] = 145
        tagIds[translate("string")] = 146
        tagIds[translate("swupdate")] = 147
        tagIds[translate("tag")] = 148
        tagIds[translate("target")] = 149
        tagIds[translate("test")] = 150
        tagIds[translate("test_status")] = 151
        tagIds[translate("time")] = 152
        tagIds[translate("tooltip")] = 153
        tagIds[translate("trigger_allow_zero")] = 154
        tagIds[translate("type")] = 155
        tagIds[translate("union")] = 156
        tagIds[translate("union_member")] = 157
        tagIds[translate("union_discrimination")] = 158
        tagIds[translate("unit")] = 159
        tagIds[translate("unsigned_number")] = 160
        tagIds[translate("use")] = 161
        // use_polling_rule (163) and use_rule (164) come before usemilliseconds (162), which holds
        // the lower number.
        tagIds[translate("use_polling_rule")] = 163
        tagIds[translate("use_rule")] = 164
        tagIds[translate("usemilliseconds")] = 162
        tagIds[translate("value")] = 165
        // variablegroup gets 167 and variable gets 166, the reverse of their listing order.
        tagIds[translate("variablegroup")] = 167
        tagIds[translate("variable")] = 166
        tagIds[translate("version")] = 168
        tagIds[translate("voltage_waveform")] = 169
        tagIds[translate("waveform")] = 170
        tagIds[translate("writeAddressSTD")] = 171
        tagIds[translate("year")] = 172
    }

    /** Identifies the integer ID for the given plain text XML tag. */
    fun idOf(text: String): Int {
        // The argument is translated before lookup, so callers can pass the plain name. Any name
        // missing from the table yields 0, and nameOf(0) maps that back to "{UNKNOWN_TAG}".
        return tagIds[translate(text)] ?: 0 /* {UNKNOWN_TAG} */
    }

    /** Identifies the text name for the given XML tag ID. */
    fun nameOf(tag: Int): String {
        // IDs 0 and 1 are answered before the scan because no table entry holds them.
        return if (tag == 0) "{UNKNOWN_TAG}"
        else if (tag == 1) "{DOCUMENT_ROOT}"
        else {
            // This is a linear scan over every entry, not a hash lookup. It returns the stored
            // key, which is the translated form of the name rather than the text written in the
            // init block. An ID with no entry, such as 500, falls through to "<Unknown xtag
            // #500>".
            for ((key, value) in tagIds) {
                if (value == tag) return key
            }
            "<Unknown xtag #$tag>"
        }
    }

    /**
     * Used both to build the keys and to normalise lookups in idOf, so changing it changes which
     * names match. It delegates to TextCase.toUpperName.
     */
    @Suppress("SameParameterValue")
    private fun translate(text: String): String {
        return TextCase.toUpperName(text)
    }
}
