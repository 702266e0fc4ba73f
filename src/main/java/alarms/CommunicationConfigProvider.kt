/*
 * Builds editable rows for a device's network and serial communication settings and writes edited
 * rows back as encoded field values. The constructor finds the configuration page and its two
 * nodes and collects their fields into two fixed-order lists; when the settings report isAvailable
 * it also seeds default values. getKnownDevices turns the network fields into DeviceProfile rows,
 * scanDevices does the same for the serial fields, and isValidList sends edited rows down the
 * network or serial write path according to isEthernet. Each write path marks only the fields
 * whose bytes changed, then submitParams either clears those marks or hands the marked fields to
 * the writer. isConnected refreshes dhcpEnabled, which decides whether the address rows are
 * editable.
 */
package alarms

import android.content.Context
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device3.DeviceProfile
import app.di.EntryPointHelper
import app.services3.DeviceListSource
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.ByteConverter
import it.abb.ekipconnect.R
import labels2.ConfigStrings
import provider.DataSourceProvider

class CommunicationConfigProvider(context: Context) : DeviceListSource {
    private val session: DeviceManager
    private val dispatcher: RuleVisitor
    private val writer: RuleCopier
    /**
     * Both nodes below are looked up under this page, so if the page is not found both stay null
     * and every entry in the two parameter lists is null.
     */
    private var networkNode: DeviceNode? = null
    private var serialNode: Rule? = null
    private var dhcpNode: Rule? = null
    /**
     * Entries keep the order in which the add methods insert them and may be null when a lookup
     * fails; submitParams and scanDevices unwrap them with !!, so a missing field throws there.
     */
    private val serialParams = ArrayList<FieldDefinition?>()
    private val networkParams = ArrayList<FieldDefinition?>()
    /**
     * Set only by isConnected: true when the DHCP field's display text equals "Enable", ignoring
     * case. While true, getKnownDevices marks the address, mask, gateway and port rows as not
     * enabled.
     */
    private var dhcpEnabled = false

    init {
        val dataSources = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        session = dataSources.getConfigSource()
        dispatcher = dataSources.getDeviceInfoSource()
        writer = dataSources.getMeasurementSource()
        val mCommunication = session.settings
        networkNode = mCommunication.telemetry.findPageByName(ConfigStrings.configuration)
        dhcpNode = networkNode?.findNodeByName(ConfigStrings.modbusTcp)
        serialNode = networkNode?.findNodeByName(ConfigStrings.modbusRtu)
        // The lists are filled only after both nodes have been resolved, because each lookup goes
        // through dhcpNode or serialNode.
        addNetworkParams()
        addSerialParams()
        // Defaults are seeded only when the settings report isAvailable; setDefaultSerial then
        // picks the network or serial node by isEthernet.
        if (mCommunication.isAvailable()) {
            setDefaultSerial()
        }
    }

    private fun addSerialParams() {
        serialParams.add(serialNode?.findVariableById(ConfigStrings.address))
        serialParams.add(serialNode?.findVariableById(ConfigStrings.baudrate))
        serialParams.add(serialNode?.findVariableById(ConfigStrings.parity))
    }

    private fun addNetworkParams() {
        networkParams.add(dhcpNode?.findVariableById(ConfigStrings.dhcp))
        networkParams.add(dhcpNode?.findVariableById(ConfigStrings.ipAddress))
        networkParams.add(dhcpNode?.findVariableById(ConfigStrings.mask))
        networkParams.add(dhcpNode?.findVariableById(ConfigStrings.gateway))
        networkParams.add(dhcpNode?.findVariableById(ConfigStrings.port))
    }

    /**
     * Despite its name, this seeds whichever node matches the medium: the dhcpNode fields when
     * isEthernet is true, otherwise the serialNode fields. Each field gets raw bytes, display text
     * and then markValidated. The chosen node and every field in it must exist, or the !! throws.
     */
    private fun setDefaultSerial() {
        val localNode: Rule?
        val mCommunication = session.settings
        if (mCommunication.isEthernet()) {
            localNode = dhcpNode
            localNode!!.enabled = true
            var f: FieldDefinition = localNode.findVariableById(ConfigStrings.dhcp)!!
            f.rawBytes = byteArrayOf(0x00, 0x00)
            f.displayValue = "Disabled"
            f.markValidated()
            f = localNode.findVariableById(ConfigStrings.ipAddress)!!
            // Several fields are seeded with an empty rawBytes array. The write paths record a
            // change only when the new bytes have the same length as rawBytes, so against an empty
            // array a non-empty new value is never marked.
            f.rawBytes = byteArrayOf()
            f.displayValue = ""
            f.markValidated()
            f = localNode.findVariableById(ConfigStrings.mask)!!
            f.rawBytes = byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0x00)
            f.displayValue = ""
            f.markValidated()
            f = localNode.findVariableById(ConfigStrings.gateway)!!
            f.rawBytes = byteArrayOf()
            f.displayValue = ""
            f.markValidated()
            f = localNode.findVariableById(ConfigStrings.port)!!
            f.rawBytes = byteArrayOf()
            f.displayValue = "1025"
            f.markValidated()
        } else {
            localNode = serialNode
            localNode!!.enabled = true
            var f: FieldDefinition = localNode.findVariableById(ConfigStrings.address)!!
            f.rawBytes = byteArrayOf()
            f.displayValue = "147"
            f.markValidated()
            f = localNode.findVariableById(ConfigStrings.baudrate)!!
            f.rawBytes = byteArrayOf()
            f.displayValue = "9600"
            f.markValidated()
            f = localNode.findVariableById(ConfigStrings.parity)!!
            f.rawBytes = byteArrayOf(0x00, 0x01)
            f.displayValue = "Even"
            f.markValidated()
        }
    }

    /**
     * Rows are matched to serial fields by title; a row whose title matches no field is skipped.
     * Returns true only when submitParams reports code 3. A null row, or a null title or model,
     * throws through !!.
     */
    private fun writeSerialValues(dataset: List<DeviceProfile?>): Boolean {
        var result = false
        for (i in dataset.indices) {
            val m = dataset[i]!!
            val newValue: ByteArray?
            val f = serialNode?.findVariableById(m.title!!)
            if (f != null) {
                newValue = if (f.enumValues.isNotEmpty()) {
                    // an enum choice is written as its index in the second byte
                    val array = ByteArray(f.bitCount * 2)
                    // The stored index is the position of the row's model text in its channels
                    // list. For example, channels ["A", "B", "C"] with model "C" and bitCount 1
                    // gives [0, 2]. If nothing matches, the buffer stays all zeros, and an index
                    // above 127 wraps when converted with toByte.
                    for ((j, key) in m.channels.withIndex()) {
                        if (key == m.model) {
                            array[1] = j.toByte()
                            break
                        }
                    }
                    array
                } else {
                    // Non-enum fields convert the model text with parseBytesOrEmpty, sized to
                    // bitCount * 2, and pass the result through reverseBytes.
                    ByteConverter.reverseBytes(ByteConverter.parseBytesOrEmpty(m.model!!, f.bitCount * 2))
                }
            } else {
                continue
            }
            var update = false
            // A field is marked only when the new bytes have the same length as rawBytes and at
            // least one byte differs. An unchanged value, or one of a different length, leaves the
            // field unmarked, and submitParams then skips it.
            if (newValue != null && newValue.size == f.rawBytes!!.size) {
                for (j in newValue.indices) {
                    if (newValue[j] != f.rawBytes!![j]) {
                        update = true
                        break
                    }
                }
                if (update) {
                    f.encodedBytes = newValue
                    f.encodedText = m.model
                    f.encoded = true
                }
            }
        }

        // Every serial field is submitted, not just those named in the dataset; submitParams keeps
        // only the marked ones.
        val s = submitParams(serialParams)
        if (s.code == 3) {
            result = true
        }
        return result
    }

    /**
     * Works like writeSerialValues but against dhcpNode, with an extra branch for dotted address
     * fields. Returns true only when submission reports code 3.
     */
    private fun writeNetworkValues(dataset: List<DeviceProfile?>): Boolean {
        var result = false
        for (i in dataset.indices) {
            val m = dataset[i]!!
            val f = dhcpNode?.findVariableById(m.title!!)
            var newValue: ByteArray?
            if (f != null) {
                newValue = if (f.enumValues.isNotEmpty()) {
                    // an enum choice is written as its index in the second byte
                    val array = ByteArray(f.bitCount * 2)
                    for ((j, key) in m.channels.withIndex()) {
                        if (key == m.model) {
                            array[1] = j.toByte()
                            break
                        }
                    }
                    array
                } else if (f.label == ConfigStrings.ipAddress || f.label == ConfigStrings.mask || f.label == ConfigStrings.gateway) {
                    // dotted address: one byte per part
                    val array = m.model!!.split(".")
                    if (array.size == 4 && array.all { ByteConverter.parseBytesOrEmpty(it, 1)!!.isNotEmpty() }) {
                        val bytes = ByteArray(f.bitCount * 2)
                        for (j in 0..3) {
                            bytes[j] = ByteConverter.parseBytesOrEmpty(array[j], 1)!![0]
                        }
                        bytes
                    } else {
                        null
                    }
                } else {
                    ByteConverter.reverseBytes(
                        ByteConverter.parseBytesOrEmpty(
                            m.model!!,
                            f.bitCount * 2
                        ))

                }
            } else {
                continue
            }
            var update = false
            if (newValue != null && newValue.size == f.rawBytes!!.size) {
                for (j in newValue.indices) {
                    if (newValue[j] != f.rawBytes!![j]) {
                        update = true
                        break
                    }
                }
                if (update) {
                    f.encodedBytes = newValue
                    f.encodedText = m.model
                    f.encoded = true
                }
            }
        }

        // All network fields go to submitParams, including ones not present in the dataset.
        val s = submitParams(networkParams)
        if (s.code == 3) {
            result = true
        }
        return result
    }

    /**
     * When settings report isAvailable, nothing is sent: every field's encoded state is cleared
     * and code 3 is returned, so the callers report success. Otherwise only the marked fields are
     * packed by writer.toPackets, and on code 3 they are passed on to applyVariableRules with an
     * empty rule state. A null entry throws through !!.
     */
    private fun submitParams(fields: List<FieldDefinition?>): OperationResult {
        val result: OperationResult
        val mCommunication = session.settings
        if (mCommunication.isAvailable()) {
            val f = fields.iterator()
            while (f.hasNext()) {
                val it = f.next()!!
                it.encodedBytes = null
                it.encodedText = null
                it.encoded = false
            }
            result = OperationResult(3)
        } else {
            // An empty filtered list is still passed to toPackets.
            val fieldList = fields.filter { it!!.encoded }.toMutableList()
            result = writer.toPackets(fieldList as List<FieldDefinition>, false, true)!!
            if (result.code == 3) {
                writer.applyVariableRules(fieldList as List<FieldDefinition>, RuleCopier.RuleState.createEmpty(), false)
            }
        }
        return result
    }

    /**
     * Rows are built only for network fields that are visible, valid and not in error, in list
     * order. The DHCP row uses version 2 and carries its enum choices; the other rows use version
     * 1 and are locked.
     */
    override fun getKnownDevices(context: Context?): MutableList<DeviceProfile?> {
        val out = ArrayList<DeviceProfile?>()
        // This is computed before the loop because isConnected, called when the settings are not
        // available, also refreshes dhcpEnabled, which the rows below read. When the settings are
        // available, isConnected is not called and dhcpEnabled keeps its last value, which starts
        // as false.
        val disabled = if (session.settings.isAvailable()) {
            false
        } else {
            isConnected()
        }
        for (i in networkParams.indices) {
            val f = networkParams[i]
            if (f?.visible == true && f.valid && !f.error) {
                if (f.label.equals(ConfigStrings.dhcp)) {
                    val m = DeviceProfile()
                    m.title = ConfigStrings.dhcp
                    m.version = 2
                    m.serial = context?.getString(R.string.m4m_configuration_communication_dhcp)
                    m.firmware = context?.getString(R.string.m4m_configuration_communication_dhcp)
                    m.model = f.displayValue
                    m.channels.addAll(f.enumValues)
                    out.add(m)
                } else if (f.label.equals(ConfigStrings.ipAddress)) {
                    val m = DeviceProfile()
                    m.title = ConfigStrings.ipAddress
                    m.version = 1
                    m.serial = context?.getString(R.string.m4m_configuration_communication_ipaddress)
                    m.firmware = context?.getString(R.string.m4m_configuration_communication_ipaddress)
                    m.model = f.displayValue
                    m.enabled = !(disabled || dhcpEnabled)
                    m.locked = true
                    out.add(m)
                } else if (f.label.equals(ConfigStrings.mask)) {
                    val m = DeviceProfile()
                    m.title = ConfigStrings.mask
                    m.version = 1
                    m.serial = context?.getString(R.string.m4m_configuration_communication_mask)
                    m.firmware = context?.getString(R.string.m4m_configuration_communication_mask)
                    m.model = f.displayValue
                    m.locked = true
                    m.enabled = !(disabled || dhcpEnabled)
                    out.add(m)
                } else if (f.label.equals(ConfigStrings.gateway)) {
                    val m = DeviceProfile()
                    m.title = ConfigStrings.gateway
                    m.version = 1
                    m.serial = context?.getString(R.string.m4m_configuration_communication_gateway)
                    m.firmware = context?.getString(R.string.m4m_configuration_communication_gateway)
                    m.model = f.displayValue
                    m.locked = true
                    m.enabled = !(disabled || dhcpEnabled)
                    out.add(m)
                } else if (f.label.equals(ConfigStrings.port)) {
                    val m = DeviceProfile()
                    m.title = ConfigStrings.port
                    m.version = 1
                    m.serial = context?.getString(R.string.m4m_configuration_communication_port)
                    m.firmware = context?.getString(R.string.m4m_configuration_communication_port)
                    m.model = f.displayValue
                    m.online = true
                    m.enabled = !(disabled || dhcpEnabled)
                    out.add(m)
                }
            }
        }

        return out
    }

    /**
     * Despite its name, this writes the rows to the device and returns true only when the
     * submission reports code 3.
     */
    override fun isValidList(dataset: MutableList<DeviceProfile?>): Boolean {
        return if (session.settings.isEthernet()) {
            writeNetworkValues(dataset)
        } else {
            writeSerialValues(dataset)
        }
    }

    override fun scanDevices(context: Context?): MutableList<DeviceProfile?> {
        val mCommunication = session.settings
        // When the settings are not available, the dispatcher and writer rule passes run over the
        // serial fields before their visible, valid and error flags are read below.
        if (!mCommunication.isAvailable()) {
            dispatcher.applyVariableRules(serialParams as List<FieldDefinition>, RuleVisitor.RuleFlags.createActive(), false)
            writer.applyVariableRules(serialParams as List<FieldDefinition>, RuleCopier.RuleState.createEmpty(), false)
        }
        val out = ArrayList<DeviceProfile?>()
        for (i in serialParams.indices) {
            val f = serialParams[i]!!
            if (f.visible && f.valid && !f.error) {
                // The address row uses version 3 and carries the field's scale plus its range
                // bounds as integer strings in vendor and label. toInt truncates toward zero, so a
                // rangeMin of 1.9 becomes "1".
                if (f.label.equals(ConfigStrings.address)) {
                    val m = DeviceProfile()
                    m.title = ConfigStrings.address
                    m.version = 3
                    m.serial = context?.getString(R.string.m4m_configuration_communication_address)
                    m.firmware = context?.getString(R.string.m4m_configuration_communication_address)
                    m.model = f.displayValue
                    m.ratio = f.scale
                    m.vendor = f.rangeMin.toInt().toString()
                    m.label = f.rangeMax.toInt().toString()
                    out.add(m)
                } else if (f.label.equals(ConfigStrings.baudrate)) {
                    val m = DeviceProfile()
                    m.title = ConfigStrings.baudrate
                    m.version = 2
                    m.serial = context?.getString(R.string.m4m_configuration_communication_baudrate)
                    m.firmware = context?.getString(R.string.m4m_configuration_communication_baudrate)
                    m.model = f.displayValue
                    // Baud rate choices come from the count of each rangeList entry, while parity
                    // choices come from enumValues.
                    m.channels.addAll(f.rangeList.map { it.count.toString() })
                    out.add(m)
                } else if (f.label.equals(ConfigStrings.parity)) {
                    val m = DeviceProfile()
                    m.title = ConfigStrings.parity
                    m.version = 2
                    m.serial = context?.getString(R.string.m4m_configuration_communication_parity)
                    m.firmware = context?.getString(R.string.m4m_configuration_communication_parity)
                    m.model = f.displayValue
                    m.channels.addAll(f.enumValues)
                    out.add(m)
                }
            }
        }

        return out
    }

    /**
     * Same rule as the disabled flag in getKnownDevices. When the settings are not available, the
     * result comes from isConnected, which also refreshes dhcpEnabled as a side effect.
     */
    override fun isEnabled(): Boolean {
        return if (session.settings.isAvailable()) {
            false
        } else {
            isConnected()
        }
    }

    /**
     * Refreshes the DHCP field through the writer and sets dhcpEnabled from its text. It then runs
     * the dispatcher and writer passes over all network fields and returns the writer's result. If
     * the DHCP field is not found, it returns true and leaves dhcpEnabled unchanged.
     */
    override fun isConnected(): Boolean {
        var field = dhcpNode?.findVariableById(ConfigStrings.dhcp)
        if (field != null) {
            writer.applyVariableRule(field, RuleCopier.RuleState.createEmpty(), false)
            dhcpEnabled = field.displayValue.equals("Enable", true)
            dispatcher.applyVariableRules(networkParams as List<FieldDefinition>, RuleVisitor.RuleFlags.createActive(), false)
            return writer.applyVariableRules(networkParams as List<FieldDefinition>, RuleCopier.RuleState.createEmpty(), false)
        }
        return true
    }
}
