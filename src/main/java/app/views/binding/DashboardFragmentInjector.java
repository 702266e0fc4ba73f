/*
 * Declares a single inject method taking a DashboardFragment instance.
 */
package app.views.binding;

/**
 * Injector interface for DashboardFragment
 */
public interface DashboardFragmentInjector {
    void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment instance);
}
