/*
 * Builds a diagnosis report from the connected device's model and writes it, encoded, to a file
 * off the main thread. doInBackground calls exportReport, which calls buildReport. buildReport
 * collects six pages in a fixed order: device information, monitoring, settings, signals, relays
 * and event history. Each page comes from its own build helper, and the listener is notified
 * before each page is built. The report becomes JSON, is encoded by securityService with the given
 * FileStore, and is written under the name passed as the first execute argument.
 */
package app.smr.diagnosis

import android.content.Context
import android.os.AsyncTask
import app.device.NamedGroup
import app.device.contract.ByteCodec
import app.device.contract.FileStore
import app.device2.ProfileSetting
import app.export.ExportProgressListener
import app.report.ReportOther
import app.report.ReportSmrHistory
import app.report.ReportSmrSimplePage
import app.report.ReportSmrSimpleVariable
import app.report.ReportSmrSimpleVariableGroup
import services.SmrDeviceService
import app.services2.DeviceInfoUtils
import app.util2.JsonUtils
import device.config.DeviceFileManager

class DiagnosisReportTask(
    private val context: Context,
    private val progressListener: ExportProgressListener?,
    private val smrDeviceService: SmrDeviceService,
    private val ssoAuthService: FileStore,
    private val securityService: ByteCodec
) : AsyncTask<String, Void, String>() {

    /**
     * Must equal the number of onProgress calls in buildReport, where step runs from 1 to 6.
     */
    private val totalSteps = 6
    private val deviceInfoSectionId = "DeviceInformation"
    private val eventHistorySectionId = "EventHistory"
    private val monitoringSectionId = "Monitoring"
    private val settingsSectionId = "Settings"
    private val signalsSectionId = "Signals"
    private val relaysSectionId = "Relays"
    private val deviceInfoTitle = "DeviceInformation"
    private val monitoringTitle = "Monitoring"
    private val settingsTitle = "Settings"

    private fun buildDeviceInfoGroups(): List<ReportSmrSimpleVariableGroup> {
        // Each display item becomes one entry, with a null second value shown as an empty string,
        // and all entries share one group.
        val entries = smrDeviceService.deviceModel.deviceLink.getDisplayItems().map {
            ReportSmrSimpleVariable(it.first, it.second ?: "")
        }
        return listOf(
            ReportSmrSimpleVariableGroup(
                title = deviceInfoTitle,
                identifier = deviceInfoTitle,
                entries = entries
            )
        )
    }

    /**
     * Positions are 1-based. The third value is split on colons: "A:B" gives date A and time B. A
     * value without a colon gives time "-", a null value gives an empty date, and any pieces after
     * the second are dropped.
     */
    private fun buildEventEntries(): List<ReportSmrHistory> =
        smrDeviceService.deviceModel.eventHistoryRows(true, smrDeviceService).mapIndexed { index, entry ->
            val timeParts = (entry.third ?: "").split(":")
            ReportSmrHistory(
                position = index + 1,
                name = entry.first,
                value = entry.second,
                date = timeParts[0],
                time = if (timeParts.size > 1) timeParts[1] else "-"
            )
        }

    private fun buildMonitoringGroups(): List<ReportSmrSimpleVariableGroup> {
        // The unit is lowercased and stripped of spaces to form a string resource key, so unit
        // "Hz" looks up "smr_monitoring_channel_hz". A missing resource leaves an empty label,
        // giving a value like "5 - ".
        val liveEntries = smrDeviceService.deviceModel.getChannelParameters(true).map {
            val unit = it.unit?.lowercase()?.replace(" ", "") ?: ""
            val unitLabel = DeviceInfoUtils.resolveString(context, "smr_monitoring_channel_${unit}") ?: ""
            ReportSmrSimpleVariable(it.title ?: "", "${it.value} - $unitLabel")
        }

        // Without raw active profile bytes there are no check entries.
        val checkSettings = smrDeviceService.deviceModel.activeProfile.rawValue?.let { bytes ->
            val profile = ProfileSetting.fromBytes(bytes)
            smrDeviceService.deviceModel.getDeviceInformationItems(profile)
        } ?: emptyList()

        val checkEntries = checkSettings.map {
            val unit = it.unit ?: ""
            // The unit is appended only when it is non-empty: value 5 with unit "V" gives "5 - V",
            // and without a unit just "5".
            var valueStr = if (unit != "") "${it.value ?: ""} - $unit" else "${it.value ?: ""}"
            ReportSmrSimpleVariable(it.title ?: "", valueStr)
        }

        val protectionEntries = smrDeviceService.deviceModel.relayStateItems.map {
            val unit = it.unit ?: ""
            var valueStr = if (unit != "") "${it.value ?: ""} - $unit" else "${it.value ?: ""}"
            ReportSmrSimpleVariable(it.title ?: "", valueStr)
        }

        // Live channel values come first, then check settings, then relay state items, all in one
        // group.
        val combinedEntries = arrayOf(liveEntries,checkEntries,protectionEntries).flatMap { it }.toMutableList()
        return listOf(
            ReportSmrSimpleVariableGroup(
                title = monitoringTitle,
                identifier = monitoringTitle,
                entries = combinedEntries
            )
        )
    }

    private fun buildSettingsGroups(settingsGroup: NamedGroup): List<ReportSmrSimpleVariableGroup> {
        // Only the first sub-group is read. Each line needs a colon: "Mode:Auto" gives title Mode
        // and value Auto, and text after a second colon is dropped.
        val entries = settingsGroup.entries[0].second.map { line ->
            val (title, value) = line.split(":")
            ReportSmrSimpleVariable(title, value)
        }
        return listOf(
            ReportSmrSimpleVariableGroup(
                title = settingsTitle,
                identifier = settingsTitle,
                entries = entries
            )
        )
    }

    /**
     * Each sub-group becomes its own report group, unlike settings.
     */
    private fun buildSignalGroups(signalsGroup: NamedGroup): List<ReportSmrSimpleVariableGroup> =
        signalsGroup.entries.map { group ->
            ReportSmrSimpleVariableGroup(
                title = group.first,
                identifier = group.first,
                entries = group.second.map { line ->
                    val (title, value) = line.split(":")
                    ReportSmrSimpleVariable(title, value)
                }
            )
        }

    private fun buildRelayGroups(relayGroup: NamedGroup): List<ReportSmrSimpleVariableGroup> =
        relayGroup.entries.map { group ->
            val groupEntries: MutableList<ReportSmrSimpleVariable> = ArrayList()
            // Each relay sub-group needs at least one line. A "Signals" header is added only when
            // signals follow. For lines ["NO", "Auto", "S1", "S2"] the group holds Working
            // principle NO, Reset Function Auto, the header, then S1 and S2.
            groupEntries.add(ReportSmrSimpleVariable("Working principle", group.second[0]))
            if (group.second.size > 1) {
                groupEntries.add(ReportSmrSimpleVariable("Reset Function", group.second[1]))
                if (group.second.size > 2) {
                    groupEntries.add(ReportSmrSimpleVariable("Signals"))
                }
            }
            // Entries after the working principle and reset function are the relay's signals
            group.second.forEachIndexed { index, value ->
                if (index > 1) {
                    groupEntries.add(ReportSmrSimpleVariable(value))
                }
            }
            ReportSmrSimpleVariableGroup(
                title = group.first,
                identifier = group.first,
                entries = groupEntries
            )
        }

    private fun buildDeviceIdentifier(): String =
        "${smrDeviceService.deviceModel.deviceLink.getDeviceType()}-${smrDeviceService.deviceModel.deviceLink.getIdentificationNumber()}"

    private fun buildReport(): ReportOther {
        val deviceId = buildDeviceIdentifier()
        // Keeps the text before the first hyphen; "3.4.0" has none, so it is kept whole.
        val startMessage = "3.4.0".split("-") [0]
        val pages = mutableListOf<ReportSmrSimplePage>()
        var step = 1

        // Because buildReport runs inside doInBackground, these progress callbacks arrive on the
        // background thread, each before its page is built.
        progressListener?.onProgress(deviceInfoSectionId, step, totalSteps)
        pages.add(
            ReportSmrSimplePage(
                title = deviceInfoSectionId,
                identifier = deviceInfoSectionId,
                groups = buildDeviceInfoGroups()
            )
        )
        step++
        progressListener?.onProgress(monitoringSectionId, step, totalSteps)
        pages.add(
            ReportSmrSimplePage(
                title = monitoringSectionId,
                identifier = monitoringSectionId,
                groups = buildMonitoringGroups()
            )
        )

        // Throws if there is no current-setting profile, and its pages must hold at least three
        // groups: index 0 feeds settings, 1 signals and 2 relays.
        val settingsPages = smrDeviceService.deviceModel.getProfile(ProfileSetting.CURRENT_SETTING)!!.buildPages(smrDeviceService)
        step++
        progressListener?.onProgress(settingsSectionId, step, totalSteps)
        pages.add(
            ReportSmrSimplePage(
                title = settingsSectionId,
                identifier = settingsSectionId,
                groups = buildSettingsGroups(settingsPages[0])
            )
        )
        step++
        progressListener?.onProgress(signalsSectionId, step, totalSteps)
        pages.add(
            ReportSmrSimplePage(
                title = signalsSectionId,
                identifier = signalsSectionId,
                groups = buildSignalGroups(settingsPages[1])
            )
        )
        step++
        progressListener?.onProgress(relaysSectionId, step, totalSteps)
        pages.add(
            ReportSmrSimplePage(
                title = relaysSectionId,
                identifier = relaysSectionId,
                groups = buildRelayGroups(settingsPages[2])
            )
        )
        step++
        progressListener?.onProgress(eventHistorySectionId, step, totalSteps)
        // The history page comes last and carries history entries instead of groups.
        pages.add(
            ReportSmrSimplePage(
                title = eventHistorySectionId,
                identifier = eventHistorySectionId,
                lastOne = eventHistorySectionId,
                isHistory = true,
                hasCardLayout = false,
                historyEntryGroups = buildEventEntries()
            )
        )

        return ReportOther(
            title = deviceId,
            identifier = deviceId,
            parents = "",
            version = "EPiC Mobile $startMessage",
            pages = pages
        )
    }

    override fun onPreExecute() {

    }

    private fun exportReport(fileStore: FileStore, context: Context, target: String): Boolean {
        // The JSON is turned into UTF-8 bytes before securityService encodes them, and the result
        // of the write decides success.
        val json = JsonUtils.toJson(buildReport())
        val encoded = securityService.encodeWith(fileStore, context, json.toByteArray(Charsets.UTF_8))
        return DeviceFileManager.writeBytes(context, target, "reports", encoded)
    }

    /**
     * execute needs at least one argument, the target file name. The returned "Success" or
     * "Failed" reaches the listener through onPostExecute on the main thread.
     */
    override fun doInBackground(vararg params: String): String =
        if (exportReport(ssoAuthService, context, params[0])) "Success" else "Failed"

    override fun onPostExecute(result: String) {
        progressListener?.onExportFinished(result)
    }
}
