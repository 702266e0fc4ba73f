package injection;

import com.zenrevo.ecmobile.ecmobileandroid.views.connect.BluetoothConnectionFragment;

/**
 * Hilt_BluetoothConnectionFragment casts its fragment component to this interface before injecting.
 */
public interface BluetoothConnectionFragment_GeneratedInjector {
  void injectBluetoothConnectionFragment(BluetoothConnectionFragment fragment);
}
