/*
 * Contract with one method that fills a DiagnosticsFragment's dependencies.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DiagnosticsFragment;

public interface DiagnosticsInjector {
public void injectDiagnosticsFragment(DiagnosticsFragment fragmentDiagnostics);
}
