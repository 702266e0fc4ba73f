package app.ekip.model

import com.zenrevo.ecmobile.ecmobileandroid.models.ekip.EkipDevicePlantInfoLocation
import com.zenrevo.ecmobile.ecmobileandroid.models.ekip.EkipDevicePlantInfoPowerPlant
import com.zenrevo.ecmobile.ecmobileandroid.models.ekip.EkipDevicePlantInfoTechnician
import com.google.gson.annotations.SerializedName

/**
 * 设备-所属电站对象
 */
class DevicePlantInfo {

    ///电站标识
    @SerializedName("id")
    var id: String? = null
    ///客户代号
    @SerializedName("clientCode")
    var clientCode: String? = null
    ///电站名称
    @SerializedName("name")
    var name: String? = null
    ///电站类别
    @SerializedName("type")
    var type: String? = null
    ///激活状态
    @SerializedName("isActive")
    var isActive: Boolean? = null
    ///所属公司
    @SerializedName("company")
    var company: String? = null
    ///电站描述
    @SerializedName("description")
    var description: String? = null
    ///当前电站设备数目
    @SerializedName("equipmentCount")
    var equipmentCount: Int? = null
    ///用户对站点的角色
    @SerializedName("plantRole")
    var plantRole: String? = null
    ///是否为用户收藏的站点
    @SerializedName("isFavorite")
    var isFavorite: Boolean? = null
    ///公司信息Id
    @SerializedName("companyInfoId")
    var companyInfoId: String? = null
    ///投运日期
    @SerializedName("commissionDate")
    var commissionDate: String? = null
    ///货币
    @SerializedName("currency")
    var currency: String? = null
    ///标准电价
    @SerializedName("standardEnergyPrice")
    var standardEnergyPrice: Int? = null
    ///站点Id
    @SerializedName("siteId")
    var siteId: String? = null
    ///首次访问日期
    @SerializedName("firstAccessDate")
    var firstAccessDate: String? = null
    ///时区偏移
    @SerializedName("timeZoneOffset")
    var timeZoneOffset: String? = null
    ///电站功率容量
    @SerializedName("powerCapacity")
    var powerCapacity: Int? = null
    ///电站功率信息
    @SerializedName("powerPlant")
    var powerPlant: EkipDevicePlantInfoPowerPlant? = null
    ///合同功率
    @SerializedName("contractualPower")
    var contractualPower: Int? = null
    ///所有者条款Id
    @SerializedName("ownerTermsId")
    var ownerTermsId: String ?= null
    ///环境预设Id
    @SerializedName("environmentalPresetId")
    var environmentalPresetId: String ?= null
    ///环境预设Id(environmentalPresentId 字段)
    @SerializedName("environmentalPresentId")
    var environmentalPresentId: String ?= null
    ///电站类型
    @SerializedName("plantType")
    var plantType: String ?= null
    ///技术人员
    @SerializedName("technician")
    var technician: EkipDevicePlantInfoTechnician ?= null
    ///电站地址位置
    @SerializedName("location")
    var location: EkipDevicePlantInfoLocation ?= null
}
