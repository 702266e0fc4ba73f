/*
 * Declares one inject method whose only parameter is a ThreePhaseMeasurementsFragment instance.
 */
package app.views.binding;

/**
 * Injector interface for ThreePhaseMeasurementsFragment
 */
public interface ThreePhaseMeasurementsFragmentInjector {
    void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.ThreePhaseMeasurementsFragment instance);
}
