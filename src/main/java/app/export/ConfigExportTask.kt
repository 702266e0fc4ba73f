/*
 * Builds an XML description of the connected device's configuration on a background thread,
 * encodes it, and saves it as an .enc file under the app's files directory. doInBackground hands
 * the file name and directory name to exportEncrypted. That method writes the XML to a temporary
 * file, reads it back through the codec service, writes the encoded bytes and then deletes the
 * temporary file. writeCollections produces the body: one page for each exported device node, then
 * six fixed sections, with a progress report to the listener before each step. All variable bytes
 * go through writeHexData as 16-bit hex words, and onPreExecute and onPostExecute notify the event
 * listener around the run.
 */
package app.export

import android.content.Context
import android.os.AsyncTask
import android.util.Xml
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.RegisterType
import app.data.field.Rule
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device.model.DeviceModel
import app.services3.BleGateway
import app.services3.DeviceController
import app.services3.DeviceEventListener
import app.services3.DeviceListSource
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.DescriptorXmlWriter
import device.config.AlarmCatalog
import device.config.ByteConverter
import device.config.DebugLogger
import labels2.ConfigStrings
import metering.labels.TariffLabels
import org.xmlpull.v1.XmlSerializer
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

/**
 * Runs as an AsyncTask whose result string is "Success" or "Failed". The delegate receives that
 * string in onPostExecute, which runs on the main thread. The service fields are only read here,
 * so all the export state comes from deviceService.settings and the import/export controller.
 */
class ConfigExportTask(
    private val context: Context,
    private val delegate: ExportProgressListener,
    private val ruleEvaluatorService: RuleVisitor,
    private val variableFetcherService: RuleCopier,
    private val deviceService: DeviceManager,
    private val ssoAuthService: FileStore,
    private val securityService: ByteCodec,
    private val m4mConfigAlarmService: BleGateway,
    private val m4mConfigCommunicationService: DeviceListSource,
    private val m4mConfigDateTimeService: DeviceEventListener,
    private val m4mConfigImportExportService: DeviceController
) : AsyncTask<String, Void, String>() {
    /**
     * Writes only alarm variables that carry raw bytes and skips the rest without a trace. Unlike
     * writeVariable, it does not check visibility, position or index. It also takes the name from
     * type rather than encodingKind and keeps underscores. A variable with bytes but a null label
     * throws at the label !!.
     */
    private fun writeAlarmVariables(serializer: XmlSerializer, rule: Rule) {
        for (variable in rule.variables) {
            if (variable.rawBytes != null) {
                DescriptorXmlWriter.writeVariableStart(serializer)
                DescriptorXmlWriter.writeVariableBody(
                    serializer,
                    variable.name, variable.position.toString(),
                    variable.index.toString(),
                    RegisterType.nameOf(variable.type)
                )
                writeHexData(serializer, variable.rawBytes!!)
                // Across this class the last writeId argument is 4 for a variable, 3 for a group
                // and 2 for a page, so each id matches the nesting of the element it closes.
                DescriptorXmlWriter.writeId(serializer, variable.label!!, 4)
                DescriptorXmlWriter.writeVariableEnd(serializer)
            }
        }
    }

    private fun writeCollections(serializer: XmlSerializer) {
        // The devices getter builds a new list on every access, so this call and the next line get
        // separate lists. Both lists hold the same node objects, so rule changes made here are
        // visible in the loop below.
        ruleEvaluatorService.applyNodeRules(this.devices, RuleVisitor.RuleFlags.createEmpty(), false)
        val devices: MutableList<DeviceNode> = this.devices
        // One step per exported device plus the six fixed collections
        val totalItems = devices.size + 6
        // Only grayed devices advance this counter. For example, four devices that are all grayed
        // give totalItems 10: progress runs 1 to 4 for the devices and 5 to 10 for the fixed
        // sections.
        var currentItem = 0
        try {
            for (device in devices) {
                // A device that is not grayed produces nothing at all, not even an empty page.
                if (device.grayed) {
                    currentItem++
                    delegate.onProgress(device.name, currentItem, totalItems)

                    DescriptorXmlWriter.writePage(serializer, device.name)

                    for (element in device.nodes) {
                        // Alarm, complex alarm and tariff nodes are left out here, along with any
                        // disabled node. The alarms, complex alarms and tariffs sections are
                        // written after the device loop instead.
                        if (element.title != AlarmCatalog.alarmsTitle &&
                            element.title != AlarmCatalog.complexAlarmsTitle &&
                            element.title != TariffLabels.tariffs &&
                            element.enabled
                        ) {
                            // The ModbusTCP node takes this branch only when the settings report
                            // Ethernet. Otherwise it falls through to the next branch and is
                            // exported only if its formula is not "NONE".
                            if (element.description == "ModbusTCP" &&
                                deviceService.settings.isEthernet()
                            ) {
                                val mtcp: Rule = element
                                m4mConfigCommunicationService.isConnected()

                                DescriptorXmlWriter.writeVariableGroup(serializer, mtcp.name)

                                // The DHCP variable must exist in this node, or the !! below
                                // throws. Its choices list must also have at least two entries for
                                // the comparison to work.
                                val dhcp = mtcp.findVariableById(ConfigStrings.dhcp)

                                // With the second DHCP choice selected only the DHCP variable is exported
                                if (
                                    dhcp!!.displayValue == dhcp.choices[1]
                                ) {
                                    writeVariable(serializer, dhcp)
                                } else {
                                    // With any other DHCP choice, every variable of the node is
                                    // written, the DHCP variable included.
                                    for (nested in mtcp.variables) {
                                        writeVariable(serializer, nested)
                                    }
                                }

                                DescriptorXmlWriter.writeId(serializer, mtcp.description!!, 3)
                                DescriptorXmlWriter.writeVariableGroupEnd(serializer)
                            } else if (element.formula != "NONE" ||
                                (element.description == "ModbusRTU" &&
                                    !deviceService.settings.isEthernet())
                            ) {
                                // This branch takes any node whose formula is not "NONE", and also
                                // the ModbusRTU node when the settings do not report Ethernet.
                                // applyDataRule runs on the node before its variables are read, so
                                // the written bytes reflect that rule.
                                this.variableFetcherService.applyDataRule(element, RuleCopier.RuleState.createEmpty(), false)

                                DescriptorXmlWriter.writeVariableGroup(serializer, element.name)

                                for (childVariable in element.variables) {
                                    writeVariable(serializer, childVariable)
                                }

                                DescriptorXmlWriter.writeId(serializer, element.description!!, 3)
                                DescriptorXmlWriter.writeVariableGroupEnd(serializer)
                            }
                        }
                    }

                    // The page id comes from the device identifier, which must be non-null when
                    // the device is grayed.
                    DescriptorXmlWriter.writeId(serializer, device.identifier!!, 2)
                    DescriptorXmlWriter.writePageEnd(serializer)
                }
            }

            // The six fixed sections always run in this order and each counts as one step. Several
            // of them may write nothing: alarms depend on isAvailable, complex alarms on
            // isRunning, and the other four return early on a null controller field.
            currentItem++
            delegate.onProgress("Alarms Collection", currentItem, totalItems)
            writeAlarms(serializer)
            currentItem++
            delegate.onProgress("Complex Alarms Collection", currentItem, totalItems)
            writeComplexAlarms(serializer)
            currentItem++
            delegate.onProgress("Tariffs Collection", currentItem, totalItems)
            writeTariffs(serializer)
            currentItem++
            delegate.onProgress("Load Profiles Collection", currentItem, totalItems)
            writeLoadProfiles(serializer)
            currentItem++
            delegate.onProgress("Demands Collection", currentItem, totalItems)
            writeDemands(serializer)
            currentItem++
            delegate.onProgress("Energies Collection", currentItem, totalItems)
            writeEnergies(serializer)
        } catch (e: IOException) {
            throw e
        }
    }

    /**
     * Unlike writeAlarmVariables, this writes every variable with no null check. Each complex
     * alarm variable must therefore have both rawBytes and a label, or a !! throws.
     */
    private fun writeComplexAlarmVariables(serializer: XmlSerializer, rule: Rule) {
        for (variable in rule.variables) {
            DescriptorXmlWriter.writeVariableStart(serializer)
            DescriptorXmlWriter.writeVariableBody(
                serializer,
                variable.name, variable.position.toString(),
                variable.index.toString(),
                RegisterType.nameOf(variable.type)
            )
            writeHexData(serializer, variable.rawBytes!!)
            DescriptorXmlWriter.writeId(serializer, variable.label!!, 4)
            DescriptorXmlWriter.writeVariableEnd(serializer)
        }
    }

    private fun writeAlarms(serializer: XmlSerializer) {
        // The alarms page is written only when the settings report the device as not available.
        if (!deviceService.settings.isAvailable()) {
            DescriptorXmlWriter.writePage(serializer, "Alarms Collection")

            // There are exactly 25 alarms, read one by one with indexes 1 to 25. Group names carry
            // a space ("Alarm 7") while the ids do not ("Alarm7").
            for (i in 1..25) {
                DescriptorXmlWriter.writeVariableGroup(serializer, "Alarm " + i)

                val alarm = m4mConfigAlarmService.readStatus(
                    deviceService,
                    variableFetcherService,
                    i
                )

                writeAlarmVariables(serializer, alarm)
                DescriptorXmlWriter.writeId(serializer, "Alarm" + i, 3)
                DescriptorXmlWriter.writeVariableGroupEnd(serializer)
            }

            DescriptorXmlWriter.writeId(serializer, "AlarmCollection", 2)
            DescriptorXmlWriter.writePageEnd(serializer)
        }
    }

    private fun writeComplexAlarms(serializer: XmlSerializer) {
        // The complex alarms page is written only while the controller reports isRunning. It holds
        // four complex alarms, read with indexes 1 to 4.
        if (m4mConfigImportExportService.isRunning) {
            DescriptorXmlWriter.writePage(serializer, "Complex Alarms Collection")

            for (i in 1..4) {
                val alarm = m4mConfigAlarmService.readValue(deviceService, variableFetcherService, i)

                DescriptorXmlWriter.writeVariableGroup(serializer, "Complex Alarm " + i)
                writeComplexAlarmVariables(serializer, alarm)
                DescriptorXmlWriter.writeId(serializer, "ComplexAlarm" + i, 3)
                DescriptorXmlWriter.writeVariableGroupEnd(serializer)
            }

            DescriptorXmlWriter.writeId(serializer, "ComplexAlarmsCollection", 2)
            DescriptorXmlWriter.writePageEnd(serializer)
        }
    }

    private fun writeDemands(serializer: XmlSerializer) {
        // A null warningFilter skips the whole demands page. Otherwise the page holds the
        // information group first, then one group for each demand rule.
        val callbacks = m4mConfigImportExportService.warningFilter ?: return

        DescriptorXmlWriter.writePage(serializer, callbacks.title)

        DescriptorXmlWriter.writeVariableGroup(serializer, callbacks.information.name)

        for (variable in callbacks.information.variables) {
            writeVariable(serializer, variable)
        }

        DescriptorXmlWriter.writeId(serializer, callbacks.information.description!!, 3)
        DescriptorXmlWriter.writeVariableGroupEnd(serializer)

        for (rule in callbacks.demands) {
            DescriptorXmlWriter.writeVariableGroup(serializer, rule.name)

            for (element in rule.variables) {
                writeVariable(serializer, element)
            }

            DescriptorXmlWriter.writeId(serializer, rule.description!!, 3)
            DescriptorXmlWriter.writeVariableGroupEnd(serializer)
        }

        DescriptorXmlWriter.writeId(serializer, callbacks.identifier, 2)
        DescriptorXmlWriter.writePageEnd(serializer)
    }

    private fun writeEnergies(serializer: XmlSerializer) {
        // When alarmFilter is present, its energies list must be non-null, or the !! on the loop
        // below throws.
        val callbacks = m4mConfigImportExportService.alarmFilter ?: return

        DescriptorXmlWriter.writePage(serializer, callbacks.title)
        DescriptorXmlWriter.writeVariableGroup(serializer, callbacks.information.name)

        for (variable in callbacks.information.variables) {
            writeVariable(serializer, variable)
        }

        DescriptorXmlWriter.writeId(serializer, callbacks.information.description!!, 3)
        DescriptorXmlWriter.writeVariableGroupEnd(serializer)

        for (rule in callbacks.energies!!) {
            DescriptorXmlWriter.writeVariableGroup(serializer, rule.name)

            for (element in rule.variables) {
                writeVariable(serializer, element)
            }

            DescriptorXmlWriter.writeId(serializer, rule.description!!, 3)
            DescriptorXmlWriter.writeVariableGroupEnd(serializer)
        }

        DescriptorXmlWriter.writeId(serializer, callbacks.identifier, 2)
        DescriptorXmlWriter.writePageEnd(serializer)
    }

    private fun writeLoadProfiles(serializer: XmlSerializer) {
        // Unlike demands and energies, the load profiles page has no information group, only one
        // group for each load profile rule.
        val callbacks = m4mConfigImportExportService.securityMode ?: return

        DescriptorXmlWriter.writePage(serializer, callbacks.title)

        for (rule in callbacks.loadProfiles!!) {
            DescriptorXmlWriter.writeVariableGroup(serializer, rule.name)

            for (element in rule.variables) {
                writeVariable(serializer, element)
            }

            DescriptorXmlWriter.writeId(serializer, rule.description!!, 3)
            DescriptorXmlWriter.writeVariableGroupEnd(serializer)
        }

        DescriptorXmlWriter.writeId(serializer, callbacks.identifier, 2)
        DescriptorXmlWriter.writePageEnd(serializer)
    }

    private fun writeTariffs(serializer: XmlSerializer) {
        // Only the first variable of tariffsSource is written, so that list must not be empty.
        // When currentTariff is null, the page holds just the source group and the page id.
        val callbacks = m4mConfigImportExportService.powerMode ?: return

        DescriptorXmlWriter.writePage(serializer, callbacks.title)
        DescriptorXmlWriter.writeVariableGroup(serializer, callbacks.tariffsSource.name)
        writeVariable(serializer, callbacks.tariffsSource.variables.get(0))
        DescriptorXmlWriter.writeId(serializer, callbacks.tariffsSource.description!!, 3)
        DescriptorXmlWriter.writeVariableGroupEnd(serializer)

        if (callbacks.currentTariff != null) {
            DescriptorXmlWriter.writeVariableGroup(serializer, callbacks.currentTariff!!.name)
            writeVariable(serializer, callbacks.currentTariff!!.variables.get(0))
            DescriptorXmlWriter.writeId(serializer, callbacks.currentTariff!!.description!!, 3)
            DescriptorXmlWriter.writeVariableGroupEnd(serializer)

            var counter = 0

            // Tariff groups are numbered from 1 in both the name and the id
            for (rule in callbacks.tariffs!!) {
                // For example, three rules named "Tariff" with description "Tariff" become groups
                // "Tariff 1" to "Tariff 3" with ids "Tariff1" to "Tariff3". The names get a space
                // and the ids do not.
                DescriptorXmlWriter.writeVariableGroup(serializer, rule.name + " " + (++counter))

                for (element in rule.variables) {
                    writeVariable(serializer, element)
                }

                DescriptorXmlWriter.writeId(serializer, rule.description + counter, 3)
                DescriptorXmlWriter.writeVariableGroupEnd(serializer)
            }
        }

        DescriptorXmlWriter.writeId(serializer, callbacks.identifier, 2)
        DescriptorXmlWriter.writePageEnd(serializer)
    }

    private fun writeVariable(serializer: XmlSerializer, field: FieldDefinition) {
        // A field is written only if it is visible, has a positive position and index, and carries
        // raw bytes. Anything else is skipped without output, including position 0 or index 0.
        if (field.visible && field.position > 0 && field.index > 0 && field.rawBytes != null) {
            DescriptorXmlWriter.writeVariableStart(serializer)
            DescriptorXmlWriter.writeVariableBody(
                serializer,
                field.name, field.position.toString(),
                field.index.toString(),
                RegisterType.nameOf(field.encodingKind).replace("_", " ")
            )
            writeHexData(serializer, field.rawBytes!!)

            // The label is optional here, whereas both alarm writers require it.
            if (field.label != null) {
                DescriptorXmlWriter.writeId(serializer, field.label!!, 4)
            }

            DescriptorXmlWriter.writeVariableEnd(serializer)
        }
    }

    private fun writeHexData(serializer: XmlSerializer, data: ByteArray) {
        try {
            DescriptorXmlWriter.writeListStart(serializer)

            // Bytes are written in pairs as 16-bit hex words; an odd last byte is padded with 00
            for (num in 0..data.size - 1 step 2) {
                // Masking with 255 turns a negative byte into its unsigned value, so byte -1
                // prints as "FF". For example, bytes 1A FF 05 give the words "1AFF" and "0500". An
                // empty array gives only the list start and end.
                val hexStr = ByteConverter.formatLocale("%02X", data[num].toInt() and 255) +
                    (if (num < data.size - 1) ByteConverter.formatLocale("%02X", data[num + 1].toInt() and 255)
                    else "00")

                DescriptorXmlWriter.writeLabel(serializer, hexStr)
            }

            DescriptorXmlWriter.writeListEnd(serializer)
        } catch (e: IOException) {
            throw e
        }
    }

    /**
     * Only IOException is turned into false. Other exceptions, such as a failed !! during
     * writeCollections, propagate out of doInBackground.
     */
    private fun exportEncrypted(fileName: String, context: Context, prefsName: String): Boolean {
        var returnResult: Boolean

        try {
            // The temporary XML file and the final encoded file share the directory
            // filesDir/prefsName.
            val encryptedDirectory = File(context.filesDir, prefsName)

            if (!encryptedDirectory.exists()) {
                encryptedDirectory.mkdirs()
            }

            val workingFile = File(encryptedDirectory, "temp")

            if (!workingFile.exists()) {
                workingFile.createNewFile()
            }

            val workingFileStream =
                OutputStreamWriter(FileOutputStream(File(encryptedDirectory, "temp")))
            // The finally block closes the writer even if serialization throws, so the temporary
            // file is complete and closed before it is read back below.
            try {
                val serializer = Xml.newSerializer()
                serializer.setOutput(workingFileStream)
                // The document is the device root element holding the name, the device id, the
                // product type id, all collections and finally the check element. The newline text
                // nodes only affect layout.
                serializer.startDocument("UTF-8", null)
                serializer.text("\n")
                serializer.startTag(null, "device")
                serializer.text("\n")
                DescriptorXmlWriter.writeName(serializer, describeDevice(deviceService.settings))
                DescriptorXmlWriter.writeDeviceId(
                    serializer,
                    deviceService.settings.typeId.toString()
                )
                DescriptorXmlWriter.writeProductTypeId(
                    serializer,
                    deviceService.settings.deviceType.toString()
                )
                writeCollections(serializer)
                DescriptorXmlWriter.writeCheck(serializer)
                serializer.endTag(null, "device")
                serializer.endDocument()
                serializer.flush()
            } finally {
                workingFileStream.close()
            }

            val workingFileInputStream: FileInputStream

            try {
                workingFileInputStream = FileInputStream(workingFile)
            } catch (ignored: FileNotFoundException) {
                DebugLogger.logError("EXPORT", "Couldn't find XML file '%s'$fileName")
                return false
            } catch (ignored: IOException) {
                DebugLogger.logError("EXPORT", "Error opening XML file '%s'$fileName")
                return false
            }

            // The whole XML file is read into memory, then encoded together with the file store
            // and the context.
            val bytes = securityService.readBytes(workingFileInputStream)
            val encryptedData = securityService.encodeWith(
                ssoAuthService,
                context, bytes
            )
            val exportDirectory = File(context.filesDir, prefsName)

            if (!exportDirectory.exists()) {
                exportDirectory.mkdirs()
            }

            // The name is cut at the first ".xml", so "meter.xml" and plain "meter" both become
            // "meter.enc". An existing file is overwritten by writeBytes.
            val encryptedFile = File(exportDirectory, fileName.split(".xml")[0] + ".enc")

            if (!encryptedFile.exists()) {
                encryptedFile.createNewFile()
            }

            encryptedFile.writeBytes(encryptedData)
            // The temporary file is deleted only after the encoded file has been written.
            workingFile.delete()
            returnResult = true
        } catch (ignored: IOException) {
            returnResult = false
        }

        return returnResult
    }

    private val devices: MutableList<DeviceNode>
        get() {
            // Only telemetry pages with a non-null caption are kept, in their original order. The
            // list is rebuilt on each access.
            val nodes: MutableList<DeviceNode> = mutableListOf()

            for (node in deviceService.settings.telemetry.pages) {
                if (node.caption != null) {
                    nodes.add(node)
                }
            }

            return nodes
        }

    private fun describeDevice(device: DeviceModel): String {
        val address = device.typeId
        // For a device named "Meter" with typeId 12, this gives "Meter 12 @ 3".
        return device.deviceName + " " + address + " @ 3"
    }

    override fun onPostExecute(result: String) {
        // The delegate gets the result first, and only then is the event listener told that the
        // device settings were removed.
        delegate.onExportFinished(result)
        m4mConfigDateTimeService.onRemoved(deviceService.settings)
    }

    override fun onPreExecute() {
        // Runs on the main thread before doInBackground starts, clearing the event listener.
        m4mConfigDateTimeService.clear()
    }

    /**
     * args[0] is the export file name and args[1] the directory name under filesDir. Fewer than
     * two arguments throws before any export work starts.
     */
    override fun doInBackground(vararg args: String): String {
        return if ((exportEncrypted(
                args[0],
                context, args[1]
            ))
        ) {
            "Success"
        } else {
            "Failed"
        }
    }
}
