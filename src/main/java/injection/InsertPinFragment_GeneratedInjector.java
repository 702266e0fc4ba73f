package injection;

import com.zenrevo.ecmobile.ecmobileandroid.views.connect.InsertPinFragment;

/**
 * Hilt_InsertPinFragment casts its fragment component to this interface before injecting.
 */
public interface InsertPinFragment_GeneratedInjector {
  void injectInsertPinFragment(InsertPinFragment fragment);
}
