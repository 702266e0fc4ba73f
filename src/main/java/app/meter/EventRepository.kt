package app.meter

import app.device3.DeviceProfile
import app.device3.ModuleKind
import app.device3.ModuleType
import app.device3.ParameterItem
import app.device3.PortDirection

interface EventRepository {
    fun getModules(moduleSection: ModuleKind): List<ParameterItem<Any>>
    /**
     * Port items are typed by PortDirection, while the other getters return untyped values.
     */
    fun getInOuts(module: ModuleType): List<ParameterItem<PortDirection>>?
    fun getInformation(module: ModuleType?): List<ParameterItem<Any>>
    fun getEquipmentData(module: ModuleType): List<ParameterItem<Any>>
    fun getModuleData(module: ModuleType): List<ParameterItem<Any>>
    fun validateModule(module: ModuleType, dataset: List<DeviceProfile>): Boolean
    /**
     * Same as validateModule but limited to one input or output; returns whether the save succeeded.
     */
    fun writeInOut(
        module: ModuleType,
        inOutName: String,
        dataset: List<DeviceProfile>
    ): Boolean

    fun getModuleSettings(module: ModuleType?): List<DeviceProfile>
    /**
     * This one narrows the settings to one named input or output and one port direction.
     */
    fun getInOutSettings(
        module: ModuleType,
        inOutName: String,
        category: PortDirection
    ): List<DeviceProfile>
}
