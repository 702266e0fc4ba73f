package app.meter

import app.device3.DeviceProfile
import app.device3.ModuleKind
import app.device3.ModuleType
import app.device3.ParameterItem
import app.device3.PortDirection

interface EventRepository {
    fun getModuleParameters(moduleKind: ModuleKind): List<ParameterItem<Any?>>
    /**
     * Port items are typed by PortDirection, while the other getters return untyped values.
     */
    fun getEventPorts(moduleType: ModuleType): List<ParameterItem<PortDirection>>
    fun getParameters(moduleType: ModuleType): List<ParameterItem<Any?>>
    fun getAlarmParameters(moduleType: ModuleType): List<ParameterItem<Any?>>
    fun getTimingParameters(moduleType: ModuleType): List<ParameterItem<Any?>>
    fun saveProfiles(moduleType: ModuleType, profiles: List<DeviceProfile>): Boolean
    /**
     * Same as saveProfiles but limited to one module name; returns whether the save succeeded.
     */
    fun saveNamedProfiles(
        moduleType: ModuleType,
        moduleName: String,
        profiles: List<DeviceProfile>
    ): Boolean

    fun getProfiles(moduleType: ModuleType): List<DeviceProfile>
    /**
     * This overload narrows the profiles to one named module and one port direction.
     */
    fun getProfiles(
        moduleType: ModuleType,
        moduleName: String,
        direction: PortDirection
    ): List<DeviceProfile>
}
