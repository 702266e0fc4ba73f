/*
 * Builds display entries for protection channels and keeps step, min and max for two value scales,
 * converting amounts to percentages of each span. addProtectionItem formats the name, trip and
 * status text into a ChannelInfo and appends it to items. setPrimaryRange and setSecondaryRange
 * must run before the percent conversions, since until then both spans are zero.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.ekip.protections

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import it.abb.ekipconnect.R
import ble.device.ProtectionCatalog
import kotlin.math.max
import kotlin.math.pow
import app.services2.DeviceInfoUtils
import app.device3.ChannelInfo
import app.device3.ValueType
import monitor.DisplayValues

class QuickSettingsDetailViewModel(app: Application) : AndroidViewModel(app) {

    val items = mutableListOf<ChannelInfo>()
    private val idCounter = ProtectionCatalog.ProtectionState()
    private val primaryRange = DisplayValues()
    private val secondaryRange = DisplayValues()

    private var primaryStep = 1
    private var primaryMin = 0
    private var primaryMax = 0
    private var secondaryStep = 1
    private var secondaryMin = 0
    private var secondaryMax = 0

    fun countDecimals(value: String): Int {
        val dotIndex = value.indexOf('.')
        // Counts the characters after the first dot, so "12.50" gives 2 and "7" gives 0; trailing
        // zeros are counted.
        return if (dotIndex >= 0) value.length - dotIndex - 1 else 0
    }

    fun decimalScale(valueMin: String, valueMax: String): Int {
        val decimals = max(countDecimals(valueMin), countDecimals(valueMax))
        // Raises ten to the larger decimal count, so "0.5" and "1.25" give 100.
        return 10.0.pow(decimals.toDouble()).toInt()
    }

    fun addProtectionItem(valueType: ValueType, name: String, tripText: String, statusText: String, range: Boolean, enabled: Boolean) {
        val app = getApplication<Application>()
        val item = ChannelInfo()
        item.valueType = valueType
        item.name = app.getString(R.string.ekip_protection_name, name)
        item.unit = DeviceInfoUtils.appendUnit(tripText, "In")
        item.description = DeviceInfoUtils.appendUnit(statusText, "s")
        // Range items are hidden, so visible is the inverse of the range flag.
        item.visible = !range
        // View visibility: 0 (visible) or 8 (gone)
        item.precision = if (enabled) 0 else 8
        items.add(item)
    }

    fun setPrimaryRange(values: Triple<Int, Int, Int>) {
        // The triple is read as step, min, max in that order.
        primaryStep = values.first
        primaryMin = values.second
        primaryMax = values.third
    }

    fun setSecondaryRange(values: Triple<Int, Int, Int>) {
        secondaryStep = values.first
        secondaryMin = values.second
        secondaryMax = values.third
    }

    fun toPrimaryPercent(f: Float): Float {
        // The value is taken as an amount within the span, so with min 10 and max 210, an input of
        // 50 gives 25 percent.
        return f / (primaryMax - primaryMin) * 100f
    }

    fun toSecondaryPercent(f: Float): Float {
        return f / (secondaryMax - secondaryMin) * 100f
    }
}
