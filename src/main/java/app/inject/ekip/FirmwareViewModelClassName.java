/*
 * Returns the firmware view model's fully qualified class name as a fixed string literal.
 */
package app.inject.ekip;

public final class FirmwareViewModelClassName {
public static String getViewModelClassName() {
return "com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareViewModel";
}
}
