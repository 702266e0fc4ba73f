/*
 * Single-method contract for supplying dependencies to a firmware diagnostic fragment instance.
 */
package app.inject.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareFragment;

public interface FirmwareFragmentInjector {
public void injectFirmwareFragment(EkipToolsDiagnosticFirmwareFragment fragmentFirmware);
}
