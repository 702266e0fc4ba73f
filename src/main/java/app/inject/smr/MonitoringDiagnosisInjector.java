/*
 * Single-method contract that supplies dependencies to a MonitoringDiagnosisFragment instance.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringDiagnosisFragment;

public interface MonitoringDiagnosisInjector {
public void injectMonitoringDiagnosisFragment(MonitoringDiagnosisFragment fragmentMonitoringDiagnosis);
}
