package app.device.contract

import app.device.model.DeviceModel

/**
 * Interface to extract general device information.
 */
interface PropertyReader {

    /**
     * Extracts a title from the provided device.
     */
    fun getTitle(device: RuleCopier, settings: DeviceModel): String?
    fun getLabel(device: RuleCopier, settings: DeviceModel): String?

    /**
     * Extracts device details as label value pairs.
     *
     * @return A list of label-value pairs describing device information.
     */
    fun listPairs(specHandler: RuleVisitor, device: RuleCopier, settings: DeviceModel): List<Pair<String, String>>

}
