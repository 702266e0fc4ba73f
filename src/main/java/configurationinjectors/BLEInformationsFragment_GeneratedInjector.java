package configurationinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.BLEInformationsFragment;

/**
 * Implemented by the fragment component: fills BLEInformationsFragment's injected fields.
 */
public interface BLEInformationsFragment_GeneratedInjector {
  void injectBLEInformationsFragment(BLEInformationsFragment fragment);
}
