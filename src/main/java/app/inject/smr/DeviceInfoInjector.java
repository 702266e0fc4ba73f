/*
 * Contract with one method that fills a DeviceInfoFragment's dependencies.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DeviceInfoFragment;

public interface DeviceInfoInjector {
public void injectDeviceInfoFragment(DeviceInfoFragment fragmentDeviceInfo);
}
