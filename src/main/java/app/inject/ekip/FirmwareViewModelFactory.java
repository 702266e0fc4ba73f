/*
 * Builds a new firmware view model from the Application on every call, with no caching. Its fields
 * are then filled by FirmwareViewModelFieldSetter.
 */
package app.inject.ekip;

import android.app.Application;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareViewModel;


public final class FirmwareViewModelFactory {
public static EkipToolsDiagnosticFirmwareViewModel createViewModel(Application application) {
return new EkipToolsDiagnosticFirmwareViewModel(application);
}
}
