package network

import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.Countries
import app.pelvefen.model.Devices
import app.pelvefen.model.LabelSet
import app.pelvefen.model.LocalizedText
import app.pelvefen.model.PelveFenScheduleData
import app.pelvefen.model.PelveFenScheduleDataContainer
import app.pelvefen.model.ProductTypes
import app.util2.JsonUtils
import cloudserver.CloudServer
import app.devicedata.DeviceInfo
import app.diana.report.ReliabilityReport
import app.diana.report.ReportSection
import app.diana.report.Score
import app.dima.role.DiMaRole
import app.dima.role.DiMaRoleList
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.auth.*
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana.*
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.eam.EamDetailContentAbbJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty.*
import warranty.*
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.notifications.*
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.DiMaPermissionJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.DiMaPermissionListJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.DiMaPlatformRoleJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.DiMaPlatformRoleListJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePrediction
import roles.Grant
import roles.MemberGrants
import roles.Option
import roles.OptionGroup
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen.*
import com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.test_report.TestReportInformationsJsonTypeAdapter
import com.zenrevo.ecmobile.ecmobileandroid.models.test_report.TestReportInformations
import notifications.NotificationPull
import notifications.NotificationPullFilter
import notifications.NotificationPullTarget
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import settings.CloudSettings

/** The cloud stand-in on a free loopback port, the setting pointed at it, the app's Gson adapters. */
object CloudTestServer {

    val server: CloudServer by lazy {
        CloudServer().start().also {
            CloudSettings.baseUrl = it.baseUrl
            JsonUtils.registerTypeAdapters(mapOf(
                AssistanceTypes::class.java to PelveFenAssistanceTypesJsonTypeAdapter,
                AssistanceTypes.AssistanceType::class.java to PelveFenAssistanceTypeJsonTypeAdapter,
                Countries::class.java to PelveFenCountriesJsonTypeAdapter,
                Countries.Country::class.java to PelveFenCountryJsonTypeAdapter,
                Devices::class.java to PelveFenDevicesJsonTypeAdapter,
                Devices.Device::class.java to PelveFenDeviceJsonTypeAdapter,
                ProductTypes::class.java to PelveFenProductTypesJsonTypeAdapter,
                ProductTypes.ProductType::class.java to PelveFenProductTypeJsonTypeAdapter,
                PelveFenScheduleData::class.java to PelveFenScheduleDataJsonTypeAdapter,
                PelveFenScheduleDataContainer::class.java to PelveFenScheduleDataContainerJsonTypeAdapter,
                LocalizedText::class.java to PelveFenStatus2JsonTypeAdapter,
                LabelSet::class.java to PelveFenTimeSlotsJsonTypeAdapter,
                LabelSet.LabelledValue::class.java to PelveFenTimeSlotJsonTypeAdapter,
                TestReportInformations::class.java to TestReportInformationsJsonTypeAdapter,
                NotificationPull::class.java to DiMaNotificationPullJsonTypeAdapter,
                NotificationPullFilter::class.java to DiMaNotificationPullListJsonTypeAdapter,
                NotificationPullTarget::class.java to DiMaNotificationPullTargetJsonTypeAdapter,
                Grant::class.java to DiMaPermissionJsonTypeAdapter,
                MemberGrants::class.java to DiMaPermissionListJsonTypeAdapter,
                DiMaRoleList::class.java to DiMaRoleListJsonTypeAdapter,
                DiMaRole::class.java to DiMaRoleItemJsonTypeAdapter,
                OptionGroup::class.java to DiMaPlatformRoleListJsonTypeAdapter,
                Option::class.java to DiMaPlatformRoleJsonTypeAdapter,
                roles.RequestForm::class.java to com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile.RoleRequestEditorJsonTypeAdapter,
                ReportSection::class.java to DianaDeviceCircuitBreakerJsonTypeAdapter,
                Score::class.java to DianaDeviceCircuitBreakerSummaryJsonTypeAdapter,
                DianaDeviceMaintenancePrediction::class.java to DianaDeviceMaintenancePredictionJsonTypeAdapter,
                ReliabilityReport::class.java to DianaDeviceMaintenancePredictionDiagnosticJsonTypeAdapter,
                com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime::class.java to
                    DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTimeJsonTypeAdapter,
                DeviceInfo::class.java to EamDetailContentAbbJsonTypeAdapter,
                ObservableItem::class.java to ExtendedWarrantyCountryJsonTypeAdapter,
                WarrantyProfile::class.java to ExtendedWarrantyProfileJsonTypeAdapter,
                UserType::class.java to ExtendedWarrantyProfileTypeJsonTypeAdapter,
                ParcelableItem::class.java to ExtendedWarrantyProductCategoryJsonTypeAdapter,
                ExtendedWarrantyProductInfo::class.java to ExtendedWarrantyProductInformationsJsonTypeAdapter,
                ProductItem::class.java to ExtendedWarrantyProductTypeJsonTypeAdapter,
                ExpirationDateItem::class.java to ExtendedWarrantyProductProductionDateJsonTypeAdapter,
                ProductInfo::class.java to ExtendedWarrantyProductWarrantyListJsonTypeAdapter,
                WarrantyDraft::class.java to ExtendedWarrantyRequestJsonTypeAdapter,
                WarrantyExtension::class.java to ExtendedWarrantyWarrantyItemJsonTypeAdapter,
                ExtensionType::class.java to ExtendedWarrantyWarrantyItemExtensionTypeJsonTypeAdapter,
            ))
        }
    }

    /** Puts (or with post, adds) a body at a path of the stand-in, as its operator would. */
    fun send(path: String, body: String, method: String = "PUT") {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, body.toByteArray().toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }
}
