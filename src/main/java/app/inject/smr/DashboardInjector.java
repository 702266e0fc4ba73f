/*
 * Contract with one method that fills a DashboardFragment's dependencies.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment;

public interface DashboardInjector {
public void injectDashboardFragment(DashboardFragment fragmentDashboard);
}
