/*
 * Declares a single inject method taking a DeviceInfoFragment instance.
 */
package app.views.binding;

/**
 * Injector interface for DeviceInfoFragment
 */
public interface DeviceInfoFragmentInjector {
    void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DeviceInfoFragment instance);
}
