/*
 * Moves a device configuration between an imported backup and the connected device's telemetry
 * descriptor. restoreBackup decodes a stored file, parses it and, if it matches the connected
 * model, passes its pages to settings. startTransfer, startWrite, startSync and requestFirmware
 * copy encoded bytes from imported nodes into the descriptor's variables and write each one
 * through pageWriter, stopping at the first result whose code is not 3. The collection getters
 * read current values through applyVariableRule and gather them into Rule lists. The boolean gates
 * they check each depend on a descriptor entry being present and on isSupported's device-type
 * table.
 */
package alarms

import android.content.Context
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.ImportHandler
import app.device.contract.RuleCopier
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.di.EntryPointHelper
import listeners.DeviceModel
import app.export.ImportSettingsTask
import app.services3.DeviceController
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.AlarmCatalog
import device.config.ByteConverter
import device.config.DebugLogger
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.nio.charset.StandardCharsets
import labels2.ConfigStrings
import metering.labels.DemandLabels
import metering.labels.DemandLabels.DemandsCollection
import metering.labels.EnergyLabels
import metering.labels.EnergyLabels.EnergiesCollection
import metering.labels.LoadProfileLabels
import metering.labels.LoadProfileLabels.LoadProfilesCollection
import metering.labels.TariffLabels
import metering.labels.TariffLabels.TariffsCollection
import provider.DataSourceProvider

/**
 * Does its work through the five collaborators obtained in the constructor. Descriptor variables
 * are changed in place, so each write overwrites the bytes a previous write left in the same
 * variable.
 */
class ConfigurationImportExportService : DeviceController
{
    // Its settings supply the telemetry descriptor whose variables are read and written, and the
    // version and device type checked on import.
    private var deviceManager: DeviceManager
    private var crypto: ByteCodec
    private var store: FileStore
    // Every device access here goes through pageWriter: toVariablePacket sends a variable marked
    // encoded, and applyVariableRule is called before any value is read back.
    private var pageWriter: RuleCopier
    // Parses the imported stream; its state holds version, revision and pages once importStream
    // has run.
    private var validator: ImportHandler
    // Holds the last file passed to restoreBackup.
    private var fileToImport: File? = null

    constructor(context: Context)
    {
        // All five collaborators come from one DataSourceProvider entry point resolved through the
        // given context. The field types, not the getter names, show what each one holds.
        val dict = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        deviceManager = dict.getConfigSource()
        crypto = dict.getStatusSource()
        store = dict.getEventSource()
        pageWriter = dict.getMeasurementSource()
        validator = dict.getLogSource()
    }

    // the imported configuration must belong to the connected device model and type
    private fun isConfigMatching(): Boolean
    {
        // Fails while validator.state is null, i.e. before anything was imported. The imported
        // version must equal the descriptor's telemetry version, and the imported revision must
        // equal the connected device type; revision 9 against device type 10 fails.
        return validator.state != null && validator.state!!.version == deviceManager.settings.telemetry.version && validator.state!!.revision == deviceManager.settings.deviceType
    }

    // Builds a detached copy of a field, including encodingKind, with rawBytes copied by copyOf so
    // later changes to the source's array do not show in the copy. A source whose rawBytes is null
    // throws NullPointerException.
    private fun copyField(source: FieldDefinition): FieldDefinition
    {
        val copy = FieldDefinition()
        copy.name = source.name
        copy.label = source.label
        copy.position = source.position
        copy.index = source.index
        copy.visible = source.visible
        copy.offset = source.offset
        copy.encodingKind = source.encodingKind
        copy.rawBytes = source.rawBytes!!.copyOf()
        return copy
    }

    // Returns true only when the file both parses and matches the connected model and type. Pages
    // are handed on only in that case.
    override fun restoreBackup(file: File?, context: Context): Boolean
    {
        // A null file throws on the next line; fileToImport is updated first.
        fileToImport = file
        val internalFileName = file!!.getName()
        val appDataFolder = "m4m_configuration"
        // Only the file's name is used. The bytes are loaded from that name inside the fixed app
        // folder through crypto, not read from the File's own path.
        val _encryptedBytes = crypto.loadBytes(context, internalFileName, appDataFolder)
        val _decryptedBytes = crypto.decodeWith(store, context, _encryptedBytes)
        // The decoded bytes are read as UTF-8 text and re-encoded as UTF-16 before parsing. Java's
        // UTF_16 encoder writes big-endian with a byte order mark, so the text "A" reaches
        // importStream as FE FF 00 41.
        val inputStream: InputStream = ByteArrayInputStream(_decryptedBytes.toString(StandardCharsets.UTF_8).toByteArray(StandardCharsets.UTF_16))

        // The && short-circuits, so isConfigMatching only runs after a successful import, when
        // validator.state is filled. A well-formed file for another model still returns false.
        val isSuccess = validator.importStream(inputStream, true) && isConfigMatching()
        if (isSuccess)
        {
            // Pages go to the settings listener only when one is set; the return value does not
            // depend on it.
            val settings = this.settings
            if (settings != null)
            {
                val pagelist = validator.state!!.pages
                settings.onPagesLoaded(pagelist)
            }
        }

        return isSuccess
    }

    // Writes an imported demand page in two passes over its nodes. If a write returns a code other
    // than 3, that result is returned at once and earlier writes stay on the device. Otherwise it
    // returns code 3.
    override fun startTransfer(importedDemandsPage: DeviceNode): OperationResult
    {
        val descriptor = deviceManager.settings.telemetry
        // Throws if the descriptor has no demand rule. The variables below may be null and are
        // only dereferenced when an imported node needs them.
        val demandRule = descriptor.findRuleByTitle(DemandLabels.demand)!!
        val demandInterval = demandRule.findVariableByName(DemandLabels.interval)
        val demandSubinterval = demandRule.findVariableByName(DemandLabels.subInterval)
        val demandPeriod = demandRule.findVariableByName(DemandLabels.period)
        val demandNumberOfQuantity = demandRule.findVariableByName(DemandLabels.numberOfQuantity)
        val demandQuantity = demandRule.findVariableByName(DemandLabels.quantity)
        val demandLevelQuantity = demandRule.findVariableByName(DemandLabels.levelQuantity)
        val demandNumberOfLevel = demandRule.findVariableByName(DemandLabels.numberOfLevel)

        // Only used in log messages.
        var index = 0
        for (demandNode in importedDemandsPage.nodes)
        {
            // A node carrying a period is handled as the header. Its period, interval,
            // sub-interval and quantity count are written in that order, and all four must be
            // present or the !! throws. Every other node contributes one quantity.
            val importedPeriod = demandNode.findVariableByName(DemandLabels.period)
            if (importedPeriod != null)
            {
                // The descriptor variable gets a fresh array of the imported length, filled byte
                // by byte, rather than a reference to the imported array.
                demandPeriod!!.encodedBytes=ByteArray(importedPeriod.encodedBytes!!.size)
                for(i in importedPeriod.encodedBytes!!.indices)
                    demandPeriod.encodedBytes!![i]=importedPeriod.encodedBytes!![i]
                demandPeriod.encoded=true
                val operationResult = pageWriter.toVariablePacket(demandPeriod, false, false)!!
                if (operationResult.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store period")
                    return operationResult
                }
                val importedInterval = demandNode.findVariableByName(DemandLabels.interval)
                DebugLogger.logError("ConfigurationImportExportService", "store interval")
                demandInterval!!.encodedBytes=ByteArray(importedInterval!!.encodedBytes!!.size)
                for(i in importedInterval.encodedBytes!!.indices)
                    demandInterval.encodedBytes!![i]=importedInterval.encodedBytes!![i]
                demandInterval.encoded=true
                val operationResult1 = pageWriter.toVariablePacket(demandInterval, false, false)!!
                if (operationResult1.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store interval")
                    return operationResult1
                }
                val importedSubInterval = demandNode.findVariableByName(DemandLabels.subInterval)
                DebugLogger.logError("ConfigurationImportExportService", "store SubInterval")
                demandSubinterval!!.encodedBytes=ByteArray(importedSubInterval!!.encodedBytes!!.size)
                for(i in importedSubInterval.encodedBytes!!.indices)
                    demandSubinterval.encodedBytes!![i]=importedSubInterval.encodedBytes!![i]
                demandSubinterval.encoded=true
                val operationResult3 = pageWriter.toVariablePacket(demandSubinterval, false, false)!!
                if (operationResult3.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store SubInterval")
                    return operationResult3
                }
                val importedNumberOfQuantity = demandNode.findVariableByName(DemandLabels.numberOfQuantity)
                DebugLogger.logError("ConfigurationImportExportService", "store Number of Quantity")
                demandNumberOfQuantity!!.encodedBytes=ByteArray(importedNumberOfQuantity!!.encodedBytes!!.size)
                for(i in importedNumberOfQuantity.encodedBytes!!.indices)
                    demandNumberOfQuantity.encodedBytes!![i]=importedNumberOfQuantity.encodedBytes!![i]
                demandNumberOfQuantity.encoded=true
                val operationResult4 = pageWriter.toVariablePacket(demandNumberOfQuantity, false, false)!!
                if (operationResult4.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store Number of Quantity")
                    return operationResult4
                }
            } else
            {
                // The one descriptor quantity variable is refilled and written once for each
                // non-header node. With nodes [header, q1, q2], it is written twice, in node
                // order.
                val currentQuantity = demandNode.findVariableByName(DemandLabels.quantity)
                demandQuantity!!.encodedBytes=ByteArray(currentQuantity!!.encodedBytes!!.size)
                for(i in currentQuantity.encodedBytes!!.indices)
                    demandQuantity.encodedBytes!![i]=currentQuantity.encodedBytes!![i]
                demandQuantity.encoded=true

                DebugLogger.logError("ConfigurationImportExportService", "store number of channel variable $index")
                val operationResult5 = pageWriter.toVariablePacket(demandQuantity, false, false)!!
                if (operationResult5.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store number of channel variable $index")
                    return operationResult5
                }
            }

            index++
        }

        index = 0

        // The level pass only starts after every quantity above has been written. Nodes without
        // numberOfLevel are skipped.
        for (demandNode in importedDemandsPage.nodes)
        {
            val currentLevelCount = demandNode.findVariableByName(DemandLabels.numberOfLevel)
            val currentQuantity = demandNode.findVariableByName(DemandLabels.quantity)
            if (currentLevelCount != null)
            {
                // The node's own quantity bytes become the level quantity, so a node holding
                // numberOfLevel must also hold quantity. The level count is written right after
                // it.
                demandLevelQuantity!!.encodedBytes=ByteArray(currentQuantity!!.encodedBytes!!.size)
                for(i in currentQuantity.encodedBytes!!.indices)
                    demandLevelQuantity.encodedBytes!![i]=currentQuantity.encodedBytes!![i]
                demandLevelQuantity.encoded=true
                val operationResult6 = pageWriter.toVariablePacket(demandLevelQuantity, false, false)!!
                if (operationResult6.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store level quantity $index")
                    return operationResult6
                }

                demandNumberOfLevel!!.encodedBytes=ByteArray(currentLevelCount.encodedBytes!!.size)
                for(i in currentLevelCount.encodedBytes!!.indices)
                    demandNumberOfLevel.encodedBytes!![i]=currentLevelCount.encodedBytes!![i]
                demandNumberOfLevel.encoded=true
                val operationResult7 = pageWriter.toVariablePacket(demandNumberOfLevel, false, false)!!
                if (operationResult7.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store level quantity $index")
                    return operationResult7
                }
            }

            index++
        }

        return OperationResult(3)
    }

    // Writes each imported load-profile node as a channel. For each node it selects the channel,
    // then writes its quantity and interval. It returns the first failing result or code 3.
    override fun startWrite(importedLoadProfilesPage: DeviceNode): OperationResult
    {
        val descriptor = deviceManager.settings.telemetry
        // The load profile rule sits under the configuration page. A missing page, rule or any of
        // the three variables throws before anything is written.
        val configurationPage = descriptor.findPageByName(ConfigStrings.configuration)!!
        val loadProfileRule = configurationPage.findNodeByName(LoadProfileLabels.loadProfile)!!
        val channelNumber = loadProfileRule.findVariableByName(LoadProfileLabels.channelNumber)!!
        val lpQuantity = loadProfileRule.findVariableByName(LoadProfileLabels.quantity)!!
        val lpInterval = loadProfileRule.findVariableByName(LoadProfileLabels.interval)!!

        var index = 0
        for (importedLPNode in importedLoadProfilesPage.nodes)
        {
            // The channel bytes are [0, index + 1] and the text is index. The first node (index 0)
            // therefore sends [0, 1] with text "0". Past 255 nodes, only the low eight bits of the
            // channel are kept.
            channelNumber.encodedBytes=ByteArray(2)
            channelNumber.encodedBytes!![0]=0
            channelNumber.encodedBytes!![1]=(index + 1).toByte()
            channelNumber.encodedText=index.toString()
            channelNumber.encoded=true
            val channelNumberPacket = pageWriter.toVariablePacket(channelNumber, false, false)!!
            if (channelNumberPacket.code != 3)
            {
                DebugLogger.logError("ConfigurationImportExportService", "error in store channel variable: $index")
                return channelNumberPacket
            }
            // Each imported node must hold both a quantity and an interval. They go into the
            // shared descriptor variables right after that node's channel write.
            val importedLoadProfileQuantity = importedLPNode.findVariableByName(LoadProfileLabels.quantity)!!
            lpQuantity.encodedBytes=ByteArray(importedLoadProfileQuantity.encodedBytes!!.size)
            for(i in importedLoadProfileQuantity.encodedBytes!!.indices)
                lpQuantity.encodedBytes!![i]=importedLoadProfileQuantity.encodedBytes!![i]
            lpQuantity.encoded=true
            val optionPacket: OperationResult = pageWriter.toVariablePacket(lpQuantity, false, false)!!
            if (optionPacket.code != 3)
            {
                DebugLogger.logError("ConfigurationImportExportService", "error in store channel variable: $index")
                return optionPacket
            }

            val importedLPInterval = importedLPNode.findVariableByName(LoadProfileLabels.interval)!!
            lpInterval.encodedBytes=ByteArray(importedLPInterval.encodedBytes!!.size)
            for(i in importedLPInterval.encodedBytes!!.indices)
                lpInterval.encodedBytes!![i]=importedLPInterval.encodedBytes!![i]
            lpInterval.encoded=true
            val operationResult9 = pageWriter.toVariablePacket(lpInterval, false, false)!!
            if (operationResult9.code != 3)
            {
                DebugLogger.logError("ConfigurationImportExportService", "error in store channel variable: $index")
                return operationResult9
            }

            index++
        }

        return OperationResult(3)
    }

    // Reads the energy configuration from the device. Returns null unless isUpgradePending holds
    // and the energy rule exists.
    override val alarmFilter: EnergiesCollection? get()
    {
        val energiesCollection = EnergiesCollection()
        if (!isUpgradePending)
        {
            return null
        } else
        {
            val descriptor = deviceManager.settings.telemetry
            val energieRule = descriptor.findRuleByTitle(EnergyLabels.energyLabel)
            if (energieRule == null)
            {
                return null
            } else
            {
                val channelNumber = energieRule.findVariableByName(EnergyLabels.channelCount)!!
                // The channel count is applied first and its displayValue is parsed as an integer.
                // A null value throws, and so does a non-numeric one, with NumberFormatException.
                pageWriter.applyVariableRule(channelNumber, RuleCopier.RuleState.createEmpty(), false)
                val channelCount = channelNumber.displayValue!!.toInt()
                val energieQuantity = energieRule.findVariableByName(EnergyLabels.quantity)

                // Runs for i = 1 up to channelCount; the break at i == channelCount ends it. A
                // count of 0 or less adds no channels, and a count of 3 adds rules Channel 1 to
                // Channel 3.
                var i = 1
                while (i <= channelCount)
                {
                    // The quantity is applied again on every pass. Each channel rule gets a new
                    // FieldDefinition filled from the quantity as it stands after that pass.
                    pageWriter.applyVariableRule(energieQuantity!!, RuleCopier.RuleState.createEmpty(), false)
                    val newRule = Rule()
                    newRule.name = "Channel $i"
                    newRule.description = "Channel $i"
                    val definition = FieldDefinition()
                    definition.name=energieQuantity.name
                    definition.label=energieQuantity.label
                    definition.position=energieQuantity.position
                    definition.index=energieQuantity.index
                    definition.offset=energieQuantity.offset
                    definition.rawBytes=energieQuantity.rawBytes!!
                    definition.visible=energieQuantity.visible
                    newRule.variables.add(definition)
                    energiesCollection.energies!!.add(newRule)
                    if (i == channelCount) break
                    ++i
                }

                // The information group ends up holding the channel count and then the period.
                energiesCollection.information.variables.add(channelNumber)
                val energiePeriod = energieRule.findVariableByName(EnergyLabels.period)
                pageWriter.applyVariableRule(energiePeriod!!, RuleCopier.RuleState.createEmpty(), false)
                energiesCollection.information.variables.add(energiePeriod)
                return energiesCollection
            }
        }
    }

    // Reads the demand configuration and returns null unless isReady holds and the demand rule
    // exists. Building it also writes to the device, and a failed write yields null.
    override val warningFilter: DemandsCollection? get()
    {
        val demandsCollection = DemandsCollection()
        if (!isReady)
        {
            return null
        } else
        {
            val descriptor = deviceManager.settings.telemetry
            val demandRule = descriptor.findRuleByTitle(DemandLabels.demand)
            if (demandRule == null)
            {
                return null
            } else
            {
                val demandInterval = demandRule.findVariableByName(DemandLabels.interval)
                pageWriter.applyVariableRule(demandInterval!!, RuleCopier.RuleState.createEmpty(), false)
                val demandSubinterval = demandRule.findVariableByName(DemandLabels.subInterval)
                pageWriter.applyVariableRule(demandSubinterval!!, RuleCopier.RuleState.createEmpty(), false)
                val demandPeriod = demandRule.findVariableByName(DemandLabels.period)
                pageWriter.applyVariableRule(demandPeriod!!, RuleCopier.RuleState.createEmpty(), false)
                val demandNumberOfQuantity = demandRule.findVariableByName(DemandLabels.numberOfQuantity)
                pageWriter.applyVariableRule(demandNumberOfQuantity!!, RuleCopier.RuleState.createEmpty(), false)
                // Information keeps interval, sub-interval, period and quantity count, in that
                // order.
                demandsCollection.information.variables.add(demandInterval)
                demandsCollection.information.variables.add(demandSubinterval)
                demandsCollection.information.variables.add(demandPeriod)
                demandsCollection.information.variables.add(demandNumberOfQuantity)
                // The quantity count drives both loops below. A null display value throws, and so
                // does a non-numeric one.
                val quantityCount = demandNumberOfQuantity.displayValue!!.toInt()
                val demandQuantity = demandRule.findVariableByName(DemandLabels.quantity)

                var i = 1
                while (i <= quantityCount)
                {
                    pageWriter.applyVariableRule(demandQuantity!!, RuleCopier.RuleState.createEmpty(), false)
                    val newRule = Rule()
                    newRule.name = "Quantity $i"
                    newRule.description = "Quantity $i"
                    val definition = FieldDefinition()
                    definition.name=demandQuantity.name
                    definition.label=demandQuantity.label
                    definition.position=demandQuantity.position
                    definition.index=demandQuantity.index
                    definition.offset=demandQuantity.offset
                    definition.rawBytes=demandQuantity.rawBytes!!
                    definition.visible=demandQuantity.visible
                    newRule.variables.add(definition)
                    demandsCollection.demands.add(newRule)
                    if (i == quantityCount) break
                    ++i
                }

                val demandLevelCount = demandRule.findVariableByName(DemandLabels.numberOfLevel)

                // For quantity i, sends that quantity's bytes as the level quantity, then reads
                // the level count that follows. Any write failure returns null and drops
                // everything built so far.
                i = 1
                while (i <= quantityCount)
                {
                    val demandLevelQuantity = demandRule.findVariableByName(DemandLabels.levelQuantity)
                    // At this point demands[i - 1] holds exactly one variable, the quantity added
                    // in the first loop, so first() is that quantity.
                    val definition = demandsCollection.demands[i - 1].variables.first()
                    demandLevelQuantity!!.encodedBytes=ByteArray(definition.rawBytes!!.size)
                    for(j in definition.rawBytes!!.indices)
                        demandLevelQuantity.encodedBytes!![j]=definition.rawBytes!![j]
                    demandLevelQuantity.encoded=true
                    val operationResult10 = pageWriter.toVariablePacket(demandLevelQuantity, false, false)!!
                    if (operationResult10.code != 3)
                    {
                        return null
                    }
                    pageWriter.applyVariableRule(demandLevelCount!!, RuleCopier.RuleState.createEmpty(), false)
                    val tempVar = FieldDefinition()
                    tempVar.name=demandLevelCount.name
                    tempVar.label=demandLevelCount.label
                    tempVar.position=demandLevelCount.position
                    tempVar.index=demandLevelCount.index
                    tempVar.visible=demandLevelCount.visible
                    tempVar.rawBytes=demandLevelCount.rawBytes!!
                    tempVar.offset=demandLevelCount.offset
                    // Each demand rule ends with two variables: its quantity, then the level count
                    // read after it was sent.
                    demandsCollection.demands[i - 1].variables.add(tempVar)
                    if (i == quantityCount) break
                    ++i
                }

                return demandsCollection
            }
        }
    }

    // Reads the tariff setup and returns null unless isLocked holds and the tariff rule exists.
    override val powerMode: TariffsCollection? get()
    {
        val tariffsCollection = TariffsCollection()
        if (!isLocked)
        {
            return null
        } else
        {
            val descriptor = deviceManager.settings.telemetry
            val configurationPage = descriptor.findPageByName(ConfigStrings.configuration)!!
            val tariffRule = configurationPage.findNodeByName(TariffLabels.tariffs)
            if (tariffRule == null)
            {
                return null
            } else
            {
                val tariffsSource = tariffRule.findVariableByName(TariffLabels.tariffsSource)
                pageWriter.applyVariableRule(tariffsSource!!, RuleCopier.RuleState.createEmpty(), false)
                // The tariff source is always included. Unless its display value is exactly
                // "Clock", the collection returns holding only the source.
                tariffsCollection.tariffsSource.variables.add(tariffsSource)
                if (!(tariffsSource.displayValue == "Clock"))
                {
                    return tariffsCollection
                } else
                {
                    val dayProfileCount = tariffRule.findVariableByName(TariffLabels.dayProfileCount)!!
                    pageWriter.applyVariableRule(dayProfileCount, RuleCopier.RuleState.createEmpty(), false)
                    // currentTariff carries the day profile count variable itself, not a copy.
                    tariffsCollection.currentTariff = Rule()
                    tariffsCollection.currentTariff!!.name = "Number of day profile"
                    tariffsCollection.currentTariff!!.description = "NumberOfDayProfile"
                    tariffsCollection.currentTariff!!.variables.add(dayProfileCount)
                    // Unlike the other getters, this count is parsed from rawBytes with
                    // parseDecimalInt rather than from displayValue.
                    val tariffCount = ByteConverter.parseDecimalInt(dayProfileCount.rawBytes)
                    tariffsCollection.tariffs= ArrayList<Rule>()
                    val actionCount = tariffRule.findVariableByName(TariffLabels.actionCount)!!
                    val action = tariffRule.findVariableByName(TariffLabels.action)!!

                    var i = 1
                    // Nothing is written in this loop. Each pass re-applies actionCount and then
                    // applies action once per action it reports.
                    while (i <= tariffCount)
                    {
                        pageWriter.applyVariableRule(actionCount, RuleCopier.RuleState.createEmpty(), false)
                        val day = ByteConverter.parseDecimalInt(actionCount.rawBytes)
                        val collectDay = Rule()
                        collectDay.name = "Number of day profile"
                        collectDay.description = "NumberOfDayProfile"
                        collectDay.variables.add(copyField(actionCount))
                        // With day = 2, the profile rule holds a copy of the action count followed
                        // by two actions named "<action name> 1" and "<action name> 2". The labels
                        // get the number with no space. A day of 0 or less leaves only the count.
                        if (1 <= day)
                        {
                            var j = 1
                            while (true)
                            {
                                pageWriter.applyVariableRule(action, RuleCopier.RuleState.createEmpty(), false)
                                val actionCopy = FieldDefinition()
                                actionCopy.name = action.name + " " + j
                                actionCopy.label = action.label + j
                                actionCopy.position = action.position
                                actionCopy.index = action.index
                                actionCopy.visible = action.visible
                                actionCopy.offset = action.offset
                                // Each action copy gets its own array, so later applies to action
                                // do not change earlier copies.
                                actionCopy.rawBytes=ByteArray(action.rawBytes!!.size)
                                for(k in action.rawBytes!!.indices)
                                    actionCopy.rawBytes!![k]=action.rawBytes!![k]
                                collectDay.variables.add(actionCopy)
                                if (j == day) break
                                ++j
                            }
                        }

                        tariffsCollection.tariffs!!.add(collectDay)
                        if (i == tariffCount) break
                        ++i
                    }

                    return tariffsCollection
                }
            }
        }
    }

    // True only when the descriptor has an energy rule and the connected device type supports
    // energies.
    override val isUpgradePending: Boolean get()
    {
        val descriptor = deviceManager.settings.telemetry
        val energieRule = descriptor.findRuleByTitle(EnergyLabels.energyLabel)
        return if (energieRule == null)
        {
            false
        } else
        {
            isSupported("EnergiesCollection")
        }
    }

    // Writes an imported energy page. A node with a period writes period and then channel count;
    // any other node writes one quantity. Returns the first failing result or code 3.
    override fun startSync(importedEnergiesPage: DeviceNode): OperationResult
    {
        val descriptor = deviceManager.settings.telemetry
        // Throws if the descriptor has no energy rule.
        val energieRule = descriptor.findRuleByTitle(EnergyLabels.energyLabel)!!
        val energieChannelCount = energieRule.findVariableByName(EnergyLabels.channelCount)
        val energiePeriod = energieRule.findVariableByName(EnergyLabels.period)
        val energieQuantity = energieRule.findVariableByName(EnergyLabels.quantity)

        var index = 0
        for (currentEnergieNode in importedEnergiesPage.nodes)
        {
            val currentPeriod = currentEnergieNode.findVariableByName(EnergyLabels.period)
            if (currentPeriod != null)
            {
                DebugLogger.logError("ConfigurationImportExportService", "store period")
                energiePeriod!!.encodedBytes=ByteArray(currentPeriod.encodedBytes!!.size)
                for(i in currentPeriod.encodedBytes!!.indices)
                    energiePeriod.encodedBytes!![i]=currentPeriod.encodedBytes!![i]
                energiePeriod.encoded=true
                val operationResult11 = pageWriter.toVariablePacket(energiePeriod, false, false)!!
                if (operationResult11.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store period")
                    return operationResult11
                }
                // A node carrying a period must also carry a channel count, or the !! throws.
                val currentChannelCount = currentEnergieNode.findVariableByName(EnergyLabels.channelCount)
                energieChannelCount!!.encodedBytes=ByteArray(currentChannelCount!!.encodedBytes!!.size)
                for(i in currentChannelCount.encodedBytes!!.indices)
                    energieChannelCount.encodedBytes!![i]=currentChannelCount.encodedBytes!![i]
                energieChannelCount.encoded=true
                DebugLogger.logError("ConfigurationImportExportService", "store number of channels variable")
                val operationResult12 = pageWriter.toVariablePacket(energieChannelCount, false, false)!!
                if (operationResult12.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store number of channels variable")
                    return operationResult12
                }
            } else
            {
                // The shared quantity variable is refilled and written once for each non-period
                // node, in node order.
                val currentEnergieQuantity = currentEnergieNode.findVariableByName(EnergyLabels.quantity)
                energieQuantity!!.encodedBytes=ByteArray(currentEnergieQuantity!!.encodedBytes!!.size)
                for(i in currentEnergieQuantity.encodedBytes!!.indices)
                    energieQuantity.encodedBytes!![i]=currentEnergieQuantity.encodedBytes!![i]
                energieQuantity.encoded=true

                DebugLogger.logError("ConfigurationImportExportService", "store number of channel variable $index")
                val operationResult13 = pageWriter.toVariablePacket(energieQuantity, false, false)!!
                if (operationResult13.code != 3)
                {
                    DebugLogger.logError("ConfigurationImportExportService", "error in store number of channel variable $index")
                    return operationResult13
                }
            }

            index++
        }

        return OperationResult(3)
    }

    // A missing configuration page throws here, while a missing tariff rule only yields false.
    override val isLocked: Boolean get()
    {
        val descriptor = deviceManager.settings.telemetry
        val configurationPage = descriptor.findPageByName(ConfigStrings.configuration)!!
        val tariffRule = configurationPage.findNodeByName(TariffLabels.tariffs)
        return if (tariffRule == null)
        {
            false
        } else
        {
            isSupported("TariffsCollection")
        }
    }

    // True only when a demand rule exists and the device type supports demands.
    override val isReady: Boolean get()
    {
        val descriptor = deviceManager.settings.telemetry
        val demandRule = descriptor.findRuleByTitle(DemandLabels.demand)
        return if (demandRule == null)
        {
            false
        } else
        {
            isSupported("DemandsCollection")
        }
    }

    // Also throws if the configuration page is missing.
    override val isBusy: Boolean get()
    {
        val descriptor = deviceManager.settings.telemetry
        val configurationPage = descriptor.findPageByName(ConfigStrings.configuration)!!
        val loadProfileRule = configurationPage.findNodeByName(LoadProfileLabels.loadProfile)
        return if (loadProfileRule == null)
        {
            false
        } else
        {
            isSupported("LoadProfilesCollection")
        }
    }

    // True only when the configuration page has the complex alarms node and the device type
    // supports it.
    override val isRunning: Boolean get()
    {
        val descriptor = deviceManager.settings.telemetry
        val configurationPage = descriptor.findPageByName(ConfigStrings.configuration)!!
        val alarmRule = configurationPage.findNodeByName(AlarmCatalog.complexAlarmsTitle)
        return if (alarmRule == null)
        {
            false
        } else
        {
            isSupported("ComplexAlarmsCollection")
        }
    }

    // Reads load-profile channels. Returns null unless isBusy holds and the load profile rule
    // exists.
    override val securityMode: LoadProfilesCollection? get()
    {
        val loadProfilesCollection = LoadProfilesCollection()
        if (!isBusy)
        {
            return null
        } else
        {
            val descriptor = deviceManager.settings.telemetry
            val configurationPage = descriptor.findPageByName(ConfigStrings.configuration)!!
            val loadProfileRule = configurationPage.findNodeByName(LoadProfileLabels.loadProfile)
            if (loadProfileRule == null)
            {
                return null
            } else
            {
                val lpQuantity = loadProfileRule.findVariableByName(LoadProfileLabels.quantity)!!
                val lpInterval = loadProfileRule.findVariableByName(LoadProfileLabels.interval)!!
                loadProfilesCollection.loadProfiles = ArrayList<Rule>()

                // Probes channels 1 to 25 at most. Each pass selects the channel by writing its
                // number, then applies quantity and interval for it.
                var index = 1
                while (index < 26)
                {
                    // Looked up again on every pass. A missing channel number variable throws.
                    val channelNumber = loadProfileRule.findVariableByName(LoadProfileLabels.channelNumber)!!
                    // The channel bytes are [0, index]. If this write fails, reading stops and the
                    // channels read so far are returned.
                    channelNumber.encodedBytes=ByteArray(2)
                    channelNumber.encodedBytes!![0]=0
                    channelNumber.encodedBytes!![1]=index.toByte()
                    channelNumber.encodedText=index.toString()
                    channelNumber.encoded=true
                    val channelResult = pageWriter.toVariablePacket(channelNumber, false, false)
                    if (channelResult == null || channelResult.code != 3) break
                    pageWriter.applyVariableRule(lpQuantity, RuleCopier.RuleState.createEmpty(), false)
                    pageWriter.applyVariableRule(lpInterval, RuleCopier.RuleState.createEmpty(), false)
                    val lpChannelRule = Rule()
                    lpChannelRule.name = "Channel $index"
                    lpChannelRule.description = "Channel$index"
                    // copyField gives each channel rule its own arrays, separate from the shared
                    // lpQuantity and lpInterval variables.
                    lpChannelRule.variables.add(copyField(lpQuantity))
                    lpChannelRule.variables.add(copyField(lpInterval))
                    loadProfilesCollection.loadProfiles!!.add(lpChannelRule)
                    ++index
                }

                return loadProfilesCollection
            }
        }
    }

    // device types that support each configuration page
    override fun isSupported(idPage: String): Boolean
    {
        // Page ids outside the two groups return true for any device type. For example, type 16
        // supports demands, load profiles and energies but not tariffs or complex alarms, while
        // type 7 supports all five.
        val deviceType = deviceManager.settings.deviceType
        return when (idPage)
        {
            "TariffsCollection", "ComplexAlarmsCollection" -> when (deviceType)
            {
                7, 8, 9, 10, 11, 12, 18, 19, 20, 24, 25, 26, 27, 28 -> true
                else -> false
            }
            "DemandsCollection", "LoadProfilesCollection", "EnergiesCollection" -> when (deviceType)
            {
                7, 8, 9, 10, 11, 12, 16, 17, 19, 20, 22, 23, 25, 26, 27, 28 -> true
                else -> false
            }
            else -> true
        }
    }

    // Writes one imported day profile. It selects the profile, then, for each action, selects the
    // action slot and writes the imported action. It returns the first failing result, or else the
    // last action's result.
    override fun requestFirmware(importedVarGroup: Rule, selectedChannel: Int): OperationResult
    {
        val descriptor = deviceManager.settings.telemetry
        val configurationPage = descriptor.findPageByName(ConfigStrings.configuration)!!
        val tariffRules = configurationPage.findNodeByName(TariffLabels.tariffs)!!
        val dayProfileCount = tariffRules.findVariableByName(TariffLabels.dayProfileCount)!!

        // The profile is selected as bytes [0, selectedChannel], so selectedChannel 2 sends [0, 2]
        // with text "2". A failed write is returned before any action is touched.
        dayProfileCount.encodedBytes=ByteArray(2)
        dayProfileCount.encodedBytes!![0]=0
        dayProfileCount.encodedBytes!![1]=selectedChannel.toByte()
        dayProfileCount.encodedText=selectedChannel.toString()
        dayProfileCount.encoded=true
        val operationResult = pageWriter.toVariablePacket(dayProfileCount, false, false)!!
        return if (operationResult.code != 3)
        {
            operationResult
        } else
        {
            val actionCount = tariffRules.findVariableByName(TariffLabels.actionCount)
            val action = tariffRules.findVariableByName(TariffLabels.action)
            val importedActionCount = importedVarGroup.findVariableByName(TariffLabels.actionCount)!!
            // Only the second byte of the imported action count is used, read as a signed byte.
            // [0, 4] gives 4, while a byte of 0x80 or above gives a negative total and no action
            // is written. Fewer than two bytes throws.
            val importedActionTotal = importedActionCount.encodedBytes!![1].toInt()

            // Slots are numbered from 1, and slot index is selected as [0, index] before that
            // action is written.
            var index = 1
            while (index <= importedActionTotal)
            {
                actionCount!!.encodedBytes=ByteArray(2)
                actionCount.encodedBytes!![0]=0
                actionCount.encodedBytes!![1]=index.toByte()
                actionCount.encodedText=index.toString()
                actionCount.encoded=true
                val actionCountResult = pageWriter.toVariablePacket(actionCount, false, false)!!
                if (actionCountResult.code != 3)
                {
                    return actionCountResult
                }

                // The imported action is looked up by TariffLabels.action, a space and the index.
                // Index 3 looks for "<action> 3", and a missing one throws.
                val importedAction = importedVarGroup.findVariableByName(TariffLabels.action + " " + index)
                // The descriptor's action takes the imported array itself, not a copy, together
                // with a fixed text.
                action!!.encodedBytes=importedAction!!.encodedBytes
                action.encodedText="newValue"
                action.encoded=true
                val actionResult = pageWriter.toVariablePacket(action, false, false)!!
                if (actionResult.code != 3)
                {
                    return actionResult
                }

                // On the last slot the method returns that action's result. The final return below
                // is only reached when the total is below 1, and it returns the day profile write
                // result.
                if (index == importedActionTotal)
                {
                    return actionResult
                }

                ++index
            }

            operationResult
        }
    }

    // Receives the imported pages from restoreBackup when it is set.
    override var settings: DeviceModel? = null
    override var deviceInfo: ImportSettingsTask? = null
}
