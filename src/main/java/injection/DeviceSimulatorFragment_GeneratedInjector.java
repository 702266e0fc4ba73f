package injection;

import com.zenrevo.ecmobile.ecmobileandroid.views.connect.DeviceSimulatorFragment;

/**
 * Hilt_DeviceSimulatorFragment casts its fragment component to this interface before injecting.
 */
public interface DeviceSimulatorFragment_GeneratedInjector {
  void injectDeviceSimulatorFragment(DeviceSimulatorFragment fragment);
}
