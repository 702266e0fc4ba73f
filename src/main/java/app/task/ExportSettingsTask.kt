package app.task

import android.content.Context
import android.os.AsyncTask
import android.util.Xml
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.RegisterType
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.export.ExportProgressListener
import app.meter.ScanCallback2
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.DescriptorXmlWriter
import device.config.ByteConverter
import device.config.DeviceFileManager
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import org.xmlpull.v1.XmlSerializer

/**
 * Exports the connected Ekip device's settings as XML, one page per shown descriptor page, and
 * stores them encoded; the Ekip twin of ConfigExportTask. app.device.selection.DeviceSelection
 * writes such a file back to the device.
 */
class ExportSettingsTask(
    private val context: Context,
    private val delegate: ExportProgressListener,
    private val ruleEvaluatorService: RuleVisitor,
    private val variableFetcherService: RuleCopier,
    private val deviceService: DeviceManager,
    private val ssoAuthService: FileStore,
    private val securityService: ByteCodec,
    private val ekipConfigDateTimeService: ScanCallback2
) : AsyncTask<String, Void, String>() {

    /**
     * Every root page that holds groups is exported, so that the import can offer the pages one by
     * one; the rules decide first which groups are enabled, and each of those is written after its
     * data rule has been applied.
     */
    private fun writePages(serializer: XmlSerializer) {
        val pages: List<DeviceNode> = deviceService.settings.telemetry.pages
        ruleEvaluatorService.applyNodeRules(pages, RuleVisitor.RuleFlags.createEmpty(), false)
        val shown = pages.filter { it.nodes.isNotEmpty() }
        for ((index, page) in shown.withIndex()) {
            delegate.onProgress(page.name, index + 1, shown.size)
            DescriptorXmlWriter.writePage(serializer, page.name)
            for (group in page.nodes.filter { it.enabled && it.formula != "NONE" }) {
                variableFetcherService.applyDataRule(group, RuleCopier.RuleState.createEmpty(), false)
                DescriptorXmlWriter.writeVariableGroup(serializer, group.name)
                group.variables.forEach { writeVariable(serializer, it) }
                DescriptorXmlWriter.writeId(serializer, group.description ?: group.name, 3)
                DescriptorXmlWriter.writeVariableGroupEnd(serializer)
            }
            DescriptorXmlWriter.writeId(serializer, page.identifier ?: page.name, 2)
            DescriptorXmlWriter.writePageEnd(serializer)
        }
    }

    /**
     * As in ConfigExportTask: only visible fields with a positive position and index and with raw
     * bytes are written, as 16-bit hex words.
     */
    private fun writeVariable(serializer: XmlSerializer, field: FieldDefinition) {
        val data = field.rawBytes
        if (field.visible && field.position > 0 && field.index > 0 && data != null) {
            DescriptorXmlWriter.writeVariableStart(serializer)
            DescriptorXmlWriter.writeVariableBody(
                serializer,
                field.name, field.position.toString(),
                field.index.toString(),
                RegisterType.nameOf(field.encodingKind).replace("_", " ")
            )
            DescriptorXmlWriter.writeListStart(serializer)
            for (num in data.indices step 2) {
                val low = if (num < data.size - 1) ByteConverter.formatLocale("%02X", data[num + 1].toInt() and 255) else "00"
                DescriptorXmlWriter.writeLabel(serializer, ByteConverter.formatLocale("%02X", data[num].toInt() and 255) + low)
            }
            DescriptorXmlWriter.writeListEnd(serializer)
            field.label?.let { DescriptorXmlWriter.writeId(serializer, it, 4) }
            DescriptorXmlWriter.writeVariableEnd(serializer)
        }
    }

    /**
     * Writes "<name>.enc" (the part before ".xml") under filesDir/directory, encoded with the
     * FileStore's key.
     */
    private fun exportEncrypted(fileName: String, directory: String): Boolean {
        return try {
            val xml = ByteArrayOutputStream()
            val writer = OutputStreamWriter(xml, Charsets.UTF_8)
            val serializer = Xml.newSerializer()
            val equipment = deviceService.settings
            serializer.setOutput(writer)
            serializer.startDocument("UTF-8", null)
            serializer.text("\n")
            serializer.startTag(null, "device")
            serializer.text("\n")
            DescriptorXmlWriter.writeName(serializer, equipment.deviceName ?: "")
            DescriptorXmlWriter.writeDeviceId(serializer, equipment.typeId.toString())
            DescriptorXmlWriter.writeProductTypeId(serializer, equipment.deviceType.toString())
            writePages(serializer)
            DescriptorXmlWriter.writeCheck(serializer)
            serializer.endTag(null, "device")
            serializer.endDocument()
            serializer.flush()
            val encrypted = securityService.encodeWith(ssoAuthService, context, xml.toByteArray())
            DeviceFileManager.writeBytes(context, fileName.split(".xml")[0] + ".enc", directory, encrypted)
        } catch (ignored: IOException) {
            false
        }
    }

    /**
     * args[0] is the file name and args[1] the directory under filesDir.
     */
    override fun doInBackground(vararg args: String): String =
        if (exportEncrypted(args[0], args[1])) "Success" else "Failed"

    /**
     * The device clock polling pauses while the settings are read, as for a report.
     */
    override fun onPreExecute() {
        ekipConfigDateTimeService.onStart()
    }

    override fun onPostExecute(result: String) {
        delegate.onExportFinished(result)
        ekipConfigDateTimeService.onError()
    }
}
