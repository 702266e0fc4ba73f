package configurationinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.SensorFragment;

/**
 * Implemented by the fragment component: fills SensorFragment's injected fields.
 */
public interface SensorFragment_GeneratedInjector {
  void injectSensorFragment(SensorFragment fragment);
}
