/*
 * Enumerates feature flags, each paired with the string key that identifies it.
 */
package roles

enum class FeatureFlag(val key: String) {
    OTA_ALLOW_UPDATE("AllowUpdateOTA"),
    OTA_ALLOW_IMPORT("AllowImportOTA"),
    SOFTWARE_PACKAGE_ALLOW_RESET("AllowResetSoftwarePackage"),
    DATA_VIEWER_ALLOW("AllowDataViewer"),
    ALL_TRIP_NOTES_ALLOW("AllowAllTripNotes"),
    FACTORY_RESET_ALLOW("AllowFactoryReset")
}
