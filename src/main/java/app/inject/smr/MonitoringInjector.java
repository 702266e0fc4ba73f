/*
 * Contract with one method that fills a MonitoringFragment's dependencies.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringFragment;

public interface MonitoringInjector {
public void injectMonitoringFragment(MonitoringFragment fragmentMonitoring);
}
